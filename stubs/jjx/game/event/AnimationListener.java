// Stand-in for the jjx engine (jjx.game.event.AnimationListener): hears the end of a layer's
// fadeTo/scaleTo (onComplete) or its cancelling by stopActions (onCancel).
package jjx.game.event;

public interface AnimationListener {
	void onComplete();

	void onCancel();
}
