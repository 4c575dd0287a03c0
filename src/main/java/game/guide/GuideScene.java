/*
 * Builds and drives a scripted tutorial run. createScene makes a Scene holding this layer, with
 * four child layers, the "guide" layout, the GuideMapLayer, a Hero and pools of hidden Indicators.
 * Each frame, update() moves the player and camera and raises stage by the player's x. At fixed x
 * positions it pauses roleLayer and backLayer and shows a hand hint; the matching press in onPress
 * resumes them. Past x 7500 it either schedules GuideTimerTask, which adds GuideGiftDialog, or
 * shows the activate button. That button's handler in onButton leaves for the main menu or the
 * market.
 */
package game.guide;

import android.view.KeyEvent;

import game.GameSettings;
import game.RandomScrollSprite;
import game.ScrollSprite;
import game.Textures;
import game.market.MarketScene;
import game.scene.SoundManager;
import game.scene2.MainMenuScene;

import java.util.Timer;

import jjx.game.event.ButtonEvent;
import jjx.game.input.PressListener;
import jjx.game.input.ReleaseListener;
import jjx.game.commn.Sprite;
import jjx.game2d.Texture;

public final class GuideScene extends jjx.game.layout.LayoutLayer implements jjx.game.event.ButtonListener,PressListener,ReleaseListener{
	
	/**
	 * Half the screen width minus 190; on an 800-wide screen that is 210. The camera follows only
	 * once the player passes this x, and a lagging player below it is stopped.
	 */
	public final static float edgeThreshold = jjx.game2d.Screen.width / 2 - 190f;
	
	public jjx.game2d.Layer backLayer;
	public jjx.game2d.Layer roleLayer;
	public jjx.game2d.Layer effectLayer;
	public jjx.game2d.Layer baseLayer;
	
	public ScrollSprite[] items;
	public Hero player;
	public GuideMapLayer guideMap;
	public Indicator effect4;
	public Indicator[] effect1List;
	public Indicator[] effect2List;
	public Indicator[] effect3List;
	public Indicator[] effect6List;
	
	public Sprite hintSprite;
	public jjx.game.commn.Sprite rightHand,leftHand;
	public jjx.game.ui.Button activateButton;
	public Indicator[] baozhaguai32wuEffects,baozhaguaiwuEffects,daodangongjiEffects,feidanEffects,jiancijinEffects;
	
	
	/**
	 * The waiting flags mark a pause that the next matching press ends. Each stageNDone flag lets
	 * its hint fire once. timerScheduled keeps the gift timer to a single schedule.
	 */
	private boolean waitingTiao = false,waitingXiaC = false,stage2Done = false,stage3Done = false,stage4Done = false,stage5Done = false,timerScheduled = false;
		
	/**
	 * Returns the first non-null hidden entry, after making it visible and setting its frame to
	 * -1. It returns null when every entry is visible, so callers must handle null.
	 */
	public static Indicator findFreeSprite(Indicator[] ss)
	{
		Indicator sprite = null;
		for(int i=0;i<ss.length;i++)
		{
			if(ss[i] == null)continue;
			if(ss[i].isVisible() == false)
			{
				ss[i].setVisible(true);
				ss[i].frame = -1;
				sprite = ss[i];
				break;
			}
		}
		return sprite;
	}
	
	/**
	 * Fills each slot with a new hidden Indicator on baseLayer. This gives findFreeSprite a fixed
	 * pool to draw from.
	 */
	private void initSprites(Indicator[] list,String texName)
	{
		for(int i=0;i<list.length;i++)
		{
			list[i] = new Indicator(texName, this);
			baseLayer.addChild(list[i]);
			list[i].setVisible(false);
		}
	}
		 
	public GuideScene()
	{
	}
	
	 
	
	/**
	 * stage only moves forward, going 0, 2, 3, 6 as the player passes x 11056, 12600 and 20250. It
	 * sets the running speed as stage + 7.
	 */
	public int stage = 0;
	public void update()
	{
		// While roleLayer is paused, nothing here runs. Resuming comes from onPress or from
		// GuideGiftDialog's buttons.
		if(roleLayer.isPaused())
		{
			return;
		}
		
		// Until the crouch hint has fired, any y above 460 is reset to 390 with state 71.
		if(stage5Done == false && player.getY() > 460)//地板高度
		{
			player.setY(390);//地板高度
			player.setState(71);
		}
		
		//////////////////////关卡阶段检测////////////
		
		if(player.getX() > 11056 && stage == 0)
		{
			stage = 2;
		}
		if(player.getX() > 12600 && stage == 2)
		{
			stage = 3;
		}
		if(player.getX() > 20250 && stage == 3)
		{
			stage = 6;
		}
		
		
		// The camera's x is recorded before this frame moves it.
		jjx.game2d.Camera.getInstance().setPreviousX(jjx.game2d.Camera.getInstance().getX());
		// Base speed is 14 when flying, otherwise stage + 7 (10 at stage 3). A player within 300
		// px of the camera's left edge gets 5 more (15) to pull ahead, unless still below
		// edgeThreshold, where the player stops.
		if(player.getX() < (jjx.game2d.Camera.getInstance().getX() + 300))
		{
			if(player.getX() < edgeThreshold)
			{
				player.stopMoving();
			}
			else
			{
				float base = player.flying ? 14f : stage + 7f;
				player.setVelocityX(base + 5);
			}
		}
		else
		{
			player.setVelocityX(player.flying ? 14f : stage + 7f);
		}
		// The camera moves by the base speed only, so the extra 5 is what opens the gap between
		// the player and the camera.
		if(player.getX() > edgeThreshold)
		{
			jjx.game2d.Camera.getInstance().setX(jjx.game2d.Camera.getInstance().getX() + (player.flying ? 14f : stage + 7f));
		}
    	
		// Clamps the camera so its right edge stays at layoutWidth. With a layoutWidth of 23000
		// and a width of 800, the largest camera x is 22200.
		if(jjx.game2d.Camera.getInstance().getX() + jjx.game2d.Screen.width > guideMap.layoutWidth)
		{
			jjx.game2d.Camera.getInstance().setX(guideMap.layoutWidth - jjx.game2d.Screen.width);
		}
		
		// A camera more than 50 px past the player's x, or a player y beyond screen height + 50,
		// freezes the run with the hint and the activate button.
		if(jjx.game2d.Camera.getInstance().getX() > player.getX() + 50 || player.getY() > jjx.game2d.Screen.height + 50)
		{
			hintSprite.setVisible(true);
			activateButton.setVisible(true);
			roleLayer.setPaused(true);
			backLayer.setPaused(true);
		}
		
		// Only one branch of this chain runs per frame. The done flags let the lower x checks fire
		// in later frames, once the earlier ones are set.
		if(player.getX() > 22000)
		{
			roleLayer.setPaused(true);
			backLayer.setPaused(true);
			hintSprite.setVisible(true);
			activateButton.setVisible(true);
			player.setVisible(false);
		}
		else if(player.getX() > 7500)//激活按钮出现
		{
			// If the gift was already taken, the run freezes at once with the activate button.
			// Otherwise a daemon Timer runs GuideTimerTask once after 1000 ms, and the player is
			// set to state 11.
			if(timerScheduled == false)
			{
				if(GameSettings.getInstance().isGuideGift())
				{
					roleLayer.setPaused(true);
					backLayer.setPaused(true);
					hintSprite.setVisible(true);
					activateButton.setVisible(true);
				}
				else
				{
					timerScheduled = true;
					new Timer(true).schedule(new GuideTimerTask(this),1000);
					player.setState(11);
				}
			}
		}
		else if(player.getX() > 2332 && stage2Done == false)//第一块跳板，要跳
		{
			// Each hint branch pauses both layers, sets a waiting flag and shows a hand. Its done
			// flag stops it from firing again.
			roleLayer.setPaused(true);
			waitingTiao = true;
			backLayer.setPaused(true);
			rightHand.setVisible(true);
			stage2Done = true;
		}
		else if(player.getX() > 4290 && stage3Done == false)//第二块跳板，要跳
		{
			roleLayer.setPaused(true);
			waitingTiao = true;
			backLayer.setPaused(true);
			rightHand.setVisible(true);
			stage3Done = true;
		}
		else if(player.getX() > 4490 && stage4Done == false)//第三块跳板，要跳
		{
			roleLayer.setPaused(true);
			waitingTiao = true;
			backLayer.setPaused(true);
			rightHand.setVisible(true);
			stage4Done = true;
		}
		else if(player.getX() > 6695 && stage5Done == false)//洞，要下蹲
		{
			roleLayer.setPaused(true);
			waitingXiaC = true;
			backLayer.setPaused(true);
			leftHand.setVisible(true);
			stage5Done = true;
		}
		
		
		
	}
	
	
	public jjx.game2d.Scene createScene()
	{
		// Resets the camera so the run starts from the camera's initial position.
		jjx.game2d.Camera.getInstance().reset();
		
		SoundManager.getInstance().playMusic(me.wzdr.R.color.gc_green);
		
		// Created before the layout loads, because onLoadSprite stores sprites by type 0–3 into
		// it.
		items = new ScrollSprite[4];
		jjx.game2d.Scene s = new jjx.game2d.Scene();
		
		backLayer = new jjx.game2d.Layer();
		roleLayer = new jjx.game2d.Layer();
		effectLayer = new jjx.game2d.Layer();
		baseLayer = new jjx.game2d.Layer();
		
		// The layers already exist, so the load callbacks can add into backLayer and effectLayer
		// before those layers are attached to this layer.
		jjx.game.layout.LayoutLoader.load("guide",this);
		
		s.addLayer(this);
		addChild(backLayer);
		addChild(roleLayer);
		addChild(effectLayer);
		addChild(baseLayer);
		
		Textures.loadTextures();
		RandomScrollSprite cloud = new RandomScrollSprite("cloud.png",Textures.cloudTexture);
		cloud.setY(jjx.game.commn.MathUtil.random(0, 40));
		cloud.setX(jjx.game.commn.MathUtil.random(0, (int)jjx.game2d.Screen.width));
		cloud.setScrollFactor(0.7f);
		backLayer.addChild(cloud);
		
		setUpdateEnabled(true);
		effectLayer.setTouchEnabled(true);
		
		guideMap = new GuideMapLayer(this);
		roleLayer.addChild(guideMap);
		
		player = new Hero("role_1",this);
		roleLayer.addChild(player);
		
    	// Each pool size caps how many of that effect findFreeSprite can have visible at once.
    	effect1List = new Indicator[5];
    	effect3List = new Indicator[1];
    	effect2List = new Indicator[1];
    	effect6List = new Indicator[2];
    	
    	baozhaguai32wuEffects = new Indicator[2];;
    	baozhaguaiwuEffects = new Indicator[2];;
    	daodangongjiEffects = new Indicator[2];;
    	feidanEffects = new Indicator[3];;
    	jiancijinEffects = new Indicator[2];;
    		
		initSprites(effect1List,"effcet_1");
		initSprites(effect3List,"effcet_3");
		initSprites(effect2List,"effcet_2");
		initSprites(effect6List,"effcet_6");
		initSprites(baozhaguai32wuEffects,"effect_baozhaguai32wu");
		initSprites(baozhaguaiwuEffects,"effect_baozhaguaiwu");
		initSprites(daodangongjiEffects,"effect_daodangongjixiant");
		initSprites(feidanEffects,"effect_feidandd");
		initSprites(jiancijinEffects,"effect_jiancijinc");
		
		// effect4 is a single Indicator, outside any pool.
		effect4 = new Indicator("effcet_4",this);
		baseLayer.addChild(effect4);
		effect4.setVisible(false);
		
		return s;
	}
	
	
	public void onButton(ButtonEvent event)
	{
		// If isGuide is already set, this returns to the main menu. Otherwise it calls setGuide
		// and opens the market. Either way, the loading layer goes onto the current scene before
		// it is replaced.
		if(event.getName().equals("button_jihuoqued"))
		{
			SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
			if(GameSettings.getInstance().isGuide())
			{
				jjx.game2d.Director.getInstance().getCurrentScene().addLayer(jjx.game2d.Director.getInstance().getLoadingLayer());
				jjx.game2d.Director.getInstance().replaceScene(new MainMenuScene().createScene());
			}
			else
			{
				SoundManager.getInstance().playMusic(gc.kxxxl.uucun.z05.R.array.guangdong_province_item);
				GameSettings.getInstance().setGuide();
				jjx.game2d.Director.getInstance().getCurrentScene().addLayer(jjx.game2d.Director.getInstance().getLoadingLayer());
				jjx.game2d.Director.getInstance().replaceScene(new MarketScene().createScene());
			}
			
		}
	}
	
	public void onPress(ButtonEvent event)
	{
		if(event.getName().equals("button_tiao"))
		{
			if(waitingTiao)
			{
				waitingTiao = false;
				roleLayer.setPaused(false);
				backLayer.setPaused(false);
				rightHand.setVisible(false);
			}
			
			// Press in state 11 or 82 sets 71; press in 71 or 81 sets 72; any other state is left
			// as is.
			if(player.currentState == 11 || player.currentState == 82)
			{
				player.setState(71);
			}
			else if(player.currentState == 71 || player.currentState == 81)
			{
				player.setState(72);
			}
			
		}
		else if(event.getName().equals("button_XIAC"))
		{
			if(waitingXiaC)
			{
				waitingXiaC = false;
				roleLayer.setPaused(false);
				backLayer.setPaused(false);
				leftHand.setVisible(false);
			}
			// crouching stays true only while the button is held; onRelease clears it.
			player.crouching = true;
		}
	}
	
	public void onRelease(ButtonEvent event)
	{
		if(event.getName().equals("button_XIAC"))
		{
			player.crouching = false;
		}
	}
	
	public String[] getAnimationNames()
	{
		
		// Includes role_1, used for the Hero, and every texture name passed to initSprites and to
		// effect4.
		return new String[]{"role_1","role_pkmotuoc",
				
				"effcet_1",
				"effcet_2",
				"effcet_3",
				"effcet_4",
				"effcet_5",
				"effcet_6",
				
				"shijdjs",
				
				"effect_baozhaguai32wu",
				"effect_baozhaguaiwu",
				"effect_daodangongjixiant",
				"effect_feidandd",
				"effect_jiancijinc"
				
				};
	}
	
	
	
	public void onLoadSprite(jjx.game.layout.SpriteInfo fi)
	{
		Texture tex = (Texture)textures.get(fi.name);
		String key = fi.name;
		// Types 0–3 are scrolling backgrounds. Types 0 and 2 start at x 0, and types 1 and 3 start
		// at screen width. Types 0 and 1 scroll at 0.9, and types 2 and 3 at 0.6.
		if(fi.type == 0 || fi.type == 1 || fi.type == 2 || fi.type == 3)
		{
			items[fi.type] = new ScrollSprite(key,tex);
			items[fi.type].prepare();
			items[fi.type].applyInfo(fi);
			if(fi.type == 0 || fi.type == 2)
			{
			    items[fi.type].setX(0); 
			}
			if(fi.type == 1 || fi.type == 3)
			{
			    items[fi.type].setX(jjx.game2d.Screen.width);
			}
			if(fi.type == 1 || fi.type == 0)
			{
				items[fi.type].setScrollFactor(0.9f);
			}
			else
			{
			    items[fi.type].setScrollFactor(0.6f);
			}
			backLayer.addChild(items[fi.type]);
		}
		else if(fi.type == 8)
		{
			hintSprite = new Sprite(key,tex);
			hintSprite.applyInfo(fi);
			effectLayer.addChild(hintSprite);
			hintSprite.setVisible(false);
		}
		else if(fi.type == 4 || fi.type == 5)
		{
			//类型4和5不创建精灵
		}
		else
		{
			Sprite si = new Sprite(key,tex);
			si.applyInfo(fi);
			effectLayer.addChild(si);
		}
		
	}
	
	public void onLoadWidget(jjx.game.layout.WidgetInfo bi)
	{
		
		// The crouch and jump buttons each get a touch area a quarter of the screen wide and the
		// full height. The activate button stays hidden until update shows it.
		if(bi.name.contains("button_"))
		{
			jjx.game.ui.Button butt = new jjx.game.ui.Button(bi.name,this);
			 butt.applyInfo(bi);
			 if(butt.getName().equals("button_XIAC"))
			 {
				 butt.pressListener = this;
			     butt.releaseListener = this;
			     
			     butt.setTouchSize((int)jjx.game2d.Screen.width/4, (int)jjx.game2d.Screen.height);
			     effectLayer.addChild(butt);
			 }
			 else if(butt.getName().equals("button_tiao"))
			 {
				 butt.pressListener = this;
			     
			     butt.setTouchSize((int)jjx.game2d.Screen.width/4, (int)jjx.game2d.Screen.height);
			     effectLayer.addChild(butt);
			 }
			 else if(butt.getName().equals("button_jihuoqued"))
			 {
				 activateButton = butt;
				 activateButton.clickListener = this;
				 effectLayer.addChild(activateButton);
				 activateButton.setVisible(false);
			 }
			 else
			 {
				 butt.clickListener = this;
				 effectLayer.addChild(butt);
			 }
			
		}
		else
		{
			 jjx.game.commn.Sprite pi = new jjx.game.commn.Sprite(bi.name,this);
			 pi.applyInfo(bi);
			 pi.start();
			 effectLayer.addChild(pi);
			 // The two hand sprites are found by name, limited to frames 0–4 and kept hidden until
			 // a hint shows them.
			 if(pi.getName().equals("shouzhi_you"))
			 {
				 rightHand = pi;
				 rightHand.setFrameRange(0, 4);
				 rightHand.setVisible(false);
			 }
			 if(pi.getName().equals("shouzhi_zuo"))
			 {
				 leftHand = pi;
				 leftHand.setFrameRange(0, 4);
				 leftHand.setVisible(false);
			 }
		}
	}
	
	
	
	
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Only the first back press (repeat count 0) leaves for the main menu, and it does not
		// call setGuide.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
			jjx.game2d.Director.getInstance().getCurrentScene().addLayer(jjx.game2d.Director.getInstance().getLoadingLayer());
			jjx.game2d.Director.getInstance().replaceScene(new MainMenuScene().createScene());
			return true;
        }
		else
		{
			return super.onKeyDown(keyCode,event);
		}
	}

}
