package com.bralaria.sse.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.bralaria.sse.paint.SolidPaint;

//----------Class  BitmapDraw Information Record(Begin)--------------------//
//method     : draw(Canvas canvas,Paint pain)
//             move(Canvas canvas,Paint pain)
//Function Description: 	
//					The specific methods abstract class Shape 
//----------Class  BitmapDraw Information Record (End)--------------------------//
public class BitmapDraw extends Shapes {
	
	private Bitmap mBitmap=null;
	private boolean isScale=false;


    public BitmapDraw (SolidPaint paintTool){
		super(paintTool);
	}
    
   	public void setmBitmap(Bitmap bitmap)
   	{
   		mBitmap=bitmap;
   	}
   	
   	public Bitmap getmBitmap()
   	{
   		return mBitmap;
   	}
	/**
	 * Centres the bitmap on the canvas and rewrites the shared position as its box. For example, a
	 * 800x600 canvas and a 200x100 bitmap give an offset of (300,250) and a box from (300,250) to
	 * (500,350).
	 */
	public void draw(Canvas canvas,Paint pain) {
		Matrix m = paintTool.getBitmapMatrix();
   		dposition=paintTool.getDPoint();
   		float dx=0;
   		float dy=0;
   		float height=canvas.getHeight();
   		float width=canvas.getWidth();
		// With no bitmap the box has zero size and sits at the canvas centre.
		if(mBitmap!=null)
		{
	        dx=mBitmap.getWidth();      
	        dy=mBitmap.getHeight();
   		}
		
        // The box, its corners and the current point are reset to the origin before translation,
        // so repeated draws do not add up the offset.
        dposition.endX = dx;
        dposition.endY = dy;
        dposition.firstX=0;
        dposition.firstY=0;
        dposition.currentX=0;
        dposition.currentY=0;
        dposition.RfX=0;
        dposition.RfY=dy;
        dposition.ReX=dx;
        dposition.ReY=0;
	    // setTranslate replaces any transform the matrix already held.
	    m.setTranslate(width/2-dx/2, height/2-dy/2); // 显示位置锁定（显示坐标）当前居中
		dposition.translation(width/2-dx/2, height/2-dy/2);
        pain.setAntiAlias(true);//打开抗锯齿   
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));       
		if(mBitmap!=null)
			canvas.drawBitmap(mBitmap, m, pain); //使用matrix绘制  			
	}

	/**
	 * Draws with the matrix the paint tool holds now; the stored position is not changed. With no
	 * bitmap nothing is drawn.
	 */
	public void move(Canvas canvas,Paint pain) {
		Matrix m = paintTool.getBitmapMatrix();
        pain.setAntiAlias(true);//打开抗锯齿   
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		if(mBitmap!=null)
			canvas.drawBitmap(mBitmap, m, pain); //带变换矩阵的绘制		
	}
	
	/**
	 * Covers the box left by the last draw call.
	 */
	public void erase(Canvas canvas, Paint paint) {
		canvas.drawRect(dposition.firstX, dposition.firstY, dposition.endX, dposition.endY, paint);
	}
}
