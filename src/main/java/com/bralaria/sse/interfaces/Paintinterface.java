/*
 * Contract for a touch-driven drawing tool: it takes down, move and up events, draws onto a canvas
 * and reports its shape.
 */
package com.bralaria.sse.interfaces;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface Paintinterface {
	public void draw(Canvas canvas);
	public void showTouchPoint(Canvas canvas,Bitmap bitmap);
	public void touchDown(float x, float y);
	public void touchMove(float x, float y);
	public void touchUp(float x, float y);
	public ShapesInterface getShap();
	public boolean hasDraw();

	
}
