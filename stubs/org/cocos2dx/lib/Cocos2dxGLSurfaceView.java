/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: the engine and its GL renderer are a
 * host, not rebuilt here. There is no GL thread, so queueEvent runs the event on the caller's
 * thread, and, as a paused GL thread does, holds events back while the view is paused.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.util.ArrayList;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView instance;
	private Cocos2dxEditText textField;
	private boolean paused;
	private final ArrayList<Runnable> events = new ArrayList<Runnable>();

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
		if (paused) {
			events.add(event);
		} else {
			event.run();
		}
	}

	@Override
	public void onPause() {
		paused = true;
	}

	@Override
	public void onResume() {
		paused = false;
		while (!events.isEmpty()) {
			events.remove(0).run();
		}
	}
}
