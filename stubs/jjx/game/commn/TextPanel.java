// Stand-in for the jjx engine (jjx.game.commn.TextPanel): a block of text in the font's size,
// wrapped to half the screen's width and centred on the screen, white with a dark shadow.
package jjx.game.commn;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import jjx.game2d.Node;
import jjx.game2d.Screen;

public class TextPanel extends Node {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";

	public TextPanel() {
		paint.setColor(Color.WHITE);
		paint.setTextSize(24);
		paint.setShadowLayer(2, 1, 1, Color.BLACK);
	}

	public void clear() {
		text = "";
	}

	public void setFont(Font font) {
		paint.setTextSize(font.size);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	@Override
	protected void engineDraw(Canvas canvas, float alpha, boolean world) {
		float maxWidth = Screen.width / 2;
		ArrayList<String> lines = new ArrayList<String>();
		int start = 0;
		while (start < text.length()) {
			int count = paint.breakText(text, start, text.length(), true, maxWidth, null);
			count = Math.max(1, count);
			lines.add(text.substring(start, start + count));
			start += count;
		}
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;
		float top = (Screen.height - lines.size() * lineHeight) / 2;
		paint.setAlpha((int) (255 * alpha));
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			canvas.drawText(line, (Screen.width - paint.measureText(line)) / 2, top + i * lineHeight - metrics.ascent, paint);
		}
	}
}
