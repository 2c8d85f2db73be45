package net.dalrezo.engine.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Lines of text in a box, with an optional shadow.
 */
public class TextSprite {

	private final Painter painter;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final StringBuilder text = new StringBuilder();
	private String[] lines = {};
	private int color;
	private int shadowColor;
	private float shadowX;
	private float shadowY;
	private int boxWidth;
	private int boxHeight;

	public TextSprite(Painter painter) {
		this.painter = painter;
	}

	/** @param align 0 left, 1 centre */
	public void setStyle(int argb, float textSize, int align, int boxWidth, int boxHeight) {
		color = argb;
		paint.setTextSize(textSize);
		paint.setTextAlign(align == 1 ? Paint.Align.CENTER : Paint.Align.LEFT);
		this.boxWidth = boxWidth;
		this.boxHeight = boxHeight;
	}

	public void setShadow(int argb, float dx, float dy) {
		shadowColor = argb;
		shadowX = dx;
		shadowY = dy;
	}

	public void setText(String s) {
		commitText(beginText(true).append(s));
	}

	/** @return the text buffer, emptied when clear */
	public StringBuilder beginText(boolean clear) {
		if (clear)
			text.setLength(0);
		return text;
	}

	public void commitText(StringBuilder sb) {
		lines = sb.toString().split("\n");
	}

	/** Draws the box so that its point (ax, ay), in fractions of its size, is at (x, y). */
	public void draw(float x, float y, float ax, float ay) {
		float left = x - ax * boxWidth;
		if (paint.getTextAlign() == Paint.Align.CENTER)
			left += boxWidth / 2f;
		float top = y - ay * boxHeight - paint.ascent();
		if (shadowColor != 0)
			drawLines(left + shadowX, top + shadowY, shadowColor);
		drawLines(left, top, color);
	}

	private void drawLines(float x, float y, int argb) {
		Canvas canvas = painter.getCanvas();
		paint.setColor(argb);
		for (int i = 0; i < lines.length; ++i)
			canvas.drawText(lines[i], x, y + i * paint.getFontSpacing(), paint);
	}
}
