// Stand-in for the jjx engine (jjx.game.ui.Button): an animated sprite that takes touches when it
// is visible in a touch-enabled layer. Down inside its area -> press listener; up -> release
// listener, and when still inside, click listener. The area is the image, or a touch size centred
// on it (kept on the screen). Shows animation 0, or 1 (when there is one) while pressed.
package jjx.game.ui;

import android.graphics.Rect;

import jjx.game.anim.Animation;
import jjx.game.commn.Sprite;
import jjx.game.event.ButtonEvent;
import jjx.game.event.ButtonListener;
import jjx.game.input.PressListener;
import jjx.game.input.ReleaseListener;
import jjx.game2d.Director;
import jjx.game2d.Screen;
import jjx.game2d.Texture;

public class Button extends Sprite {
	public ButtonListener clickListener;
	public PressListener pressListener;
	public ReleaseListener releaseListener;

	public boolean enabled = true;
	public int pressCount;
	public long pressTime;
	public boolean pressed;
	public boolean released;

	private int touchWidth = -1;
	private int touchHeight = -1;

	public Button(String name, Animation owner) {
		super(name, owner);
	}

	/** A button showing a texture (jjx.game.c.d). */
	protected Button(Texture texture) {
		super(texture);
	}

	/** A touch area of this size centred on the button instead of its image. */
	public void setTouchSize(int width, int height) {
		touchWidth = width;
		touchHeight = height;
	}

	public boolean contains(float x, float y) {
		Rect bounds = getBounds();
		if (touchWidth < 0) {
			return bounds.contains((int) x, (int) y);
		}
		float left = Math.max(0.0F, Math.min(Screen.width - touchWidth, bounds.exactCenterX() - touchWidth / 2.0F));
		float top = Math.max(0.0F, Math.min(Screen.height - touchHeight, bounds.exactCenterY() - touchHeight / 2.0F));
		return x >= left && x < left + touchWidth && y >= top && y < top + touchHeight;
	}

	/** Tells the press listener. */
	public void onPress() {
		if (pressListener != null) {
			pressListener.onPress(new ButtonEvent(this));
		}
	}

	/** Tells the release listener. */
	public void onRelease() {
		if (releaseListener != null) {
			releaseListener.onRelease(new ButtonEvent(this));
		}
	}

	/** Tells the click listener. */
	public void onClick() {
		if (clickListener != null) {
			clickListener.onButton(new ButtonEvent(this));
		}
	}

	public boolean onTouchDown(float x, float y) {
		if (!enabled || !contains(x, y)) {
			return false;
		}
		pressed = true;
		pressCount++;
		pressTime = Director.getInstance().getClock().time;
		onPress();
		return true;
	}

	public boolean onTouchMove(float x, float y) {
		return pressed;
	}

	public boolean onTouchUp(float x, float y) {
		if (!pressed) {
			return false;
		}
		pressed = false;
		onRelease();
		if (contains(x, y)) {
			onClick();
		}
		return true;
	}

	@Override
	public void update() {
		playAnimation(pressed && animationCount() > 1 ? 1 : 0, true);
	}

	@Override
	protected boolean isContainer() {
		return false;
	}
}
