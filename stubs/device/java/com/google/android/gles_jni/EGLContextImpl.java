// Stand-in for the phone's EGL driver (a device), on the test class path only: Android's
// EGLContextImpl makes a native GLImpl; this one keeps only the handle that EGL10's constants need.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
