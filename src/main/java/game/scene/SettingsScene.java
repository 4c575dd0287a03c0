/*
 * Modal settings panel loaded from the set layout, centred, and faded in from near-transparent.
 * The loader callbacks build sprites, buttons and toggles, keeping the toggles with id 4 (music)
 * and id 5 (effects) and setting them from GameSettings. onButton writes toggle changes back to
 * GameSettings and SoundManager. button_fnh removes the panel.
 */
package game.scene;

import game.GameSettings;

public final class SettingsScene extends jjx.game.layout.LayoutLayer implements jjx.game.event.ButtonListener {

	private jjx.game.ui.ToggleButton musicButton;
	private jjx.game.ui.ToggleButton effectsButton;

	public SettingsScene() {
		jjx.game.layout.LayoutLoader.load("set", this);
		setModal(true);
		center();
		setAlpha(0.1f);
		fadeTo(0, 1.0f, 0.05f);
	}

	@Override
	public final String[] getAnimationNames() {
		return null;
	}

	@Override
	public final void onLoadSprite(jjx.game.layout.SpriteInfo aObject) {
		jjx.game2d.Texture fs = (jjx.game2d.Texture) textures.get(aObject.name);
		jjx.game.commn.Sprite sp = new jjx.game.commn.Sprite(aObject.name, fs);
		sp.applyInfo(aObject);
		addChild(sp);
	}

	@Override
	public final void onLoadWidget(jjx.game.layout.WidgetInfo aContainer) {
		if(aContainer.name.contains("button_")) {
			if(aContainer.name.equals("button_kaiguan")) {
				jjx.game.ui.ToggleButton toggle = new jjx.game.ui.ToggleButton(aContainer.name, this);
				toggle.applyInfo(aContainer);
				toggle.clickListener = this;
				// Checked means off, so a toggle for an enabled setting starts unchecked.
				if(toggle.getId() == 4) {
					if(GameSettings.getInstance().isBackgroundMusic()) {
						toggle.setChecked(false);
					} else {
						toggle.setChecked(true);
					}
					musicButton = toggle;
				} else if(toggle.getId() == 5) {
					if(GameSettings.getInstance().isPlayerSound()) {
						toggle.setChecked(false);
					} else {
						toggle.setChecked(true);
					}
					effectsButton = toggle;
				} 
				addChild(toggle);
			} else {
				jjx.game.ui.Button button = new jjx.game.ui.Button(aContainer.name, this);
				button.applyInfo(aContainer);
				button.clickListener = this;
				addChild(button);
			}
		} else {
			jjx.game.commn.Sprite sprite = new jjx.game.commn.Sprite(aContainer.name, this);
			sprite.applyInfo(aContainer);
			sprite.start();
			addChild(sprite);
		}
	}

	@Override
	public final void onButton(jjx.game.event.ButtonEvent aEvent) {
		if(aEvent.getName().equals("button_fnh")) {
			// Closing the panel still falls through to the click sound at the end.
			getParent().removeChild(this, true);
		} else if(aEvent.getName().equals("button_kaiguan")) {
			// The event type carries the toggle's id; checked means off, as when the toggles are built.
			if(4 == aEvent.getType()) {
				// The new setting is the inverse of the toggle's state. SoundManager and playback
				// change only if GameSettings reports that the save worked.
				boolean enabled = !musicButton.isChecked();
				if(GameSettings.getInstance().setBackgroundMusic(enabled)) {
					SoundManager.musicEnabled = enabled;
					if(SoundManager.musicEnabled) {
						SoundManager.getInstance().resumeMusic();
					} else {
						SoundManager.getInstance().pauseMusic();
					}
				}
			} else if (5 == aEvent.getType()) {
				boolean enabled = !effectsButton.isChecked();
				if(GameSettings.getInstance().setPlayerSound(enabled)) {
					SoundManager.effectsEnabled = enabled;
				}
			}
		}
		// Played for every button after any change, so turning effects off silences this click
		// too.
		SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
	}

}
