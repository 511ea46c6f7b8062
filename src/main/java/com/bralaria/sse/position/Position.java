/*
 * Holds the corners of a shape's box and moves them in place: translation shifts every point,
 * while scale and rotate work about the midpoint of the first and end points and leave currentX
 * and currentY as they are. RfX/RfY and ReX/ReY are the other two corners; when RfX is zero, scale
 * and rotate fill them in from (firstX, endY) and (endX, firstY).
 */
package com.bralaria.sse.position;

//----------Class  Position Information Record(Begin)--------------------------//
//Function Description:  Record the coordinate information
//----------Class Position Information Record (End)-----------------------------//
public class Position implements Cloneable {
	public float firstX=0;
	public float firstY=0;
	public float currentX=0;
	public float currentY=0;
	public float endX=0;
	public float endY=0;
	public float RfX=0;
	public float RfY=0;
	public float ReX=0;
	public float ReY=0;

    public float[] getStartPoint() {
        float[] point = {this.firstX, this.firstY};
        return point;
    }

    public float[] getEndPoint() {
        float[] point = {this.endX, this.endY};
        return point;
    }

    public Object clone(){
		Object o = null;
		try{
		    // All fields are floats, so the copy shares nothing with the original; null comes back
		    // if cloning fails.
		    o = super.clone();
		}catch(Exception e){
			
		}
		return o;
	}
	//平移后的坐标点
	public void translation(float dx,float dy){
		firstX += dx;
		firstY += dy;
		currentX += dx;
		currentY += dy;
		endX += dx;
		endY += dy;
		RfY += dy;
		ReY += dy;
		RfX += dx;
		ReX += dx;
	}
	public float getMidX(){
		return (firstX+endX)/2;
	}
	public float getMidY(){
		return (firstY+endY)/2;
	}
	//缩放后的坐标点
	public void scale(float scale){
		float midX = getMidX();
		float midY = getMidY();
		// With first (0,0), end (10,10) and scale 2 the midpoint is (5,5), so firstX becomes 0*2-5
		// = -5 and endX becomes 20-5 = 15.
		firstX = firstX*scale+(1-scale)*midX;
		firstY = firstY*scale+(1-scale)*midY;
		endX = endX*scale+(1-scale)*midX;
		endY = endY*scale+(1-scale)*midY;
		if(RfX==0){
			RfX= firstX;
			RfY= endY;
			ReX= endX;
			ReY= firstY;
		}
		
		RfX = RfX*scale+(1-scale)*midX;
		RfY = RfY*scale+(1-scale)*midY;
		ReX = ReX*scale+(1-scale)*midX;
		ReY = ReY*scale+(1-scale)*midY;
		
	}
	//旋转后的坐标点
    public void rotate(float angle){
    	//矩形
    	float x = getMidX();
    	float y = getMidY();
    	float tempfx = firstX;
    	float tempfy = firstY;
    	float tempsx = endX;
    	float tempsy = endY;
    	if(RfX==0){
			RfX= firstX;
			RfY= endY;
			ReX= endX;
			ReY= firstY;
		}
		
    	float tempf1x = RfX;
		float tempf1y = RfY;
		float temps1x = ReX;
		float temps1y = ReY;
    	
    	double a = (angle)*Math.PI/180;
		
		// Turns each point about the midpoint by angle degrees; on a y-down canvas a positive
		// angle is clockwise, so at 90 a point one unit right of the midpoint ends one unit below
		// it.
		firstX = (tempfx-x)*(float)Math.cos(-a)+(tempfy-y)*(float)Math.sin(-a)+x;
		firstY = -(tempfx-x)*(float)Math.sin(-a)+(tempfy-y)*(float)Math.cos(-a)+y;
		endX = (tempsx-x)*(float)Math.cos(-a)+(tempsy-y)*(float)Math.sin(-a)+x;
		endY = -(tempsx-x)*(float)Math.sin(-a)+(tempsy-y)*(float)Math.cos(-a)+y;
		RfX = (tempf1x-x)*(float)Math.cos(-a)+(tempf1y-y)*(float)Math.sin(-a)+x;
		RfY = -(tempf1x-x)*(float)Math.sin(-a)+(tempf1y-y)*(float)Math.cos(-a)+y;
		ReX = (temps1x-x)*(float)Math.cos(-a)+(temps1y-y)*(float)Math.sin(-a)+x;
		ReY = -(temps1x-x)*(float)Math.sin(-a)+(temps1y-y)*(float)Math.cos(-a)+y;
    }
}
