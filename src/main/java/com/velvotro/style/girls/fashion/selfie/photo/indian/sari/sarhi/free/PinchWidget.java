package com.velvotro.style.girls.fashion.selfie.photo.indian.sari.sarhi.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The picture on the canvas and where it stands: an offset of its centre from the view's centre
 * and a scale. The picture itself is shared, so MainActivity swaps it with setImage.
 */
public class PinchWidget {

	/** How many widgets a picked photo has made; 0 while none exists yet. */
	public static int objcount = 0;

	/**
	 * Static, so every widget draws the same picture, and a new widget replaces it for all of
	 * them.
	 */
	private static Bitmap image;

	float x, y;

	float scale = 1f;

	public PinchWidget(Bitmap bmp) {
		image = bmp;
	}

	public static void setImage(Bitmap bmp) {
		image = bmp;
	}

	public static Bitmap getImage() {
		return image;
	}

	void draw(Canvas canvas, float centerX, float centerY) {
		canvas.save();
		canvas.translate(centerX + x, centerY + y);
		canvas.scale(scale, scale);
		// Drawn around the translated origin, so scaling grows or shrinks the picture about its
		// own centre.
		canvas.drawBitmap(image, -image.getWidth() / 2f, -image.getHeight() / 2f, null);
		canvas.restore();
	}
}
