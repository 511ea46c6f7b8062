/*
 * Builds a curve from up to four taps. The first tap sets the start and the second the end, which
 * gives a straight line. The third adds a control point for a quadratic curve, and the fourth a
 * second control point for a cubic one. pointNum counts the taps and chooses both which point a
 * touch edits and how draw rebuilds the inherited path before handing it to the current shape. A
 * drag during a stage moves the point that stage last placed.
 */
package com.bralaria.sse.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.bralaria.sse.interfaces.ShapesInterface;
import com.bralaria.sse.position.BezierPosition;

public class Bezier extends SolidPaint {

    /**
     * Holds all four curve points; the parent's dposition receives only the start and end.
     */
    private BezierPosition position = null;

    /**
     * Number of points placed so far, from 0 to 4; once it reaches 4, further taps are ignored.
     */
    private int pointNum = 0;

    public Bezier(float penSize, int penColor, Paint.Style style) {
        // The parent chain sets up a zero-width stroke paint, dposition, a freeLine shape and an
        // empty path. initPaint then replaces the paint with the requested size, colour and style.
        super();

        initPaint(penSize, penColor, style);
        position = new BezierPosition();
    }

    public void setPenSize(int width) {
        mPenPaint.setStrokeWidth(width);
    }

    public void setPenColor(int color) {
        mPenPaint.setColor(color);
    }

    private void saveDownPoint(float x, float y) {
        position.firstX = x;
        position.firstY = y;

        dposition.firstX = x;
        dposition.firstY = y;
    }

    private void saveC1Point(float x, float y) {
        position.c1X = x;
        position.c1Y = y;
        
        // All four bounding edges collapse onto this one control point.
        setLeft(x);
		setRight(x);
		setTop(y);
		setBottom(y);

    }

    private void saveC2Point(float x, float y) {
        position.c2X = x;
        position.c2Y = y;
    }

    private void saveEndPoint(float x, float y) {
        position.endX = x;
        position.endY = y;
        dposition.endX = x;
        dposition.endY = y;
    }

    public void draw(Canvas canvas) {
        if (canvas != null) {
            // With fewer than two points nothing is drawn. Each case resets the path first, so a
            // moved point replaces the earlier segment instead of adding to it.
            switch (pointNum) {
                case 2:
                    getPath().reset();
                    getPath().moveTo(position.firstX, position.firstY);
                    getPath().lineTo(position.endX, position.endY);
                    currentShape.draw(canvas, mPenPaint);
                    break;
                // Example: taps at (10,10), (100,10) and (50,80) give a curve from (10,10) to
                // (100,10) pulled toward (50,80).
                case 3:
                    getPath().reset();
                    getPath().moveTo(position.firstX, position.firstY);
                    getPath().quadTo(position.c1X, position.c1Y, position.endX, position.endY);
                    currentShape.draw(canvas, mPenPaint);
                    break;
                case 4:
                    getPath().reset();
                    getPath().moveTo(position.firstX, position.firstY);
                    getPath().cubicTo(position.c1X, position.c1Y, position.c2X, position.c2Y, position.endX, position.endY);

                    currentShape.draw(canvas, mPenPaint);
                    break;
                default:
            }
        }
    }

    public void showTouchPoint(Canvas canvas, Bitmap bitmap) {
        // Markers show only while the curve still accepts taps and are centred on the start and
        // end points; a zero coordinate on either axis hides a marker.
        if (pointNum < 4) {
            float top = position.firstY - bitmap.getHeight() / 2;
            float left = position.firstX - bitmap.getWidth() / 2;
            float rtop = position.endY - bitmap.getHeight() / 2;
            float rleft = position.endX - bitmap.getWidth() / 2;

            if (position.firstX != 0 && position.firstY != 0) {
                canvas.drawBitmap(bitmap, left, top, null);
            }
            if (position.endX != 0 && position.endY != 0) {
                canvas.drawBitmap(bitmap, rleft, rtop, null);
            }

        }
    }


    public void touchDown(float x, float y) {
        switch (pointNum) {
            // The first tap seeds the start, both control points and the end at the same spot, and
            // resets the bounds to it.
            case 0:
                saveDownPoint(x, y);
                saveC1Point(x, y);
                saveC2Point(x, y);
                saveEndPoint(x, y);
                pointNum++;
                break;
            case 1:
                saveEndPoint(x, y);
                pointNum++;
                break;
            case 2:
                saveC1Point(x, y);
                pointNum++;
                break;
            case 3:
                Log.e("c2", "c2Point");
                saveC2Point(x, y);
                pointNum++;
                break;
            default:
        }
    }

	@Override
	public void touchMove(float x, float y) {
		switch (pointNum) {
        case 2:
            saveEndPoint(x, y);
            break;
        case 3:
            saveC1Point(x, y);
            break;
        case 4:
            saveC2Point(x, y);
            break;
		}
	}

	/**
	 * Lifting the finger changes nothing; the curve advances only on touch down.
	 */
	@Override
	public void touchUp(float x, float y) {
	}

	@Override
	public boolean hasDraw() {
		return false;
	}

	@Override
	public ShapesInterface getShap() {
		return null;
	}
}
