package game.scene;

import android.graphics.BitmapFactory;
import android.view.KeyEvent;

import game.GameButton;
import game.GameSettings;
import game.Main;
import game.RandomScrollSprite;
import game.SceneSwitchTask;
import game.ScrollSprite;
import game.Textures;
import game.scene2.PauseScene;

import java.util.Random;
import java.util.Timer;

import javax.microedition.khronos.opengles.GL10;

public final class GameScene extends jjx.game.b.b implements
        jjx.game.a.f, jjx.game.a.g, jjx.game.a.i {
    private static int score = 0;
    private static int elapsedSeconds = 0;
    public static final float midX = jjx.game2d.b.d / 2.0f - 190;
    public static jjx.game.commn.l scoreLabel;
    public static jjx.game.commn.l timeLabel;
    public static jjx.game2d.l[] layers = new jjx.game2d.l[4];
    public jjx.game.commn.l redCountLabel;
    public jjx.game.commn.l blueCountLabel;
    public jjx.game.commn.e jinan01Button;
    public jjx.game.commn.e jinan02Button;
    public jjx.game.commn.e jinan03Button;
    public jjx.game.commn.e jinan04Button;
    public jjx.game.c.a ztButton;
    public jjx.game.c.a xiacButton;
    public jjx.game.c.a tiaoButton;
    public jjx.game.commn.j progressBar1;
    public jjx.game.commn.j progressBar2;
    public jjx.game.commn.j countdownBar3;
    public jjx.game.commn.j countdownBar4;
    public ScrollSprite[] backgroundSprites;
    public RandomScrollSprite cloudSprite;
    public int phase;
    /**
     * enemy spawn cooldown
     */
    public long startTime;// cooldown start
    private jjx.game.c.d dropSprite1;
    private jjx.game.c.d dropSprite2;
    private jjx.game.c.d dropSprite3;
    private long stateStartTime;
    private jjx.game2d.l backgroundTexture;
    private jjx.game2d.l backgroundTexture2;

    public jjx.game2d.d uiLayer;
    public jjx.game2d.d bgLayer;
    public jjx.game2d.d sceneLayer;
    public jjx.game2d.d effectLayer;

    /**
     * 角色
     */
    public Hero player;
    /**
     * level objects; Y marks the end of the level.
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
    public jjx.game.commn.l stoneCountLabel;
    public jjx.game.commn.l coinCountLabel;
    public int level = 0;
    /**
     * the camera keeps scrolling on its own after the game is over.
     */
    public boolean transitioning = false;
    public int scrollSpeed = 4;
    public boolean gameOver = false;
    private boolean timerActive = false;
    int frameCounter = 0;

    /**
     * Returns the first non-null pooled sprite whose C() is false, after f(true) and resetting w
     * to -1. Null slots are skipped, and null is returned when every sprite is in use, so callers
     * must check.
     */
    public static EnemySprite findFreeSprite(EnemySprite[] spritePool) {
        for (int i = 0; i < spritePool.length; i++) {
            if (spritePool[i] == null) {
                continue;
            }
            if (!spritePool[i].C()) {
                spritePool[i].f(true);
                spritePool[i].w = -1;
                return spritePool[i];
            }
        }
        return null;
    }

    /**
     * Updates the static total and scoreLabel together. scoreLabel is static and assigned in
     * createScene, so this must not run before a scene has been built.
     */
    public static void addScore(int amount) {
        score += amount;
        scoreLabel.a(score);
    }

    public static int getScore() {
        return score;
    }

    public static int getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * Clears both the score and the time counters. Neither is reset in createScene, so a new run
     * carries the old totals until this is called.
     */
    public static void resetScore() {
        elapsedSeconds = 0;
        score = 0;
    }

    /**
     * Every pooled sprite goes into effectLayer once and starts hidden. After that, visibility
     * alone tells findFreeSprite whether a slot is free.
     */
    private void fillEffectPool(EnemySprite[] pool, String effectName) {
        int i = 0;
        while (i < pool.length) {
            pool[i] = new EnemySprite(effectName, this);
            effectLayer.a(pool[i]);
            pool[i].f(false);
            i++;
        }
    }

    /**
     * Shows both progress bars and starts the 4000 ms window that the frame update counts down.
     */
    private void beginCountdown() {
        progressBar1.f(true);
        progressBar2.f(true);
        stateStartTime = System.currentTimeMillis();
        timerActive = true;
    }

    private void showPurchaseDialogA() {
        Main.sdkHelper.a(
                10,
                "领取道具礼包，需花费N.NN元，是否确认支付",
                8, true, new ItemPaymentCallback(this));
    }

    private void showPurchaseDialogB() {
        Main.sdkHelper.a(
                13,
                "领取道具礼包，需花费N.NN元，是否确认支付",
                6, true, new RetryPaymentCallback(this));
    }

    /**
     * Progress 0 uses the base names, for example "beijin1.png". Any other value adds a dash
     * suffix, so progress 2 loads "beijin1-2.png". New sprites are added to bgLayer on each call.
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

        try {// 场景
            backgroundTexture = new jjx.game2d.l(
                    BitmapFactory.decodeStream(jjx.game2d.c
                            .e().d().getAssets().open(bgImageFile)));
            backgroundTexture2 = new jjx.game2d.l(
                    BitmapFactory.decodeStream(jjx.game2d.c
                            .e().d().getAssets().open(mgImageFile)));
            // GL_REPEAT lets the scrolling sprites wrap their texture.
            backgroundTexture.a(GL10.GL_NEAREST, GL10.GL_NEAREST,
                    GL10.GL_REPEAT, GL10.GL_REPEAT);
            backgroundTexture2.a(GL10.GL_NEAREST, GL10.GL_NEAREST,
                    GL10.GL_REPEAT, GL10.GL_REPEAT);
            // Each image is used by two sprites, one at x 0 and one at x equal to the screen
            // width, so the strip covers the screen while it scrolls. The far layer scrolls at
            // factor 0.90 and the middle layer at 0.60, at y 237.
            backgroundSprites[0] = new ScrollSprite(bgImageBase,
                    backgroundTexture);
            backgroundSprites[0].d(0.0f);
            backgroundSprites[0].e(0.0f);
            backgroundSprites[0].c(0.90F);
            bgLayer.a(backgroundSprites[0]);

            backgroundSprites[1] = new ScrollSprite(bgImageBase,
                    backgroundTexture);
            backgroundSprites[1].d(jjx.game2d.b.d);
            backgroundSprites[1].e(0.0f);
            backgroundSprites[1].c(0.90F);
            bgLayer.a(backgroundSprites[1]);

            backgroundSprites[2] = new ScrollSprite(mgImageBase,
                    backgroundTexture2);
            backgroundSprites[2].d(0.0f);
            backgroundSprites[2].e(237.0f);
            backgroundSprites[2].c(0.60F);
            bgLayer.a(backgroundSprites[2]);

            backgroundSprites[3] = new ScrollSprite(mgImageBase,
                    backgroundTexture2);
            backgroundSprites[3].d(jjx.game2d.b.d);
            backgroundSprites[3].e(237.0f);
            backgroundSprites[3].c(0.60F);
            bgLayer.a(backgroundSprites[3]);
            bgLayer.g(0.0f);
            bgLayer.a(0, 1.0f, 0.05f);

            cloudSprite = new RandomScrollSprite("cloud.png",
                    Textures.cloudTexture);
            cloudSprite.e(jjx.game.commn.n.a(0, 40));
            cloudSprite.d(jjx.game.commn.n.a(0, (int) jjx.game2d.b.d));
            cloudSprite.c(0.8f);
            bgLayer.a(cloudSprite);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the player is alerted. Wave 0 or 1 places one slash at y 360. Any higher
     * wave raises that slash to 350 and adds a second one at y 140 with offsetY 300. A full pool
     * only skips a sprite; the sound plays either way.
     */
    private void spawnEnemyWave(int waveNumber) {
        if (player.alerted) {
            return;
        }
        EnemySprite sprite = findFreeSprite(slashPool);
        if (sprite != null) {
            sprite.h();
            sprite.d(jjx.game2d.b.d / 2.0f);
            sprite.e(360.0f);
        }
        if (waveNumber > 1) {
            if (sprite != null) {
                sprite.e(350.0f);
            }
            sprite = findFreeSprite(slashPool);
            if (sprite != null) {
                sprite.offsetY = 300;
                sprite.h();
                sprite.d(jjx.game2d.b.d / 2.0f);
                sprite.e(140.0f);
            }
        }
        SoundManager.getInstance().playEffect(SoundManager.aomenSound);
    }

    /**
     * All use*Item methods follow one pattern. Stock must be above zero and the decremented count
     * must save successfully; otherwise false is returned and the caller offers a purchase. The
     * label shows the new count.
     */
    private boolean useSpeedItem() {
        int numSpeeds = GameSettings.getInstance().getNumSuckIn();
        if (numSpeeds <= 0
                || !GameSettings.getInstance().setNumSuckIn(
                --numSpeeds)) {
            return false;
        }
        player.stunned = true;
        player.stunStart = System.currentTimeMillis();
        SoundManager.getInstance().playEffect(
                SoundManager.qinghaiSound);
        coinCountLabel.a(numSpeeds);
        return true;
    }

    private boolean useHealItem() {
        int numHeals = GameSettings.getInstance()
                .getNumSprint();
        if (numHeals <= 0
                || !GameSettings.getInstance().setNumSprint(
                --numHeals)) {
            return false;
        } else {
            player.a(12);
            redCountLabel.a(numHeals);
            return true;
        }
    }

    private boolean useShieldItem() {
        int numDefense = GameSettings.getInstance()
                .getNumBig();
        if (numDefense <= 0
                || !GameSettings.getInstance().setNumBig(
                --numDefense)) {
            return false;
        }
        player.charging = true;
        player.chargeStart = System.currentTimeMillis();
        blueCountLabel.a(numDefense);
        SoundManager.getInstance().playEffect(
                SoundManager.gcLightGreenSound);
        return true;
    }

    private boolean useBombItem() {
        int numReflects = GameSettings.getInstance()
                .getNumShield();
        if (numReflects <= 0
                || !GameSettings.getInstance().setNumShield(
                --numReflects)) {
            return false;
        }
        player.setMirrored(true);
        stoneCountLabel.a(numReflects);
        SoundManager.getInstance().playEffect(
                SoundManager.gansuSound);
        return true;
    }

    /**
     * The drop, the bars and the countdown are cleared before the stock check. The offer is
     * withdrawn even when the item is missing and a purchase follows.
     */
    private boolean useMagnetItem() {
        dropSprite1.f(false);
        progressBar1.f(false);
        progressBar2.f(false);
        timerActive = false;
        int numVacuums = GameSettings.getInstance()
                .getNumStartSprint();
        if (numVacuums <= 0
                || !GameSettings.getInstance()
                .setNumStartSprint(--numVacuums)) {
            return false;
        } else {
            player.introPlaying = true;
            player.a(12);
            return true;
        }
    }

    /**
     * This item restores the player at the camera position with height 100, unpauses and clears
     * mirroring. It also shows countdownBar3/4 and the two movement buttons.
     */
    private boolean useBigItem() {
        dropSprite3.f(false);
        dropSprite2.f(false);
        progressBar1.f(false);
        progressBar2.f(false);
        timerActive = false;
        int numOverloads = GameSettings.getInstance()
                .getNumOverSprint();
        if (numOverloads <= 0
                || !GameSettings.getInstance().setNumOverSprint(
                --numOverloads)) {
            return false;
        }
        player.enraged = true;
        countdownBar3.f(true);
        countdownBar4.f(true);
        xiacButton.f(true);
        tiaoButton.f(true);
        player.e(100);
        player.d(jjx.game2d.a.a().b());
        setPaused(false);
        player.a(12);
        player.setMirrored(false);
        return true;
    }


    /**
     * The countdown is cancelled before the stock check, so running out does not trigger
     * restartGame while the purchase dialog is open.
     */
    private boolean useReviveItem() {
        dropSprite2.f(false);
        dropSprite3.f(false);
        progressBar1.f(false);
        progressBar2.f(false);
        timerActive = false;
        int numResets = GameSettings.getInstance().getNumContine();
        if (numResets <= 0
                || !GameSettings.getInstance().setNumContine(
                --numResets)) {
            return false;
        } else {
            revivePlayer();
            return true;
        }
    }

    @Override
    public final boolean a(int keyCode, KeyEvent event) {
        // Key code 4 is the Android back key. Repeats are ignored, and so is the key while
        // enraged. The event is always consumed.
        if (keyCode == 4 && event.getRepeatCount() == 0 && !player.enraged) {
            showExitDialog();
        }
        return true;
    }

    @Override
    public final void a() {
        // After game over the camera keeps moving by scrollSpeed each frame and nothing else
        // updates.
        if (transitioning) {
            jjx.game2d.a.a().b(jjx.game2d.a.a().b());
            jjx.game2d.a.a().a(jjx.game2d.a.a().b() + scrollSpeed);
            return;
        } else {
            // The countdown runs even while paused, because this check comes before the paused
            // return.
            if (timerActive) {
                if (gameOver) {
                    return;
                }
                long elapsed = System.currentTimeMillis() - stateStartTime;
                // When 4000 ms pass, everything is hidden. dropSprite1 is hidden during a crash,
                // so only an unused crash offer leads to restartGame. The opening offer simply
                // expires.
                if (elapsed > 4000) {
                    boolean dropVisible = dropSprite1.C();
                    dropSprite1.f(false);
                    dropSprite2.f(false);
                    dropSprite3.f(false);
                    progressBar1.f(false);
                    progressBar2.f(false);
                    timerActive = false;
                    if (!dropVisible) {
                        restartGame();
                    }
                } else {
                    // Integer seconds make the bar shrink in steps: 148, 111, 74 and 37 for
                    // seconds 0 to 3.
                    progressBar2.a(148 - 37 * (elapsed / 1000));
                }
            }

            if (paused) {
                return;
            }
            jjx.game2d.a.a().b(jjx.game2d.a.a().b());
            // A player within 300 of the camera's left edge gets 5 extra speed to catch up, but
            // only to the right of midX. Left of midX, d_() is called instead.
            if (player.x() < (jjx.game2d.a.a().b() + 300)) {
                if (player.x() < midX) {
                    player.d_();
                } else {
                    player.a((player.alerted ? 14.0f : 7.0f) + 5.0f + level);
                }
            } else {
                player.a(player.alerted ? 14.0f : level + 7.0f);
            }
            // The camera follows only once the player is right of midX, at the same base speed: 14
            // when alerted, otherwise level + 7.
            if (player.x() > midX) {
                jjx.game2d.a.a().a((player.alerted ? 14.0f : level + 7.0f)
                        + jjx.game2d.a.a().b());
            }
            // stop
            if (jjx.game2d.a.a().b() + jjx.game2d.b.d > enemySpawner.Y) {
                jjx.game2d.a.a().a(enemySpawner.Y - jjx.game2d.b.d);
            }
            // The camera overtaking the player by more than 50, or the player falling 50 below the
            // screen height, counts as a crash.
            if (jjx.game2d.a.a().b() > player.x() + 50
                    || player.e_() > jjx.game2d.b.e + 50) {
                onCrash();// 坠毁 角色
            }
            // end of the level: restart from the left with the next stage
            if (player.x() > enemySpawner.Y) {
                jjx.game2d.a.a().e();
                enemySpawner.d = true;
                player.d(0.0f);
                player.e(408);
                bgLayer.h(true);
                // Stages cycle 0 → 1 → 2 → 0. Any other value keeps its phase.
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
            // The counter resets after it passes 10, so this block runs every 11 frames. The time
            // grows by the player's x divided by 1000, not by real seconds.
            if (this.frameCounter > 10) {// 每10帧
                this.frameCounter = 0;
                elapsedSeconds += player.x() / 1000;
                // Level rises at thresholds 500, 2000, 4000, 10000 and 15000, giving levels 1 to
                // 5. A level of 6 or more is left alone.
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
                // Enemy waves start after 8000 and then come at most once every 10000 ms of wall
                // time. startTime starts in createScene, so the first wave can come right after
                // the threshold.
                if (elapsedSeconds > 8000) {
                    if (System.currentTimeMillis() - startTime > 10000) {// 10秒cooldown
                        enemySpawner.startCooldown();
                        startTime = System.currentTimeMillis();
                        if (elapsedSeconds > 15000) {
                            spawnEnemyWave(jjx.game.commn.n.a(
                                    0, 2));
                        } else {
                            spawnEnemyWave(0);
                        }
                    }
                }
                timeLabel.a(elapsedSeconds);// 计时
            }
        }
    }

    @Override
    public final void a(GL10 gl) {
        super.a(gl);
        // bgLayer.h(true) is set on every draw.
        bgLayer.h(true);
    }

    @Override
    public final void a(jjx.game.a.a oneventargs) {
        // The pause button opens the exit dialog. Each item button works only when its effect is
        // not already active. If no stock is left, the HUD records which item to use after
        // payment, the game pauses and the dialog is shown.
        if (!oneventargs.c().equals("button_zt"))
        {
            if (oneventargs.c().equals("button_jinan04") && !player.mirrored) {
                if (!useBombItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 4;
                    setPaused(true);
                    showPurchaseDialogA();
                }
            } else if (oneventargs.c().equals("button_jinan03")
                    && !player.stunned && !player.alerted) {
                if (!useSpeedItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 1;
                    setPaused(true);
                    showPurchaseDialogA();
                }
            } else if (oneventargs.c().equals("button_jinan02")
                    && !player.charging) {
                if (!useShieldItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 3;
                    setPaused(true);
                    showPurchaseDialogA();
                }
            } else if (oneventargs.c().equals("button_jinan01")
                    && !player.alerted) {
                if (!useHealItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 2;
                    setPaused(true);
                    showPurchaseDialogA();
                }
            } else if (oneventargs.c().equals("zuihouchongcid3s")) {
                if (!useMagnetItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 5;
                    setPaused(true);
                    showPurchaseDialogB();
                }
            } else if (oneventargs.c().equals("zuihouchongci43ds")) {
                if (!useReviveItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 6;
                    setPaused(true);
                    showPurchaseDialogB();
                }
            } else if (oneventargs.c().equals("zuihouchongci41ds")) {
                // This item is not paused before its dialog, unlike the others.
                if (!useBigItem()) {
                    setButtonsEnabled(false);
                    hud.actionCode = (short) 7;
                    showPurchaseDialogB();
                }
            }
        } else {
            showExitDialog();
        }
    }

    @Override
    public final void a(jjx.game.b.f levelitem) {
        try {
            // The texture is looked up by the asset name. The drops and bars are built hidden and
            // kept in fields for later use.
            jjx.game2d.l texture = (jjx.game2d.l) V
                    .get(levelitem.c);
            String assetName = levelitem.c;
            if (levelitem.c.equals("biaoxian.png")) {
                jjx.game.commn.j sprite = new jjx.game.commn.j(
                        assetName, texture);
                sprite.a(levelitem);
                uiLayer.a(sprite);
            } else if (levelitem.c.equals("juli.png")) {
                jjx.game.commn.j sprite = new jjx.game.commn.j(
                        assetName, texture);
                sprite.a(levelitem);
                uiLayer.a(sprite);
            } else if (levelitem.c.equals("zuihouchongcid3s.png")) {
                dropSprite1 = new jjx.game.c.d(texture);
                dropSprite1.b("zuihouchongcid3s");
                dropSprite1.d(levelitem.e);
                dropSprite1.e(levelitem.f);
                dropSprite1.j = this;
                uiLayer.a(dropSprite1);
                dropSprite1.f(false);
            } else if (levelitem.c.equals("zuihouchongci43ds.png")) {
                dropSprite2 = new jjx.game.c.d(texture);
                dropSprite2.b("zuihouchongci43ds");
                dropSprite2.d(levelitem.e);
                dropSprite2.e(levelitem.f);
                dropSprite2.j = this;
                uiLayer.a(dropSprite2);
                dropSprite2.f(false);
            } else if (levelitem.c.equals("zuihouchongci41ds.png")) {
                dropSprite3 = new jjx.game.c.d(texture);
                dropSprite3.b("zuihouchongci41ds");
                dropSprite3.d(levelitem.e);
                dropSprite3.e(levelitem.f);
                dropSprite3.j = this;
                uiLayer.a(dropSprite3);
                dropSprite3.f(false);
            } else if (levelitem.c.equals("jindutttt3t.png")) {
                progressBar1 = new jjx.game.commn.j(
                        assetName, texture);
                progressBar1.a(levelitem);
                uiLayer.a(progressBar1);
                progressBar1.f(false);
            } else if (levelitem.c.equals("jinduttttt.png")) {
                progressBar2 = new jjx.game.commn.j(
                        assetName, texture);
                progressBar2.a(levelitem);
                uiLayer.a(progressBar2);
                progressBar2.f(false);
            } else if (levelitem.c.equals("chongcidaojishidj3.png")) {
                countdownBar3 = new jjx.game.commn.j(
                        assetName, texture);
                countdownBar3.a(levelitem);
                uiLayer.a(countdownBar3);
                countdownBar3.f(false);
            } else if (levelitem.c.equals("chongcidaojishi4dj3.png")) {
                countdownBar4 = new jjx.game.commn.j(
                        assetName, texture);
                countdownBar4.a(levelitem);
                uiLayer.a(countdownBar4);
                countdownBar4.f(false);
            } else {
                jjx.game.commn.j sprite = new jjx.game.commn.j(
                        assetName, texture);
                sprite.a(levelitem);
                uiLayer.a(sprite);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public final void a(jjx.game.b.h levelobject) {
        if (levelobject.d.contains("button_")) {
            jjx.game.c.a button = new jjx.game.c.a(
                    levelobject.d, this);
            button.a(levelobject);
            // The movement buttons get i/j listeners and a quarter-screen-wide, full-height touch
            // area. Every other button reports clicks through h.
            if (button.v().equals("button_XIAC")) {
                button.i = this;
                button.j = this;
                button.b((int) jjx.game2d.b.d / 4,
                        (int) jjx.game2d.b.e);
                xiacButton = button;
            } else if (button.v().equals("button_tiao")) {
                button.i = this;
                button.b((int) jjx.game2d.b.d / 4,
                        (int) jjx.game2d.b.e);
                tiaoButton = button;
            } else if (button.v().equals("button_jinan04")) {
                button.h = this;
                jinan04Button = button;
            } else if (button.v().equals("button_jinan03")) {
                button.h = this;
                jinan03Button = button;
            } else if (button.v().equals("button_jinan02")) {
                button.h = this;
                jinan02Button = button;
            } else if (button.v().equals("button_jinan01")) {
                button.h = this;
                jinan01Button = button;
            } else {
                button.h = this;
            }
            if (button.v().equals("button_zt")) {
                ztButton = button;
            }
            uiLayer.a(button);
        } else if (levelobject.d.equals("shijdjs")) {
            // The HUD object starts hidden. Its actionCode carries a pending purchase.
            hud = new GameButton(levelobject.d, this);
            hud.a(levelobject);
            hud.h();
            uiLayer.a(hud);
            hud.f(false);
        } else {
            jjx.game.commn.e myobject = new jjx.game.commn.e(
                    levelobject.d, this);
            myobject.a(levelobject);
            myobject.h();
            uiLayer.a(myobject);
        }
    }

    /**
     * actionCode is cleared before the item is used, so a repeated callback does nothing. Codes
     * match the ones set in the button handler; unknown codes are ignored.
     */
    public final void useItemById(short actionCode) {
        hud.actionCode = (short) 0;
        switch (actionCode) {
            case 1:
                useSpeedItem();
                break;
            case 2:
                useHealItem();
                break;
            case 3:
                useShieldItem();
                break;
            case 4:
                useBombItem();
                break;
            case 5:
                useMagnetItem();
                break;
            case 6:
                useReviveItem();
                break;
            case 7:
                useBigItem();
                break;
        }
    }

    /**
     * Hiding always applies. Showing applies only while jinan01Button is hidden, so repeated
     * enable calls do nothing.
     */
    public final void setButtonsEnabled(boolean buttonsEnabled) {
        if (!jinan01Button.C()
                || !buttonsEnabled) {
            stoneCountLabel.f(buttonsEnabled);
            coinCountLabel.f(buttonsEnabled);
            redCountLabel.f(buttonsEnabled);
            blueCountLabel.f(buttonsEnabled);
            jinan01Button.f(buttonsEnabled);
            jinan02Button.f(buttonsEnabled);
            jinan03Button.f(buttonsEnabled);
            jinan04Button.f(buttonsEnabled);
        }
    }

    /**
     * Builds the game scene: layers, player, effect pools and HUD labels.
     */
    public final jjx.game2d.g createScene() {
        b("gaming");

        // 手动回收博
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] != null) {
                layers[i].a(jjx.game2d.c
                        .e().i());
            }
            layers[i] = null;
        }
        // 手动回收博2
        for (int i = 0; i < LevelScene.specialImages.length; i++) {
            if (LevelScene.specialImages[i] != null) {
                LevelScene.specialImages[i]
                        .a(jjx.game2d.c
                                .e().i());
            }
            LevelScene.specialImages[i] = null;
        }
        // 手动回收博3
        for (int i = 0; i < LevelScene.honglvdImages.length; i++) {
            if (LevelScene.honglvdImages[i] != null) {
                LevelScene.honglvdImages[i]
                        .a(jjx.game2d.c.e().i());
            }
            LevelScene.honglvdImages[i] = null;
        }
        // Picks one index from {0, 1, 2}. With remaining at 2, the modulo by 3 lies in -2..2, and
        // abs brings it to 0..2. The pick sets the first stage.
        int[] integ = new int[3];
        for (int i = 0; i < 3; i++) {
            integ[(i + 0)] = i;
        }
        int[] integ2 = new int[1];
        Random random = new Random();
        int remaining = 3;
        int pickIndex = 0;
        while (pickIndex < integ2.length) {
            int randomIndex = random.nextInt();
            remaining--;
            randomIndex = Math.abs(randomIndex % (remaining + 1));
            integ2[pickIndex] = integ[randomIndex];
            integ[randomIndex] = integ[remaining];
            pickIndex++;
        }
        phase = integ2[0];

        Textures.loadTextures();
        // 开始本scene前，重置jjx.game2d.a
        jjx.game2d.a.a().e();
        this.bgLayer = new jjx.game2d.d();
        this.sceneLayer = new jjx.game2d.d();
        this.uiLayer = new jjx.game2d.d();
        this.effectLayer = new jjx.game2d.d();
        jjx.game2d.g localgame2dscene = new jjx.game2d.g();
        backgroundSprites = new ScrollSprite[4];
        jjx.game.b.a.a(
                "game", (jjx.game.b.c) this);
        localgame2dscene.a(this);
        // Layers are drawn in the order they are added: background, scene, effects, then UI on
        // top.
        a(bgLayer);// 天和背景
        a(sceneLayer);
        a(effectLayer);
        a(uiLayer);// 按钮和文字
        d(true);
        uiLayer.c(true);
        SoundManager.getInstance().playMusic(me.wzdr.R.color.gc_green);
        this.enemySpawner = new LevelScene(this);
        sceneLayer.a(this.enemySpawner);
        // 更改角色
        if (GameSettings.getInstance().getCar() == 1
                && GameSettings.getInstance().isDriving()) {
            this.player = new Hero("role_pkmotuoc", this);
        } else {
            this.player = new Hero("role_1", this);
        }
        sceneLayer.a(this.player);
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

        scoreLabel = new jjx.game.commn.l(
                Textures.highScoreTexture, 20, 27, 1);
        scoreLabel.a(score);
        scoreLabel.d(153);
        scoreLabel.e(24);
        scoreLabel.b(-1);
        uiLayer.a(scoreLabel);

        timeLabel = new jjx.game.commn.l(
                Textures.highScoreTexture, 20, 27, 1);
        timeLabel.a(elapsedSeconds);
        timeLabel.d(460);
        timeLabel.e(24);
        timeLabel.b(-1);
        uiLayer.a(timeLabel);

        coinCountLabel = new jjx.game.commn.l(
                Textures.highScoreTexture, 20, 27, 1);
        coinCountLabel.a(GameSettings.getInstance()
                .getNumSuckIn());
        coinCountLabel.d(287);
        coinCountLabel.e(437);
        coinCountLabel.b(-1);
        uiLayer.a(coinCountLabel);

        redCountLabel = new jjx.game.commn.l(
                Textures.highScoreTexture, 20, 27, 1);
        redCountLabel.a(GameSettings.getInstance()
                .getNumSprint());
        redCountLabel.d(387);
        redCountLabel.e(437);
        redCountLabel.b(-1);
        uiLayer.a(redCountLabel);

        blueCountLabel = new jjx.game.commn.l(
                Textures.highScoreTexture, 20, 27, 1);
        blueCountLabel.a(GameSettings.getInstance().getNumBig());
        blueCountLabel.d(487);
        blueCountLabel.e(437);
        blueCountLabel.b(-1);
        uiLayer.a(blueCountLabel);

        stoneCountLabel = new jjx.game.commn.l(
                Textures.highScoreTexture, 20, 27, 1);
        stoneCountLabel.a(GameSettings.getInstance()
                .getNumShield());
        stoneCountLabel.d(587);
        stoneCountLabel.e(437);
        stoneCountLabel.b(-1);
        uiLayer.a(stoneCountLabel);

        // Without driving, the opening offer shows with a 4000 ms countdown. dropSprite1 must
        // already be set from its level item here.
        if (!GameSettings.getInstance().isDriving()) {
            dropSprite1.f(true);
            beginCountdown();
        }
        setupStage(phase);
        return localgame2dscene;
    }

    @Override
    public final void c(jjx.game.a.a oneventargs) {
        // Releasing the XIAC button clears grounded, unless paused.
        if (!(oneventargs.c().equals("button_XIAC"))
                || paused) {
            return;
        } else {
            player.grounded = false;
        }
    }


    /**
     * Stops play, hides the controls and shows the two paid drops at dropSprite1's x. If they
     * would overlap within 5, they are spread 80 to each side, and the countdown starts.
     */
    public final void onCrash() {
        SoundManager.getInstance().playEffect(
                SoundManager.henanSound);
        setButtonsEnabled(false);
        ztButton.f(false);
        xiacButton.f(false);
        tiaoButton.f(false);
        dropSprite1.f(false);
        dropSprite2.f(false);
        dropSprite3.f(false);
        player.setMirrored(false);
        setPaused(true);
        dropSprite2.f(true);
        dropSprite2.d(dropSprite1.x());
        dropSprite3.f(true);
        dropSprite3.d(dropSprite1.x());
        if (Math.abs((dropSprite2.x() - dropSprite3.x())) < 5.0f) {
            dropSprite2.d(dropSprite1.x() - 80.0f);
            dropSprite3.d(dropSprite1.x() + 80.0f);
        }
        beginCountdown();
    }

    @Override
    public final void b(
            jjx.game.a.a oneventargs) {
        if (!paused) {
            if (oneventargs.c().equals("button_tiao")) {
                // Jump input works from states 11 or 82 to 71, and from 71 or 81 to 72. Other
                // states ignore it.
                if (player.z == 11
                        || player.z == 82) {
                    player.a(71);
                } else if (player.z == 71
                        || player.z == 81) {
                    player.a(72);
                }
            } else if (oneventargs.c()
                    .equals("button_XIAC")) {
                player.grounded = true;
            }
        }
    }


    /**
     * Freezes or resumes only the scene and background layers. The UI and effects keep running.
     */
    public final void setPaused(boolean isPaused) {
        paused = isPaused;
        this.sceneLayer.g(isPaused);
        this.bgLayer.g(isPaused);
    }

    /**
     * The layers are unpaused so the end scroll is visible. The scene switch runs after 3000 ms on
     * a Timer thread, not the game loop.
     */
    public final void onGameOver() {
        d(false);
        setButtonsEnabled(false);
        ztButton.f(false);
        xiacButton.f(false);
        tiaoButton.f(false);
        SoundManager.getInstance().playMusic(gc.kxxxl.uucun.z05.R.array.shandong_province_item);
        transitioning = true;
        sceneLayer.g(false);
        bgLayer.g(false);
        EnemySprite effect = findFreeSprite(blastWavePool);
        if (effect != null) {
            effect.d(player.x());
            effect.e(player.e_());
        }
        player.f(false);
        new Timer().schedule(new SceneSwitchTask(
                GameScene.this), 3000);
    }

    @Override
    public final String[] c() {
        return new String[]{"role_1", "role_pkmotuoc", "effcet_1",
                "effcet_2", "effcet_3", "effcet_5", "effcet_6",
                "shijdjs", "effect_baozhaguai32wu", "effect_baozhaguaiwu",
                "effect_daodangongjixiant", "effect_feidandd",
                "effect_jiancijinc"};
    }

    /**
     * Works only when not paused. gameOver is set so the countdown stops while the dialog is up.
     */
    public final void showExitDialog() {
        if (!paused) {
            setButtonsEnabled(false);
            setPaused(true);
            PauseScene pauseScene = new PauseScene(this);
            pauseScene.c(-100);
            uiLayer.a(pauseScene);
            gameOver = true;
        }
    }

    /**
     * Places the player 10 past the camera's left edge at height 100 and resumes play.
     */
    public final void revivePlayer() {
        setButtonsEnabled(true);
        ztButton.f(true);
        xiacButton.f(true);
        tiaoButton.f(true);
        player.e(100);
        player.d(jjx.game2d.a.a().b() + 10);
        player.a(12);
        setPaused(false);
    }

    public final void restartGame() {
        // ReviveTask runs on the Android UI thread, not the GL thread calling this.
        jjx.game2d.c.e().d().runOnUiThread(new ReviveTask(this));
    }
}
