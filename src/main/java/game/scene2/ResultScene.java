/*
 * Runs the end-of-run result layer. The constructor captures the final score. createScene loads
 * the account layout and records a new best score. It shows the best, the elapsed seconds, a
 * counting score and the coin reward, adds that reward to the balance and pops in one of three
 * badge sprites chosen by score band. update then counts the shown score up to the final score,
 * and the back button returns to a new market scene.
 */
package game.scene2;

import game.GameSettings;
import game.Textures;
import game.market.MarketScene;
import game.scene.GameScene;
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
import jjx.game2d.Scene;
import jjx.game2d.Texture;

/**
 * This is the result scene shown after a run: best score, time, score and
 * the coins earned.
 */
public final class ResultScene extends LayoutLayer implements ButtonListener {

	/**
	 * Score currently shown; update raises it toward finalScore.
	 */
	private int displayedScore;
	private int finalScore;
	
	private NumberLabel scoreLabel;
	private Sprite heroSprite;
	
	private Sprite topItem;
	private Sprite middleItem;
	private Sprite bottomItem;

	/** Constructor. */
	public ResultScene() {
		super();
		displayedScore = 0;
		// Read once here; createScene reads GameScene.getScore() again for the best score, the
		// reward and the badge.
		finalScore = GameScene.getScore();
	}

	/** {@inheritDoc} */
	@Override
	public final void update() {
		super.update();
		// Step size follows the remaining gap: over 10000 adds 1000, over 1000 adds 100, over 100
		// adds 10, else 1. Each step is smaller than the gap, so the count lands exactly on
		// finalScore. Example: 12345 climbs by 1000 three times to 3000 (gap 9345), then by
		// hundreds. A zero or negative gap changes nothing.
		int diff = finalScore - displayedScore;
		if (diff > 0) {
			if (diff > 10000) {
				displayedScore += 1000;
			} else if (diff > 1000) {
				displayedScore += 100;
			} else if (diff > 100) {
				displayedScore += 10;
			} else {
				displayedScore += 1;
			}
			scoreLabel.setNumber(displayedScore);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onButton(ButtonEvent button) {
		if (button.getName().equals("button_fanhuiannzq")) {

			// Textures are released before the market scene is created, and the click sound plays
			// after the switch.
			Director.getInstance().getTextureManager().releaseAll(Director.getInstance().getGL());
			Director.getInstance().replaceScene(
					(new MarketScene()).createScene());
			
			SoundManager.getInstance()
				.playEffect(SoundManager.gcBlackSound);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadSprite(SpriteInfo sprite) {

		Texture image = (Texture) textures.get(sprite.name);
		String name = sprite.name;
		
		// Sprites with id 7, 6 and 5 become hidden badges that createScene reveals by score band.
		// All others are added normally, and the one named zhujiao.png is kept as heroSprite.
		if (sprite.id ==7) {
			topItem = new Sprite(name, image);
			topItem.applyInfo(sprite);
			addChild(topItem);
			topItem.setVisible(false);
			
		}else if (sprite.id ==6) {
			middleItem = new Sprite(name, image);
			middleItem.applyInfo(sprite);
			addChild(middleItem);
			middleItem.setVisible(false);
			
		}
		else if (sprite.id ==5) {
			bottomItem = new Sprite(name, image);
			bottomItem.applyInfo(sprite);
			addChild(bottomItem);
			bottomItem.setVisible(false);
			
		}
		else {
			
		Sprite obj = new Sprite(name, image);
		obj.applyInfo(sprite);
		addChild(obj);
			
			
		if (sprite.name.equals("zhujiao.png")) {
			heroSprite = obj;
		}
		
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadWidget(WidgetInfo widget) {
		if (widget.name.contains("button_")) {
			Button button = new Button(widget.name,
					this);
			button.applyInfo(widget);
			button.clickListener = this;

			addChild(button);
		} else {
			Sprite view = new Sprite(widget.name, this);
			view.applyInfo(widget);
			view.start();

			addChild(view);
		}
	}

	@Override
	public String[] getAnimationNames() {
		return null;
	}

	/** Builds the scene holding this layer and settles the run's score and coins. */
	public Scene createScene() {
		Scene scene = new Scene();

		// The layout must load first, because onLoadSprite assigns the badge sprites used at the
		// end.
		LayoutLoader.load("account", this);
		scene.addLayer(this);

		setTouchEnabled(true);
		refreshLayout();
		SoundManager.getInstance().playMusic(gc.kxxxl.uucun.z05.R.array.guangdong_province_item);
		GameSettings.getInstance();
		int currentMax = GameSettings.getMaxExpress();
		// The stored best rises to this run's score when it is beaten, so the label below shows
		// the new best.
		if (GameScene.getScore() > currentMax) {
			GameSettings.getInstance()
					.setMaxExpress(GameScene.getScore());
			currentMax = GameScene.getScore();
		}

		NumberLabel highScoreLabel = new NumberLabel(Textures.highScoreTexture, 20, 27,
				0);
		highScoreLabel.setNumber(currentMax);
		highScoreLabel.setX(320);
		highScoreLabel.setY(146);
		highScoreLabel.setSpacing(-1);
		addChild(highScoreLabel);

		NumberLabel timeLabel = new NumberLabel(Textures.highScoreTexture, 20, 27,
				1);
		timeLabel.setNumber(GameScene.getElapsedSeconds());
		timeLabel.setX(315);
		timeLabel.setY(258);
		timeLabel.setSpacing(-1);
		addChild(timeLabel);
		// This run's score is stored through setExpress.
		GameSettings.getInstance().setExpress(
				GameScene.getScore());
		scoreLabel = new NumberLabel(Textures.highScoreTexture, 20, 27,
				1);
		scoreLabel.setNumber(displayedScore);
		scoreLabel.setX(315);
		scoreLabel.setY(298);
		scoreLabel.setSpacing(-1);
		addChild(scoreLabel);

		// Integer division: 1250 points give 12 coins.
		int gift = GameScene.getScore() / 100;
		int newBalance = GameSettings.getInstance().getNumCoin() + gift;
		GameSettings.getInstance().setNumCoin(newBalance);

		NumberLabel coinsLabel = new NumberLabel(Textures.highScoreTexture, 20, 27,
				1);
		coinsLabel.setNumber(gift);
		coinsLabel.setX(269);
		coinsLabel.setY(371);
		coinsLabel.setSpacing(-1);
		addChild(coinsLabel);

		// Below 1000 reveals the id 7 sprite, 1000 to 1999 the id 6 sprite, and 2000 and up the id
		// 5 sprite. Each starts at 0.3 scale at the same spot, with prior actions stopped, before
		// scaleTo grows it to 1.
		if(GameScene.getScore()<1000){
			topItem.setScaleX(0.3f);
			topItem.setScaleY(0.3f);
			topItem.setX(324-12);
			topItem.setY(38);
			topItem.setVisible(true);
			topItem.stopActions();
			topItem.scaleTo(1,0.01f);
		}
		else  if(GameScene.getScore()<2000){
			middleItem.setScaleX(0.3f);
			middleItem.setScaleY(0.3f);
			middleItem.setX(324-12);
			middleItem.setY(38);

			middleItem.setVisible(true);
			middleItem.stopActions();
			middleItem.scaleTo(1,0.01f);
		}
		else{
			bottomItem.setScaleX(0.3f);
			bottomItem.setScaleY(0.3f);
			bottomItem.setX(324-12);
			bottomItem.setY(38);
			bottomItem.setVisible(true);
			bottomItem.stopActions();
			bottomItem.scaleTo(1,0.01f);
		}
		
		return scene;
	}

}
