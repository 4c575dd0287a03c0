/*
 * Shows a pop-up layer that sells four diamond packs for real-money payment. The constructor loads
 * the layout, plays a fade and scale-up entrance centred on screen, and adds a count label and a
 * price label for each pack. A "button_goumai" press maps the button id to a pack and sends a
 * payment request through Main.sdkHelper, with a PurchaseConfirm attached; on success,
 * PurchaseConfirm credits the diamonds and refreshes the scene's counter. A "button_fnh" press
 * shrinks the layer, and DiamondMarketExit removes it when the animation ends.
 */
package game.market;

import android.view.KeyEvent;

import game.Textures;
import game.Main;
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
import jjx.game2d.Screen;
import jjx.game2d.Texture;

public final class DiamondMarket extends LayoutLayer implements ButtonListener {
    /**
     * These are the prices of the four packs; each one also feeds the matching diamond count
     * below.
     */
    private short slotOne = 4;
    private short slotTwo = 6;
    private short slotThree = 8;
    private short slotFour = 10;
    /**
     * The diamond count of a pack is its price times ten plus the slot number: 4*10+1 = 41, 6*10+2
     * = 62, 8*10+3 = 83, 10*10+4 = 104.
     */
    private int slotOneKey = slotOne * 10 + 1;
    private int slotTwoKey = slotTwo * 10 + 2;
    private int slotThreeKey = slotThree * 10 + 3;
    private int slotFourKey = slotFour * 10 + 4;
    /**
     * DiamondMarketExit and PurchaseConfirm read this through getScene.
     */
    private MarketScene scene;

    public DiamondMarket(MarketScene scene) {
        this.scene = scene;
        LayoutLoader.load("diamondmarket", this);
        setTouchEnabled(true);
        // Running actions are cleared first, so the entrance always starts from alpha 0.1 and half
        // scale and grows to full size.
        stopActions();
        setAlpha(0.1f);
        fadeTo(0, 1.0f, 0.05f);
        setScaleX(0.5f);
        setScaleY(0.5f);
        scaleTo(1.0f, 0.1f);
        setPosition(Screen.width / 2.0f, Screen.height / 2.0f);

        // There is one label pair per pack: the diamond count at y 132 in gold-purchase digits,
        // and the price at y 385 in high-score digits.
        NumberLabel label;
        label = new NumberLabel(Textures.goldPurchaseTexture, 17, 22, 1);
        label.setNumber(slotOneKey);
        label.setX(154.0f);
        label.setY(132.0f);
        label.setAlign(1);
        addChild(label);

        label = new NumberLabel(Textures.highScoreTexture, 20, 27, 1);
        label.setNumber(slotOne);
        label.setX(144.0f);
        label.setY(385.0f);
        label.setAlign(-1);
        addChild(label);

        label = new NumberLabel(Textures.goldPurchaseTexture, 17, 22, 1);
        label.setNumber(slotTwoKey);
        label.setX(360.0f);
        label.setY(132.0f);
        label.setAlign(1);
        addChild(label);

        label = new NumberLabel(Textures.highScoreTexture, 20, 27, 1);
        label.setNumber(slotTwo);
        label.setX(350.0f);
        label.setY(385.0f);
        label.setAlign(-1);
        addChild(label);

        label = new NumberLabel(Textures.goldPurchaseTexture, 17, 22, 1);
        label.setNumber(slotThreeKey);
        label.setX(567.0f);
        label.setY(132.0f);
        label.setAlign(1);
        addChild(label);

        label = new NumberLabel(Textures.highScoreTexture, 20, 27, 1);
        label.setNumber(slotThree);
        label.setX(556.0f);
        label.setY(385.0f);
        label.setAlign(-1);
        addChild(label);

        label = new NumberLabel(Textures.goldPurchaseTexture, 17, 22, 1);
        label.setNumber(slotFourKey);
        label.setX(775.0f);
        label.setY(132.0f);
        label.setAlign(1);
        addChild(label);

        label = new NumberLabel(Textures.highScoreTexture, 20, 27, 1);
        label.setNumber(slotFour);
        label.setX(764.0f);
        label.setY(385.0f);
        label.setAlign(-1);
        addChild(label);
    }

    /**
     * This package-level accessor lets the helper classes reach the private scene field.
     */
    static MarketScene getScene(DiamondMarket market) {
        return market.scene;
    }

    @Override
    public final void onButton(ButtonEvent event) {
        SoundManager.getInstance().playEffect(SoundManager.gcBlackSound);
        // Scale is reset to 1 before shrinking to 0.5, and the exit listener removes the layer
        // once that shrink completes.
        if (event.getName().equals("button_fnh")) {
            this.setScaleX(1.0f);
            this.setScaleY(1.0f);
            this.scaleTo(0.5f, 0.08f);
            setAnimationListener(new DiamondMarketExit(this));
        } else if (event.getName().equals("button_goumai")) {
            // Button ids are not ware ids: 5 and 6 pass through unchanged, 9 becomes ware 7 and 10
            // becomes ware 8; any other id buys nothing.
            int btnVal = ((Button) event.getSource()).getId();
            if (btnVal == 5) {
                execPay(5, slotOne, slotOneKey);
            }
            if (btnVal == 6) {
                execPay(6, slotTwo, slotTwoKey);
            }
            if (btnVal == 9) {
                execPay(7, slotThree, slotThreeKey);
            }
            if (btnVal == 10) {
                execPay(8, slotFour, slotFourKey);
            }
        }
    }

    /**
     * The prompt embeds the diamond count, and the price is passed separately; PurchaseConfirm
     * keeps the count so it can credit it if payment succeeds.
     */
    private void execPay(int wareId, int price, int num) {
        Main.sdkHelper.requestPayment(wareId, "购买" + num + "颗钻石，需花费N.NN元，是否确认支付", price, false,
                new PurchaseConfirm(this, num));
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
    }

    @Override
    public final void onLoadWidget(WidgetInfo info) {
        // Only widgets whose names contain "button_" are kept, and they report presses back to
        // onButton.
        if (info.name.contains("button_")) {
            Button button = new Button(info.name, this);
            button.applyInfo(info);
            button.clickListener = this;
            this.addChild(button);
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
