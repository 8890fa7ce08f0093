/*
 * Provides the window that holds an OVCanvas, sized so the canvas has the same aspect ratio as the
 * graph's model bounds. The constructor starts the canvas 300 pixels wide, guesses the size of the
 * frame decorations, then measures the real canvas after show() and corrects the frame size and
 * the decoration estimates. On resize, it scales by whichever dimension changed more and sets the
 * other dimension to keep the ratio.
 */
package com.ibm.jgraph;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JFrame;

/**
* The OVFrame class is a JFrame that shows the overview canvas of a graph and
* keeps the aspect ratio of the graph bounds when it is resized.
*
* OVFrame implements the ComponentListener interface. 
*/
class OVFrame extends JFrame implements ComponentListener
{ 
	private GraphCanvas 		graph;
	/**
	 * Estimated width and height of the frame decorations; the constructor adjusts them to match
	 * the measured canvas size.
	 */
	private int 		dxFrame=8, dyFrame=27;
	private Dimension 		oldFrameSize = new Dimension (0,0);
	OVCanvas 		ovCanvas;
	
	public OVFrame(Point pos, String suf, GraphCanvas g)
	{
		super();
		
		graph = g;
		int width = 300;
		int height = -1;
		
		this.setTitle( new StringBuffer("Overview").append(suf).toString() );
		
		Rectangle r = graph.getGraphModelBounds();
		// Both axes use the same zoom: bounds of 600x400 give 0.5, a 300x200 canvas and a first
		// frame of 308x227.
		double zoomX = (double)width/(double)r.width;
		double zoomY = zoomX;
		width = (int)Math.round(zoomX*r.width);
		height = (int)Math.round(zoomY*r.height);
		this.setBounds(pos.x, pos.y,
									 width+dxFrame, height+dyFrame);
		
		ovCanvas = new OVCanvas(this, g);
		
		getContentPane().add(ovCanvas);
		
		show();
		
		Dimension FrameSize = getSize();
		Dimension ovcs = ovCanvas.getSize();
		
		// If the canvas comes out 296x196, dx and dy are 4, so the decoration estimates grow to 12
		// and 31 and the frame to 312x231.
		int dx = width - ovcs.width;
		int dy = height - ovcs.height;
		dxFrame += dx;
		dyFrame += dy;
		
		if( dx!=0 || dy!=0 )
		{
			FrameSize.width += dx;
			FrameSize.height += dy;
			
			setSize (FrameSize);
			
			invalidate();
			validate();
		}
		oldFrameSize.width = FrameSize.width;
		oldFrameSize.height = FrameSize.height;
		addComponentListener(this);
	}
	
	public void componentHidden(ComponentEvent e) {}
	
	public void componentMoved(ComponentEvent e) {
	}
	
	public synchronized void componentResized(ComponentEvent e)	{
		
		if( ovCanvas.token )
			return;
		
		ovCanvas.token = true;
		
		int newWidth, newHeight;
		Dimension s = getSize();
		int dx = Math.abs(s.width - oldFrameSize.width);
		int dy = Math.abs(s.height - oldFrameSize.height);
		double zoomFactor;
		Rectangle r = graph.getGraphModelBounds();
		// The axis that changed more sets the zoom: going from 312x231 to 412x240 uses the width,
		// (412-12)/600, about 0.667, giving 400x267 and a frame of 412x298.
		if(dx > dy){
			zoomFactor = (double)(s.width-dxFrame)/(double)r.width;
		}
		else {
			zoomFactor = (double)(s.height-dyFrame)/(double)r.height;
		}
		
		newWidth = (int) Math.round(zoomFactor*r.width);
		newHeight = (int) Math.round(zoomFactor*r.height);
		
		setSize(newWidth+dxFrame, newHeight+dyFrame);
		
		// The applied size is remembered so that the next resize measures its change from it.
		oldFrameSize.width = newWidth+dxFrame;
		oldFrameSize.height = newHeight+dyFrame;
	}
	
	public void componentShown(ComponentEvent e) {
	}
}
