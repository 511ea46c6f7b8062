/*
 * Circle draws an oval in the box spanned by the start point and either the current point (draw)
 * or the end point (fill), and always reports itself closed.
 */
package com.bralaria.sse.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.bralaria.sse.interfaces.Closed;
import com.bralaria.sse.paint.SolidPaint;

//----------Class  Circle Information Record(Begin)-----------------------------//
//method     : draw(Canvas canvas,Paint pain)
//             move(Canvas canvas,Paint pain)
//Function Description: 	
//					The specific methods abstract class Shape 
//----------Class  Circle Information Record (End)------------------------------//
public class Circle extends Shapes implements Closed{
	private RectF rect;
   
	/**
	 * 类的构造函数
	 * @param paintTool SolidPaint 画笔信息
	 */
	public Circle(SolidPaint paintTool) {
		super(paintTool);
	}
	public boolean isClosed(){
		isClosed = true;
		return isClosed;
	}

	@Override
	public void  draw(Canvas canvas,Paint pain){
		if(canvas == null || pain == null){
			return;
		}
		super.draw(canvas,pain);
	    rect=new RectF();
		rect.set(dfX, dfY, dmX, dmY);
	    mPath.reset();
	    // The oval is written into the paint tool's shared path, so move can redraw it later.
	    mPath.addOval(rect, Path.Direction.CCW);
		canvas.drawPath(mPath, pain);
	}

	@Override
	public void  move(Canvas canvas,Paint pain){
		if(canvas == null || pain == null){
			return;
		}
        super.draw(canvas,pain);
        super.move(canvas, pain);
		// The path is not rebuilt from the end point; it is drawn as the paint tool holds it, with
		// the stroke style and border colour set by super.move.
		canvas.drawPath(mPath, pain);				
	}
	public void fill(Canvas canvas, Paint pain) {
		if(canvas == null || pain == null){
			return;
		}
		super.draw(canvas, pain);
		super.move(canvas, pain);
		RectF rect=new RectF();
		rect.set(dfX, dfY, dmX, dmY);
		// The caller's paint is changed in place and keeps the fill style and colour afterwards.
		pain.setStyle(Paint.Style.FILL);
   		pain.setColor(paintTool.getFillColor());   		
		canvas.drawOval(rect, pain);		
	}
}
