package com.bralaria.sse.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bralaria.sse.paint.SolidPaint;

/**
 * 实体类Line
 * 
 */
public class Line  extends Shapes {
	
	/**
	 * 构造函数
	 * @param paintTool SolidPaint画笔信息
	 */
	public Line(SolidPaint paintTool) {
		super(paintTool);    
	}
	/**
	 * draw的定义
	 * @param canvas Canvas画布信息
	 * @param pain Paint画笔(默认)信息
	 */
	public void  draw(Canvas canvas,Paint pain){
		super.draw(canvas,pain);
		mPath.reset();
		// A straight segment from the start point to the current point.
		mPath.moveTo(dfX, dfY);
		mPath.lineTo(dmX, dmY);
		canvas.drawPath(mPath, pain);			
	}
	/**
	 * 拖动效果显示
	 * @param canvas Canvas画布信息
	 * @param pain Paint画笔(默认)信息
	 */
	public void  move(Canvas canvas,Paint pain){
		super.draw(canvas,pain);
		super.move(canvas, pain);
		mPath.reset();
		// The same segment, but it ends at the end point set by move.
		mPath.moveTo(dfX, dfY);
		mPath.lineTo(dmX, dmY);
		canvas.drawPath(mPath, pain);
						
	}	
	/**
	 * 类到String的转换
	 * @return String信息
	 */
	public String toString(){
		return "Line";
	}
}
