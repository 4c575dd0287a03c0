/*
 * Effect codes EffectAll switches on to pick frames, motion and removal.
 */
package effect;

public interface EffectType {
	/**
	 * 消失效果
	 */
	public static final byte EFFECT_消失=0;
	
	public static final byte EFFECT_分数=1;
	
	public static final byte EFFECT_升级=2;
}
