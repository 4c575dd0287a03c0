/*
 * Runs the title menu layer. createScene loads the shared textures and the menu layout, seeds
 * first-run settings from the first speedTable row, starts the music and fades the scene in.
 * onButton routes each button to the settings overlay, the market, a browser view or the guide.
 * The back key opens GameInterface's exit prompt, which on confirm finishes the activity and kills
 * the process.
 */
package game.scene2;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import game.GameSettings;
import game.GameUtil;
import game.Textures;
import game.guide.GuideScene;
import game.market.MarketScene;
import game.scene.SettingsScene;
import game.scene.SoundManager;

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
 * This is the main menu scene. This plays the background music, creates the
 * top-level menu, and has some basic scene-management features.
 */
public final class MainMenuScene extends LayoutLayer implements ButtonListener {

	private Sprite coverSprite;
	
	private Button ksyxButton;
	/**
	 * Counts createScene calls across all instances; not read in this class.
	 */
	private static int sceneCount = 0;

	 /**
	  * Opened in a browser view by the button_gdyx branch.
	  */
	 private String adUrl ="http://ad.example";


	public void exitApp() {
		// Confirming finishes the activity and then kills this process; cancelling does nothing.
		GameInterface.exit(Director.getInstance().getActivity(),
				new GameInterface.GameExitCallback() {
					@Override
					public void onConfirmExit() {
						Director.getInstance().getActivity().finish();
						android.os.Process
								.killProcess(android.os.Process.myPid());

					}

					@Override
					public void onCancelExit() {
					}
				});
	}
	
	
	/** {@inheritDoc} */
	@Override
	public String[] getAnimationNames() {
		return null;
	}

	/** Constructor. */
	public MainMenuScene() {
		super();
	}

	/** {@inheritDoc} */
	@Override
	public final void onButton(ButtonEvent button) {
		
		// Every button plays the click effect before any branch runs.
		SoundManager.getInstance()
		.playEffect(SoundManager.gcBlackSound);
		if (button.getName().equals("button_youxibz1")) {
			// Settings opens as an overlay child, keeping this menu in place.
			addChild(new SettingsScene());
		}else 
			if (button.getName().equals("button_KSYX")) {

				// Every managed texture is released before the market scene is built, and the new
				// scene then replaces this one.
				Director.getInstance().getTextureManager().releaseAll(Director.getInstance().getGL());
				Director.getInstance().replaceScene(
						(new MarketScene()).createScene());
			}
			else	if (button.getName().equals("button_gdyx")) {
				Uri uri = Uri.parse(adUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				Director.getInstance().getActivity().startActivity(it);
			}
		else {

			// Any other button name lands here and opens the guide scene in the same way.
			Director.getInstance().getTextureManager().releaseAll(Director.getInstance().getGL());
			Director.getInstance().replaceScene(
					(new GuideScene()).createScene());
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadSprite(SpriteInfo sprite) {
		Texture image = (Texture) textures.get(sprite.name);
		String name = sprite.name;
		Sprite obj = new Sprite(name, image);
		obj.applyInfo(sprite);

		if (sprite.name.equals("fengmian1.png")) {
			coverSprite= obj;
		}

		addChild(obj);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event, with repeat count 0, opens the exit prompt and is
		// consumed; held-key repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.exitApp();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
		
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadWidget(WidgetInfo widget) {
		// button_gdyx is skipped here, so the layout gets no button of that name; other button_
		// widgets report to this layer.
		if (widget.name.contains("button_")) {
			
			if(!widget.name.equals("button_gdyx")){
			Button button = new Button(widget.name,
					this);
			button.applyInfo(widget);
			button.clickListener = this;

			addChild(button);
			if(button.getName().equals("button_KSYX")) {
				ksyxButton =button;
				}
			}

		} else {
			Sprite view = new Sprite(widget.name, this);
			view.applyInfo(widget);
			view.start();

			addChild(view);
		}
	}

	/** Builds the scene holding this layer, sets up first-run settings and starts the music. */
	public Scene createScene() {
		setName("mainscene");
		sceneCount++;

		Scene scene = new Scene();

		Textures.loadTextures();

		LayoutLoader.load("menu", this);

		scene.addLayer(this);

		setTouchEnabled(true);
		setKeyEnabled(true);

		SoundManager.getInstance();
		// Runs only until setInstalled is stored: it sets the row 0 timings and turns music and
		// sound on. Later launches keep the stored settings.
		if (!GameSettings.getInstance().isInstalled()) {
			GameSettings.getInstance().setTimeSuckIn(GameUtil.speedTable[0][1]);
			GameSettings.getInstance().setTimeBig(
					GameUtil.speedTable[0][2]);
			GameSettings.getInstance()
					.setTimeSprint(GameUtil.speedTable[0][3]);

			GameSettings.getInstance().setInstalled();
			GameSettings.getInstance().setBackgroundMusic(
					true);
			GameSettings.getInstance().setPlayerSound(true);
		}
		SoundManager.getInstance().playMusic(gc.kxxxl.uucun.z05.R.array.guangdong_province_item);
		// The sound flags are copied from settings after playMusic has been called.
		SoundManager.musicEnabled =GameSettings.getInstance().isBackgroundMusic();
		SoundManager.effectsEnabled = GameSettings.getInstance().isPlayerSound();

		// The scene starts fully transparent and then fades in.
		scene.setAlpha(0);
		scene.fadeTo(0, 1, 0.03f);

		return scene;
	}

}
