/*
 * Persists player options, item counts, timers and one-off flags in the private SharedPreferences
 * file named preferences, the same file and keys Main.dealWithMusic writes for music and sound.
 * getInstance must run once before any static getter or setter, because it is the only place prefs
 * is assigned. Each setter writes one key and commits at once, returning whether the write reached
 * storage; each getter returns false or zero while its key is absent.
 */
package game;

import android.content.Context;
import android.content.SharedPreferences;

import jjx.game2d.Director;

/**
 * 游戏设置类(单例)
 *
 */
public final class GameSettings {
    /**
     * Created at most once by getInstance; the object itself holds no state, and all data lives in
     * prefs.
     */
    private static GameSettings instance;

    private static SharedPreferences prefs;

    private GameSettings() {
    }

    /**
     * Exposes the preferences directly, so callers can read or write keys beyond the ones wrapped
     * here; null until getInstance runs.
     */
    public static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the inner check
     * stops two racing threads from both creating it.
     */
    public static GameSettings getInstance() {
        if (instance == null) {
            synchronized (GameSettings.class) {
                if (instance == null) {
                    instance = new GameSettings();
                    // Uses the activity that Director holds, so Main.onCreate's setActivity must
                    // come first.
                    prefs = Director.getInstance().getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }

    public static boolean setBackgroundMusic(boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isBackPlayerMusic", enabled);
        // commit writes synchronously on the calling thread and returns false if the write fails.
        return editor.commit();
    }

    public static boolean setTimeSuckIn(float time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("timeSuckIn", time);
        return editor.commit();
    }

    public static boolean setExpress(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("express", value);
        return editor.commit();
    }

    /**
     * Reads the key Main.dealWithMusic sets from GameInterface.isMusicEnabled at startup.
     */
    public static boolean isBackgroundMusic() {
        return prefs.getBoolean("isBackPlayerMusic", false);
    }

    public static boolean setTimeBig(float time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("timeBig", time);
        return editor.commit();
    }

    /**
     * Keeps only a new record: with 120 stored, 100 or 120 returns false without writing, while
     * 150 is committed.
     */
    public static boolean setMaxExpress(int value) {
        if (value <= getMaxExpress()) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("maxExpress", value);
        return editor.commit();
    }

    public static boolean setPlayerSound(boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isPlayerSound", enabled);
        return editor.commit();
    }

    public static boolean isPlayerSound() {
        return prefs.getBoolean("isPlayerSound", false);
    }

    public static boolean setTimeSprint(float time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("timeSprint", time);
        return editor.commit();
    }

    public static boolean setNumCoin(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numCoin", value);
        return editor.commit();
    }

    public static boolean setDriving(boolean driving) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("driving", driving);
        return editor.commit();
    }

    /**
     * Zero until a first record is stored, so setMaxExpress accepts any positive first value.
     */
    public static int getMaxExpress() {
        return prefs.getInt("maxExpress", 0);
    }

    public static boolean setNumDiamond(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numDiamond", value);
        return editor.commit();
    }

    public static int getNumCoin() {
        return prefs.getInt("numCoin", 0);
    }

    /**
     * Stores the role number as given; no range is checked.
     */
    public static boolean setRole(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("role", value);
        return editor.commit();
    }

    public static int getNumDiamond() {
        return prefs.getInt("numDiamond", 0);
    }

    public static boolean setNumStartSprint(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numStartSprint", value);
        return editor.commit();
    }

    /**
     * 0 by default and 1 after setCarUnlocked; no method here writes any other value.
     */
    public static int getCar() {
        return prefs.getInt("car", 0);
    }

    public static boolean setNumContine(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numContine", value);
        return editor.commit();
    }

    /**
     * Writes the fixed value 1 to car; nothing here sets it back to 0.
     */
    public static boolean setCarUnlocked() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("car", 1);
        return editor.commit();
    }

    public static boolean setNumOverSprint(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numOverSprint", value);
        return editor.commit();
    }

    public static boolean isDriving() {
        return prefs.getBoolean("driving", false);
    }

    public static boolean setNumShield(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numShield", value);
        return editor.commit();
    }

    /**
     * Timer values are stored as floats and default to 0.0 when never set.
     */
    public static float getTimeSuckIn() {
        return prefs.getFloat("timeSuckIn", 0.0f);
    }

    public static boolean setNumSuckIn(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numSuckIn", value);
        return editor.commit();
    }

    public static float getTimeBig() {
        return prefs.getFloat("timeBig", 0.0f);
    }

    public static boolean setNumSprint(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numSprint", value);
        return editor.commit();
    }

    public static float getTimeSprint() {
        return prefs.getFloat("timeSprint", 0.0f);
    }

    public static boolean setNumBig(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numBig", value);
        return editor.commit();
    }

    /**
     * Item counts are plain ints with no bounds check, so negative values are stored as given.
     */
    public static int getNumStartSprint() {
        return prefs.getInt("numStartSprint", 0);
    }

    public static int getNumContine() {
        return prefs.getInt("numContine", 0);
    }

    public static int getNumOverSprint() {
        return prefs.getInt("numOverSprint", 0);
    }

    public static int getNumShield() {
        return prefs.getInt("numShield", 0);
    }

    public static int getNumSuckIn() {
        return prefs.getInt("numSuckIn", 0);
    }

    public static int getNumSprint() {
        return prefs.getInt("numSprint", 0);
    }

    public static int getNumBig() {
        return prefs.getInt("numBig", 0);
    }

    /**
     * Their setters here can only write true, so these flags, once set, stay set unless another
     * writer of prefs clears them.
     */
    public static boolean isActivated() {
        return prefs.getBoolean("isActivated", false);
    }

    public static boolean setActivated() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isActivated", true);
        return editor.commit();
    }

    public static boolean isInstalled() {
        return prefs.getBoolean("isInstalled", false);
    }

    public static boolean setInstalled() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isInstalled", true);
        return editor.commit();
    }

    public static boolean isGuide() {
        return prefs.getBoolean("isGuide", false);
    }

    public static boolean setGuide() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isGuide", true);
        return editor.commit();
    }

    /**
     * Read with default false, like the other flags.
     */
    public static boolean isGuideGift() {
        return prefs.getBoolean("isGuideGift", false);
    }
}
