package com.bralaria.sse.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bralaria.sse.paint.SolidPaint;

/**
 * 自由曲线类: draws the path that the paint tool builds from the touches.
 */
public class freeLine extends Shapes {

	public freeLine(SolidPaint paintTool) {
		super(paintTool);
	}

	public void  draw(Canvas canvas,Paint pain){
		super.draw(canvas,pain);
		canvas.drawPath(mPath, pain);
	}

	public void  move(Canvas canvas,Paint pain){
		super.draw(canvas,pain);
		super.move(canvas, pain);
		canvas.drawPath(mPath, pain);
	}
}
