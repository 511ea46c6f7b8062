/*
 * Declares one operation: filling onto a canvas with a given paint.
 */
package com.bralaria.sse.interfaces;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Closed {
	 public void fill(Canvas canvas, Paint mPaint);
}
