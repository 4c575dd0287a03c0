// Stand-in for the jjx engine (jjx.game.commn.Font): a text size for labels and text panels.
package jjx.game.commn;

public class Font {
	public final int size;

	public Font(int size) {
		this.size = size;
	}
}
