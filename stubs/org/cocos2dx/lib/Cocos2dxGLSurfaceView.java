/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: the engine and its GL renderer are a
 * host, not rebuilt here. There is no GL thread, so queueEvent runs the event on the caller's
 * thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView instance;
	private Cocos2dxEditText textField;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		instance = this;
	}

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	public void setTextField(Cocos2dxEditText textField) {
		this.textField = textField;
	}

	@Override
	public void queueEvent(Runnable event) {
		// Runs on the caller, not GLSurfaceView's GL thread.
		event.run();
	}
}
