// Stand-in for the jjx engine (jjx.game.ui.ToggleButton): a button that flips checked on each
// click, before its click listener runs. Shows animation 0 unchecked and 1 checked.
package jjx.game.ui;

import jjx.game.anim.Animation;

public class ToggleButton extends Button {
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
	}

	@Override
	public void update() {
		playAnimation(checked && animationCount() > 1 ? 1 : 0, true);
	}
}
