// Stand-in for the jjx engine (jjx.game2d.Director): holds the activity and the running scene and
// runs the frame loop (30 frames a second) on the main looper through a Handler, so it also runs
// under Robolectric. Scene switches are queued onto that loop, as are layer changes and layout
// loads made from other threads (Timer threads, SDK callbacks). A scene set with replaceScene
// becomes the running scene at the start of the next frame. No GL: getGL() is null and
// GameView draws the running scene with a Canvas.
package jjx.game2d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.Font;

public class Director {
	static final long FRAME_MS = 33L;

	private static final Director instance = new Director();

	private Activity activity;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Scene currentScene;
	private Scene pendingScene;
	private boolean switchPending;
	private Layer loadingLayer;
	private GameView view;
	private final TextureManager textureManager = new TextureManager();
	private final Clock clock = new Clock();

	private final Runnable frame = new Runnable() {
		public void run() {
			frame();
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public static Director getInstance() {
		return instance;
	}

	/** A new activity starts with no scene, an empty UiLayer and the camera at 0. */
	public void setActivity(Activity activity) {
		handler.removeCallbacksAndMessages(null);
		handler = new Handler(Looper.getMainLooper());
		this.activity = activity;
		currentScene = null;
		pendingScene = null;
		switchPending = false;
		view = null;
		UiLayer.getInstance().children.clear();
		Camera.getInstance().reset();
	}

	/** Starts the frame loop. */
	public void initialize() {
		handler.removeCallbacks(frame);
		clock.time = System.currentTimeMillis();
		handler.post(frame);
	}

	public Activity getActivity() {
		return activity;
	}

	public Context getContext() {
		return activity;
	}

	/** No GL here: textures take null. */
	public GL10 getGL() {
		return null;
	}

	/** The running scene; null before the first one. */
	public Scene getCurrentScene() {
		return currentScene;
	}

	/** The engine's "loading" overlay, to add on top of a scene about to be replaced. */
	public Layer getLoadingLayer() {
		if (loadingLayer == null) {
			loadingLayer = new Layer();
			Label label = new Label(new Font(30));
			label.setText("Loading...");
			label.setX((Screen.width - label.getSize().width) / 2.0F);
			label.setY((Screen.height - label.getSize().height) / 2.0F);
			loadingLayer.addChild(label);
			loadingLayer.setTouchEnabled(true);
			loadingLayer.modal = true;
		}
		return loadingLayer;
	}

	/**
	 * Switches to scene at the start of the next frame (from any thread); then the UiLayer overlay
	 * is cleared and the camera goes back to 0.
	 */
	public synchronized void replaceScene(Scene scene) {
		pendingScene = scene;
		switchPending = true;
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public Clock getClock() {
		return clock;
	}

	/** Finishes the app. */
	public void exit() {
		if (activity != null) {
			activity.finish();
		}
	}

	// ---- engine internals -------------------------------------------------------------------

	/** Runs task on the loop thread, after what is already queued. */
	public void post(Runnable task) {
		handler.post(task);
	}

	private synchronized void switchScene() {
		if (switchPending) {
			switchPending = false;
			UiLayer.getInstance().children.clear();
			Camera.getInstance().reset();
			currentScene = pendingScene;
			pendingScene = null;
		}
	}

	void stop() {
		handler.removeCallbacks(frame);
	}

	void setView(GameView view) {
		this.view = view;
	}

	private void frame() {
		clock.time = System.currentTimeMillis();
		switchScene();
		Scene scene = currentScene;
		if (scene != null && !scene.suspended) {
			scene.tick();
		}
		UiLayer.getInstance().tick();
		if (view != null) {
			view.invalidate();
		}
	}

	void draw(Canvas canvas) {
		Scene scene = currentScene;
		if (scene != null) {
			scene.draw(canvas, 1.0F, false);
		}
		UiLayer.getInstance().draw(canvas, 1.0F, false);
	}

	void touch(int action, float x, float y) {
		Scene scene = currentScene;
		if (scene != null && !scene.suspended) {
			scene.touch(action, x, y);
		}
	}

	/** Engine internal: a key for the running scene's key-enabled layers (KeyHandler). */
	public boolean dispatchKey(int keyCode, KeyEvent event) {
		Scene scene = currentScene;
		return scene != null && scene.key(keyCode, event);
	}
}
