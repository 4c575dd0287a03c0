// Stand-in for the jjx engine (jjx.game2d.Label): one line of text in the font's size, its top-left
// corner at (x, y), drawn in white.
package jjx.game2d;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jjx.game.commn.Font;

public class Label extends Node {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";
	private float x;
	private float y;

	public Label(Font font) {
		paint.setTextSize(font.size);
		paint.setColor(Color.WHITE);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public Size getSize() {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return new Size(paint.measureText(text), metrics.descent - metrics.ascent);
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	@Override
	protected void engineDraw(Canvas canvas, float alpha, boolean world) {
		paint.setAlpha((int) (255 * alpha));
		canvas.drawText(text, x, y - paint.getFontMetrics().ascent, paint);
	}
}
