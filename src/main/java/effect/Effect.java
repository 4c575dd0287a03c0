package effect;

import java.util.Vector;

import shit.tools.Tools;

/**
 * 特效管理类
 * 
 * 
 */
public final class Effect implements EffectType{

	public static int effectNum;

	/**
	 * 效果的容器
	 */
	public static Vector<EffectAll> effect = new Vector<EffectAll>();

	public static boolean isBackEffect;

	/**
	 * 添加效果
	 * 
	 * @param aniType
	 *            效果的种类
	 * @param x
	 *            横坐标
	 * @param y
	 *            纵坐标
	 * @param isSpecialAdd
	 *            为true时，其后添加的效果要等它可移除后才运行和绘制
	 */
	public static void addEffect(byte aniType, float x, float y,boolean isSpecialAdd) {

		effect.addElement(new EffectAll(aniType, x, y,isSpecialAdd));

	}
	
	public static void addEffect(byte aniType, float x, float y,int num,boolean isSpecialAdd) {

		effect.addElement(new EffectAll(aniType, x, y,num,isSpecialAdd));

	}

	public static void addEffect(byte aniType, float x, float y,int drawlevel) {
		
		effect.addElement(new EffectAll(aniType, x, y,drawlevel));

	}

	/**
	 * 移除效果
	 */
	public static void removeEffect() {
		
		// Walks from the end so that removing element i does not shift the indices still to be
		// visited.
		for (int i = effect.size() - 1; i >= 0; i--) {

			if (effect.elementAt(i).isCanRemove()) {

				effect.removeElementAt(i);

			}
			
		}
		
	}

	/**
	 * 画效果
	 */

	public static void paintEffect() {

		// Locks the vector so runEffect cannot change the list while painting walks it.
		synchronized (effect) {

			for (int i = effect.size() - 1; i >= 0; i--) {

				EffectAll curAni = effect.elementAt(i);
				
				// An effect only paints once the effect added just before it, if that one has
				// isSpecialAdd set, can be removed; that earlier effect is dropped at that point.
				if (i > 0) {

					EffectAll preAni = effect.elementAt(i - 1);
					
					if (preAni.isSpecialAdd) {
						
						if (preAni.isCanRemove()) {
						
							// Removing index i-1 shifts curAni down to i-1, so i steps down with
							// it and curAni is not visited again.
							effect.removeElement(preAni);
							i--;
							
							curAni.paint();
							
						}
												
					} else {
						
						curAni.paint();
						
					}
					
				} else {
					
					curAni.paint();
					
				}
				
			}

			// 排序并且画出来
			Tools.sort();
			
			// Tools.sort must run before drawAll so the draw order is settled first.
			Tools.drawAll();
			
			// 移除效果
			removeEffect();
			
		}
		
	}

	public static void runEffect() {

		synchronized (effect) {

			// Same gating as paintEffect: an effect waiting behind an isSpecialAdd effect does not
			// advance until that one can be removed.
			for (int i = effect.size() - 1; i >= 0; i--) {

				EffectAll curAni = effect.elementAt(i);
				
				if (i > 0) {

					EffectAll preAni = effect.elementAt(i - 1);
					
					if (preAni.isSpecialAdd) {
						
						if (preAni.isCanRemove()) {
							
							effect.removeElement(preAni);
							i--;
							curAni.run();
							
						}
						
					} else {
						
						curAni.run();
						
					}
					
				} else {
					
					curAni.run();
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Linear scan; returns true as soon as any queued effect has the given aniType.
	 */
	public static boolean haveEffect(byte type){
		
		for (int i = 0; i < effect.size(); i++) {

			if (effect.elementAt(i).aniType == type) {

				return true;
			}

		}
		
		return false;
	}

	/**
	 * 清除效果
	 */
	public static void cleanEffect() {

		// Clears the vector in place, so it waits for a thread holding the vector's lock.
		effect.removeAllElements();

	}

}
