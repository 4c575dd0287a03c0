// Stand-in for the jjx engine (jjx.game.layout.WidgetInfo): one widget/animation element of a
// layout (see LayoutLoader for the file format). name is also the animation's name.
package jjx.game.layout;

public class WidgetInfo {
	public String name;
	public String image;
	public int id;
	public float x;
	public float y;
}
