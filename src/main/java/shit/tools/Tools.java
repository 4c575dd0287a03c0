package shit.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

/**
 * Base of the screens: drawing on the current frame's canvas in the 480-wide portrait design,
 * scaled to the screen, and sound and music. Anchors are J2ME Graphics bits: 20 is TOP|LEFT,
 * 3 is HCENTER|VCENTER. The transform argument of drawImage is always 0 (none).
 */
public class Tools {

	/**
	 * Size of the design layout; every coordinate in the 480x854 layout is scaled to the screen by
	 * these two values.
	 */
	private static final float DESIGN_WIDTH = 480f;
	private static final float DESIGN_HEIGHT = 854f;

	/**
	 * The current frame's canvas, set by MyGameView before each draw.
	 */
	public static Canvas canvas;

	public static int SCREEN_WIDTH_H;
	public static int SCREEN_HEIGHT_H;

	private static Context context;
	private static int screenWidth;
	private static int screenHeight;

	private static HashMap<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();
	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Deferred draws, each {resId, x, y, anchor}.
	 */
	private static Vector<int[]> drawList = new Vector<int[]>();

	private static SoundPool soundPool;
	private static HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();
	private static boolean isSound;

	private static MediaPlayer music;
	private static int musicId;
	private static boolean musicLoop;
	private static boolean isMusic;

	/**
	 * Must run before St_Wzlz is loaded, as its board constants are computed from the screen size.
	 */
	public static void init(Context c, int width, int height) {
		context = c;
		screenWidth = width;
		screenHeight = height;
		// Half the screen size in screen pixels, used for centring.
		SCREEN_WIDTH_H = width / 2;
		SCREEN_HEIGHT_H = height / 2;
		// At most four effects sound at once; the old sound ids are cleared because they belong to
		// the previous pool.
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		sounds.clear();
	}

	public static float scaleSizeX(int x) {
		// For example, on a 720-wide screen x=240 becomes 360.
		return x * screenWidth / DESIGN_WIDTH;
	}

	public static float scaleSizeY(int y) {
		return y * screenHeight / DESIGN_HEIGHT;
	}

	/**
	 * Images are cached scaled like the coordinates, so source rectangles are in scaled pixels.
	 */
	public static Bitmap getImage(int resId) {
		Bitmap img = images.get(resId);
		if (img == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decoded at the resource's own size, so only the scale below is applied and not
			// density scaling on top of it.
			opts.inScaled = false;
			Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId, opts);
			// Each resource id is scaled and cached once, until cleanImageAll.
			img = Bitmap.createScaledBitmap(src, Math.round(scaleSizeX(src.getWidth())),
					Math.round(scaleSizeY(src.getHeight())), true);
			images.put(resId, img);
		}
		return img;
	}

	public static void drawImage(int resId, float x, float y, int anchor, int trans) {
		Bitmap img = getImage(resId);
		// Bit 1 centres horizontally and bit 2 vertically; anchor 20 has neither bit set, so x,y
		// is the top left.
		float left = (anchor & 1) != 0 ? x - img.getWidth() / 2 : x;
		float top = (anchor & 2) != 0 ? y - img.getHeight() / 2 : y;
		canvas.drawBitmap(img, left, top, null);
	}

	public static void drawImage(int resId, int srcX, int srcY, int srcW, int srcH, float x, float y,
			int anchor, int trans) {
		// srcW and srcH are ints, so the halves round down: srcW 45 gives 22.
		float left = (anchor & 1) != 0 ? x - srcW / 2 : x;
		float top = (anchor & 2) != 0 ? y - srcH / 2 : y;
		// The source rectangle is drawn at its own size, without scaling.
		canvas.drawBitmap(getImage(resId), new Rect(srcX, srcY, srcX + srcW, srcY + srcH),
				new RectF(left, top, left + srcW, top + srcH), null);
	}

	/**
	 * Digit d is the cell at d*digitW of the strip. Mode 0, the only one used, draws left to right
	 * from x.
	 */
	public static void drawImgNum(int resId, int number, float x, float y, int digitW, int digitH,
			byte mode) {
		// For example, 307 with digitW 20 draws the cells at 60, 0 and 140 to x, x+20 and x+40.
		String digits = String.valueOf(number);
		for (int i = 0; i < digits.length(); i++)
			drawImage(resId, (digits.charAt(i) - '0') * digitW, 0, digitW, digitH, x + i * digitW, y, 20, 0);
	}

	/**
	 * Like drawImgNum, in a field of the given number of places filled with leading zeros.
	 */
	public static void drawBgNumImg(int resId, int number, float x, float y, int digitW, int digitH,
			int places) {
		String digits = String.valueOf(number);
		// For example, 7 in 3 places is drawn as 007; a number longer than places is not cut.
		while (digits.length() < places)
			digits = "0" + digits;
		for (int i = 0; i < digits.length(); i++)
			drawImage(resId, (digits.charAt(i) - '0') * digitW, 0, digitW, digitH, x + i * digitW, y, 20, 0);
	}

	/**
	 * Text in the given colour, outlined in black with the outline width.
	 */
	public static void drawString(String str, float x, float y, int color, int anchor, float size,
			float outline) {
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float left = (anchor & 1) != 0 ? x - paint.measureText(str) / 2 : x;
		// Centring uses the midpoint of ascent and descent; otherwise y is the top of the text,
		// since ascent is negative.
		float base = (anchor & 2) != 0 ? y - (fm.ascent + fm.descent) / 2 : y - fm.ascent;
		// The outline is drawn first and the fill over it, so the fill covers the inner half of
		// the stroke.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(outline);
		paint.setColor(Color.BLACK);
		canvas.drawText(str, left, base, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawText(str, left, base, paint);
	}

	public static void fillRect(float x, float y, float w, float h, int color, int anchor) {
		float left = (anchor & 1) != 0 ? x - w / 2 : x;
		float top = (anchor & 2) != 0 ? y - h / 2 : y;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(left, top, left + w, top + h, paint);
	}

	public static void drawRect(float x, float y, float w, float h, int color, int anchor) {
		float left = (anchor & 1) != 0 ? x - w / 2 : x;
		float top = (anchor & 2) != 0 ? y - h / 2 : y;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(color);
		canvas.drawRect(left, top, left + w, top + h, paint);
	}

	public static boolean isHitRect(float px, float py, float left, float top, float w, float h) {
		// The left and top edges count as inside, the right and bottom edges as outside.
		return px >= left && px < left + w && py >= top && py < top + h;
	}

	/**
	 * Orders the deferred draws by y, so lower ones are drawn over higher ones.
	 */
	public static void sort() {
		Collections.sort(drawList, new Comparator<int[]>() {
			public int compare(int[] a, int[] b) {
				// Sorts on y, the third element; Collections.sort is stable, so draws with equal y
				// keep their queued order.
				return a[2] - b[2];
			}
		});
	}

	public static void drawAll() {
		for (int[] d : drawList)
			drawImage(d[0], d[1], d[2], d[3], 0);
		// The list is emptied after every drawAll, so the draws have to be queued again each
		// frame.
		drawList.removeAllElements();
	}

	public static void cleanDraw() {
		drawList.removeAllElements();
	}

	public static void cleanImageAll() {
		images.clear();
	}

	public static void sound_open(boolean on) {
		isSound = on;
	}

	public static void sound_load(int resId) {
		// Each id is loaded only once, and a second call keeps the first sound id.
		if (!sounds.containsKey(resId))
			sounds.put(resId, soundPool.load(context, resId, 1));
	}

	public static void sound_play(int resId) {
		// The id must already have been loaded with sound_load.
		if (isSound)
			soundPool.play(sounds.get(resId), 1f, 1f, 1, 0, 1f);
	}

	/**
	 * Off stops the music, on restarts the last track.
	 */
	public static void music_open(boolean on) {
		isMusic = on;
		// musicId 0 means no track has been played yet.
		if (musicId != 0)
			music_play(musicId, musicLoop);
	}

	/**
	 * The track is remembered while music is off and starts when it is turned on.
	 */
	public static void music_play(int resId, boolean loop) {
		musicId = resId;
		musicLoop = loop;
		// Any current player is released first, even when music is off.
		if (music != null) {
			music.release();
			music = null;
		}
		if (isMusic) {
			music = MediaPlayer.create(context, resId);
			music.setLooping(loop);
			music.start();
		}
	}

	public static void music_pause() {
		if (music != null)
			music.pause();
	}

	public static void music_resume() {
		// Stays silent while music is off.
		if (isMusic && music != null)
			music.start();
	}
}
