/*
 * Shows a modal pop-up where diamonds are exchanged for coins at four fixed rates. Each exchange
 * press checks the stored diamond balance, writes the reduced diamonds and then the increased
 * coins to GameSettings, and mirrors both into the owning scene's counters. playEffect shows and
 * timestamps a success or shortage hint sprite. update hides that hint after a second, and after a
 * shortage it posts GoldPaymentDialog to the UI thread to offer a paid diamond gift. A
 * "button_fnh" press shrinks the layer, and GoldMarketExit removes it.
 */
package game.market;

import android.view.KeyEvent;

import game.Textures;
import game.GameSettings;
import game.scene.SoundManager;
import jjx.game.commn.Sprite;
import jjx.game.commn.NumberLabel;
import jjx.game.event.ButtonEvent;
import jjx.game.event.ButtonListener;
import jjx.game.layout.WidgetInfo;
import jjx.game.layout.SpriteInfo;
import jjx.game.layout.LayoutLayer;
import jjx.game.layout.LayoutLoader;
import jjx.game.ui.Button;
import jjx.game2d.Director;
import jjx.game2d.Screen;
import jjx.game2d.Texture;

public final class GoldMarket extends LayoutLayer implements ButtonListener {
    /**
     * These are the diamond costs of the exchanges, shown by the lower labels.
     */
    private short costOne = 10;
    private short costTwo = 20;
    private short costThree = 30;
    private short costFour = 50;
    /**
     * The coins granted are cost times twenty: 200, 400, 600 and 1000.
     */
    private int keyOne = costOne * 20 + 0;
    private int keyTwo = costTwo * 20 + 0;
    private int keyThree = costThree * 20 + 0;
    private int keyFour = costFour * 20 + 0;
    /**
     * playEffect sets this state, and update clears it once the hint has shown for over 1000 ms.
     */
    private short effectState = 0;  // 0-None , 1-EffectTwo , 2-EffectOne
    /**
     * This is the wall-clock time of the last hint, which update measures against.
     */
    private long lastPlayTime;
    /**
     * Both sprites are filled from the layout in onLoadSprite and must be non-null before any
     * button_duih press or any playEffect call.
     */
    private Sprite effectOne;
    private Sprite effectTwo;
    /**
     * This scene's coin and diamond counters are updated after a successful exchange.
     */
    private MarketScene owner;

    public GoldMarket(MarketScene launcher) {
        owner = launcher;
        LayoutLoader.load("goldmarket", this);
        // Unlike DiamondMarket, this layer is made modal as well as touch-enabled.
        setModal(true);
        setTouchEnabled(true);
        stopActions();
        setAlpha(0.1f);
        fadeTo(0, 1.0f, 0.05f);
        setScaleX(0.5f);
        setScaleY(0.5f);
        scaleTo(1.0f, 0.1f);
        setPosition(Screen.width / 2.0f, Screen.height / 2.0f);

        NumberLabel label;
        label = new NumberLabel(Textures.highScoreTexture, 20, 27, 0);
        label.setNumber(keyOne);
        label.setX(142.0f);
        label.setY(114.0f);
        label.setAlign(-1);
        addChild(label);

        label = new NumberLabel(Textures.goldPurchaseTexture, 17, 22, 0);
        label.setNumber(costOne);
        label.setX(124.0f);
        label.setY(462.0f);
        label.setAlign(-1);
        addChild(label);

        label = new NumberLabel(Textures.highScoreTexture, 20, 27, 0);
        label.setNumber(keyTwo);
        label.setX(348.0f);
        label.setY(114.0f);
        label.setAlign(-1);
        addChild(label);

        label = new NumberLabel(Textures.goldPurchaseTexture, 17, 22, 0);
        label.setNumber(costTwo);
        label.setX(335.0f);
        label.setY(462.0f);
        label.setAlign(-1);
        addChild(label);

        label = new NumberLabel(Textures.highScoreTexture, 20, 27, 0);
        label.setNumber(keyThree);
        label.setX(554.0f);
        label.setY(114.0f);
        label.setAlign(-1);
        addChild(label);

        label = new NumberLabel(Textures.goldPurchaseTexture, 17, 22, 0);
        label.setNumber(costThree);
        label.setX(545.0f);
        label.setY(462.0f);
        label.setAlign(-1);
        addChild(label);

        label = new NumberLabel(Textures.highScoreTexture, 20, 27, 0);
        label.setNumber(keyFour);
        label.setX(758.0f);
        label.setY(114.0f);
        label.setAlign(-1);
        addChild(label);

        label = new NumberLabel(Textures.goldPurchaseTexture, 17, 22, 0);
        label.setNumber(costFour);
        label.setX(750.0f);
        label.setY(462.0f);
        label.setAlign(-1);
        addChild(label);
    }

    /**
     * Passing true shows the success sprite (state 1) and false shows the shortage sprite (state
     * 2); both restart the one-second timer.
     */
    private void playEffect(boolean successFlag) {
        lastPlayTime = System.currentTimeMillis();
        if (successFlag) {
            effectTwo.setVisible(true);
            effectState = 1;
        } else {
            effectOne.setVisible(true);
            effectState = 2;
        }
    }

    // Hides the shown hint after a second; after the failure hint, offers the paid gift
    @Override
    public final void update() {
        // State 0 means no hint is showing, so the clock is not read.
        if (effectState != 0) {
            long currentTime = System.currentTimeMillis();
            // Strictly more than 1000 ms must pass: a hint shown at t=5000 hides on the first
            // update at t=6001 or later.
            if (currentTime - lastPlayTime > 1000) {
                if (effectState == 1) {
                    effectTwo.setVisible(false);
                } else {
                    effectOne.setVisible(false);
                    // The payment request is handed to the activity's UI thread with runOnUiThread
                    // instead of being made directly here.
                    Director.getInstance().getActivity().runOnUiThread(new GoldPaymentDialog(this));
                }
                // Resetting the state to 0 makes the hide, and any payment offer, happen once per
                // hint.
                effectState = 0;
            }
        }
    }

    @Override
    public final void onButton(ButtonEvent event) {
        SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
        if (event.getName().equals("button_fnh")) {
            this.setScaleX(1.0f);
            this.setScaleY(1.0f);
            this.scaleTo(0.5f, 0.08f);
            setAnimationListener(new GoldMarketExit(this));
        } else if (event.getName().equals("button_duih")) {
            // Both hints are hidden before the outcome of this press is shown.
            effectOne.setVisible(false);
            effectTwo.setVisible(false);
            // Button ids 4, 8, 9 and 10 select the 10, 20, 30 and 50 diamond exchanges; other ids
            // change nothing.
            int btnVal = ((Button) event.getSource()).getId();
            if (btnVal == 4) {
                GameSettings.getInstance();
                // For example, with 25 diamonds id 4 leaves 15; with 5 diamonds it gives -5, which
                // shows the shortage hint and writes nothing.
                int diamond = GameSettings.getNumDiamond() - costOne;
                if (diamond < 0) {
                    playEffect(false);
                } else {
                    GameSettings.getInstance();
                    // Coins are added only after the diamond write returns true, and the scene
                    // counters change only when both writes return true.
                    if (GameSettings.setNumDiamond(diamond)) {
                        GameSettings.getInstance();
                        // For example, with id 4, 1000 coins become 1000 + 200 = 1200.
                        int coinNum = GameSettings.getNumCoin() + keyOne;
                        GameSettings.getInstance();
                        if (GameSettings.setNumCoin(coinNum)) {
                            playEffect(true);
                            owner.setCoinCount(coinNum);
                            owner.setDiamondCount(diamond);
                        }
                    }
                }
            }
            if (btnVal == 8) {
                GameSettings.getInstance();
                // These are the same steps as id 4, with cost 20 and 400 coins; 25 diamonds would
                // leave 5.
                int diamond = GameSettings.getNumDiamond() - costTwo;
                if (diamond < 0) {
                    playEffect(false);
                } else {
                    GameSettings.getInstance();
                    if (GameSettings.setNumDiamond(diamond)) {
                        GameSettings.getInstance();
                        int coinNum = GameSettings.getNumCoin() + keyTwo;
                        GameSettings.getInstance();
                        if (GameSettings.setNumCoin(coinNum)) {
                            playEffect(true);
                            owner.setCoinCount(coinNum);
                            owner.setDiamondCount(diamond);
                        }
                    }
                }
            }
            if (btnVal == 9) {
                GameSettings.getInstance();
                // These are the same steps, with cost 30 and 600 coins.
                int diamond = GameSettings.getNumDiamond() - costThree;
                if (diamond < 0) {
                    playEffect(false);
                } else {
                    GameSettings.getInstance();
                    if (GameSettings.setNumDiamond(diamond)) {
                        GameSettings.getInstance();
                        int coinNum = GameSettings.getNumCoin() + keyThree;
                        GameSettings.getInstance();
                        if (GameSettings.setNumCoin(coinNum)) {
                            playEffect(true);
                            owner.setCoinCount(coinNum);
                            owner.setDiamondCount(diamond);
                        }
                    }
                }
            }
            if (btnVal == 10) {
                GameSettings.getInstance();
                // These are the same steps, with cost 50 and 1000 coins; 49 diamonds or fewer
                // shows the shortage hint.
                int diamond = GameSettings.getNumDiamond() - costFour;
                if (diamond < 0) {
                    playEffect(false);
                } else {
                    GameSettings.getInstance();
                    if (GameSettings.setNumDiamond(diamond)) {
                        GameSettings.getInstance();
                        int coinNum = GameSettings.getNumCoin() + keyFour;
                        GameSettings.getInstance();
                        if (GameSettings.setNumCoin(coinNum)) {
                            playEffect(true);
                            owner.setCoinCount(coinNum);
                            owner.setDiamondCount(diamond);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final String[] getAnimationNames() {
        return null;
    }

    @Override
    public final void onLoadSprite(SpriteInfo info) {
        Texture texture = (Texture) textures.get(info.name);
        String name = info.name;
        Sprite sprite = new Sprite(name, texture);
        sprite.applyInfo(info);
        this.addChild(sprite);
        // These two sprite names pick out the shortage hint and the success hint; both start
        // hidden until playEffect shows one.
        if (name.equals("zsbuzuzu1.png")) {
            effectOne = sprite;
            effectOne.setVisible(false);
        }
        if (name.equals("zsbuzuzu2.png")) {
            effectTwo = sprite;
            effectTwo.setVisible(false);
        }
    }

    @Override
    public final void onLoadWidget(WidgetInfo info) {
        // Button names get this layer as click listener, and any other widget becomes a started
        // Sprite, whereas DiamondMarket drops non-button widgets.
        if (info.name.contains("button_")) {
            Button button = new Button(info.name, this);
            button.applyInfo(info);
            button.clickListener = this;
            this.addChild(button);
        } else {
            Sprite element = new Sprite(info.name, this);
            element.applyInfo(info);
            element.start();
            this.addChild(element);
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
