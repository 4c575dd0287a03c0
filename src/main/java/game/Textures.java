/*
 * Static holder for six textures decoded from asset images; loadTextures releases any previous set
 * through Director's GL before decoding and wrapping the new images, so calling it again replaces
 * them.
 */
package game;

import javax.microedition.khronos.opengles.GL10;

import jjx.game2d.Director;
import jjx.game2d.Texture;

/**
 * 纹理资源类
 *
 */

public final class Textures {
    /**
     * Each field stays null until the first loadTextures call.
     */
    public static Texture cloudTexture;//云朵

    public static Texture distanceTexture;//惯性飞 距离文字

    public static Texture purchaseTexture;//购买数字

    public static Texture goldPurchaseTexture;//金币充值

    public static Texture highScoreTexture;//历史最高分文字

    public static Texture percentTexture;//百分比

    public static void loadTextures() {
        GL10 gl10 = Director.getInstance().getGL();
        // Each release is skipped on the first call, while the field is still null.
        if (distanceTexture != null) {
            distanceTexture.release(gl10);
        }
        if (purchaseTexture != null) {
            purchaseTexture.release(gl10);
        }
        if (goldPurchaseTexture != null) {
            goldPurchaseTexture.release(gl10);
        }
        if (highScoreTexture != null) {
            highScoreTexture.release(gl10);
        }
        if (percentTexture != null) {
            percentTexture.release(gl10);
        }
        if (cloudTexture != null) {
            cloudTexture.release(gl10);
        }
        // Loads in this order; if opening or decoding one asset throws, the stack trace is printed
        // and the textures after it are not reloaded by this call, so those fields keep their
        // earlier objects.
        try {
            cloudTexture = new Texture(GameUtil.decodeStream(Director.getInstance().getActivity().getAssets().open("cloud.png")));
            distanceTexture = new Texture(GameUtil.decodeStream(Director.getInstance().getActivity().getAssets().open("julidefensz23.png")));
            purchaseTexture = new Texture(GameUtil.decodeStream(Director.getInstance().getActivity().getAssets().open("goumaishuzi1.png")));
            goldPurchaseTexture = new Texture(GameUtil.decodeStream(Director.getInstance().getActivity().getAssets().open("jinbigoumaizs.png")));
            percentTexture = new Texture(GameUtil.decodeStream(Director.getInstance().getActivity().getAssets().open("baifenbisz.png")));
            highScoreTexture = new Texture(GameUtil.decodeStream(Director.getInstance().getActivity().getAssets().open("zuigaojilujif.png")));
        } catch (Exception ioexception) {
            ioexception.printStackTrace();
        }
    }
}
