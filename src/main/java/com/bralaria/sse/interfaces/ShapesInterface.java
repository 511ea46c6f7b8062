/*
 * Shape rendering contract with two entry points, draw and move, each given a paint.
 */
package com.bralaria.sse.interfaces;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapesInterface {
	public void draw(Canvas canvas,Paint mPenPaint);
	public void move(Canvas canvas,Paint mPenPaint);
	
}
