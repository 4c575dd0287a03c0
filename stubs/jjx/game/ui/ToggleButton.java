// Stand-in for the jjx engine (jjx.game.ui.ToggleButton): a button that flips checked on each
// click, before its listeners run. Shows animation 0 unchecked and 1 checked.
package jjx.game.ui;

import jjx.game.anim.Animation;
import jjx.game.event.ButtonEvent;
import jjx.game.event.ButtonListener;

public class ToggleButton extends Button {
	public ButtonListener listener;

	private boolean checked;

	public ToggleButton(String name, Animation owner) {
		super(name, owner);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public void onClick() {
		checked = !checked;
		super.onClick();
		if (listener != null) {
			listener.onButton(new ButtonEvent(this));
		}
	}

	@Override
	public void update() {
		playAnimation(checked && animationCount() > 1 ? 1 : 0, true);
	}
}
