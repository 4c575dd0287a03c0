package game.scene;

import game.GameSettings;

/**
 * Modal settings dialog built from the "set" layout, with music and effect toggles.
 */
public final class SettingsScene extends jjx.game.layout.LayoutLayer implements jjx.game.event.ButtonListener {

	private jjx.game.ui.ToggleButton musicButton;
	private jjx.game.ui.ToggleButton effectsButton;

	public SettingsScene() {
		jjx.game.layout.LayoutLoader.load("set", this);
		setModal(true);
		center();
		setAlpha(0.1f);
		// Starts almost transparent and fades in to full opacity.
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
		// All toggles share the name "button_kaiguan" and are told apart by id: 4 is music, 5 is
		// effects.
		if(aContainer.name.contains("button_")) {
			if(aContainer.name.equals("button_kaiguan")) {
				jjx.game.ui.ToggleButton b = new jjx.game.ui.ToggleButton(aContainer.name, this);
				b.applyInfo(aContainer);
				b.clickListener = this;
				if(b.getId() == 4) {
					if(GameSettings.getInstance().isBackgroundMusic()) {
						// The checked state is the inverse of the setting, so checked means off.
						b.setChecked(false);
					} else {
						b.setChecked(true);
					}
					musicButton = b;
				} else if(b.getId() == 5) {
					if(GameSettings.getInstance().isPlayerSound()) {
						b.setChecked(false);
					} else {
						b.setChecked(true);
					}
					effectsButton = b;
				} 
				addChild(b);
			} else {
				jjx.game.ui.Button b = new jjx.game.ui.Button(aContainer.name, this);
				b.applyInfo(aContainer);
				b.clickListener = this;
				addChild(b);
			}
		} else {
			jjx.game.commn.Sprite s = new jjx.game.commn.Sprite(aContainer.name, this);
			s.applyInfo(aContainer);
			s.start();
			addChild(s);
		}
	}

	@Override
	public final void onButton(jjx.game.event.ButtonEvent aEvent) {
		if(aEvent.getName().equals("button_fnh")) {
			// Closes the dialog; the click sound below still plays afterwards.
			getParent().removeChild(this, true);
		} else if(aEvent.getName().equals("button_kaiguan")) {
			// The event type carries the toggle's id; checked means off, as when the toggles are built.
			if(4 == aEvent.getType()) {
				boolean b = !musicButton.isChecked();
				// Runtime flags change only when the setting was stored.
				if(GameSettings.getInstance().setBackgroundMusic(b)) {
					SoundManager.musicEnabled = b;
					if(SoundManager.musicEnabled) {
						SoundManager.getInstance().resumeMusic();
					} else {
						SoundManager.getInstance().pauseMusic();
					}
				}
			} else if (5 == aEvent.getType()) {
				boolean b = !effectsButton.isChecked();
				if(GameSettings.getInstance().setPlayerSound(b)) {
					SoundManager.effectsEnabled = b;
				}
			}
		}
		// Played after every event, including close and toggles.
		SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
	}

}
