/*
 * Disc is an abstract shape base that keeps only a path and a position, both refreshed from the
 * paint tool on each draw.
 */
package com.bralaria.sse.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.bralaria.sse.interfaces.ShapesInterface;
import com.bralaria.sse.paint.SolidPaint;
import com.bralaria.sse.position.Position;

/**
 * 实体类Disc
 * 
 */
public   abstract class Disc implements ShapesInterface {	
	Path mPath;
	protected Position  position;
	protected SolidPaint paintTool = null;
	/**
	 * 构造函数
	 * @param paintTool SolidPaint画笔信息
	 */
   	Disc(SolidPaint paintTool)
    {
        // Checked only when assertions are enabled; otherwise a null tool fails on the first draw.
        assert paintTool!=null;
    	this.paintTool = paintTool;
    }
   	/**
	 * draw的定义
	 * @param canvas Canvas画布信息
	 * @param pain Paint画笔(默认)信息
	 */
   	public void draw(Canvas canvas,Paint pain)
   	{
   		position=paintTool.getDPoint();   		
   		mPath=paintTool.getPath();
   	}
}
