/*
 * Builds and runs the shop screen. createScene loads the "market" layout, whose onLoadSprite and
 * onLoadWidget callbacks sort sprites and buttons into the bottom layer or the clipped overlay
 * panel, then reads saved progress from preferences and adds number labels. onButton dispatches by
 * widget name and button id: diamond purchases save through GameSettings before fields and labels
 * change, while real-money offers are posted to the UI thread as runnables. The popup layer, added
 * last, hosts the diamond, gold and upgrade markets, and the payment callbacks reach back into
 * this scene's fields.
 */
package game.market;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import game.ConfirmDialog;
import game.GameSettings;
import game.Textures;
import game.guide.GuideScene;
import game.scene.GameScene;
import game.scene.SoundManager;
import game.scene2.MainMenuScene;
import jjx.game.commn.NumberLabel;
import jjx.game.commn.Panel;
import jjx.game.commn.Sprite;
import jjx.game.event.ButtonEvent;
import jjx.game.event.ButtonListener;
import jjx.game.layout.LayoutLayer;
import jjx.game.layout.LayoutLoader;
import jjx.game.layout.SpriteInfo;
import jjx.game.layout.WidgetInfo;
import jjx.game.ui.Button;
import jjx.game.ui.ToggleButton;
import jjx.game2d.Director;
import jjx.game2d.Layer;
import jjx.game2d.Scene;
import jjx.game2d.Texture;

public final class MarketScene extends LayoutLayer implements ButtonListener {
	//布景
	public Layer bottomLayer,popupLayer;//底层游戏布景，弹出窗口布景
	
	//界面元素
	public Panel overlay;
	/**
	 * Set from the button_gmcc.png widget; createScene and the crazy car payment callback set its
	 * checked state to match car and driving.
	 */
	protected ToggleButton driveButton;
	/**
	 * Set from the motuoche.png sprite; its alpha is 1.0 while driving and 0.3 otherwise.
	 */
	protected Sprite carSprite;//机车图片
	/**
	 * Picked by ids 26 to 29 among the julidefensz123.png sprites; each stays hidden while its
	 * count is zero or less.
	 */
	protected Sprite startSprintItem,suckInItem,overSprintItem,shieldItem;
	public NumberLabel diamondLabel,coinLabel;//钻石数量标签，金币数量标签
	public NumberLabel startSprintLabel,suckInLabel,overSprintLabel,shieldLabel;//试剂道具数量标签
	
	//角色与状态
	protected int express=0,maxExpress=0,role=0;//express值，最高里程，角色编号
	protected int coinCount=0;//金币数量
	/**
	 * After createScene, this changes only through setDiamondCount, so the label stays in step.
	 */
	private int diamondCount=0;//钻石数量
	/**
	 * Read from the "car" key; onButton treats only the value 1 as owning the crazy car.
	 */
	protected int car=0;//0级是默认汽车，1级是疯狂机车
	protected boolean driving=false;//默认没有驾驶疯狂机车
	
	//道具信息
	public float suckInTime,bigTime,sprintTime;//吸币时间，变大时间，加速时间
	/**
	 * These counts start from preferences, but each purchase re-reads the stored value before
	 * incrementing it and then overwrites the field.
	 */
	public int startSprintCount;
	public int continueCount;
	public int overSprintCount;
	public int shieldCount;
	
	//按钮事件处理
	@Override
	public final void onButton(ButtonEvent event){
		// Events are told apart first by widget name, then by the layout id for names that several
		// buttons share.
		String eventPack = event.getName();
		// Id 15 opens the diamond market and id 14 the gold market; the click sound plays for any
		// id.
		if(eventPack.equals("button_jia")){
			Button button = (Button)event.getSource();
			int code = button.getId();
			if(code == 15){
				popupLayer.addChild(new DiamondMarket(this));
			}
			if(code == 14){
				popupLayer.addChild(new GoldMarket(this));
			}
			SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
		}else if(eventPack.equals("button_shenji")){
			Button button = (Button)event.getSource();
			int code = button.getId();
			if(code == 6){
				popupLayer.addChild(new UpgradeScene(this));
			}
			SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
		}else if(eventPack.equals("button_gmcc")){
			// There are three cases. If the car is owned and not driving, driving is turned on; if
			// owned and driving, it is turned off; otherwise payment starts. In the first two, the
			// field, alpha and toggle change only when setDriving reports success.
			ToggleButton button = (ToggleButton)event.getSource();
			if(car == 1 && !driving){
				if(GameSettings.getInstance().setDriving(true)){
					button.setChecked(true);
					driving = true;
					carSprite.setAlpha(1.0f);
					SoundManager.getInstance().playEffect(SoundManager.xinjiangSound);
				}
			}else if(car == 1 && driving){
				if(GameSettings.getInstance().setDriving(false)){
					button.setChecked(false);
					driving = false;
					carSprite.setAlpha(0.3f);
					SoundManager.getInstance().playEffect(SoundManager.shanghaiSound);
				}
			}else{
				// The toggle is unchecked because the car is not owned yet; a successful payment
				// checks it again.
				button.setChecked(false);
				SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
				// The payment request runs on the activity's UI thread through runOnUiThread.
				Director.getInstance().getActivity().runOnUiThread(new CrazyCarBuyRunnable(this));
			}
		}else if(eventPack.equals("button_goumai")){
			int code;
			Button button;
			SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
			button = (Button)event.getSource();
			code=button.getId();
			// Ids 19, 18, 17 and 16 cost 5, 2, 20 and 10 diamonds. Each branch works the same way.
			// Example: with 7 diamonds, id 19 leaves 2, the shield count goes from 0 to 1, and the
			// shield sprite and label appear.
			if(code == 19){
				int currentDiamond=GameSettings.getInstance().getNumDiamond();
				int numDiamond=currentDiamond-5;
				// Example: buying the shield with 3 diamonds gives -2, so the dialog reports 3
				// remaining and nothing is saved.
				if(numDiamond<0){
					ConfirmDialog cd=ConfirmDialog.getInstance();
					cd.show("paycf","购买“无敌屏障”道具需要 5颗钻石，您剩下"+
							currentDiamond+"颗钻石，现在就去购买钻石？",3,
							new ShieldPurchaseCallback(this));
				}else{
					// Diamonds are saved first; the item count is then re-read, incremented and
					// saved, and labels update only after both saves report success.
					if(GameSettings.getInstance().setNumDiamond(numDiamond)){
						shieldCount = GameSettings.getInstance().getNumShield();
						shieldCount++;
						if(GameSettings.getInstance().setNumShield(shieldCount)){
							if(!shieldItem.isVisible()){
								shieldItem.setVisible(true);
								shieldLabel.setVisible(true);
							}
							shieldLabel.setNumber(shieldCount);
							setDiamondCount(numDiamond);
						}
					}
				}
			}
			if(code == 18){
				int currentDiamond=GameSettings.getInstance().getNumDiamond();
				int numDiamond=currentDiamond-2;
				if(numDiamond<0){
					ConfirmDialog cd=ConfirmDialog.getInstance();
					cd.show("paycf","购买“最后冲刺10秒”道具需要 2颗钻石，您剩下"+
							currentDiamond+"颗钻石，现在就去购买钻石？",3,
							new SprintPurchaseCallback(this));
				}else{
					if(GameSettings.getInstance().setNumDiamond(numDiamond)){
						overSprintCount = GameSettings.getInstance().getNumOverSprint();
						overSprintCount++;
						if(GameSettings.getInstance().setNumOverSprint(overSprintCount)){
							if(!overSprintItem.isVisible()){
								overSprintItem.setVisible(true);
								overSprintLabel.setVisible(true);
							}
							overSprintLabel.setNumber(overSprintCount);
							setDiamondCount(numDiamond);
						}
					}
				}
			}
			if(code == 17){
				int currentDiamond=GameSettings.getInstance().getNumDiamond();
				int numDiamond=currentDiamond-20;
				if(numDiamond<0){
					ConfirmDialog cd=ConfirmDialog.getInstance();
					cd.show("paycf","购买“接力棒”道具需要 20颗钻石，您剩下"+
							currentDiamond+"颗钻石，现在就去购买钻石？",3,
							new BatonPurchaseCallback(this));
				}else{
					if(GameSettings.getInstance().setNumDiamond(numDiamond)){
						// The baton count is shown with the suckIn sprite and label, which
						// createScene bound to the continue counter.
						continueCount = GameSettings.getInstance().getNumContine();
						continueCount++;
						if(GameSettings.getInstance().setNumContine(continueCount)){
							if(!suckInItem.isVisible()){
								suckInItem.setVisible(true);
								suckInLabel.setVisible(true);
							}
							suckInLabel.setNumber(continueCount);
							setDiamondCount(numDiamond);
						}
					}
				}
			}
			if(code == 16){
				int currentDiamond=GameSettings.getInstance().getNumDiamond();
				int numDiamond=currentDiamond-10;
				if(numDiamond<0){
					
					ConfirmDialog cd=ConfirmDialog.getInstance();
					cd.show("paycf","购买“飞翔靴”道具需要 10颗钻石，您剩下"+
							currentDiamond+"颗钻石，现在就去购买钻石？",3,
							new BootPurchaseCallback(this));
				}else{
					if(GameSettings.getInstance().setNumDiamond(numDiamond)){
						startSprintCount = GameSettings.getInstance().getNumStartSprint();
						startSprintCount++;
						if(GameSettings.getInstance().setNumStartSprint(startSprintCount)){
							if(!startSprintItem.isVisible()){
								startSprintItem.setVisible(true);
								startSprintLabel.setVisible(true);
							}
							startSprintLabel.setNumber(startSprintCount);
							setDiamondCount(numDiamond);
						}
					}
				}
			}
		}else if(eventPack.equals("button_GO")){
			SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
			// When isGuide returns true, the activation flag is set if not yet set, the score is
			// reset and GameScene starts; otherwise GuideScene replaces this scene.
			if(GameSettings.getInstance().isGuide()){
				if(!GameSettings.getInstance().isActivated()){
					GameSettings.getInstance().setActivated();
				}
				GameScene.resetScore();
				Director.getInstance().replaceScene(new GameScene().createScene());
				SoundManager.getInstance().playEffect(SoundManager.yunnanSound);
			}else{
				Director.getInstance().replaceScene(new GuideScene().createScene());
				SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
			}
		}else if(eventPack.equals("button_guanggggp")){
			SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
			// The gift and super gift offers post their payment runnables to the UI thread, just
			// as the car purchase does.
			Director.getInstance().getActivity().runOnUiThread(new ReceiveGiftRunnable(this));
		}else if(eventPack.equals("button_chaozhihaolihaoli")){
			SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
			Director.getInstance().getActivity().runOnUiThread(new SuperGiftRunnable(this));
		}
	}
	@Override
	public final void onLoadSprite(SpriteInfo info){//根据布局信息创建精灵
		Texture texture = (Texture)textures.get(info.name);
        String name = info.name;
        Sprite sprite = new Sprite(name,texture);
        sprite.applyInfo(info);
        if(name.equals("motuoche.png")){
			carSprite=sprite;
		}
        // Every julidefensz123.png sprite goes to the overlay, even if its id is not one of 26 to
        // 29.
        if(name.equals("julidefensz123.png")){
            int code = sprite.getId();
            if( code == 26 )
                startSprintItem = sprite;
            else if( code == 27 )
                suckInItem = sprite;
            else if( code == 28 )
                overSprintItem = sprite;
            else if( code == 29 )
                shieldItem = sprite;

        	overlay.addChild(sprite);
        }else if( !name.equals("donglixuezi.png") &&
        		  !name.equals("jielibangz.png") &&
        		  !name.equals("wudipinz.png") &&
        		  !name.equals("zuihouchongcids.png") &&
        		  !name.equals("cilit.png") &&
        		  !name.equals("daojulan.png") &&
        		  !name.equals("wnzi1.png") &&
        		  !name.equals("wnzi2.png") &&
        		  !name.equals("wnzi3.png") &&
        		  !name.equals("wnzi4.png")){
            // Names outside the listed set go to the bottom layer; the listed names go to the
            // clipped overlay panel with the item rows.
            bottomLayer.addChild(sprite);
        }else{
        	overlay.addChild(sprite);
        }
	}
    @Override
    public final String[] getAnimationNames(){
        return null;
    }
	@Override
	public final void onLoadWidget(WidgetInfo info){
		// Widgets whose name contains "button_" become buttons with this scene as click listener;
		// any other widget becomes a started sprite on the bottom layer.
		if(info.name.contains("button_")){
			if(info.image.equals("button_gmcc.png")){
				ToggleButton button=new ToggleButton(info.name,this);
				button.applyInfo(info);
				button.clickListener=this;
				driveButton=button;
				bottomLayer.addChild(button);
			}else{
				Button button=new Button(info.name,this);
				button.applyInfo(info);
				button.clickListener=this;
				if(info.id==14||info.id==15){
					// Ids 14 and 15 are the ones onButton maps to the gold and diamond markets;
					// they get a 200 by 200 touch area.
					button.setTouchSize(200,200);
					bottomLayer.addChild(button);
				}else{
					// Buy buttons go into the overlay, so they clip together with the item rows.
					if(info.image.equals("button_goumai.png")){
						overlay.addChild(button);
					}else{
						bottomLayer.addChild(button);
					}
				}
				
			}
		}else{
			Sprite sign = new Sprite(info.name,this);
			sign.applyInfo(info);
			sign.start();
			bottomLayer.addChild(sign);
		}
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only a first back press, with repeat count 0, returns to the main menu; repeats and
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Director.getInstance().replaceScene(new MainMenuScene().createScene());
			result= true;
		} else {
			result= super.onKeyDown(keyCode, event);
		}
		return result;
	}

	//创建场景
	public final Scene createScene(){
		// Texture loading comes first, because the labels below read Textures.highScoreTexture,
		// distanceTexture and purchaseTexture.
		Textures.loadTextures();
		// Both layers and the overlay are created before the layout load, because the load
		// callbacks add children to them.
		bottomLayer=new Layer();
		popupLayer=new Layer();
		
		Scene result=new Scene();
		overlay=new Panel();
		overlay.setHorizontalScroll(false);
		overlay.setX(0);
		overlay.setY(0);
		overlay.setSize(422.0f,350.0f);
		// The clip covers x 33 to 457 and y 237 to 494, an area 424 wide and 257 high, while the
		// panel is sized 422 by 350.
		overlay.setClipRect(new Rect(33,237,457,494));
		overlay.updateLayout();
		
		// Passing this layer lets the load callbacks fill carSprite, driveButton and the item
		// sprites, which the code below dereferences.
		LayoutLoader.load("market",this);
		result.addLayer(this);
		setActive(true);
		bottomLayer.setTouchEnabled(true);
		overlay.setTouchEnabled(true);
		addChild(bottomLayer);
		addChild(overlay);
		addChild(popupLayer);
		result.setAlpha(0);
		result.fadeTo(0, 1,0.03f);
		// 获得当前游戏进度值
		SharedPreferences prefs = GameSettings.getInstance().getPrefs();
		express=prefs.getInt("express",0);
		maxExpress=prefs.getInt("maxExpress",0);
		role=prefs.getInt("role",0);
		coinCount=prefs.getInt("numCoin",0);
		diamondCount=prefs.getInt("numDiamond",0);
		car=prefs.getInt("car",0);
		driving=prefs.getBoolean("driving", false);
		suckInTime=prefs.getFloat("timeSuckIn",0);
		bigTime=prefs.getFloat("timeBig",0);
		sprintTime=prefs.getFloat("timeSprint",0);
		startSprintCount = prefs.getInt("numStartSprint", 0);
		continueCount = prefs.getInt("numContine", 0);
		overSprintCount = prefs.getInt("numOverSprint", 0);
		shieldCount = prefs.getInt("numShield", 0);
		// The sprite is dimmed unless car is nonzero and driving is true, but the toggle is
		// checked only for car 1 while driving. Example: car 1 and driving false gives alpha 0.3
		// and an unchecked toggle.
		if(car==0 || !driving){
			carSprite.setAlpha(0.3f);
		}
		if(car==1 && driving){
			driveButton.setChecked(true);
		}else{
			driveButton.setChecked(false);
		}
		// The coin, diamond and best-distance labels sit at x 552, 810 and 260, all at y 14.
		coinLabel=new NumberLabel(Textures.highScoreTexture,20,27,1);
		coinLabel.setNumber(coinCount);
		coinLabel.setX(552.0f);
		coinLabel.setY(14);
		coinLabel.setColor(Color.WHITE);
		bottomLayer.addChild(coinLabel);
		diamondLabel=new NumberLabel(Textures.highScoreTexture,20,27,1);
		diamondLabel.setNumber(diamondCount);
		diamondLabel.setX(810.0f);
		diamondLabel.setY(14);
		diamondLabel.setColor(Color.WHITE);
		bottomLayer.addChild(diamondLabel);
		NumberLabel maxExpressLabel=new NumberLabel(Textures.highScoreTexture,20,27,1);
		maxExpressLabel.setNumber(maxExpress);
		maxExpressLabel.setX(260.0f);
		maxExpressLabel.setY(14);
		maxExpressLabel.setColor(Color.WHITE);
		bottomLayer.addChild(maxExpressLabel);
		// The four item count labels sit at x 49, spaced 83 apart from y 259 to 508. Each is
		// stored in a field so that onButton and SuperGiftPayCallback can update it, and each is
		// hidden with its item while the count is zero or less.
		NumberLabel startSprintCountLabel=new NumberLabel(Textures.distanceTexture,16,23,1);
		startSprintCountLabel.setNumber(startSprintCount);
		startSprintCountLabel.setX(49.0f);
		startSprintCountLabel.setY(259.0f);
		startSprintCountLabel.setColor(Color.WHITE);
		overlay.addChild(startSprintCountLabel);
		startSprintLabel = startSprintCountLabel;
		if(startSprintCount<=0){
			startSprintLabel.setVisible(false);
			startSprintItem.setVisible(false);
		}
		NumberLabel continueCountLabel=new NumberLabel(Textures.distanceTexture,16,23,1);
		continueCountLabel.setNumber(continueCount);
		continueCountLabel.setX(49.0f);
		continueCountLabel.setY(342.0f);
		continueCountLabel.setColor(Color.WHITE);
		overlay.addChild(continueCountLabel);
		suckInLabel = continueCountLabel;
		if(continueCount<=0){
			suckInLabel.setVisible(false);
			suckInItem.setVisible(false);
		}
		NumberLabel overSprintCountLabel=new NumberLabel(Textures.distanceTexture,16,23,1);
		overSprintCountLabel.setNumber(overSprintCount);
		overSprintCountLabel.setX(49.0f);
		overSprintCountLabel.setY(425.0f);
		overSprintCountLabel.setColor(Color.WHITE);
		overlay.addChild(overSprintCountLabel);
		overSprintLabel = overSprintCountLabel;
		if(overSprintCount<=0){
			overSprintLabel.setVisible(false);
			overSprintItem.setVisible(false);
		}
		NumberLabel shieldCountLabel=new NumberLabel(Textures.distanceTexture,16,23,1);
		shieldCountLabel.setNumber(shieldCount);
		shieldCountLabel.setX(49.0f);
		shieldCountLabel.setY(508.0f);
		shieldCountLabel.setColor(Color.WHITE);
		overlay.addChild(shieldCountLabel);
		shieldLabel = shieldCountLabel;
		if(shieldCount<=0){
			shieldLabel.setVisible(false);
			shieldItem.setVisible(false);
		}
		// The prices 10, 20, 2 and 5 equal the diamond costs that onButton deducts for ids 16, 17,
		// 18 and 19; one local variable is reused for all four labels.
		NumberLabel priceLabel = new NumberLabel(Textures.purchaseTexture,17,22,0);
		priceLabel.setNumber(10);
		priceLabel.setX(200.0f);
		priceLabel.setY(275.0f);
		priceLabel.setColor(Color.WHITE);
		overlay.addChild(priceLabel);
		priceLabel = new NumberLabel(Textures.purchaseTexture,17,22,0);
		priceLabel.setNumber(20);
		priceLabel.setX(200.0f);
		priceLabel.setY(358.0f);
		priceLabel.setColor(Color.WHITE);
		overlay.addChild(priceLabel);
		priceLabel = new NumberLabel(Textures.purchaseTexture,17,22,0);
		priceLabel.setNumber(2);
		priceLabel.setX(200.0f);
		priceLabel.setY(441.0f);
		priceLabel.setColor(Color.WHITE);
		overlay.addChild(priceLabel);
		priceLabel = new NumberLabel(Textures.purchaseTexture,17,22,1);
		priceLabel.setNumber(5);
		priceLabel.setX(200.0f);
		priceLabel.setY(524.0f);
		priceLabel.setColor(Color.WHITE);
		overlay.addChild(priceLabel);
		
		return result;
	}
	/**
	 * These setters update the field and the label together, so they need createScene to have
	 * built the labels first.
	 */
	protected final void setCoinCount(int value){
		coinCount = value;
		coinLabel.setNumber(value);
	}
	protected final void setDiamondCount(int value) {
		diamondCount = value;
		diamondLabel.setNumber(value);
	}
}
