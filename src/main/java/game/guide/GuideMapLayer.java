/*
 * Loads the "map_guide" layout into two lists of hidden tiles and shows or drops them as the
 * camera scrolls. Three texture names become BarSprites in wideTiles, and every other sprite
 * becomes an ItemSprite in tiles. Both lists are sorted by x after loading. This matters because
 * update() scans only the front of each list, so the front must hold the leftmost tiles.
 * GuideScene calls update() through its guideMap field.
 */
package game.guide;

import game.scene.BarSprite;
import game.scene.ItemSprite;

import java.util.ArrayList;

import jjx.game.layout.LayoutLayer;
import jjx.game.layout.SpriteInfo;
import jjx.game.layout.WidgetInfo;
import jjx.game2d.Texture;

public final class GuideMapLayer extends LayoutLayer{
	
	public GuideScene owner;
	public ArrayList tiles;
	public ArrayList wideTiles;
	
	public GuideMapLayer(GuideScene owner)
	{
		this.owner = owner;
		this.tiles = new ArrayList();
		wideTiles = new ArrayList();
		loadMap("map_guide");
		
	}
	
	private void loadMap(String name)
	{
		// Both lists are cleared first so that a reload does not keep tiles from an earlier map.
		wideTiles.clear();
		tiles.clear();
		setClipEnabled(false);
		jjx.game.layout.LayoutLoader.load(name, this);
		//按x坐标冒泡排序
		int pass = 1;
		// Bubble sort by x, ascending. After pass p, the p rightmost tiles are at the end, so the
		// inner bound shrinks. For example, x values 30,10,20 become 10,30,20 after pass 1 and
		// 10,20,30 after pass 2.
		for(; pass<tiles.size();pass++)
		{
		    for(int i=0;i<tiles.size() - pass ;i++)
		    {
		    	ItemSprite pre = (ItemSprite)tiles.get(i);
		    	ItemSprite nex = (ItemSprite)tiles.get(i+1);
			    if(pre.getX() > nex.getX())
			    {
			    	tiles.set(i,nex);
			    	tiles.set(i + 1,pre);
			    }
		    }
		    
		}
		// The same sort is applied to wideTiles, reusing pass from 1.
		for(pass = 1; pass < wideTiles.size();pass++)
		{
		    for(int i=0;i<wideTiles.size() - pass ;i++)
		    {
		    	BarSprite pre = (BarSprite)wideTiles.get(i);
		    	BarSprite nex = (BarSprite)wideTiles.get(i+1);
			    if(pre.getX() > nex.getX())
			    {
			    	wideTiles.set(i,nex);
			    	wideTiles.set(i + 1,pre);
			    }
		    }
		    
		}
	}
	
	public void update()
	{
		try
		{
			// Only the leftmost 60 tiles (and 20 wide tiles below) are checked per frame. Tiles
			// that have scrolled past the camera's left edge are removed, and tiles entering the
			// screen are shown. Both i and count are decremented after a removal so that the next
			// element is not skipped.
			int count = tiles.size() < 60 ? tiles.size() : 60;
			for(int i=0;i<count;i++)
			{
				ItemSprite tile = (ItemSprite)tiles.get(i);
				// For example, with the camera at x 1000 and a screen 800 wide, a tile at x 850
				// with width 100 ends at 950 and is dropped. A tile at x 1700 is shown. Shown
				// tiles are never hidden again here.
				if(tile.getX() + tile.getSize().width < jjx.game2d.Camera.getInstance().getX())
				{
					tiles.remove(tile);
					tile.getParent().removeChild(tile, false);
					i--;
					count--;
				}
				else if(tile.getX() < jjx.game2d.Camera.getInstance().getX() + jjx.game2d.Screen.width)
				{
					tile.setVisible(true);
				}
			}
			count = wideTiles.size() < 20 ? wideTiles.size() : 20;
			for(int i=0;i<count;i++)
			{
				BarSprite tile = (BarSprite)wideTiles.get(i);
				if(tile.getX() + tile.getSize().width < jjx.game2d.Camera.getInstance().getX())
				{
					wideTiles.remove(tile);
					tile.getParent().removeChild(tile, false);
					i--;
					count--;
				}
				else if(tile.getX() < jjx.game2d.Camera.getInstance().getX() + jjx.game2d.Screen.width)
				{
					tile.setVisible(true);
				}
			}
		}
		catch(Exception ex)
		{
			// Any exception ends this frame's scan and is printed; the next update scans again
			// from the start.
			ex.printStackTrace();
		}
	}
	
	public String[] getAnimationNames()
	{
		return null;
	}
	
	public void onLoadSprite(SpriteInfo fi)
	{
		Texture tex = (Texture)textures.get(fi.name);
		String key = fi.name;
		
		// Both of these textures, and the one in the next branch, become BarSprites that call
		// updateBars. All other sprites call updateBounds instead.
		if(key.equals("taijie3-1.png") || key.equals("taijie4-1.png"))
		{
			BarSprite t = new BarSprite(key,tex);
			t.applyInfo(fi);
			t.updateBars();
	        addChild(t);
	        wideTiles.add(t);
	        t.setVisible(false);
		}
		else if(key.equals("ttkupaoqiao1-1.png"))
		{
			BarSprite t = new BarSprite(key,tex);
			t.applyInfo(fi);
			t.updateBars();
	        addChild(t);
	        wideTiles.add(t);
	        t.setVisible(false);
		}
		else
		{
			ItemSprite t = new ItemSprite(key,tex);
			t.applyInfo(fi);
			t.updateBounds();
	        addChild(t);
	        tiles.add(t);
	        t.setVisible(false);
		}
		
	}
	
	public void onLoadWidget(WidgetInfo bi)
	{
	     // Layout widgets become looping sprites. They are not put in either tile list, so update
	     // never drops them.
	     jjx.game.commn.Sprite pi = new jjx.game.commn.Sprite(bi.name,this);
		 pi.applyInfo(bi);
		 pi.startLoop();
		 addChild(pi);
	}

}
