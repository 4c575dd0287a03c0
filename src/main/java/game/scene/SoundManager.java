/*
 * Process-wide audio holder, created lazily as a singleton. It loads every effect into one
 * SoundPool, keeps their sample ids in public static fields for callers to pass to playEffect, and
 * owns one looping MediaPlayer for music. The static flags musicEnabled and effectsEnabled gate
 * playback. Changing musicEnabled does not stop the player, so callers pause or resume it
 * themselves. The id fields hold loaded samples only after getInstance has run once.
 */
package game.scene;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import gc.kxxxl.uucun.z05.R;

public class SoundManager {
	
	/**
	 * The constructor releases any earlier pool before creating a new one.
	 */
	private static SoundPool soundPool;
	
	/**
	 * Sample ids returned by SoundPool.load; each stays 0 until the constructor runs.
	 */
	public static int jiangsuSound;
	public static int fujianSound;
	public static int jiangxiSound;

	public static int sichuanSound;

	public static int hubeiSound;

	public static int gcBlackSound;

	public static int xinjiangSound;
	public static int shanghaiSound;
	public static int hongkongSound;
	public static int henanSound;

	public static int gcLightGreenSound;
	
	public static int hunanSound;

	public static int shanxi2Sound;

	public static int chongqingSound;

	public static int liaoningSound;

	public static int anhuiSound;

	public static int zhejiangSound;
	
	public static int shanxi1Sound;
	
	public static int guangxiSound;
	
	public static int yunnanSound;
	
	public static int heilongjiangSound;
	
	public static int aomenSound;
	
	public static int xizangSound;

	public static int gansuSound;
	
	public static int qinghaiSound;
	
	public static int gcWhiteSound;

	/**
	 * Read on each playEffect, playMusic and resumeMusic call, so a change applies from the next
	 * call.
	 */
	public static boolean musicEnabled = true;
	public static boolean effectsEnabled = true;
	public static boolean muted = false;

	private static SoundManager instance;

	private MediaPlayer musicPlayer;
	// index 0: music volume, index 1: effects volume
	private float[] volumes = new float[3];

	private SoundManager()
	{
		if(soundPool != null)
		{
			soundPool.release();
			soundPool = null;
		}
		// Up to 10 streams play at once; past that, SoundPool stops a lower-priority stream to
		// make room.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// SoundPool.load is asynchronous, so a sample played before it finishes loading is not
		// heard.
		jiangsuSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.jiangsu_province_item, 1);
		fujianSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.fujian_province_item, 1);
		jiangxiSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.jiangxi_province_item, 1);
		
		sichuanSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.sichuan_province_item, 1);
		hubeiSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.hubei_province_item, 1);
		gcBlackSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), me.wzdr.R.color.gc_black, 1);
		
		xinjiangSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.xinjiang_province_item, 1);
		shanghaiSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.shanghai_province_item, 1);
		hongkongSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.hongkong_province_item, 1);
		henanSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.henan_province_item, 1);
		
		gcLightGreenSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), me.wzdr.R.color.gc_light_green, 1);
		hunanSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(),R.array.hunan_province_item, 1);

		shanxi2Sound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.shanxi2_province_item, 1);
		chongqingSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.chongqing_province_item, 1);

		liaoningSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.liaoning_province_item, 1);

		anhuiSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.anhui_province_item, 1);

		zhejiangSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.zhejiang_province_item, 1);
		
		shanxi1Sound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.shanxi1_province_item, 1);
		
		guangxiSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.guangxi_province_item, 1);
		
		yunnanSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.yunnan_province_item, 1);
		
		heilongjiangSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.heilongjiang_province_item, 1);
		
		aomenSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.aomen_province_item, 1);
		
		xizangSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.xizang_province_item, 1);

		gansuSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.gansu_province_item, 1);
		
		qinghaiSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), R.array.qinghai_province_item, 1);
		
		gcWhiteSound = soundPool.load(jjx.game2d.Director.getInstance().getContext(), me.wzdr.R.color.gc_white, 1);
		
		// Effects play at 0.5 and music at 0.9 of full volume, on both channels.
		volumes[1] = 0.5f;
		volumes[0] = 0.9f;
	}
	
	/**
	 * The lock makes concurrent first calls build only one instance.
	 */
	public static SoundManager getInstance() {
		synchronized(SoundManager.class) {
			if(instance == null) {
				instance = new SoundManager();
			}
		}
		return instance;
	}

	public final void playEffect(int id) {
		if(effectsEnabled) {
			// Plays at priority 1, with no loop (0) and normal rate (1.0).
			soundPool.play(id, volumes[1], volumes[1], 1, 0, 1.0f);
		}
	}

	public final void pauseMusic() {
		// Nothing happens if no music has been started or it is already paused.
		if(musicPlayer != null && musicPlayer.isPlaying()) {
			musicPlayer.pause();
		}
	}

	/**
	 * The earlier player, playing, paused or only prepared, is stopped and released before being
	 * replaced.
	 */
	public final void playMusic(int id) {
		if(musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer.release();
			musicPlayer = null;
		}
		// MediaPlayer.create returns a prepared player. With music disabled it stays prepared, and
		// resumeMusic can start it later.
		musicPlayer = MediaPlayer.create(jjx.game2d.Director.getInstance().getContext(), id);
		musicPlayer.setLooping(true);
		musicPlayer.setVolume(volumes[0], volumes[0]);
		if(musicEnabled) {
			musicPlayer.start();
		}
	}

	public final void resumeMusic() {
		if(musicEnabled) {
			// A player that is already playing is left alone.
			if(musicPlayer != null && !musicPlayer.isPlaying()) {
				musicPlayer.start();
			}
		}
	}
}
