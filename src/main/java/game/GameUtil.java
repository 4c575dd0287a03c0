/*
 * Shared helpers: a speed table, toasts posted to the UI thread and image decoding from streams.
 */
package game;

import jjx.game2d.Director;

/**
 * 游戏辅助工具类
 */
public final class GameUtil {
    /**
     * Ten rows, each starting with a threshold rising from 0 to 1000, then three equal values
     * growing from 4.5 to 10.
     */
    public static final float[][] speedTable = {{0.0f, 4.5f, 4.5f, 4.5f}, {200.0f, 5.0f, 5.0f, 5.0f}, {300.0f, 6.0f, 6.0f, 6.0f}, {400.0f, 6.5f, 6.5f, 6.5f}, {500.0f, 7.0f, 7.0f, 7.0f}, {600.0f, 7.5f, 7.5f, 7.5f}, {700.0f, 8.0f, 8.0f, 8.0f}, {800.0f, 8.5f, 8.5f, 8.5f}, {900.0f, 9.0f, 9.0f, 9.0f}, {1000.0f, 10.0f, 10.0f, 10.0f}};

    public static void showToast(String message) {
        Director.getInstance().getActivity().runOnUiThread(new ToastRunnable(message));
    }

    /** Decodes an image from an opened asset stream and closes the stream. */
    public static android.graphics.Bitmap decodeStream(java.io.InputStream in) throws java.io.IOException {
        try (in) {
            return android.graphics.BitmapFactory.decodeStream(in);
        }
    }
}
