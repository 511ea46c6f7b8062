package com.bralaria.sse.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bralaria.sse.interfaces.Closed;
import com.bralaria.sse.paint.SolidPaint;

/**
 * 折线类
 * 
 */
public class DiscLine  extends Shapes implements Closed  {
    
    /**
     * 构造函数
     * @param paintTool SolidPaint画笔信息
     */
	public DiscLine(SolidPaint paintTool) {
		super(paintTool);
	}
	/**
	 * 设置是否封闭
	 */
	public void setClosed(){
		isClosed = true;
	}
	/**
	 * draw的定义
	 * @param canvas Canvas画布信息
	 * @param pain Paint画笔(默认)信息
	 */
	public void  draw(Canvas canvas,Paint pain){
		// Draws the path as the paint tool holds it; no points are added here.
		super.draw(canvas,pain);
		canvas.drawPath(mPath, pain);			
	}
	/**
	 * 拖动效果的显示
	 * @param canvas Canvas画布信息
	 * @param pain Paint画笔(默认)信息
	 */
	public void  move(Canvas canvas,Paint pain){
        super.draw(canvas,pain);
        super.move(canvas, pain);
		// After move sets the end point and the stroke colour, draw reloads the path and draws it.
		draw(canvas, pain);
		
	}

	/**
	 * 填充效果的实现
	 * @param canvas Canvas画布信息
	 * @param pain Paint画笔(默认)信息
	 */
	public void fill(Canvas canvas, Paint pain) {
		// Uses mPath as set by the last draw or move call.
		pain.setStyle(Paint.Style.FILL);   		
   		pain.setColor(paintTool.getFillColor());   
		canvas.drawPath(mPath, pain);	
	}	
	
}
