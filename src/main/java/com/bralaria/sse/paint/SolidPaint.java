/*
 * Base drawing tool and selectable board item: mPenPaint, mPath and dposition hold one stroke, and
 * the current ShapesInterface renders from them. Touch down, move and up build the path from
 * smoothed quadratic segments, and touchUp closes a free line into a loop when it ends near its
 * start. Once drawn, the item can be hit-tested, translated, rotated and zoomed; the shape type
 * decides whether the path, the bitmap matrix or only dposition changes. clone gives the copy its
 * own path and bitmap matrix, plus a cloned position and shape wired to the copy.
 */
package com.bralaria.sse.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.bralaria.sse.interfaces.Closed;
import com.bralaria.sse.interfaces.Paintinterface;
import com.bralaria.sse.interfaces.Selectable;
import com.bralaria.sse.interfaces.ShapesInterface;
import com.bralaria.sse.position.Position;
import com.bralaria.sse.shapes.BitmapDraw;
import com.bralaria.sse.shapes.Circle;
import com.bralaria.sse.shapes.DiscLine;
import com.bralaria.sse.shapes.Fill;
import com.bralaria.sse.shapes.Shapes;
import com.bralaria.sse.shapes.freeLine;

import java.util.Iterator;
import java.util.Set;

public class SolidPaint implements Paintinterface, Selectable, Cloneable {

	/**
	 * Minimum movement on either axis before touchMove adds a segment; smaller jitter is dropped.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	/**
	 * touchUp closes a free line whose end lies closer than this to its start.
	 */
	private double linkDistance = 75;
	private float dX;
	private float dY;
	/**
	 * Last accepted touch point: touchMove measures movement from it, and showTouchPoint centres
	 * its marker on it.
	 */
	private float mX;
	private float mY;

	public Paint mPenPaint = null;
	private Path mPath;
	private boolean mHasDraw = false;
	
	protected Position dposition = null;
	protected ShapesInterface currentShape = null;
	protected transient Matrix matrix = new Matrix();
	protected transient Matrix bitmapMatrix = new Matrix();

	/**
	 * When set through setDraw, each touchDown appends a straight segment to the current path
	 * instead of starting over, and touchMove adds nothing.
	 */
	private boolean isDrawing = false;
	public int status = 4;
	protected float penSize;
	protected transient Paint.Style style;
	private int borderColor = 0;
	private int fillColor = 0;
	private float right = 0;
	private float left = 0;
	private float top = 0;
	private float bottom = 0;

	/**
	 * A stroke tool starts as a free line with an empty path, and its pen colour also serves as
	 * its border colour.
	 */
	public SolidPaint (float penSize, int penColor, Paint.Style style) {
		initPaint(penSize, penColor, style);
		dposition = new Position();
		currentShape = new freeLine(this);
		mPath = new Path();
		borderColor = penColor;
	}

	/**
	 * Fill tool: only the shape and a dithered paint are set up, and dposition and mPath stay
	 * null.
	 */
	public SolidPaint(int penColor) {
		currentShape = new Fill(this);
		mPenPaint = new Paint(Paint.DITHER_FLAG);
		mPenPaint.setColor(penColor);
	}

	/**
	 * Chains through the protected constructor to a zero-width, zero-colour STROKE tool with a
	 * freeLine shape.
	 */
	public SolidPaint() {
		this(0,0);
	}

	protected SolidPaint (float penSize, int penColor) {
		this(penSize,penColor, Paint.Style.STROKE);
	}


	/**
	 * Any exception, including a current shape that is not a Shapes, makes this return null.
	 */
	public Object clone() {
		SolidPaint sp;
		try {
			Position p = (Position) dposition.clone();
			sp = (SolidPaint) super.clone();
			Path sPath = new Path(mPath);
			Shapes cs = (Shapes) ((Shapes)currentShape).clone();
			Matrix m = new Matrix();
			m.set(bitmapMatrix);
			// The copied shape and the copy share one new position and point back at the copy, so
			// the copy's shape reads the copy's data and not the original's.
			cs.setDposition(p);
			cs.setPaintTool(sp);
			sp.setCurrentShape(cs);
			sp.setDposition(p);
			sp.setPath(sPath);
			sp.setBitmapMatrix(m);
		} catch (Exception e) {
			sp = null;
		}
		return sp;
	}

	public void setPath(Path path) {
		mPath = path;
	}

	public void setCurrentShape(Shapes sp) {
		currentShape = sp;
	}

	public void setDposition(Position p) {
		dposition = p;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	public int getFillColor() {
		return fillColor;
	}

	public void setPenSize(float width) {
		mPenPaint.setStrokeWidth(width);
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setPenColor(int color) {
		mPenPaint.setColor(color);
	}

	private void saveDownPoint(float x, float y) {
		dposition.firstX = x;
		dposition.firstY = y;
	}

	private void savePoint(float x, float y) {
		mX = x;
		mY = y;
	}

	@Override
	public float getRight() {
		return right;
	}

	@Override
	public float getLeft() {
		return left;
	}

	@Override
	public float getTop() {
		return top;
	}

	@Override
	public float getBottom() {
		return bottom;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	private void saveEndPoint(float x, float y) {
		dposition.endX = x;
		dposition.endY = y;
	}

	/**
	 * Centres the marker bitmap on the last touch; a zero coordinate on either axis suppresses it.
	 */
	public void showTouchPoint(Canvas canvas, Bitmap bitmap) {
		float top, left;
		top = mY - bitmap.getHeight() / 2;
		left = mX - bitmap.getWidth() / 2;
		if (mY != 0 && mX != 0) {
			canvas.drawBitmap(bitmap, left, top, null);
		}
	}

	/**
	 * Before rendering, fills in the derived position: the current point offset by dX and dY, and
	 * the two remaining rectangle corners. Example: start (10,20) and end (50,80) give the corners
	 * (10,80) and (50,20).
	 */
	public void draw(Canvas canvas) {
		if (canvas != null) {
			dposition.currentX = mX + dX;
			dposition.currentY = mY + dY;
			dposition.RfX = dposition.firstX;
			dposition.RfY = dposition.endY;
			dposition.ReX = dposition.endX;
			dposition.ReY = dposition.firstY;
			currentShape.draw(canvas, mPenPaint);
		}
	}

	/**
	 * Closing changes the stored path itself, so the closed contour persists after this call.
	 */
	public void drawPoly(Canvas canvas) {
		if (canvas != null) {
			mPath.close();
			canvas.drawPath(mPath, mPenPaint);
		}
	}

	public void setmPath(Path mPath) {
		this.mPath = mPath;
	}

	public void touchDown(float x, float y) {
		if (!isDrawing) {

			// A fresh stroke resets the path and sets the start, end and last point to the touch,
			// so a tap with no movement leaves a zero-length stroke.
			saveDownPoint(x, y);
			mPath.reset();
			mPath.moveTo(x, y);
			savePoint(x, y);
			saveEndPoint(x, y);
		} else {
			savePoint(x, y);
			mPath.lineTo(x, y);

		}
	}

	public void touchMove(float x, float y) {
		if (!isDrawing) {
			// Moves below the tolerance are skipped and leave mX and mY unchanged, so a slow drag
			// accumulates distance until it crosses the threshold.
			if (isMoved(x, y)) {
				drawBeziercurve(x, y);
				savePoint(x, y);
				mHasDraw = true;
			}
		}
	}

	@Override
	public void touchUp(float x, float y) {
		if (!isDrawing) {
			mPath.lineTo(x, y);
		}
		// The end point is recorded in every mode; both the loop check below and isSelected rely
		// on it.
		saveEndPoint(x, y);


		// a free line that ends close to its start is closed into a loop
		if (getShap() instanceof freeLine) {
			// Example: start (0,0) and end (30,40) give distance 50, which is under 75. A curve
			// controlled by the start then ends at the midpoint (15,20), and close() adds the
			// straight line back to the start.
			double distance = Math.sqrt(Math.pow(dposition.endX - dposition.firstX, 2) + Math.pow(dposition.endY - dposition.firstY, 2));
			Log.e("distance", distance + "");
			if (distance < linkDistance) {
				mPath.quadTo(
						dposition.firstX,
						dposition.firstY,
						(dposition.firstX + x) / 2,
						(dposition.firstY + y) / 2);
				mPath.close();
			}
		}
	}

	@Override
	public boolean hasDraw() {
		return mHasDraw;
	}

	private boolean isMoved(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		return dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE;
	}

	/**
	 * Uses the previous point as the control and ends at the midpoint toward the new one; from
	 * (0,0) to (10,0), the curve ends at (5,0), which rounds off the corners between samples.
	 */
	private void drawBeziercurve(float x, float y) {
		mPath.quadTo(mX, mY, (mX + x) / 2, (mY + y) / 2);
	}

	public Path getPath() {
		return mPath;
	}

	@Override
	public Position getDPoint() {
		return dposition;
	}

	public void setShap(ShapesInterface shape) {
		currentShape = shape;
	}

	@Override
	public ShapesInterface getShap() {
		return currentShape;
	}

	public boolean isDrawing() {
		return isDrawing;
	}

	public void setDraw(boolean flag) {
		isDrawing = flag;
	}

	/**
	 * Also stores the pen size and style, because restore and erase rebuild widths from penSize.
	 */
	protected void initPaint(float penSize, int penColor, Paint.Style style) {
		mPenPaint = new Paint();
		mPenPaint.setStrokeWidth(penSize);
		mPenPaint.setColor(penColor);
		this.penSize = penSize;
		this.style = style;
		mPenPaint.setDither(true);
		mPenPaint.setAntiAlias(true);
		mPenPaint.setStyle(style);
		mPenPaint.setStrokeJoin(Paint.Join.ROUND);
		mPenPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Redraws the shape with a CLEAR paint one unit wider than the pen, wiping its pixels to
	 * transparency; matching style, joins and caps make the wipe cover the same outline.
	 */
	@Override
	public void erase(Canvas canvas) {
		Paint erase = new Paint();
		erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erase.setStrokeWidth(penSize + 1);
		erase.setDither(true);
		erase.setAntiAlias(true);
		erase.setStyle(mPenPaint.getStyle());
		erase.setStrokeJoin(Paint.Join.ROUND);
		erase.setStrokeCap(Paint.Cap.ROUND);
		erase.setColor(Color.TRANSPARENT);
		erase.setAlpha(0);
		currentShape.move(canvas, erase);
	}

	/**
	 * Rebuilds the canvas without sPaint in two passes over the stack. First, each fill or eraser
	 * other than sPaint is drawn with draw onto the cleared canvas. Then each other non-fill item
	 * is replayed with move onto a cleared offscreen bitmap, which is drawn over the canvas and
	 * recycled. The stack's iteration order sets the stacking order within each pass.
	 */
	@Override
	public void erase(Canvas canvas, Selectable sPaint,Set<Selectable> paintStack) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setDither(true);
		p.setAlpha(0);
		p.setColor(Color.TRANSPARENT);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		Bitmap b = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),Bitmap.Config.ARGB_8888);
		
		Canvas c = new Canvas(b);
		canvas.drawPaint(p);
		c.drawPaint(p);
		Selectable dPaint;
		for(Iterator<Selectable> iterator = paintStack.iterator();iterator.hasNext();){
			dPaint = iterator.next();
		if (dPaint != sPaint
				&& (dPaint.getShap() instanceof Fill
						|| dPaint instanceof Eraser)) {
			dPaint.draw(canvas);
		}
		}
		for(Iterator<Selectable> iterator = paintStack.iterator();iterator.hasNext();){
			dPaint = iterator.next();
		if (dPaint != sPaint && !(dPaint.getShap() instanceof Fill)) {
			dPaint.move(c);
		}
		}
		canvas.drawBitmap(b, 0, 0, null);
		if (b != null) {
			b.recycle();
		}
	}

	/**
	 * Renders through the shape's move entry with the live pen paint; erase(Canvas) goes through
	 * the same entry with a clearing paint.
	 */
	@Override
	public void move(Canvas canvas) {
		currentShape.move(canvas, mPenPaint);
	}

	/**
	 * The current shape must implement Closed; any other shape throws ClassCastException here.
	 */
	public void fill(Canvas canvas) {

		((Closed) currentShape).fill(canvas, mPenPaint);
	}

	public int getColor() {
		return mPenPaint.getColor();
	}

	/**
	 * Resets the stroke width to the stored pen size and the compositing to normal SRC_OVER.
	 */
	@Override
	public void restore() {
		mPenPaint.setStrokeWidth(penSize);
		mPenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
	}

	/**
	 * Hit-tests a box reaching 40 units on each side of the touch, exclusive at every edge.
	 * Bitmaps are matched by the midpoint of dposition and everything else by its end point.
	 * Example: an end at (100,100) is hit by a touch at (130,70) but not by one at (140,100).
	 */
	@Override
	public SolidPaint isSelected(float x, float y) {

		float arrondi = 40;
		float rX = x + arrondi;
		float rlX = x - arrondi;
		float rY = y + arrondi;
		float rlY = y - arrondi;

		if (getShap() instanceof BitmapDraw) {
			if ((dposition.getMidX() < rX && dposition.getMidX() > rlX
					&& dposition.getMidY() < rY && dposition.getMidY() > rlY)) {
				return this;
			}
		} else if (dposition.endX < rX && dposition.endX > rlX
				&& dposition.endY < rY && dposition.endY > rlY) {
			return this;
		}
		return null;
	}

	public Matrix getBitmapMatrix() {
		return bitmapMatrix;
	}

	public void setBitmapMatrix(Matrix m) {
		bitmapMatrix = m;
	}

	@Override
	public void onTranslationDown(float x, float y) {
	}

	/**
	 * x and y are offsets applied on each call: bitmaps accumulate them in bitmapMatrix, the
	 * freeLine, DiscLine and Circle shapes shift their path, and dposition always moves.
	 * setTranslate replaces matrix, so it holds only this step.
	 */
	@Override
	public void onTranslationMove(float x, float y) {
		if (currentShape instanceof BitmapDraw) {
			bitmapMatrix.postTranslate(x, y);
		}
		matrix.setTranslate(x, y);
		if (currentShape instanceof freeLine
				|| currentShape instanceof DiscLine
				|| currentShape instanceof Circle) {
			mPath.transform(matrix);
		}
		dposition.translation(x, y);
	}

	/**
	 * Stores the lift coordinates as the end point, which isSelected then tests.
	 */
	@Override
	public void onTranslationUp(float x, float y) {
		saveEndPoint(x, y);

	}

	/**
	 * Rotates about the midpoint of dposition, read before anything changes: bitmaps through
	 * bitmapMatrix, the three path shapes through their path, and the position for every shape
	 * except a fill.
	 */
	@Override
	public void onRotate(float degrees) {
		float mx = getDPoint().getMidX();
		float my = getDPoint().getMidY();
		if (currentShape instanceof BitmapDraw) {
			bitmapMatrix.postRotate(degrees, mx, my);
		}
		if (currentShape instanceof freeLine
				|| currentShape instanceof DiscLine
				|| currentShape instanceof Circle) {
			matrix.setRotate(degrees, mx, my);
			if (!(currentShape instanceof BitmapDraw)) {
				mPath.transform(matrix);
			}
		}
		if (!(currentShape instanceof Fill)) {
			dposition.rotate(degrees);
		}

	}

	/**
	 * dif is a scale factor about the same midpoint; for example, 2 doubles each path point's
	 * distance from it. A fill's position again stays unchanged.
	 */
	@Override
	public void onZoom(float dif) {
		float mx = getDPoint().getMidX();
		float my = getDPoint().getMidY();
		if (currentShape instanceof freeLine
				|| currentShape instanceof DiscLine
				|| currentShape instanceof Circle) {
			matrix.setScale(dif, dif, mx, my);
			mPath.transform(matrix);
		}
		if (currentShape instanceof BitmapDraw) {
			bitmapMatrix.postScale(dif, dif, mx, my);
		}
		if (!(currentShape instanceof Fill)) {
			dposition.scale(dif);
		}
	}

	/**
	 * Holds only the latest translate, rotate or scale step, because each of those calls
	 * overwrites it.
	 */
	public Matrix getMatrix(){
		return matrix;
	}
}
