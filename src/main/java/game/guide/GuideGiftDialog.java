/*
 * Builds a gift dialog from the "guide_libao" layout and handles its two buttons. The dialog is
 * added while the owner GuideScene has its roleLayer and backLayer paused. Its buttons remove it
 * from its parent and resume those two layers. "button_guanbigbjh" closes it with no other effect.
 * "button_lingqu" first writes a batch of counters to the shared preferences. The layers are
 * resumed only if that write succeeds.
 */
package game.guide;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.Toast;

import game.GameSettings;
import game.PressableSprite;
import game.scene.SoundManager;

import jjx.game.event.ButtonListener;
import jjx.game.event.ButtonEvent;
import jjx.game.layout.LayoutLayer;
import jjx.game.layout.SpriteInfo;
import jjx.game.layout.WidgetInfo;
import jjx.game.commn.Sprite;
import jjx.game2d.Texture;

public final class GuideGiftDialog extends LayoutLayer implements ButtonListener{

	
	private GuideScene owner;
	
	public GuideGiftDialog(GuideScene owner)
	{
		this.owner = owner;
		// Loading the layout builds the children through onLoadSprite and onLoadWidget below.
		jjx.game.layout.LayoutLoader.load("guide_libao",this);
		setTouchEnabled(true);
		center();
		// Starts at alpha 0.1, so the fadeTo call that follows brings it in from almost
		// transparent.
		setAlpha(0.1f);
	    fadeTo(0,1.0f,0.05F);
	}
	
	
	public void onButton(ButtonEvent info)
	{
		SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
		if(info.getName().equals("button_guanbigbjh"))
		{
			getParent().removeChild(this,true);
			owner.roleLayer.setPaused(false);
			owner.backLayer.setPaused(false);
		}
		else if(info.getName().equals("button_lingqu"))
		{
			// Every value goes into one editor, so all of them are stored together by the single
			// commit below. Each value is the current count from GameSettings plus one, except
			// diamonds, which get plus ten (a numBig of 3 becomes 4).
			SharedPreferences.Editor editor = GameSettings.getInstance().getPrefs().edit();
			editor.putBoolean("isGuideGift", true);
			editor.putInt("numBig", GameSettings.getInstance().getNumBig() + 1);
			editor.putInt("numSprint", GameSettings.getInstance().getNumSprint() + 1);
			editor.putInt("numSuckIn", GameSettings.getInstance().getNumSuckIn() + 1);
			editor.putInt("numShield", GameSettings.getInstance().getNumShield() + 1);
			editor.putInt("numOverSprint", GameSettings.getInstance().getNumOverSprint() + 1);
			editor.putInt("numContine", GameSettings.getInstance().getNumContine() + 1);
			editor.putInt("numStartSprint", GameSettings.getInstance().getNumStartSprint() + 1);
			editor.putInt("numDiamond", GameSettings.getInstance().getNumDiamond() + 10);
			// If commit returns false, the dialog is still removed, but no toast is shown and the
			// owner's layers are not resumed here.
			if(editor.commit())
			{
				Toast.makeText(jjx.game2d.Director.getInstance().getContext(),"领取成功",Toast.LENGTH_SHORT).show();
				getParent().removeChild(this,true);
				owner.roleLayer.setPaused(false);
				owner.backLayer.setPaused(false);
			}
			else
			{
			    getParent().removeChild(this,true);
			}
		}
	}
	

	@Override
	public void onLoadSprite(SpriteInfo fi) {
		Texture tex = (Texture)textures.get(fi.name);
		String key = fi.name;
		Sprite si = new Sprite(key,tex);
		si.applyInfo(fi);
		addChild(si);
	}

	@Override
	public void onLoadWidget(WidgetInfo bi) {
		// Only "button_lingqu" becomes a PressableSprite; every other button name gets a plain
		// Button. Both report clicks to onButton.
		if(bi.name.contains("button_"))
		{
			if(bi.name.equals("button_lingqu"))
			{
				PressableSprite butt = new PressableSprite(bi.name,this);
				 butt.applyInfo(bi);
				 butt.clickListener = this;
				addChild(butt);
			}
			else
			{
				jjx.game.ui.Button butt = new jjx.game.ui.Button(bi.name,this);
				 butt.applyInfo(bi);
				 butt.clickListener = this;
			    addChild(butt);
			}
		}
		else
		{
			 // Non-button widgets become sprites that are started as soon as they are created.
			 jjx.game.commn.Sprite pi = new jjx.game.commn.Sprite(bi.name,this);
			 pi.applyInfo(bi);
			 pi.start();
			 addChild(pi);
		}
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		return super.onKeyDown(keyCode,event);
	}
	
	
	public String[] getAnimationNames()
	{
		return null;
	}
	

}
