/*
 * Drives the camera flash as a torch: open starts the camera and its preview, turnOn and turnOff
 * change the flash mode only while that camera is open, and release frees it. torchOn records the
 * last state set and decides which of the two toggle calls, and startBlinking runs a thread that
 * keeps toggling until ActSeleccion.isFlashing goes false. Errors are printed and swallowed.
 */
package laser.freegames.laserpointersimulator;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;

import java.io.IOException;

public class FlashlightController {
	private Camera camera;
	private Parameters cameraParams;
	/**
	 * Each toggle is followed by this sleep: the delay given to startBlinking, 25 ms until then.
	 */
	private int blinkDelay = 25;
	/**
	 * Starts true, so a toggle before any turnOn calls turnOff.
	 */
	private boolean torchOn = true;

	public void open() {
		try {
			if (this.camera == null) {
				// Open the camera.
				this.camera = Camera.open();

				try {
					this.camera.setPreviewDisplay(null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Starts capturing and drawing preview frames to the screen.
				this.camera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void release() {
		try {
			if (this.camera != null) {
				// Stops the capturing and drawing preview frames to the screen.
				this.camera.stopPreview();
				// Close the camera.
				this.camera.release();
				this.camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startBlinking(int delay) {
		// This shared field is read on every loop pass, so a later call also changes the pace of
		// blink threads already running.
		blinkDelay = delay;
		Thread th;
		th = new Thread() {
			@Override
			public void run() {
				try {
					while (ActSeleccion.isFlashing) {
						toggle();
						sleep(blinkDelay);
					}
					// Leaves the flash off once blinking stops.
					if (FlashlightController.this.torchOn) {
						toggle();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		th.start();
	}

	public void turnOn() {
		try {
			if (this.camera != null) {
				this.cameraParams = this.camera.getParameters();
				this.cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
				this.camera.setParameters(this.cameraParams);
				this.torchOn = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void turnOff() {
		try {
			if (this.camera != null) {
				this.cameraParams = this.camera.getParameters();
				if (this.cameraParams.getFlashMode().equals(Parameters.FLASH_MODE_TORCH)) {
					this.cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
					this.camera.setParameters(this.cameraParams);
				}
			}
			// This is set even when no camera is open or the torch was already off.
			this.torchOn = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void toggle() {
		try {
			if (!this.torchOn) {
				turnOn();
			} else {
				turnOff();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
