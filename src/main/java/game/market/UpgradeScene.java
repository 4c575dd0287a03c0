/*
 * Runs the role-upgrade overlay on top of the market scene. The constructor loads the layout,
 * whose sprite and widget callbacks create the children and capture the three stat bars and the
 * two banners. It then adds number labels, plus a percent icon and label beside each bar. The
 * shared MarketScene's role drives the bars through updateLabels. A coin upgrade advances it one
 * level, and the buy-to-max button routes through a confirm dialog to the payment callbacks.
 * update hides whichever banner setEffect showed once two seconds have passed.
 */
package game.market;

import game.ConfirmDialog;
import game.GameSettings;
import game.GameUtil;
import game.Textures;
import game.scene.SoundManager;

import jjx.game.commn.NumberLabel;
import jjx.game.commn.Sprite;
import jjx.game.event.ButtonEvent;
import jjx.game.event.ButtonListener;
import jjx.game.layout.LayoutLayer;
import jjx.game.layout.LayoutLoader;
import jjx.game.layout.SpriteInfo;
import jjx.game.layout.WidgetInfo;
import jjx.game.ui.Button;
import jjx.game2d.Director;
import jjx.game2d.Texture;

public final class UpgradeScene extends LayoutLayer implements ButtonListener {

	/** The market scene whose role and coins are shown here. */
	private MarketScene roleData;
	/**
	 * Shows roleData.role, the current level; refreshed after each upgrade.
	 */
	private NumberLabel goldLabel;
	/**
	 * Shows roleData.express; set once, in the constructor.
	 */
	private NumberLabel attackLabel;
	/**
	 * Shows the coin count; rewritten with the remaining balance after a coin upgrade.
	 */
	private NumberLabel defenseLabel;
	/**
	 * Shows nextRoleId(), the same value onButton charges as the coin cost; set once, in the
	 * constructor.
	 */
	private NumberLabel nextRoleIcon;
	/**
	 * Percent-digit texture shared by the three icons and percent labels; package-private so
	 * ReturnToSceneCallback can release it. It stays null if the asset fails to load.
	 */
	Texture levelTexture;

	/** The upgrade button. */
	private Button upgradeButton;
	private Button maxUpgradeButton;
	/** The item handles. */
	private Sprite levelItem1;
	private Sprite levelItem2;
	private Sprite levelItem3;

	/**
	 * Whole-number percent of the maximum for each bar, written by updateLabels.
	 */
	private NumberLabel percentLabel1;
	private NumberLabel percentLabel2;
	private NumberLabel percentLabel3;
	
	/**
	 * Banner shown by setEffect(false) when the coin balance is below the upgrade cost.
	 */
	private Sprite gainEffect;
	/**
	 * Banner shown by setEffect(true) after a coin upgrade succeeds.
	 */
	private Sprite successEffect;
	/**
	 * System time in milliseconds when setEffect last ran.
	 */
	private long lastEffectTime;
	/**
	 * 0 when no banner is pending, 1 for successEffect, 2 for gainEffect; update resets it to 0.
	 */
	private short effectState = 0;

	public UpgradeScene(MarketScene marketScene) {
		super();
		roleData = marketScene;

		LayoutLoader.load("updaterole", this);
		setKeyEnabled(true);
		setTouchEnabled(true);
		refreshLayout();

		// The layer starts at alpha 0.1 and fadeTo brings it in.
		setAlpha(0.1f);
		fadeTo(0, 1, 0.05f);

		goldLabel = new NumberLabel(Textures.distanceTexture, 16, 22, 0);
		goldLabel.setNumber(marketScene.role);
		goldLabel.setX(546-52);
		goldLabel.setY(108);
		addChild(goldLabel);

		attackLabel = new NumberLabel(Textures.highScoreTexture, 20, 27, 0);
		attackLabel.setNumber(marketScene.express);
		attackLabel.setX(746);
		attackLabel.setY(194);
		addChild(attackLabel);

		defenseLabel = new NumberLabel(Textures.highScoreTexture, 20, 27, 0);
		defenseLabel.setNumber(marketScene.coinCount);
		defenseLabel.setX(746);
		defenseLabel.setY(151);
		addChild(defenseLabel);

		nextRoleIcon = new NumberLabel(Textures.highScoreTexture, 20, 27, 0);
		nextRoleIcon.setNumber(nextRoleId());
		nextRoleIcon.setX(719);
		nextRoleIcon.setY(312);
		addChild(nextRoleIcon);


		// The level sprites levelItem1..3 are set by onLoadSprite during LayoutLoader.load above, so
		// this block must run after the layout is loaded.
		try {
			// If the asset cannot be opened or decoded, the exception is only printed, and
			// levelTexture and every icon and label after that point stay null.
			levelTexture = new Texture(GameUtil.decodeStream(Director.getInstance().getActivity()
					.getAssets().open("baifenbisz.png")));
			levelIcon1 = new Sprite(levelTexture);
			levelIcon1.resetAnchor();
			levelIcon1.setX(levelItem1.getX() + 85);
			levelIcon1.setY(levelItem1.getY());
			addChild(levelIcon1);
			percentLabel1 = new NumberLabel(levelTexture, 23, 23, 2);
			percentLabel1.setNumber(0);
			percentLabel1.setX(levelIcon1.getX() - 23);
			percentLabel1.setY(levelIcon1.getY());
			addChild(percentLabel1);
			
			levelIcon2 = new Sprite(levelTexture);
			levelIcon2.resetAnchor();
			levelIcon2.setX(levelItem2.getX() + 85);
			levelIcon2.setY(levelItem2.getY());
			addChild(levelIcon2);
			percentLabel2 = new NumberLabel(levelTexture, 23, 23, 2);
			percentLabel2.setNumber(0);
			percentLabel2.setX(levelIcon2.getX() - 23);
			percentLabel2.setY(levelIcon2.getY());
			addChild(percentLabel2);
			
			levelIcon3 = new Sprite(levelTexture);
			levelIcon3.resetAnchor();
			levelIcon3.setX(levelItem3.getX() + 85);
			levelIcon3.setY(levelItem3.getY());
			addChild(levelIcon3);
			percentLabel3 = new NumberLabel(levelTexture, 23, 23, 2);
			percentLabel3.setNumber(0);
			percentLabel3.setX(levelIcon3.getX()-23);
			percentLabel3.setY(levelIcon3.getY());
			addChild(percentLabel3);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Needs the bars and percent labels above, so it runs last.
		updateLabels();
	}

	/**
	 * Scales from the speedTable to something that can be displayed by the UI.
	 */
	private static float scaleStat(final int role, final int type) {
		// The role is clamped to 0..length-1, and the row's value is divided by the last row's
		// value in the same column, so the last row gives exactly 145. Example: a last value of 8
		// and a row value of 2 give 2 / 8 * 145 = 36.25. A zero in the last row gives infinity or
		// NaN through float division rather than an exception.
		int r = role;
		if (r >= GameUtil.speedTable.length) {
			r = GameUtil.speedTable.length - 1;
		}
		if (r < 0) {
			r = 0;
		}
		/* 145 should be the expected size of whatever element is the widest. */
		float max = GameUtil.speedTable[GameUtil.speedTable.length - 1][type];
		float val = GameUtil.speedTable[r][type];
		return val / max * 145.0f;
	}

	/** Accessors used by the payment callbacks. */
	static MarketScene getRoleData(UpgradeScene scene) {
		return scene.roleData;
	}

	static NumberLabel getGoldLabel(UpgradeScene scene) {
		return scene.goldLabel;
	}

	static void refreshLabels(UpgradeScene scene) {
		scene.updateLabels();
	}

	/**
	 * Shows one of the two banners and records when, so update can hide it after two seconds.
	 */
	private void setEffect(boolean success) {
		lastEffectTime = System.currentTimeMillis();
		if (success) {
			successEffect.setVisible(true);
			effectState = 1;
		} else {
			gainEffect.setVisible(true);
			effectState = 2;
		}
	}

	/**
	 * Returns true if the current role is the max role already.
	 */
	private boolean isMaxLevel() {
		// Also true for roles past the last index, such as the speedTable.length written by a
		// purchase.
		return roleData.role >= GameUtil.speedTable.length - 1;
	}

	/**
	 * Sets some widget labels to the values that are for the current selected player.
	 */
	private void updateLabels() {
		// Column 1 feeds bar 1, column 2 bar 2 and column 3 bar 3. The percent is the width over
		// 145, truncated: a width of 36.25 shows 25, and the last row shows 100.
		float length = scaleStat(roleData.role, 1);
		levelItem1.setWidth(length);
		percentLabel1.setNumber((int) (length / 145f * 100f));
		length = scaleStat(roleData.role, 2);
		levelItem2.setWidth(length);
		percentLabel2.setNumber((int) (length / 145f * 100f));
		length = scaleStat(roleData.role, 3);
		levelItem3.setWidth(length);
		percentLabel3.setNumber((int) (length / 145f * 100f));
	}

	private int nextRoleId() {
		// Column 0 of the row after the current role, or 0 once maxed; onButton checks isMaxLevel
		// before using it as a cost.
		if (!isMaxLevel()) {
			return (int) GameUtil.speedTable[roleData.role + 1][0];
		} else {
			return 0;
		}
	}

	/** {@inheritDoc} */
	@Override
	public String[] getAnimationNames() {
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public final void update() {
		// Polled on each update. The banner hides after more than 2000 ms, and resetting
		// effectState stops further checks until setEffect runs again. A repeat setEffect within
		// the window restarts the timer.
		if (effectState != 0) {
			if (System.currentTimeMillis() - lastEffectTime >  2000) {
				if (effectState ==1) {
					successEffect.setVisible(false);
				} else {
					gainEffect.setVisible(false);
				}
				effectState = 0;
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onButton(ButtonEvent button) {
		// Button names not matched below are ignored.
		if (button.getName().equals("button_fnh")) {
			// The layer fades out; ReturnToSceneCallback releases the percent-digit texture once
			// the fade has ended.
			fadeTo(1, 0.1f, 0.05f);
			setAnimationListener(new ReturnToSceneCallback(this));
			SoundManager.getInstance()
					.playEffect(SoundManager.gcBlackSound);
		} else if (button.getName().equals("button_shenjijb")) {

			// At max level only a notice appears and no coins change.
			if (isMaxLevel()) {
				ConfirmDialog.getInstance().show("paycf", "已经满级了！", 2,
						new MaxLevelPayCallback(this));
			} else {
				// The balance comes from GameSettings, not roleData. Example: 300 coins against a
				// cost of 500 leave -200, so only the shortfall banner shows and nothing is saved.
				// If GameSettings rejects a non-negative balance, nothing changes and no banner
				// shows.
				int cost = nextRoleId();
				int leftCoins = GameSettings.getInstance().getNumCoin() - cost;
				if (leftCoins < 0) {
					setEffect(false);
				} else if (GameSettings.getInstance().setNumCoin(leftCoins)) {
					// The new level is stored, and the timing rows below are read at it.
					GameSettings.getInstance().setRole(++roleData.role);
					GameSettings
							.getInstance().setTimeBig(
									GameUtil.speedTable[roleData.role][2]);
					GameSettings.getInstance().setTimeSprint(
							GameUtil.speedTable[roleData.role][3]);
					GameSettings
							.getInstance().setTimeSuckIn(
									GameUtil.speedTable[roleData.role][1]);
					
					setEffect(true);
					// roleData and the labels are brought in line with the saved state only after
					// the save has succeeded.
					roleData.setCoinCount(leftCoins);
					defenseLabel.setNumber(leftCoins);
					goldLabel.setNumber(roleData.role);
					UpgradeScene.this.updateLabels();

					SoundManager.getInstance().playEffect(
							SoundManager.hongkongSound);
				}
			}

		} else if (button.getName().equals("button_mjzj")) {

			if (isMaxLevel()) {
				ConfirmDialog.getInstance().show("paycf", "已经满级了！", 2,
						new ConfirmPayCallback(this));
			} else {
				// Confirming leads to UpgradePaymentCallback, whose payment result reaches
				// UpgradePurchaseCallback.
				ConfirmDialog
						.getInstance()
						.show("paycf",
								"需要 10元就可以将角色升级到最高级。您确认购买吗？",
								3, new UpgradePaymentCallback(this));
				
			}
		}
	}

	/**
	 * Icons drawn from levelTexture beside each bar, with the percent labels just to their left.
	 */
	private Sprite levelIcon1;
	private Sprite levelIcon2;
	private Sprite levelIcon3;
	
	/** {@inheritDoc} */
	@Override
	public final void onLoadSprite(SpriteInfo sprite) {
		// Each layout sprite gets its texture by name from the layer's textures map and is added
		// as a child. Bars are matched by both file name and id 14, 15 or 16. Banners are hidden
		// as they load, so only setEffect shows them.
		Texture image = (Texture) textures.get(sprite.name);
		String name = sprite.name;
		Sprite obj = new Sprite(name, image);
		obj.applyInfo(sprite);
		addChild(obj);

		if (name.equals("jjddtt.png")) {
			if (obj.getId() == 14) {
				levelItem1 = obj;
			}
			if (obj.getId() == 15) {
				levelItem2 = obj;
			}
			if (obj.getId() == 16) {
				levelItem3 = obj;
			}
		}
		
		if (name.equals("jinbibuzubu.png")) {
			gainEffect = obj;
			gainEffect.setVisible(false);
		}
		
		if (name.equals("shenjichenggongc.png")) {
			successEffect = obj;
			successEffect.setVisible(false);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadWidget(WidgetInfo widget) {
		// Widgets whose name contains button_ become Buttons with this layer as click listener;
		// the rest become started sprites. The two upgrade buttons are kept in fields.
		if (widget.name.contains("button_")) {
			Button button = new Button(widget.name, this);
			button.applyInfo(widget);
			button.clickListener = this;

			addChild(button);
			if (widget.name.equals("button_mjzj")) {
				maxUpgradeButton = button;
			}
			if (widget.name.equals("button_shenjijb")) {
				upgradeButton = button;
			}

		} else {
			Sprite view = new Sprite(widget.name, this);
			view.applyInfo(widget);
			view.start();

			addChild(view);
		}

	}

}
