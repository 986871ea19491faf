/*
 * Shows one PinchWidget at the view's centre plus its offset, and turns touches into changes of
 * that offset and scale. One finger drags the picture by the change since the last recorded
 * position. While two or more fingers are down, each move multiplies the scale by the new finger
 * span over the last one. Until a widget is set, nothing is drawn and touches are not consumed.
 */
package com.velvotro.style.girls.fashion.selfie.photo.indian.sari.sarhi.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The canvas: draws its PinchWidget, moves it with one finger and scales it with two.
 */
public class MultiTouchView extends View {

	PinchWidget widget;

	private float lastX, lastY, lastSpan;

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinchWidget(Bitmap bmp) {
		widget = new PinchWidget(bmp);
		invalidate();
	}

	public void setPinchWidget(Bitmap bmp, int count) {
		setPinchWidget(bmp);
		PinchWidget.objcount = count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (widget != null)
			widget.draw(canvas, getWidth() / 2f, getHeight() / 2f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (widget == null)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = span(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging from where it is now.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float span = span(event);
				// Example: a span growing from 100 to 200 doubles the scale, and a span falling
				// from 200 to 50 then multiplies it by a quarter.
				widget.scale *= span / lastSpan;
				lastSpan = span;
			} else {
				widget.x += event.getX() - lastX;
				widget.y += event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
			}
			invalidate();
			break;
		}
		// Claiming the down event makes the view receive the later moves of the same gesture.
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
