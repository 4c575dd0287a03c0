/*
 * Runs one endless side-scrolling run: it builds the layers, player, effect pools and HUD, then
 * advances the camera, difficulty, enemy waves and stage loop on each update. Layout callbacks
 * (onLoadSprite, onLoadWidget) fill the HUD fields that createScene and the later methods depend
 * on. Item buttons spend a stored count through GameSettings, or pause the game and open a payment
 * request whose pending action is kept in hud.actionCode and replayed by useItemById. A crash
 * pauses play and offers revive items under a 4-second countdown that update expires. Score and
 * elapsedSeconds are static, so they carry over between scene instances until resetScore is
 * called.
 */
package game.scene;

import android.view.KeyEvent;

import game.GameButton;
import game.GameSettings;
import game.GameUtil;
import game.Main;
import game.RandomScrollSprite;
import game.SceneSwitchTask;
import game.ScrollSprite;
import game.Textures;
import game.scene2.PauseScene;

import java.util.Random;
import java.util.Timer;

import javax.microedition.khronos.opengles.GL10;

public final class GameScene extends jjx.game.layout.LayoutLayer implements
        jjx.game.event.ButtonListener, jjx.game.input.PressListener, jjx.game.input.ReleaseListener {
    private static int score = 0;
    private static int elapsedSeconds = 0;
    /**
     * Screen x of the left boundary used by update: the camera only follows a player right of it.
     * With an 800-wide screen it is 400 - 190 = 210.
     */
    public static final float midX = jjx.game2d.Screen.width / 2.0f - 190;
    public static jjx.game.commn.NumberLabel scoreLabel;
    public static jjx.game.commn.NumberLabel timeLabel;
    /**
     * Static, so textures put here outlive this instance; createScene releases and clears every
     * slot before building a new scene.
     */
    public static jjx.game2d.Texture[] layers = new jjx.game2d.Texture[4];
    public jjx.game.commn.NumberLabel redCountLabel;
    public jjx.game.commn.NumberLabel blueCountLabel;
    public jjx.game.commn.Sprite jinan01Button;
    public jjx.game.commn.Sprite jinan02Button;
    public jjx.game.commn.Sprite jinan03Button;
    public jjx.game.commn.Sprite jinan04Button;
    public jjx.game.ui.Button ztButton;
    public jjx.game.ui.Button xiacButton;
    public jjx.game.ui.Button tiaoButton;
    public jjx.game.commn.Sprite progressBar1;
    public jjx.game.commn.Sprite progressBar2;
    public jjx.game.commn.Sprite countdownBar3;
    public jjx.game.commn.Sprite countdownBar4;
    public ScrollSprite[] backgroundSprites;
    public RandomScrollSprite cloudSprite;
    /**
     * Stage index 0, 1 or 2, picked at random in createScene and stepped 0→1→2→0 each time the
     * player passes the level end; setupStage turns it into asset names.
     */
    public int phase;
    /**
     * enemy spawn cooldown
     */
    public long startTime;// cooldown start
    private jjx.game.c.d dropSprite1;
    private jjx.game.c.d dropSprite2;
    private jjx.game.c.d dropSprite3;
    /**
     * Time the current countdown started; update compares it with the clock while timerActive is
     * set.
     */
    private long stateStartTime;
    /**
     * Far background texture shared by backgroundSprites[0] and [1]; released when setupStage
     * swaps stages.
     */
    private jjx.game2d.Texture backgroundTexture;
    /**
     * Middle-ground texture shared by backgroundSprites[2] and [3].
     */
    private jjx.game2d.Texture backgroundTexture2;

    public jjx.game2d.Layer uiLayer;
    public jjx.game2d.Layer bgLayer;
    public jjx.game2d.Layer sceneLayer;
    public jjx.game2d.Layer effectLayer;

    /**
     * 角色
     */
    public Hero player;
    /**
     * level objects; layoutWidth marks the end of the level.
     */
    public LevelScene enemySpawner;
    public EnemySprite[] effect1Pool;
    public EnemySprite[] effect3Pool;
    public EnemySprite[] effect2Pool;
    public EnemySprite[] blastPool;
    public EnemySprite[] blastWavePool;
    public EnemySprite[] slashPool;
    public EnemySprite[] fireballPool;
    public EnemySprite[] laserPool;
    public TriggerZone fireballEffect;
    public EnemySprite[] effect6Pool;
    /**
     * holds the action code of the item awaiting payment
     */
    public GameButton hud;
    /**
     * true while the game is paused
     */
    public boolean paused;
    public jjx.game.commn.NumberLabel stoneCountLabel;
    public jjx.game.commn.NumberLabel coinCountLabel;
    public int level = 0;
    /**
     * the camera keeps scrolling on its own after the game is over.
     */
    public boolean transitioning = false;
    /**
     * Camera step per frame after game over; the normal path uses the level-based speed instead.
     */
    public int scrollSpeed = 4;
    /**
     * Set by showExitDialog; while true, update skips the countdown handling entirely.
     */
    public boolean gameOver = false;
    /**
     * True while a 4-second countdown runs; set by beginCountdown, cleared by update on expiry or
     * by the item methods that end the offer.
     */
    private boolean timerActive = false;
    /**
     * Counts update calls so the timer, difficulty and wave logic run only once every 11 frames.
     */
    int frameCounter = 0;

    /**
     * Returns the first non-null pooled sprite that is not visible, after showing it and resetting
     * frame to -1. Null slots are skipped, and null is returned when every sprite is in use, so callers
     * must check.
     */
    public static EnemySprite findFreeSprite(EnemySprite[] spritePool) {
        for (int i = 0; i < spritePool.length; i++) {
            if (spritePool[i] == null) {
                continue;
            }
            if (!spritePool[i].isVisible()) {
                spritePool[i].setVisible(true);
                spritePool[i].frame = -1;
                return spritePool[i];
            }
        }
        return null;
    }

    /**
     * scoreLabel is static and set only in createScene, so this must not run before a scene has
     * been created or setNumber is called on null.
     */
    public static void addScore(int amount) {
        score += amount;
        scoreLabel.setNumber(score);
    }

    public static int getScore() {
        return score;
    }

    public static int getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * Resets the counters only; the labels keep their old numbers until createScene or addScore
     * sets them again.
     */
    public static void resetScore() {
        elapsedSeconds = 0;
        score = 0;
    }

    /**
     * Fills every slot with a new hidden sprite of the named animation and parents it to
     * effectLayer, so effectLayer must be created first; findFreeSprite later hands these out.
     */
    private void fillEffectPool(EnemySprite[] pool, String effectName) {
        int i = 0;
        while (i < pool.length) {
            pool[i] = new EnemySprite(effectName, this);
            effectLayer.addChild(pool[i]);
            pool[i].setVisible(false);
            i++;
        }
    }

    /**
     * Starts the 4-second offer timer that update watches; which offer is showing (dropSprite1, or
     * dropSprite2 and 3) decides what happens when it runs out.
     */
    private void beginCountdown() {
        progressBar1.setVisible(true);
        progressBar2.setVisible(true);
        // The base for the elapsed time that drives both the bar length and the expiry.
        stateStartTime = System.currentTimeMillis();
        timerActive = true;
    }

    /**
     * Used for the four in-run item buttons; the callback gets this scene so it can act once the
     * payment result arrives.
     */
    private void showPurchaseDialogA() {
        Main.sdkHelper.requestPayment(
                10,
                "领取道具礼包，需花费N.NN元，是否确认支付",
                8, true, new ItemPaymentCallback(this));
    }

    /**
     * Used for the three offer sprites (start sprint, revive, final sprint); the same prompt with
     * different request numbers and callback class.
     */
    private void showPurchaseDialogB() {
        Main.sdkHelper.requestPayment(
                13,
                "领取道具礼包，需花费N.NN元，是否确认支付",
                6, true, new RetryPaymentCallback(this));
    }

    /**
     * Progress 0 uses the base names, for example "beijin1.png". Any other value adds a dash
     * suffix, so progress 2 loads "beijin1-2.png". A stage change first takes the previous
     * stage's sprites out of bgLayer and releases its two textures.
     */
    private void setupStage(int progress) {
        String bgImageBase = "beijin1";
        String mgImageBase = "zhongjinguanmu2";
        if (progress > 0) {
            bgImageBase = new StringBuilder(String.valueOf(bgImageBase))
                    .append("-").append(progress).toString();
            mgImageBase = new StringBuilder(String.valueOf(mgImageBase))
                    .append("-").append(progress).toString();
        }
        String bgImageFile = new StringBuilder(String.valueOf(bgImageBase))
                .append(".png").toString();
        String mgImageFile = new StringBuilder(String.valueOf(mgImageBase))
                .append(".png").toString();

        // Any failure opening or decoding an asset is printed and the method returns, leaving
        // whatever was added so far.
        try {// 场景
            // On the first call backgroundTexture is still null, so nothing is removed; later
            // calls detach the old sprites before their textures are released.
            if (backgroundTexture != null) {
                for (int i = 0; i < backgroundSprites.length; i++) {
                    bgLayer.removeChild(backgroundSprites[i], false);
                }
                bgLayer.removeChild(cloudSprite, false);
                backgroundTexture.release(jjx.game2d.Director.getInstance().getGL());
                backgroundTexture2.release(jjx.game2d.Director.getInstance().getGL());
            }
            backgroundTexture = new jjx.game2d.Texture(
                    GameUtil.decodeStream(jjx.game2d.Director
                            .getInstance().getActivity().getAssets().open(bgImageFile)));
            backgroundTexture2 = new jjx.game2d.Texture(
                    GameUtil.decodeStream(jjx.game2d.Director
                            .getInstance().getActivity().getAssets().open(mgImageFile)));
            // Nearest filtering with repeat wrapping on both textures.
            backgroundTexture.setParameters(GL10.GL_NEAREST, GL10.GL_NEAREST,
                    GL10.GL_REPEAT, GL10.GL_REPEAT);
            backgroundTexture2.setParameters(GL10.GL_NEAREST, GL10.GL_NEAREST,
                    GL10.GL_REPEAT, GL10.GL_REPEAT);
            // Each texture is drawn twice, at x 0 and at one screen width, so the two copies sit
            // side by side; the far pair scrolls at factor 0.9 and the middle pair at 0.6 from y
            // 237.
            backgroundSprites[0] = new ScrollSprite(bgImageBase,
                    backgroundTexture);
            backgroundSprites[0].setX(0.0f);
            backgroundSprites[0].setY(0.0f);
            backgroundSprites[0].setScrollFactor(0.90F);
            bgLayer.addChild(backgroundSprites[0]);

            backgroundSprites[1] = new ScrollSprite(bgImageBase,
                    backgroundTexture);
            backgroundSprites[1].setX(jjx.game2d.Screen.width);
            backgroundSprites[1].setY(0.0f);
            backgroundSprites[1].setScrollFactor(0.90F);
            bgLayer.addChild(backgroundSprites[1]);

            backgroundSprites[2] = new ScrollSprite(mgImageBase,
                    backgroundTexture2);
            backgroundSprites[2].setX(0.0f);
            backgroundSprites[2].setY(237.0f);
            backgroundSprites[2].setScrollFactor(0.60F);
            bgLayer.addChild(backgroundSprites[2]);

            backgroundSprites[3] = new ScrollSprite(mgImageBase,
                    backgroundTexture2);
            backgroundSprites[3].setX(jjx.game2d.Screen.width);
            backgroundSprites[3].setY(237.0f);
            backgroundSprites[3].setScrollFactor(0.60F);
            bgLayer.addChild(backgroundSprites[3]);
            // bgLayer starts fully transparent so the new stage fades in.
            bgLayer.setAlpha(0.0f);
            bgLayer.fadeTo(0, 1.0f, 0.05f);

            cloudSprite = new RandomScrollSprite("cloud.png",
                    Textures.cloudTexture);
            // The cloud gets a random height between 0 and 40 and a random x across the screen
            // width.
            cloudSprite.setY(jjx.game.commn.MathUtil.random(0, 40));
            cloudSprite.setX(jjx.game.commn.MathUtil.random(0, (int) jjx.game2d.Screen.width));
            cloudSprite.setScrollFactor(0.8f);
            bgLayer.addChild(cloudSprite);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the player is flying. Wave 0 or 1 places one slash at y 360. Any higher
     * wave raises that slash to 350 and adds a second one at y 140 with offsetY 300. A full pool
     * only skips a sprite; the sound plays either way.
     */
    private void spawnEnemyWave(int waveNumber) {
        if (player.flying) {
            return;
        }
        // Slots come from the two-entry slashPool, so at most two can be active at once.
        EnemySprite sprite = findFreeSprite(slashPool);
        if (sprite != null) {
            sprite.start();
            sprite.setX(jjx.game2d.Screen.width / 2.0f);
            sprite.setY(360.0f);
        }
        if (waveNumber > 1) {
            if (sprite != null) {
                sprite.setY(350.0f);
            }
            // Second slot for higher waves; null when the first request already took the last free
            // one.
            sprite = findFreeSprite(slashPool);
            if (sprite != null) {
                sprite.offsetY = 300;
                sprite.start();
                sprite.setX(jjx.game2d.Screen.width / 2.0f);
                sprite.setY(140.0f);
            }
        }
        SoundManager.getInstance().playEffect(SoundManager.aomenSound);
    }

    /**
     * The decremented count is written back first; if the count is already 0 or the write is
     * refused, nothing is activated and the caller falls back to a purchase. Example: 3 magnets →
     * 2 is saved, the magnet timer starts, and coinCountLabel shows 2.
     */
    private boolean useMagnetItem() {
        int numMagnets = GameSettings.getInstance().getNumSuckIn();
        if (numMagnets <= 0
                || !GameSettings.getInstance().setNumSuckIn(
                --numMagnets)) {
            return false;
        }
        player.magnetActive = true;
        player.magnetStart = System.currentTimeMillis();
        SoundManager.getInstance().playEffect(
                SoundManager.qinghaiSound);
        coinCountLabel.setNumber(numMagnets);
        return true;
    }

    /**
     * Same pattern as useMagnetItem for the sprint count; success puts the player into state 12
     * and updates redCountLabel.
     */
    private boolean useSprintItem() {
        int numSprints = GameSettings.getInstance()
                .getNumSprint();
        if (numSprints <= 0
                || !GameSettings.getInstance().setNumSprint(
                --numSprints)) {
            return false;
        } else {
            player.setState(12);
            redCountLabel.setNumber(numSprints);
            return true;
        }
    }

    /**
     * Same pattern for the "big" count; success starts the player's growth timer and updates
     * blueCountLabel.
     */
    private boolean useBigItem() {
        int numBigs = GameSettings.getInstance()
                .getNumBig();
        if (numBigs <= 0
                || !GameSettings.getInstance().setNumBig(
                --numBigs)) {
            return false;
        }
        player.growing = true;
        player.growStart = System.currentTimeMillis();
        blueCountLabel.setNumber(numBigs);
        SoundManager.getInstance().playEffect(
                SoundManager.gcLightGreenSound);
        return true;
    }

    /**
     * Same pattern for the shield count; success shields the player and updates stoneCountLabel.
     */
    private boolean useShieldItem() {
        int numShields = GameSettings.getInstance()
                .getNumShield();
        if (numShields <= 0
                || !GameSettings.getInstance().setNumShield(
                --numShields)) {
            return false;
        }
        player.setShielded(true);
        stoneCountLabel.setNumber(numShields);
        SoundManager.getInstance().playEffect(
                SoundManager.gansuSound);
        return true;
    }

    /**
     * The start-sprint offer and its countdown are closed before the count is checked, so they
     * stay closed even when the count is 0 and a purchase dialog follows.
     */
    private boolean useStartSprintItem() {
        dropSprite1.setVisible(false);
        progressBar1.setVisible(false);
        progressBar2.setVisible(false);
        timerActive = false;
        int numStartSprints = GameSettings.getInstance()
                .getNumStartSprint();
        if (numStartSprints <= 0
                || !GameSettings.getInstance()
                .setNumStartSprint(--numStartSprints)) {
            return false;
        } else {
            // Unlike the in-run sprint, this also sets startSprint on the player.
            player.startSprint = true;
            player.setState(12);
            return true;
        }
    }

    /**
     * This item restores the player at the camera position with height 100, unpauses and clears
     * the shield. It also shows countdownBar3/4 and the two movement buttons.
     */
    private boolean useOverSprintItem() {
        // Both crash offers and the countdown are closed before the count is checked, as in
        // useReviveItem.
        dropSprite3.setVisible(false);
        dropSprite2.setVisible(false);
        progressBar1.setVisible(false);
        progressBar2.setVisible(false);
        timerActive = false;
        int numOverSprints = GameSettings.getInstance()
                .getNumOverSprint();
        if (numOverSprints <= 0
                || !GameSettings.getInstance().setNumOverSprint(
                --numOverSprints)) {
            return false;
        }
        player.finalSprint = true;
        countdownBar3.setVisible(true);
        countdownBar4.setVisible(true);
        xiacButton.setVisible(true);
        tiaoButton.setVisible(true);
        player.setY(100);
        // The player is placed exactly at the camera's left x, while revivePlayer uses camera x +
        // 10.
        player.setX(jjx.game2d.Camera.getInstance().getX());
        setPaused(false);
        player.setState(12);
        player.setShielded(false);
        return true;
    }


    /**
     * Closes both crash offers and stops the countdown first; on success revivePlayer restores the
     * HUD and resumes play.
     */
    private boolean useReviveItem() {
        dropSprite2.setVisible(false);
        dropSprite3.setVisible(false);
        progressBar1.setVisible(false);
        progressBar2.setVisible(false);
        timerActive = false;
        int numContinues = GameSettings.getInstance().getNumContine();
        if (numContinues <= 0
                || !GameSettings.getInstance().setNumContine(
                --numContinues)) {
            return false;
        } else {
            revivePlayer();
            return true;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats are ignored, and so is the key during the final sprint. The event is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !player.finalSprint) {
            showExitDialog();
        }
        return true;
    }

    @Override
    public final void update() {
        // After onGameOver only the camera moves, by scrollSpeed each frame; no player, timer or
        // spawn logic runs.
        if (transitioning) {
            // The previous x is stored before each move, in this branch and in the normal one
            // below.
            jjx.game2d.Camera.getInstance().setPreviousX(jjx.game2d.Camera.getInstance().getX());
            jjx.game2d.Camera.getInstance().setX(jjx.game2d.Camera.getInstance().getX() + scrollSpeed);
            return;
        } else {
            if (timerActive) {
                if (gameOver) {
                    return;
                }
                long elapsed = System.currentTimeMillis() - stateStartTime;
                // When time is up, whether the start-sprint offer (dropSprite1) was showing is
                // kept first. If it was, the run simply goes on; if not, the crash offers expired
                // unused and restartGame is called.
                if (elapsed > 4000) {
                    boolean dropVisible = dropSprite1.isVisible();
                    dropSprite1.setVisible(false);
                    dropSprite2.setVisible(false);
                    dropSprite3.setVisible(false);
                    progressBar1.setVisible(false);
                    progressBar2.setVisible(false);
                    timerActive = false;
                    if (!dropVisible) {
                        restartGame();
                    }
                } else {
                    // The bar shrinks in whole-second steps because elapsed / 1000 is integer
                    // division: 2500 ms → 2 → 148 - 74 = 74.
                    progressBar2.setRemaining(148 - 37 * (elapsed / 1000));
                }
            }

            // Paused scenes still run the countdown above, so crash offers expire while gameplay
            // is frozen.
            if (paused) {
                return;
            }
            jjx.game2d.Camera.getInstance().setPreviousX(jjx.game2d.Camera.getInstance().getX());
            // A player within 300 of the camera's left edge gets 5 extra speed to catch up, but
            // only to the right of midX. Left of midX, stopMoving() is called instead.
            if (player.getX() < (jjx.game2d.Camera.getInstance().getX() + 300)) {
                if (player.getX() < midX) {
                    player.stopMoving();
                } else {
                    // Example at level 2 on foot: base 2 + 7 = 9, plus 5 catch-up = 14.
                    player.setVelocityX((player.flying ? 14.0f : level + 7.0f) + 5.0f);
                }
            } else {
                player.setVelocityX(player.flying ? 14.0f : level + 7.0f);
            }
            // The camera follows only once the player is right of midX, at the same base speed: 14
            // when flying, otherwise level + 7.
            if (player.getX() > midX) {
                jjx.game2d.Camera.getInstance().setX((player.flying ? 14.0f : level + 7.0f)
                        + jjx.game2d.Camera.getInstance().getX());
            }
            // stop
            if (jjx.game2d.Camera.getInstance().getX() + jjx.game2d.Screen.width > enemySpawner.layoutWidth) {
                jjx.game2d.Camera.getInstance().setX(enemySpawner.layoutWidth - jjx.game2d.Screen.width);
            }
            // A crash is either falling behind the camera by more than 50 or dropping 50 below the
            // screen bottom. onCrash pauses the game, so the paused check above keeps this from
            // firing again on later frames.
            if (jjx.game2d.Camera.getInstance().getX() > player.getX() + 50
                    || player.getY() > jjx.game2d.Screen.height + 50) {
                onCrash();// 坠毁 角色
            }
            // end of the level: restart from the left with the next stage
            if (player.getX() > enemySpawner.layoutWidth) {
                // Camera, player and spawner are reset to the start so the same layout replays
                // with the next stage's background.
                jjx.game2d.Camera.getInstance().reset();
                enemySpawner.needsReload = true;
                player.setX(0.0f);
                player.setY(408);
                bgLayer.h(true);
                switch (phase) {
                    case 0:
                        phase = 1;
                        break;
                    case 1:
                        phase = 2;
                        break;
                    case 2:
                        phase = 0;
                        break;
                }
                setupStage(phase);
            }
            this.frameCounter++;
            if (this.frameCounter > 10) {// 每10帧
                this.frameCounter = 0;
                // Adds the player's x divided by 1000 on each 11-frame tick; the sum feeds the
                // difficulty thresholds below and timeLabel.
                elapsedSeconds += player.getX() / 1000;
                // Example: a total of 3000 is above 2000 but not 4000, so level becomes 2, making
                // the base speed 9.
                if (level < 6) {
                    if (elapsedSeconds > 15000) {
                        level = 5;
                    } else if (elapsedSeconds > 10000) {
                        level = 4;
                    } else if (elapsedSeconds > 4000) {
                        level = 3;
                    } else if (elapsedSeconds > 2000) {
                        level = 2;
                    } else if (elapsedSeconds > 500) {
                        level = 1;
                    } else {
                        level = 0;
                    }
                }
                // Waves only start once the total passes 8000 and then at most once per 10
                // seconds; above 15000 the wave number is random, so two-slash waves become
                // possible.
                if (elapsedSeconds > 8000) {
                    if (System.currentTimeMillis() - startTime > 10000) {// 10秒cooldown
                        enemySpawner.startCooldown();
                        startTime = System.currentTimeMillis();
                        if (elapsedSeconds > 15000) {
                            spawnEnemyWave(jjx.game.commn.MathUtil.random(
                                    0, 2));
                        } else {
                            spawnEnemyWave(0);
                        }
                    }
                }
                timeLabel.setNumber(elapsedSeconds);// 计时
            }
        }
    }

    @Override
    public final void draw(GL10 gl) {
        super.draw(gl);
        bgLayer.h(true);
    }

    @Override
    public final void onButton(jjx.game.event.ButtonEvent event) {
        // button_zt opens the pause dialog; every other name is matched against the item and offer
        // buttons.
        if (!event.getName().equals("button_zt"))
        {
            // Each item branch only reacts when its effect is not already running. If the stored
            // count cannot be spent, the item buttons are hidden, the action code is saved in hud
            // for useItemById, and the game pauses before the payment request.
            if (event.getName().equals("button_jinan04") && !player.shielded) {
                if (!useShieldItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 4;
                    setPaused(true);
                    showPurchaseDialogA();
                }
            } else if (event.getName().equals("button_jinan03")
                    && !player.magnetActive && !player.flying) {
                if (!useMagnetItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 1;
                    setPaused(true);
                    showPurchaseDialogA();
                }
            } else if (event.getName().equals("button_jinan02")
                    && !player.growing) {
                if (!useBigItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 3;
                    setPaused(true);
                    showPurchaseDialogA();
                }
            } else if (event.getName().equals("button_jinan01")
                    && !player.flying) {
                if (!useSprintItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 2;
                    setPaused(true);
                    showPurchaseDialogA();
                }
            } else if (event.getName().equals("zuihouchongcid3s")) {
                if (!useStartSprintItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 5;
                    setPaused(true);
                    showPurchaseDialogB();
                }
            } else if (event.getName().equals("zuihouchongci43ds")) {
                if (!useReviveItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 6;
                    setPaused(true);
                    showPurchaseDialogB();
                }
            } else if (event.getName().equals("zuihouchongci41ds")) {
                if (!useOverSprintItem()) {
                    setButtonsEnabled(false);
                    // This branch stores the code and opens the dialog without calling setPaused.
                    hud.actionCode = (short) 7;
                    showPurchaseDialogB();
                }
            }
        } else {
            showExitDialog();
        }
    }

    @Override
    public final void onLoadSprite(jjx.game.layout.SpriteInfo info) {
        try {
            // The texture is looked up by the sprite's file name; the branches only differ in
            // which field keeps the result and whether it starts hidden.
            jjx.game2d.Texture texture = (jjx.game2d.Texture) textures
                    .get(info.name);
            String assetName = info.name;
            if (info.name.equals("biaoxian.png")) {
                jjx.game.commn.Sprite sprite = new jjx.game.commn.Sprite(
                        assetName, texture);
                sprite.applyInfo(info);
                uiLayer.addChild(sprite);
            } else if (info.name.equals("juli.png")) {
                jjx.game.commn.Sprite sprite = new jjx.game.commn.Sprite(
                        assetName, texture);
                sprite.applyInfo(info);
                uiLayer.addChild(sprite);
            } else if (info.name.equals("zuihouchongcid3s.png")) {
                dropSprite1 = new jjx.game.c.d(texture);
                dropSprite1.setName("zuihouchongcid3s");
                dropSprite1.setX(info.x);
                dropSprite1.setY(info.y);
                dropSprite1.clickListener = this;
                uiLayer.addChild(dropSprite1);
                dropSprite1.setVisible(false);
            } else if (info.name.equals("zuihouchongci43ds.png")) {
                dropSprite2 = new jjx.game.c.d(texture);
                dropSprite2.setName("zuihouchongci43ds");
                dropSprite2.setX(info.x);
                dropSprite2.setY(info.y);
                dropSprite2.clickListener = this;
                uiLayer.addChild(dropSprite2);
                dropSprite2.setVisible(false);
            } else if (info.name.equals("zuihouchongci41ds.png")) {
                dropSprite3 = new jjx.game.c.d(texture);
                dropSprite3.setName("zuihouchongci41ds");
                dropSprite3.setX(info.x);
                dropSprite3.setY(info.y);
                dropSprite3.clickListener = this;
                uiLayer.addChild(dropSprite3);
                dropSprite3.setVisible(false);
            } else if (info.name.equals("jindutttt3t.png")) {
                progressBar1 = new jjx.game.commn.Sprite(
                        assetName, texture);
                progressBar1.applyInfo(info);
                uiLayer.addChild(progressBar1);
                progressBar1.setVisible(false);
            } else if (info.name.equals("jinduttttt.png")) {
                progressBar2 = new jjx.game.commn.Sprite(
                        assetName, texture);
                progressBar2.applyInfo(info);
                uiLayer.addChild(progressBar2);
                progressBar2.setVisible(false);
            } else if (info.name.equals("chongcidaojishidj3.png")) {
                countdownBar3 = new jjx.game.commn.Sprite(
                        assetName, texture);
                countdownBar3.applyInfo(info);
                uiLayer.addChild(countdownBar3);
                countdownBar3.setVisible(false);
            } else if (info.name.equals("chongcidaojishi4dj3.png")) {
                countdownBar4 = new jjx.game.commn.Sprite(
                        assetName, texture);
                countdownBar4.applyInfo(info);
                uiLayer.addChild(countdownBar4);
                countdownBar4.setVisible(false);
            } else {
                jjx.game.commn.Sprite sprite = new jjx.game.commn.Sprite(
                        assetName, texture);
                sprite.applyInfo(info);
                uiLayer.addChild(sprite);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onLoadWidget(jjx.game.layout.WidgetInfo info) {
        // Any widget whose name contains "button_" becomes a Button, and named ones are also kept
        // in fields for later show/hide.
        if (info.name.contains("button_")) {
            jjx.game.ui.Button button = new jjx.game.ui.Button(
                    info.name, this);
            button.applyInfo(info);
            // The movement buttons get press/release listeners and a quarter-screen-wide, full-height touch
            // area. Every other button reports clicks through clickListener.
            if (button.getName().equals("button_XIAC")) {
                button.pressListener = this;
                button.releaseListener = this;
                button.setTouchSize((int) jjx.game2d.Screen.width / 4,
                        (int) jjx.game2d.Screen.height);
                xiacButton = button;
            } else if (button.getName().equals("button_tiao")) {
                button.pressListener = this;
                button.setTouchSize((int) jjx.game2d.Screen.width / 4,
                        (int) jjx.game2d.Screen.height);
                tiaoButton = button;
            } else if (button.getName().equals("button_jinan04")) {
                button.clickListener = this;
                jinan04Button = button;
            } else if (button.getName().equals("button_jinan03")) {
                button.clickListener = this;
                jinan03Button = button;
            } else if (button.getName().equals("button_jinan02")) {
                button.clickListener = this;
                jinan02Button = button;
            } else if (button.getName().equals("button_jinan01")) {
                button.clickListener = this;
                jinan01Button = button;
            } else {
                button.clickListener = this;
            }
            // The pause button is checked separately because it also goes through the generic
            // clickListener branch above.
            if (button.getName().equals("button_zt")) {
                ztButton = button;
            }
            uiLayer.addChild(button);
        } else if (info.name.equals("shijdjs")) {
            // The "shijdjs" widget becomes the hidden GameButton that carries the pending
            // purchase's action code.
            hud = new GameButton(info.name, this);
            hud.applyInfo(info);
            hud.start();
            uiLayer.addChild(hud);
            hud.setVisible(false);
        } else {
            jjx.game.commn.Sprite sprite = new jjx.game.commn.Sprite(
                    info.name, this);
            sprite.applyInfo(info);
            sprite.start();
            uiLayer.addChild(sprite);
        }
    }

    /**
     * Called with the code saved in onButton, typically after a payment succeeds. The pending code
     * is cleared first; the codes map to 1 magnet, 2 sprint, 3 big, 4 shield, 5 start sprint, 6
     * revive, 7 final sprint, and any other value does nothing.
     */
    public final void useItemById(short actionCode) {
        hud.actionCode = (short) 0;
        switch (actionCode) {
            case 1:
                useMagnetItem();
                break;
            case 2:
                useSprintItem();
                break;
            case 3:
                useBigItem();
                break;
            case 4:
                useShieldItem();
                break;
            case 5:
                useStartSprintItem();
                break;
            case 6:
                useReviveItem();
                break;
            case 7:
                useOverSprintItem();
                break;
        }
    }

    /**
     * Disabling always hides the four item buttons and their counts; enabling only acts while
     * jinan01Button is hidden, so showing an already visible set is skipped.
     */
    public final void setButtonsEnabled(boolean buttonsEnabled) {
        if (!jinan01Button.isVisible()
                || !buttonsEnabled) {
            stoneCountLabel.setVisible(buttonsEnabled);
            coinCountLabel.setVisible(buttonsEnabled);
            redCountLabel.setVisible(buttonsEnabled);
            blueCountLabel.setVisible(buttonsEnabled);
            jinan01Button.setVisible(buttonsEnabled);
            jinan02Button.setVisible(buttonsEnabled);
            jinan03Button.setVisible(buttonsEnabled);
            jinan04Button.setVisible(buttonsEnabled);
        }
    }

    /**
     * Builds the game scene: layers, player, effect pools and HUD labels.
     */
    public final jjx.game2d.Scene createScene() {
        // Static textures from the previous scene are released on the GL context and the slots
        // cleared, since static arrays outlive the old instance.
        setName("gaming");

        // 手动回收博
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] != null) {
                layers[i].release(jjx.game2d.Director
                        .getInstance().getGL());
            }
            layers[i] = null;
        }
        // 手动回收博2
        for (int i = 0; i < LevelScene.specialImages.length; i++) {
            if (LevelScene.specialImages[i] != null) {
                LevelScene.specialImages[i]
                        .release(jjx.game2d.Director
                                .getInstance().getGL());
            }
            LevelScene.specialImages[i] = null;
        }
        // 手动回收博3
        for (int i = 0; i < LevelScene.honglvdImages.length; i++) {
            if (LevelScene.honglvdImages[i] != null) {
                LevelScene.honglvdImages[i]
                        .release(jjx.game2d.Director.getInstance().getGL());
            }
            LevelScene.honglvdImages[i] = null;
        }
        // Shuffle-style pick of one index out of {0, 1, 2}: remaining drops to 2, so randomIndex
        // is |r % 3|, in 0..2. Math.abs handles negative nextInt values.
        int[] indices = new int[3];
        for (int i = 0; i < 3; i++) {
            indices[(i + 0)] = i;
        }
        int[] picked = new int[1];
        Random random = new Random();
        int remaining = 3;
        int pickIndex = 0;
        while (pickIndex < picked.length) {
            int randomIndex = random.nextInt();
            remaining--;
            randomIndex = Math.abs(randomIndex % (remaining + 1));
            picked[pickIndex] = indices[randomIndex];
            indices[randomIndex] = indices[remaining];
            pickIndex++;
        }
        phase = picked[0];

        // Textures, camera and all four layers must exist before the layout load, because its
        // callbacks add sprites to uiLayer.
        Textures.loadTextures();
        // 开始本scene前，重置jjx.game2d.Camera
        jjx.game2d.Camera.getInstance().reset();
        this.bgLayer = new jjx.game2d.Layer();
        this.sceneLayer = new jjx.game2d.Layer();
        this.uiLayer = new jjx.game2d.Layer();
        this.effectLayer = new jjx.game2d.Layer();
        jjx.game2d.Scene scene = new jjx.game2d.Scene();
        backgroundSprites = new ScrollSprite[4];
        // Fills the HUD and offer fields through onLoadSprite and onLoadWidget; code below relies
        // on dropSprite1 and the buttons being set.
        jjx.game.layout.LayoutLoader.load(
                "game", this);
        scene.addLayer(this);
        addChild(bgLayer);// 天和背景
        addChild(sceneLayer);
        addChild(effectLayer);
        addChild(uiLayer);// 按钮和文字
        setKeyEnabled(true);
        uiLayer.setTouchEnabled(true);
        SoundManager.getInstance().playMusic(me.wzdr.R.color.gc_green);
        this.enemySpawner = new LevelScene(this);
        sceneLayer.addChild(this.enemySpawner);
        // 更改角色
        if (GameSettings.getInstance().getCar() == 1
                && GameSettings.getInstance().isDriving()) {
            this.player = new Hero("role_pkmotuoc", this);
        } else {
            this.player = new Hero("role_1", this);
        }
        sceneLayer.addChild(this.player);
        // Starts the 10-second wave cooldown from scene creation.
        this.startTime = System.currentTimeMillis();
        // 初始化特效
        this.effect1Pool = new EnemySprite[5];
        this.effect3Pool = new EnemySprite[1];
        this.effect2Pool = new EnemySprite[1];
        this.effect6Pool = new EnemySprite[2];
        this.blastPool = new EnemySprite[2];
        this.blastWavePool = new EnemySprite[2];
        this.slashPool = new EnemySprite[2];
        this.fireballPool = new EnemySprite[3];
        this.laserPool = new EnemySprite[2];
        this.fireballEffect = new TriggerZone("effect_feidandd",
                this);
        fillEffectPool(effect1Pool, "effcet_1");
        fillEffectPool(effect3Pool, "effcet_3");
        fillEffectPool(effect2Pool, "effcet_2");
        fillEffectPool(effect6Pool, "effcet_6");
        fillEffectPool(blastPool, "effect_baozhaguai32wu");
        fillEffectPool(blastWavePool, "effect_baozhaguaiwu");
        fillEffectPool(slashPool, "effect_daodangongjixiant");
        fillEffectPool(fireballPool, "effect_feidandd");
        fillEffectPool(laserPool, "effect_jiancijinc");

        // All HUD numbers share one digit texture; score and time restore the static values, and
        // the four item counts are read from GameSettings.
        scoreLabel = new jjx.game.commn.NumberLabel(
                Textures.highScoreTexture, 20, 27, 1);
        scoreLabel.setNumber(score);
        scoreLabel.setX(153);
        scoreLabel.setY(24);
        scoreLabel.setSpacing(-1);
        uiLayer.addChild(scoreLabel);

        timeLabel = new jjx.game.commn.NumberLabel(
                Textures.highScoreTexture, 20, 27, 1);
        timeLabel.setNumber(elapsedSeconds);
        timeLabel.setX(460);
        timeLabel.setY(24);
        timeLabel.setSpacing(-1);
        uiLayer.addChild(timeLabel);

        coinCountLabel = new jjx.game.commn.NumberLabel(
                Textures.highScoreTexture, 20, 27, 1);
        coinCountLabel.setNumber(GameSettings.getInstance()
                .getNumSuckIn());
        coinCountLabel.setX(287);
        coinCountLabel.setY(437);
        coinCountLabel.setSpacing(-1);
        uiLayer.addChild(coinCountLabel);

        redCountLabel = new jjx.game.commn.NumberLabel(
                Textures.highScoreTexture, 20, 27, 1);
        redCountLabel.setNumber(GameSettings.getInstance()
                .getNumSprint());
        redCountLabel.setX(387);
        redCountLabel.setY(437);
        redCountLabel.setSpacing(-1);
        uiLayer.addChild(redCountLabel);

        blueCountLabel = new jjx.game.commn.NumberLabel(
                Textures.highScoreTexture, 20, 27, 1);
        blueCountLabel.setNumber(GameSettings.getInstance().getNumBig());
        blueCountLabel.setX(487);
        blueCountLabel.setY(437);
        blueCountLabel.setSpacing(-1);
        uiLayer.addChild(blueCountLabel);

        stoneCountLabel = new jjx.game.commn.NumberLabel(
                Textures.highScoreTexture, 20, 27, 1);
        stoneCountLabel.setNumber(GameSettings.getInstance()
                .getNumShield());
        stoneCountLabel.setX(587);
        stoneCountLabel.setY(437);
        stoneCountLabel.setSpacing(-1);
        uiLayer.addChild(stoneCountLabel);

        // When not driving, the start-sprint offer is shown with its 4-second countdown; if it
        // expires, update only hides it.
        if (!GameSettings.getInstance().isDriving()) {
            dropSprite1.setVisible(true);
            beginCountdown();
        }
        // Builds the background last, after bgLayer is a child of this layer.
        setupStage(phase);
        return scene;
    }

    @Override
    public final void onRelease(jjx.game.event.ButtonEvent event) {
        // Releasing the XIAC button clears crouching, unless paused.
        if (!(event.getName().equals("button_XIAC"))
                || paused) {
            return;
        } else {
            player.crouching = false;
        }
    }


    /**
     * Hides all controls and offers, removes the shield and pauses, then shows the two crash
     * offers. dropSprite2 and 3 are both moved to dropSprite1's x, so their gap is 0 and they are
     * spread ±80: with dropSprite1 at 400 they land at 320 and 480.
     */
    public final void onCrash() {
        SoundManager.getInstance().playEffect(
                SoundManager.henanSound);
        setButtonsEnabled(false);
        ztButton.setVisible(false);
        xiacButton.setVisible(false);
        tiaoButton.setVisible(false);
        dropSprite1.setVisible(false);
        dropSprite2.setVisible(false);
        dropSprite3.setVisible(false);
        player.setShielded(false);
        setPaused(true);
        dropSprite2.setVisible(true);
        dropSprite2.setX(dropSprite1.getX());
        dropSprite3.setVisible(true);
        dropSprite3.setX(dropSprite1.getX());
        if (Math.abs((dropSprite2.getX() - dropSprite3.getX())) < 5.0f) {
            dropSprite2.setX(dropSprite1.getX() - 80.0f);
            dropSprite3.setX(dropSprite1.getX() + 80.0f);
        }
        // If neither offer is used within 4 seconds, update calls restartGame.
        beginCountdown();
    }

    @Override
    public final void onPress(
            jjx.game.event.ButtonEvent event) {
        // Jump steps through states: 11 or 82 go to 71, and 71 or 81 go to 72; other states ignore
        // the press.
        if (!paused) {
            if (event.getName().equals("button_tiao")) {
                if (player.currentState == 11
                        || player.currentState == 82) {
                    player.setState(71);
                } else if (player.currentState == 71
                        || player.currentState == 81) {
                    player.setState(72);
                }
            } else if (event.getName()
                    .equals("button_XIAC")) {
                player.crouching = true;
            }
        }
    }


    /**
     * Only the scene and background layers pause; uiLayer and effectLayer keep running so dialogs
     * and offers still respond.
     */
    public final void setPaused(boolean isPaused) {
        paused = isPaused;
        this.sceneLayer.setPaused(isPaused);
        this.bgLayer.setPaused(isPaused);
    }

    /**
     * The layers are unpaused so the end scroll is visible. A Timer waits 3000 ms, then the scene
     * switch runs on the game loop.
     */
    public final void onGameOver() {
        // Keys and controls are disabled first so no input reaches the player during the end
        // scroll.
        setKeyEnabled(false);
        setButtonsEnabled(false);
        ztButton.setVisible(false);
        xiacButton.setVisible(false);
        tiaoButton.setVisible(false);
        SoundManager.getInstance().playMusic(gc.kxxxl.uucun.z05.R.array.shandong_province_item);
        // From here update only scrolls the camera by scrollSpeed.
        transitioning = true;
        sceneLayer.setPaused(false);
        bgLayer.setPaused(false);
        // A blast wave is shown at the player's last position if the pool has a free slot, and the
        // player is then hidden.
        EnemySprite effect = findFreeSprite(blastWavePool);
        if (effect != null) {
            effect.setX(player.getX());
            effect.setY(player.getY());
        }
        player.setVisible(false);
        new Timer().schedule(new SceneSwitchTask(
                GameScene.this), 3000);
    }

    /**
     * The animation names this scene's sprites use; it covers the roles, the effect pools and the
     * hud widget.
     */
    @Override
    public final String[] getAnimationNames() {
        return new String[]{"role_1", "role_pkmotuoc", "effcet_1",
                "effcet_2", "effcet_3", "effcet_5", "effcet_6",
                "shijdjs", "effect_baozhaguai32wu", "effect_baozhaguaiwu",
                "effect_daodangongjixiant", "effect_feidandd",
                "effect_jiancijinc"};
    }

    /**
     * Does nothing when already paused, so it cannot stack dialogs or run during a crash. Setting
     * gameOver stops the countdown handling in update.
     */
    public final void showExitDialog() {
        if (!paused) {
            setButtonsEnabled(false);
            setPaused(true);
            PauseScene pauseScene = new PauseScene(this);
            pauseScene.c(-100);
            uiLayer.addChild(pauseScene);
            gameOver = true;
        }
    }

    /**
     * Restores the HUD and movement buttons and puts the player 10 to the right of the camera's
     * left edge at height 100, so the behind-camera crash check does not trigger at once.
     */
    public final void revivePlayer() {
        setButtonsEnabled(true);
        ztButton.setVisible(true);
        xiacButton.setVisible(true);
        tiaoButton.setVisible(true);
        player.setY(100);
        player.setX(jjx.game2d.Camera.getInstance().getX() + 10);
        player.setState(12);
        setPaused(false);
    }

    /**
     * Called from update on the game loop; the ReviveTask is posted to the Android UI thread
     * through runOnUiThread.
     */
    public final void restartGame() {
        jjx.game2d.Director.getInstance().getActivity().runOnUiThread(new ReviveTask(this));
    }
}
