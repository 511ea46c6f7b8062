/*
 * Fill flood-fills a bitmap from a seed near the end point and stores the result as the paint
 * tool's path; draw then strokes that path in the tool's colour at width 2.
 */
package com.bralaria.sse.shapes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bralaria.sse.paint.SolidPaint;
import com.bralaria.sse.utils.FloodFill;

/**
 * 实体类Fill
 * 
 */
public class Fill extends Shapes{
    private int[] scanPath;
    private Activity mainActivity;
    private Bitmap mBitmap;
    /**
     * 构造函数
     * @param paintTool SolidPaint画笔信息
     */
	public Fill(SolidPaint paintTool) {
		super(paintTool);
	}
	/**
	 * 填充扫描线路径
	 * @param scanPath 扫描路径
	 */
	public void setScanPath(int[] scanPath){
		this.scanPath = scanPath;
	}
	/**
	 * 设置activity
	 * @param activity
	 */
	public void setMainActivity(Activity activity){
		this.mainActivity = activity;
	}
	/**
	 * 设置bitmap
	 * @param bitmap Bitmap位图
	 */
	public void setmBitmap(Bitmap bitmap)
   	{
   		mBitmap=bitmap;
   	}
	/**
	 * draw的定义
	 * @param canvas Canvas画布信息
	 * @param pain Paint画笔(默认)信息
	 */
	public void  draw(Canvas canvas,Paint pain){
		super.draw(canvas,pain);
   		pain.setDither(true);
        pain.setStrokeWidth(2);
        int c=paintTool.getColor();
        pain.setColor(c); 
        canvas.drawPath(mPath, pain);
	}
	/**
	 * move效果的实现
	 * @param canvas Canvas画布信息
	 * @param pain Paint画笔(默认)信息
	 */
	public void  move(Canvas canvas,Paint pain){
		super.move(canvas,pain);
		// The seed sits 70 pixels up and left of the end point, so an end of (200,150) gives a
		// seed of (130,80).
		int x = (int) dposition.endX - 70;
		int y = (int) dposition.endY - 70;
		int Width = mBitmap.getWidth();
		int Height = mBitmap.getHeight();	
		// scanPath must hold at least Width*Height ints and mBitmap must be set; move also reads
		// dposition, which only an earlier draw or setDposition fills.
		mBitmap.getPixels(scanPath, 0, Width, 0, 0, Width, Height);
		mPath.reset();
		// Seeds on row or column zero or outside the bitmap are skipped, leaving the reset, empty
		// path.
		if(x>0 && y>0 && x < Width && y < Height){
			mPath = FloodFill.floodFill(scanPath, x, y, Width, Height,mBitmap.getPixel(x,y), paintTool.getColor());			
		}
		paintTool.setmPath(mPath);
        pain.setStrokeWidth(2);
	    canvas.drawPath(mPath, pain);
					
	}
}
