/*
 * Contract for a drawn item that a touch point can hit-test, that is translated in down, move and
 * up steps, and that can be rotated, zoomed, erased and redrawn. It also reports its bounding
 * edges and position data.
 */
package com.bralaria.sse.interfaces;

import android.graphics.Canvas;

import com.bralaria.sse.paint.SolidPaint;
import com.bralaria.sse.position.Position;

import java.util.Set;

public interface Selectable {

	public void draw(Canvas canvas);

	public SolidPaint isSelected(float x, float y);

	public Position getDPoint();

	public void onZoom(float dif);

	public void onRotate(float r);

	public void onTranslationDown(float x, float y);

	public void onTranslationMove(float x, float y);

	public void onTranslationUp(float x, float y);

	public void move(Canvas canvas);

	public void erase(Canvas canvas, Selectable sPaint,Set<Selectable> paintStack);

	public void erase(Canvas canvas);

	public void restore();

	public ShapesInterface getShap();
	public float getRight ();
	public float getLeft ();
	public float getTop ();
	public float getBottom ();
}
