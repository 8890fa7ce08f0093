package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The overview's section indicator. Its geometry is always read fresh from
 * OVCanvas.getRectCoordinates().
 */
class OVCanvasRect extends GraphicObject
{
	private OVCanvas 			ovc;
	boolean							OVRectangleDrag;
	
	/**
	* The OVCanvasRect Constructor creates a new instance of OVCanvasRect and stores
	* the OVCanvas it belongs to.
	* @param		ovc							Type: OVCanvas object containing the information 
	*											about the current OVCanvas.
	*/                                       
	public OVCanvasRect(OVCanvas ovc)
	{
		this.ovc = ovc;
	}
	
	/**
	* Support function that returns true if the current section indicator rectangle
	* contains the point (x,y).
	* @param		px							Type: Integer - Indicates the x coordinate of the 
	*											point (x,y).
	* @param		py							Type: Integer - Indicates the y coordinate of the 
	*											point (x,y).
	* @return		contains					Type: boolean.
	* @see			Rectangle.contains()
	*/                                       
	public boolean contains(int px, int py)
	{
		Rectangle r = ovc.getRectCoordinates();
		
		return r.contains(px, py);
	}
	
	/**
	* Returns true if the point p lies (within a small tolerance) on the line
	* segment from end1 to end2.
	* @param		p								Type: Point.
	* @param		end1							Type: Point.
	* @param		end2							Type: Point.
	* @return		true if p is on the segment		Type: boolean.
	*/
	public boolean isInside(Point p, Point end1, Point end2)
	{
		double d1 = Math.sqrt(	Math.pow(p.x-end1.x, 2) +
														Math.pow(p.y-end1.y, 2)
														);
		double d2 = Math.sqrt(	Math.pow(end2.x-p.x, 2) +
														Math.pow(end2.y-p.y, 2)
														);
		double len = Math.sqrt(	Math.pow(end2.x-end1.x, 2) +
														Math.pow(end2.y-end1.y, 2)
														);
		
		if( (d1+d2-len) <= 0.8 )
			return true;
		else
			return false;
	}
	
	/**
	 * Returns a Cursor constant for a hit-test at (x,y). Corners are tested before edges so that a
	 * point within 4 pixels of a corner gets the diagonal cursor.
	 */
	public int isOn(int x, int y)
	{
		Rectangle r = ovc.getRectCoordinates();
		
		final int edge = 4;
		
		int j = r.x;
		int k = r.y;
		int w = r.width;
		int h = r.height;
		
		/* corners */
		if( Math.abs(x-j)<=edge && Math.abs(y-k)<=edge )	//top_left
			return Cursor.NW_RESIZE_CURSOR;
		if( Math.abs(x-j)<=edge && Math.abs(y-k-h)<=edge ) 	//bottom_left
			return Cursor.SW_RESIZE_CURSOR;
		if( Math.abs(x-j-w)<=edge && Math.abs(y-k-h)<=edge	) //bottom_right
			return Cursor.SE_RESIZE_CURSOR;
		if( Math.abs(x-j-w)<=edge && Math.abs(y-k)<=edge	) //top_right
			return Cursor.NE_RESIZE_CURSOR;
		
		/* edges */
		if( isInside(new Point(x, y), new Point(j, k), 	new Point(j+w, k)		) ) //over the north
			return Cursor.N_RESIZE_CURSOR;
		if( isInside(new Point(x, y), new Point(j+w, k), 	new Point(j+w, k+h)	) ) //over the east
			return Cursor.E_RESIZE_CURSOR;
		if( isInside(new Point(x, y), new Point(j, k),			new Point(j, k+h)	  ) ) //over the west
			return Cursor.W_RESIZE_CURSOR;
		if( isInside(new Point(x, y), new Point(j, k+h), 		    new Point(j+w, k+h) ) ) //over the south
			return Cursor.S_RESIZE_CURSOR;
		
		/* anywhere inside */
		if( contains(x, y) )
			return Cursor.MOVE_CURSOR;
		
		return Cursor.DEFAULT_CURSOR;
	}
	
	/** 
	* Support function to paint the current section indicator (rectangle).
	* @param		g							Type: Graphics (required to display the icon).
	* @see			getRectCoordinates() 
	* @see			getOVZoomFactorX()
	* @see          getOVZoomFactorY() 
	*/
	public void drawMe(Graphics g)
	{
		// Callers draw in XOR mode, so painting twice restores the background.
		Rectangle r = ovc.getRectCoordinates();
		g.setColor(new Color(0xaaaaff));
		g.fillRect(r.x, r.y, r.width, r.height);	
	}
}
