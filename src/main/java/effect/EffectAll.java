/*
 * A single timed effect: each constructor stores the type, position and one optional field, then
 * init picks frames and preloads images for that type. The game calls run to advance it, paint to
 * draw it and isCanRemove to let Effect drop it. The 消失 type plays six sprite-sheet cells once, 分数
 * draws a number while y decreases by one each run, and 升级 cycles four level-up images, then
 * decreases y by 50 per run until it has moved far enough.
 */
package effect;

import android.graphics.Bitmap;

import me.wzdr.R;

import shit.tools.Tools;

public class EffectAll {

	int crit;
	
	int effectTime;

	byte aniType;
	
	Bitmap bitmaps[][];
	
	/**
	 * When true, Effect's run and paint loops skip the effect added right after this one until
	 * this one is removable.
	 */
	public boolean isSpecialAdd;
	
	int imageType[];

	int imageType2[];

	float x, y;

	int faceto;

	int drawlevel;

	int frame[];

	int frame2[];

	int frameIndex;

	int frameIndex2;

	float posx, posy;

	int attackPower;

	boolean isTurn;
	
	boolean isHit;
	
	byte type;
	
	int num;

	public EffectAll(byte aniType, float x, float y,int drawlevel) {
		
		this.aniType = aniType;

		this.x = x;

		this.y = y;
		
		this.drawlevel = drawlevel;
		
		init();
		
	}
	
	public EffectAll(byte aniType, float x, float y,boolean isSpecialAdd) {
		
		this.aniType = aniType;

		this.x = x;

		this.y = y;
		
		this.isSpecialAdd = isSpecialAdd;
		
		init();
		
	}
	
	public EffectAll(byte aniType, float x, float y,int num,boolean isSpecialAdd) {
		
		this.aniType = aniType;

		this.x = x;

		this.y = y;
		
		this.num = num;
		
		this.isSpecialAdd = isSpecialAdd;
		
		init();
		
	}

	public void init() {
		
		switch (aniType) {
		
		case EffectType.EFFECT_消失:

			frame = new int[] {  5, 4, 3, 2, 1, 0 };

			break;

		case EffectType.EFFECT_分数:

			// posy keeps the starting y, so isCanRemove can measure how far y has moved.
			posy = y;

			break;
			
		case EffectType.EFFECT_升级:
			
			imageType = new int[]{R.drawable.levelup0,R.drawable.levelup1,R.drawable.levelup2,R.drawable.levelup3};

			frame = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 0, 0, 1, 1, 2, 2, 3, 3};
			
			posy = y;
			
			break;
			
		}

		if (imageType != null) {

			for (int i = 0; i < imageType.length; i++) {
				
				Tools.getImage(imageType[i]);
				
			}
			
		}

		if (imageType2 != null) {
			
			for (int i = 0; i < imageType2.length; i++) {

				Tools.getImage(imageType2[i]);
				
			}
			
		}
		
	}

	public void run() {

		switch (aniType) {

		case EffectType.EFFECT_消失:
			
			frameIndex++;
			
			break;

		case EffectType.EFFECT_分数:
			
			y-=1;
			
			break;
			
		case EffectType.EFFECT_升级:
			
			if (frameIndex < frame.length - 1) {
			
				frameIndex++;
				
			} else {
				
				y-=50;
				
			}
			
			
			break;

		}

		
	}

	public void paint() {

		switch (aniType) {
		
		case EffectType.EFFECT_消失:
			
			// frame counts down from 5, so frameIndex 0 draws the cell starting at 5 times the
			// scaled 110, and the last frame draws the cell at 0.
			Tools.drawImage(R.drawable.effect0, frame[frameIndex
			                                              ]*(int)Tools.scaleSizeX(110), 0,  (int)Tools.scaleSizeX(110), (int)Tools.scaleSizeY(110), x, y,
					3, 0);
			break;
			
		case EffectType.EFFECT_分数:
			
			Tools.drawImage(R.drawable.num2_0, x-Tools.scaleSizeX(13), y, 20, 0);
			
			Tools.drawImgNum(R.drawable.num2, num, x, y, (int)Tools.scaleSizeX(17), (int)Tools.scaleSizeY(23), (byte)0);
			
			break;
			
		case EffectType.EFFECT_升级:
			
			Tools.drawImage(imageType[frame[frameIndex]], x, y, 3, 0);
			
			break;

		}
		
	}

	public boolean isCanRemove() {

		switch (aniType) {
		
		case EffectType.EFFECT_消失:
			
			if (frameIndex>=frame.length-1) {
				
				return true;
				
			}
			
			// 未播完时继续按下面的距离判断
			
		case EffectType.EFFECT_分数:
			
			if (posy - y > Tools.scaleSizeY(30)) {
				
				return true;
				
			}
			
			// 继续按升级效果的距离判断
			
		case EffectType.EFFECT_升级:
			
			// For example, if Tools.scaleSizeY(300) returns 300, y must end up 350 below posy,
			// which takes seven runs of -50 after the last frame.
			if (posy - y > Tools.scaleSizeY(300)) {
				
				return true;
				
			}
						
			break;

		}
		
		return false;
		
	}

}
