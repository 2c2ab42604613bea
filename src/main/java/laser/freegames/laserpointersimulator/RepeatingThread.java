/*
 * Calls onTick on its one activity, then sleeps intervalMs, repeating until setRunning(false);
 * setPaused blocks the loop on the shared lock, which both setters notify.
 */
package laser.freegames.laserpointersimulator;

/**
 * This thread is used to call the onTick() method for ActBasica and ActBasicaLibgdx periodically.
 */
public class RepeatingThread extends Thread {
	private long intervalMs = 16;
	private volatile boolean running = true;
	private boolean paused = false;
	private final Object lock = new Object();
	private ActBasica basicActivity = null;
	private ActBasicaLibgdx libgdxActivity = null;

	public RepeatingThread(ActBasica basicActivity, long intervalMs) {
		this.basicActivity = basicActivity;
		// Negative intervals keep the 16 ms default; zero is accepted.
		if (intervalMs >= 0) {
			this.intervalMs = intervalMs;
		}
	}

	public RepeatingThread(ActBasicaLibgdx libgdxActivity, long intervalMs) {
		this.libgdxActivity = libgdxActivity;
		if (intervalMs >= 0) {
			this.intervalMs = intervalMs;
		}
	}

	public void setRunning(boolean running) {
		synchronized (this.lock) {
			this.running = running;
			this.lock.notify();
		}
	}

	/**
	 * While paused, the loop waits after its current iteration until setPaused(false) or
	 * setRunning(false).
	 */
	public void setPaused(boolean paused) {
		synchronized (this.lock) {
			this.paused = paused;
			this.lock.notify();
		}
	}

	@Override
	public void run() {
		while (this.running) {
			// Any exception, including an interrupt during sleep or wait, is swallowed and the
			// loop goes on while running is true.
			try {
				if (this.basicActivity != null) {
					this.basicActivity.onTick();
				} else {
					this.libgdxActivity.onTick();
				}
				sleep(this.intervalMs);
				synchronized (this.lock) {
					// Checked only after the sleep, so a pause lands one interval late; the
					// running test lets setRunning(false) end a pause.
					while (this.paused && this.running) {
						this.lock.wait();
					}
				}
			} catch (Exception err) {
			}
		}
	}
}
