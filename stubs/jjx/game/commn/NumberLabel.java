// Stand-in for the jjx engine (jjx.game.commn.NumberLabel): a number drawn from a digit strip (the
// glyphs 0-9 side by side, each glyphWidth x glyphHeight, from the strip's left edge). The mode
// places it: 0 starts at x, 1 is centred on x, 2 ends at x (setAlign: -1, 0, 1 the same). (x, y)
// is the top of the digits, in screen coordinates.
package jjx.game.commn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import jjx.game2d.Node;
import jjx.game2d.Texture;

public class NumberLabel extends Node {
	private final Texture digits;
	private final int glyphWidth;
	private final int glyphHeight;
	private int align;
	private int spacing;
	private int number;
	private float x;
	private float y;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public NumberLabel(Texture digits, int glyphWidth, int glyphHeight, int mode) {
		this.digits = digits;
		this.glyphWidth = glyphWidth;
		this.glyphHeight = glyphHeight;
		this.align = mode - 1;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	/** Tints the digits (white leaves them as they are). */
	public void setColor(int color) {
		paint.setColorFilter(color == Color.WHITE ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
	}

	/** -1 starts at x, 0 centres on x, 1 ends at x. */
	public void setAlign(int align) {
		this.align = align;
	}

	/** Extra pixels between the digits (may be negative). */
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	@Override
	protected void engineDraw(Canvas canvas, float alpha, boolean world) {
		Bitmap bitmap = digits == null ? null : digits.getBitmap();
		if (bitmap == null) {
			return;
		}
		String text = String.valueOf(Math.abs(number));
		float width = text.length() * glyphWidth + (text.length() - 1) * spacing;
		float left = align < 0 ? x : align == 0 ? x - width / 2 : x - width;
		paint.setAlpha((int) (255 * alpha));
		for (int i = 0; i < text.length(); i++) {
			int digit = text.charAt(i) - '0';
			float at = left + i * (glyphWidth + spacing);
			canvas.drawBitmap(bitmap, new Rect(digit * glyphWidth, 0, (digit + 1) * glyphWidth, glyphHeight),
					new RectF(at, y, at + glyphWidth, y + glyphHeight), paint);
		}
	}
}
