/*
 * Shapes is the base of the drawn shapes: draw copies the paint tool's position and path and takes
 * the start and current points into dfX..dmY, and move then swaps in the end point and sets stroke
 * style and border colour. Because move reads dposition, draw or setDposition must run before it.
 */
package com.bralaria.sse.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.bralaria.sse.interfaces.ShapesInterface;
import com.bralaria.sse.paint.SolidPaint;
import com.bralaria.sse.position.Position;

import java.io.Serializable;

//----------Class  Shapes Information Record(Begin)-----------------------------//
//method     : draw(Canvas canvas,Paint pain)
//             move(Canvas canvas,Paint pain)
//Function Description: 	
//					The specific methods abstract class Shapes
//----------Class  Shapes Information Record (End)------------------------------//
public abstract class Shapes  implements ShapesInterface,Serializable,Cloneable {
	Path mPath;
	//记录变换
	protected Matrix matrix;
	protected SolidPaint paintTool = null;
    protected Position  dposition;
	protected float dfX=0;		//起始点
	protected float dfY=0;		
	protected float dmX=0;		//终点
	protected float dmY=0;	
	//是否封闭
	protected boolean isClosed = false;
	protected boolean isFilled = false;
	Shapes(SolidPaint paintTool)
    {
        assert paintTool!=null;
    	this.paintTool = paintTool;
    }
	
	public Object clone(){
		Shapes sp = null;
		try{
		    // A shallow copy: the clone shares paintTool, dposition, mPath and matrix with the
		    // original; null comes back if cloning fails.
		    sp = (Shapes) super.clone();
		}catch(Exception e){
			
		}
		return sp;
	}
	//保存图形画笔对象
	public void setPaintTool(SolidPaint o)
	{
		paintTool=o;
	}
	public boolean isClosed(){
		return isClosed;
	}
	public boolean isFilled(){
		return isFilled;
	}
	//更新起始点信息
   	public void draw(Canvas canvas,Paint pain)
   	{
   		dposition=paintTool.getDPoint();
   		mPath=paintTool.getPath();
  		dfX=dposition.firstX;
  		dfY=dposition.firstY;
   		dmX=dposition.currentX;
   		dmY=dposition.currentY;
   	}
   	//更新终点信息
   	public void move(Canvas canvas,Paint pain)
   	{
          //获取画图矩阵变换
   		  matrix = paintTool.getMatrix();
   		  // dm now holds the end point, replacing the current point that draw stored.
   		  dmX=dposition.endX;
   		  dmY=dposition.endY;
   		  pain.setStyle(Paint.Style.STROKE);   		
   		  pain.setColor(paintTool.getBorderColor());
   		
   	}
    public void setDposition(Position p){
    	dposition = p;
    }
	
}
