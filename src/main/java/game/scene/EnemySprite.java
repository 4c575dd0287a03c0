/*
 * Per-frame hazard and effect sprite whose behaviour is chosen once, from where its name falls in
 * effectNames. update runs one branch for that kind every frame. Effect kinds play an animation
 * once and then hide. The launcher kind counts frames and places pooled fireballs. Kinds 8 and 9
 * move or wait, then test overlap with the stage's player: on a hit they spawn a pooled blast
 * wave, clear the shield or call onCrash. All pools are read from the GameScene held in stage.
 */
package game.scene;

public final class EnemySprite extends jjx.game.commn.Sprite {

	public static final String[] effectNames = new String[] {
		"effcet_1",
		"effcet_3",
		"effcet_2",
		"",
		"effcet_6",
		"effect_baozhaguai32wu",
		"effect_baozhaguaiwu",
		"effect_daodangongjixiant",
		"effect_feidandd",
		"effect_jiancijinc"
	};

	public short offsetY = 0;
	public GameScene stage;
	private int effectIndex;
	/**
	 * Frame counter of the missile launcher (case 7).
	 */
	private int tickCount;

	public EnemySprite(String aName, GameScene aScene) {
		super(aName, aScene);
		stage = aScene;
		// An index with no case in update, such as 3, leaves update doing nothing for this sprite.
		effectIndex = jjx.game.commn.CommonUtils.indexOf(effectNames, aName);
		// Kinds 8 and 9 get fixed collision sizes; other kinds keep the default.
		if(effectIndex == 8) {
			setCollisionSize(100, 40);
		} else if(effectIndex == 9) {
			setCollisionSize(80, 22);

		}
	}

	@Override
	public final void update() {
		// Kinds 0 to 2 and 4 to 6 are one-shot effects: they play animation 0 once at interval 2
		// and hide when playAnimation reports it finished.
		switch(effectIndex) {
		case 0:  super.setFrameInterval(0, 2);
			if(super.playAnimation(0, false)) {
				super.setVisible(false);
			}
			return;
		case  1:
		case  2:
			super.setFrameInterval(0, 2);
			if(playAnimation(0, false)) {
				setVisible(false);
			}
			return;
		case  4:
		case  5:
		case  6: 
			super.setFrameInterval(0, 2);
			if(playAnimation(0, false)) {
				setVisible(false);
			}
			return;
		case  7: super.setFrameInterval(0, 2);
			playAnimation(0, true);
			// tickCount is 1 on the first frame after a reset and first exceeds 80 at 81, so a
			// fireball is placed every 81 frames.
			tickCount++;
			boolean fire = false;
			// fire once every 80 ticks
			if(tickCount > 80) {
				tickCount = 0;
				fire = true;
			}
			if(fire) {
				setVisible(false);
				// When findFreeSprite returns null, no fireball is placed this time.
				EnemySprite fireball = GameScene.findFreeSprite(stage.fireballPool);
				if(fireball != null) {
					// The fireball starts 20 pixels past the right edge of the view, shifted
					// further by offsetY, at this sprite's y plus 20.
					fireball.setX(jjx.game2d.Camera.getInstance().getX() + jjx.game2d.Screen.width + 20 + offsetY);
					fireball.setY(getY() + 20);
				}
			}
			return;
		case  8: 
			// While the stage is paused, kind 8 neither moves nor checks for hits; otherwise it
			// moves 8 pixels left per frame.
			if(! stage.paused) {
				super.setFrameInterval(0, 2);
				playAnimation(0, true);
				setX(getX() - 8);

				// Once it is 50 pixels past the camera's left edge it is hidden, but the overlap
				// check below still runs this frame.
				if(getX() < (jjx.game2d.Camera.getInstance().getX() - 50)) {
					setVisible(false);
				}

				// Player state is checked in order flying, shielded, growing; only the last
				// branch calls onCrash.
				if (stage.player.getBounds().intersect(getBounds())) {
					if (stage.player.flying) {
						EnemySprite blast = GameScene.findFreeSprite(stage.blastWavePool);
						if(blast != null) {
							// The blast wave is centred horizontally on this sprite and placed at
							// its bottom edge.
							blast.setX(getX() + getSize().width / 2.0F);
							blast.setY(getY() + getSize().height);
						}
						setVisible(false);
					} else if (stage.player.shielded) {
						setVisible(false);
						// Being hit while shielded consumes the shielded state.
						stage.player.setShielded(false);
						SoundManager.getInstance().playEffect(SoundManager.jiangxiSound);
					} else {
						if (stage.player.growing) {
							EnemySprite blast = GameScene.findFreeSprite(stage.blastWavePool);
							if(blast != null) {
								blast.setX(getX() + getSize().width / 2.0F);
								blast.setY(getY() + getSize().height);
							}
							setVisible(false);
							SoundManager.getInstance().playEffect(SoundManager.xizangSound);
						} else {
							SoundManager.getInstance().playEffect(SoundManager.xizangSound);
							EnemySprite blast = GameScene.findFreeSprite(stage.blastWavePool);
							if(blast != null) {
								blast.setX(getX() + getSize().width / 2.0F);
								blast.setY(getY() + getSize().height);
							}
							setVisible(false);
							stage.onCrash();
						}
					}
				}
			}
			break;
		case  9: 
			// Kind 9 waits in state 0 until the player is within 150 pixels horizontally, then
			// switches to state 1 and handles hits. Example: player x 400 and sprite x 520 give a
			// distance of 120, which is below 150, so it arms.
			switch(currentState) {
			case 0:
				playAnimation(0, true);
				if (Math.abs(stage.player.getX() - getX()) < 150) {
					setState(1);
				}
				return;
			case 1:
				setFrameInterval(1, 2);
				playAnimation(1, false);
				// Leaving the view on the left also returns it to state 0, so it waits again if
				// reused.
				if(getX() < (jjx.game2d.Camera.getInstance().getX() - 50)) {
					setState(0);
					setVisible(false);
				}
				if (stage.player.getBounds().intersect(getBounds())) {
					if (stage.player.flying) {
						setVisible(false);
						EnemySprite blast = GameScene.findFreeSprite(stage.blastWavePool);
						if(blast != null) {
							blast.setX(getX() + getSize().width / 2.0F);
							blast.setY(getY() + getSize().height);
						}
					} else if (stage.player.shielded) {
						setVisible(false);
						stage.player.setShielded(false);
						SoundManager.getInstance().playEffect(SoundManager.jiangxiSound);
					} else {
						// A growing player destroys it with a blast wave. Only an unprotected
						// player crashes, and unlike kind 8 no sound plays then.
						if (stage.player.growing) {
							setVisible(false);
							EnemySprite blast = GameScene.findFreeSprite(stage.blastWavePool);
							if(blast != null) {
								blast.setX(getX() + getSize().width / 2.0F);
								blast.setY(getY() + getSize().height);
							}
							SoundManager.getInstance().playEffect(SoundManager.gcWhiteSound);
						} else {
							setVisible(false);
							stage.onCrash();
						}
					}
				}
				break;
			}
			break;
		}
	}

}
