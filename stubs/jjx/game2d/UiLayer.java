// Stand-in for the jjx engine (jjx.game2d.UiLayer): the overlay drawn above the running scene in
// screen coordinates; the Director clears it when it switches scenes.
package jjx.game2d;

public class UiLayer extends Layer {
	private static final UiLayer instance = new UiLayer();

	public static UiLayer getInstance() {
		return instance;
	}

	@Override
	protected boolean worldFor(boolean parentWorld) {
		return false;
	}
}
