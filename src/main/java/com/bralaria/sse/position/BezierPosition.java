package com.bralaria.sse.position;

import java.io.Serializable;

//----------Class  BezierPosition Information Record(Begin)--------------------//
//Function Description:  Record the bezier information
//----------Class BezierPosition Information Record (End)-----------------------//
public class BezierPosition implements Serializable{
	/**
	 * Start point, two control points and end point of one Bezier segment; every field starts at
	 * zero.
	 */
	public float firstX=0;
	public float firstY=0;
	public float c1X=0;
	public float c1Y=0;
	public float c2X=0;
	public float c2Y=0;
	public float endX=0;
	public float endY=0;
}
