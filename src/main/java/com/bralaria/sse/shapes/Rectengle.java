/*
 * Rectengle draws an axis-aligned rectangle from the start point to the current point, while move
 * and fill trace the four stored corners of Position, so a scaled or rotated box keeps its shape.
 */
package com.bralaria.sse.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.bralaria.sse.interfaces.Closed;
import com.bralaria.sse.paint.SolidPaint;

/**
 * 矩形类
 * 
 */
public class Rectengle extends Shapes implements Closed{
	/**
	 * 类构造函数
	 * @param paintTool SolidPaint画笔信息
	 */
	public Rectengle(SolidPaint paintTool) {
		super(paintTool);
	}
	/**
	 * 判断是否封闭
	 * @return 矩形总是封闭,始终返回true
	 */
	public boolean isClosed(){
		isClosed = true;
		return isClosed;
	}
	public void  draw(Canvas canvas,Paint pain){
		super.draw(canvas,pain);
		mPath.reset();		
		mPath.moveTo(dfX,dfY);		
		mPath.lineTo(dfX,dmY);
		mPath.lineTo(dmX,dmY);
		mPath.lineTo(dmX,dfY);
	    Log.e("currentX", "" + dmX);
		mPath.close();	
		canvas.drawPath(mPath, pain);			
	}
	public void  move(Canvas canvas,Paint pain){
        super.draw(canvas,pain);
        super.move(canvas, pain);
        // The corners are visited as first, Rf (firstX, endY), end, Re (endX, firstY), the same
        // order as draw; they must already be set, as Position.scale and rotate do when RfX is
        // zero.
        float RfX = dposition.RfX;
		float RfY = dposition.RfY;
		float ReX = dposition.ReX;
		float ReY = dposition.ReY;
		mPath.reset();
		mPath.moveTo(dfX,dfY);		
		mPath.lineTo(RfX,RfY);
		mPath.lineTo(dmX,dmY);
		mPath.lineTo(ReX,ReY);
		mPath.close();
		canvas.drawPath(mPath, pain);		
	}	
	public String toString(){
		return "rectangle";
	}
	public void fill(Canvas canvas, Paint pain) {
		super.draw(canvas, pain);
		super.move(canvas, pain);
		float RfX = dposition.RfX;
		float RfY = dposition.RfY;
		float ReX = dposition.ReX;
		float ReY = dposition.ReY;
		mPath.reset();
		mPath.moveTo(dfX,dfY);		
		mPath.lineTo(RfX,RfY);
		mPath.lineTo(dmX,dmY);
		mPath.lineTo(ReX,ReY);
		mPath.close();
		// The caller's paint keeps the fill style and colour after this call.
		pain.setStyle(Paint.Style.FILL);
   		pain.setColor(paintTool.getFillColor());   
		canvas.drawPath(mPath, pain);		
	}
}
