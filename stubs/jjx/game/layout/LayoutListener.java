// Stand-in for the jjx engine (jjx.game.layout.LayoutListener): what LayoutLoader.load reports to
// (a LayoutLayer).
package jjx.game.layout;

public interface LayoutListener {
}
