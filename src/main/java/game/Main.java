/*
 * Activity that boots the game: onCreate hands itself to Director, shows a GameView, starts
 * Director, the SDK helper and the billing interface, then syncs sound settings. pauseGame and
 * resumeGame toggle the SDK helper, SoundManager and the current scene's suspension, and
 * dealWithMusic calls one of them according to the billing interface's music flag.
 */
package game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import com.sdk.helper.SdkHelper;

import game.scene.GameScene;
import game.scene.SoundManager;
import game.scene2.MainMenuScene;

import jjx.game.commn.Font;
import jjx.game.input.KeyHandler;
import jjx.game2d.Director;
import jjx.game2d.GameView;
import jjx.game2d.JJMain;
import jjx.game2d.Label;
import jjx.game2d.Screen;
import jjx.game2d.UiLayer;

public class Main extends JJMain {
	
	public void dealWithMusic() {
		
		// Opens the same preferences file and keys GameSettings uses, so its getters see these
		// values.
		SharedPreferences prefs = Director.getInstance().getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();

		if (GameInterface.isMusicEnabled) {
			
			editor.putBoolean("isBackPlayerMusic", true);
			editor.putBoolean("isPlayerSound", true);
			
			SoundManager.getInstance().resumeMusic();
			SoundManager.getInstance().musicEnabled = true;
			SoundManager.getInstance().effectsEnabled = true;
			
			resumeGame();
		} else {

            editor.putBoolean("isBackPlayerMusic", false);
			editor.putBoolean("isPlayerSound", false);
			
			SoundManager.getInstance().pauseMusic();
			SoundManager.getInstance().musicEnabled = false;
			SoundManager.getInstance().effectsEnabled = false;
			
			// 如果把背景音乐暂停了..要把一些声音暂停一下
			pauseGame();
		}
		
		// Both keys are committed together, after the sound state and the pause or resume have
		// already changed.
		editor.commit();
	}
	
	@Override
	public final void loadGame() {
		Director.getInstance().replaceScene(new MainMenuScene().createScene());
		Label load = new Label(new Font(30));
		load.setText("\u8bf7\u7a0d\u5019,\u8d44\u6e90\u52a0\u8f7d\u4e2d...");
		load.setX((Screen.width - load.getSize().width)/2.0F);
		load.setY(Screen.height - 100.0F);
		UiLayer.getInstance().addChild(load);
	}

	@Override
	public final void pauseGame() {

		sdkHelper.pause();

		if (Director.getInstance().getCurrentScene() != null) {
			
			SoundManager.effectsEnabled = false;
			SoundManager.getInstance().pauseMusic();
			// Only a scene holding a child named gaming shows the exit dialog; other scenes are
			// just suspended.
			GameScene layer = ((GameScene) Director.getInstance().getCurrentScene().getChildByName("gaming"));
			
			if (layer != null) {
				
				layer.showExitDialog();
			}
			
			Director.getInstance().getCurrentScene().setSuspended(true);
		}
	}

	@Override
	public final void resumeGame() {
		
		sdkHelper.resume();
		SoundManager.effectsEnabled = true;

		SoundManager.getInstance().resumeMusic();

		if (Director.getInstance().getCurrentScene() != null) {
			
			Director.getInstance().getCurrentScene().setSuspended(false);
			
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Set first, because dealWithMusic and GameSettings get the activity from Director.
		Director.getInstance().setActivity(this);
		
		setContentView(new GameView(this));
		
		Director.getInstance().initialize();

		 // sdkHelper must be set before dealWithMusic, since its pauseGame or resumeGame call uses
		 // sdkHelper.
		 sdkHelper = new SdkHelper();
		 sdkHelper.init();
		 
		 // 短代初始化
		 GameInterface.initializeApp(this);
		 
		 // 设置音乐
		 dealWithMusic();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			KeyHandler.getInstance().onKeyDown(keyCode, event);

		}

		// Returns false for every key, reporting the event as unhandled to Android even after the
		// back key is forwarded.
		return false;

	}

	public static SdkHelper sdkHelper;
}
