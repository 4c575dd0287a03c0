package game;

import game.scene.SoundManager;
import jjx.game2d.Texture;

/**
 * A single shared dialog. Each show() lays it out again and puts it on screen; closing it detaches
 * it from its parent.
 */
public final class ConfirmDialog extends jjx.game.layout.LayoutLayer implements jjx.game.event.ButtonListener{
	
	private jjx.game.commn.TextPanel panel;
	private static ConfirmDialog instance = null;
	
	public static ConfirmDialog getInstance()
	{
		if(instance == null)
		{
			instance = new ConfirmDialog();
		}
		return instance;
	}
	
	private ActionCallback callback;
	public int mode = 0;//为2时只显示确认按钮
	
	/**
	 * The mode is stored before loading, because onLoadWidget reads it while the layout is built.
	 * The layout is loaded again on every call, so each call's mode and message take effect.
	 */
	public void show(String fname,String msg,int mode,ActionCallback action)
	{
		this.mode = mode;
		removeAllChildren(false);
	    // Loading creates panel through onLoadSprite, but only when the layout holds
	    // "tishixx.png". Without that sprite the panel calls below find null.
	    jjx.game.layout.LayoutLoader.load(fname, this);
	    if(jjx.game2d.Director.getInstance().getCurrentScene() != null && jjx.game2d.Director.getInstance().getCurrentScene().isVisible())
        {
        	jjx.game2d.Director.getInstance().getCurrentScene().addLayer(this);
        }
	    panel.setFont(new jjx.game.commn.Font(25));
	    panel.clear();
	    panel.setText(msg);
	    addChild(panel);
	    setTouchEnabled(true);
		// The callback is replaced on every call.
		callback = action;
	}
	
	@Override
	public String[] getAnimationNames() {
		return null;
	}	

	@Override
	public void onLoadSprite(jjx.game.layout.SpriteInfo fi) {
		
		Texture tex = (Texture)textures.get(fi.name);
		String key = fi.name;
		jjx.game.commn.Sprite si = new jjx.game.commn.Sprite(key,tex);
		si.applyInfo(fi);
		addChild(si);
		if(fi.flip == 1)
		{
			 si.setScaleX(-1);
		}
		if(key.equals("tishixx.png"))
		{
			panel = new jjx.game.commn.TextPanel();
		}
		
	}

	@Override 
	public void onLoadWidget(jjx.game.layout.WidgetInfo bi)
	{
		if(bi.name.contains("button_"))
		{
			jjx.game.ui.Button butt = new jjx.game.ui.Button(bi.name,this);
			 butt.applyInfo(bi);
			 butt.start();
			 butt.clickListener = this;
			if(bi.name.equals("button_qued"))
			{
				addChild(butt);
				if(mode == 2)
				{
					// With only the confirm button shown, it is moved 120 units left of its layout
					// position.
					butt.setX(butt.getX() - 120);
				}			 
			}
			else if(bi.name.equals("button_quxiao") && mode != 2)
			{
				addChild(butt);	
			}
		}
		else
		{
			 jjx.game.commn.Sprite pi = new jjx.game.commn.Sprite(bi.name,this);
			 pi.applyInfo(bi);
			 pi.start();
			 addChild(pi);
		}
	}
	
	/**
	 * The cancel button closes the dialog without calling the callback. Only confirm calls
	 * onConfirm, and it does so before the dialog is removed.
	 */
	public void onButton(jjx.game.event.ButtonEvent event)
	{
		SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
		if(event.getName().equals("button_quxiao"))
		{
			if(callback != null)
			{
			}
			setTouchEnabled(false);
			getParent().removeChild(this,true);
		}
		else if(event.getName().equals("button_qued"))
		{
			if(callback != null)
			{
				callback.onConfirm();
			}
			setTouchEnabled(false);
			getParent().removeChild(this,true);
		}
		
	}
	
	/**
	 * Returning true consumes every touch, so nothing underneath gets input while the dialog is
	 * attached.
	 */
	public boolean onTouchDown(float x,float y)
	{
    	super.onTouchDown(x, y);
		return true;
	}
	
	public boolean onTouchMove(float x,float y)
	{
		super.onTouchMove(x, y);
		return true;
	}
	
	public boolean onTouchUp(float x,float y)
	{
		super.onTouchUp(x,y);
		return true;
	}
	
	
}
