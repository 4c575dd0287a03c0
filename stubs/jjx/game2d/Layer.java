// Stand-in for the jjx engine (jjx.game2d.Layer): a plain container. A layer that is not
// touch-enabled holds world things (drawn shifted by the Camera); a touch-enabled one holds screen
// things (buttons, HUD). A paused layer stops the updates of everything in it.
package jjx.game2d;

public class Layer extends Node {

	public Layer() {
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/** Shows or hides the layer. */
	public void h(boolean visible) {
		setVisible(visible);
	}

	@Override
	protected boolean worldFor(boolean parentWorld) {
		return !touchEnabled;
	}
}
