// Stand-in for the jjx engine (jjx.game2d.Screen): the fixed design screen size. It is set here,
// before any scene class loads (GameScene.midX and GuideScene.edgeThreshold read it once);
// GameView scales this design space onto the real view.
package jjx.game2d;

public class Screen {
	public static float width = 854.0F;

	public static float height = 480.0F;
}
