package net.dalrezo.engine.core;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.SparseArray;

/**
 * Draws the game screens on the canvas of the current frame.
 */
public class Painter {

	private final Context context;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/** assets の image&lt;id&gt;.png. */
	private final SparseArray<Bitmap> images = new SparseArray<Bitmap>();
	/** fillRect のバッチ. */
	private final Path batch = new Path();
	private Canvas canvas;

	public Painter(Context context) {
		this.context = context;
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void clear(int argb) {
		canvas.drawColor(argb);
	}

	/** Draws image id so that its point (ax, ay), in fractions of its size, is at (x, y). */
	public void drawImage(int id, float x, float y, float ax, float ay) {
		Bitmap image = images.get(id);
		if (image == null) {
			try {
				InputStream in = context.getAssets().open("image" + id + ".png");
				image = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException ex) {
				throw new IllegalStateException(ex);
			}
			images.put(id, image);
		}
		canvas.drawBitmap(image, x - ax * image.getWidth(), y - ay * image.getHeight(), paint);
	}

	public void setColor(int argb) {
		paint.setColor(argb);
	}

	/** Adds a rectangle to the batch that flush() fills. */
	public void fillRect(float x, float y, float w, float h) {
		batch.addRect(x, y, x + w, y + h, Path.Direction.CW);
	}

	public void flush() {
		canvas.drawPath(batch, paint);
		batch.rewind();
	}

	/** Turns smoothing (anti-alias and bitmap filtering) on or off. */
	public void setEnabled(boolean enabled) {
		paint.setAntiAlias(enabled);
		paint.setFilterBitmap(enabled);
	}
}
