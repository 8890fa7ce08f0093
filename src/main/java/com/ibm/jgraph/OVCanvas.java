/*
 * Shows the whole graph scaled to fit the panel, with a highlighted rectangle marking the part
 * visible in the main GraphCanvas. paintComponent switches the graph to the overview zoom and
 * position, lets it paint into this panel, draws the indicator in XOR mode, and then restores the
 * graph's zoom and position. paintComponent and scrollMe store the window position and size in
 * model units in wPos, wWidth and wHeight, and getRectCoordinates turns those fields into panel
 * pixels. As an Observer, update repaints only when the graph's token can be acquired, and
 * releases it after the repaint.
 */
package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class OVCanvas extends JPanel implements Observer
{ 
	private JFrame  		frame;
	OVCanvasRect 			OVRectangle;
	RubberbandRect 			rubberbandRect;
	Color 				backgroundColor = Color.white;
	Color 				xorColor = Color.lightGray;
	GraphCanvas 			graph;
	/**
	 * Model bounds of the graph, read during each paint; the overview zoom is panel size divided
	 * by this width and height.
	 */
	Rectangle 			graphBounds = new Rectangle(0, 0, 0, 0);
	/**
	 * Top-left of the main window in model units; it stays null until the first paint or scroll,
	 * and while it is null getRectCoordinates returns an empty rectangle.
	 */
	Point 				wPos;
	int 				wWidth, wHeight;
	double graphZoomX, graphZoomY, ovZoomX, ovZoomY;
	GraphCanvas 			gph;
	private OVMouseMotionCommand mouseMotionCmd;
	private OVMouseCommand 		mouseCmd;
	private OVKeyCommand 		keyCmd;	
	/**
	 * Starts at -1 until setSide stores a value.
	 */
	private int 		side = -1;
	private Point 		prevPoint = new Point (0,0);
	OVWindowCommand 		winCmd;
	public boolean 		mouseExited = false;		
	public Rectangle 		startRectangle = new Rectangle (0, 0, 0, 0);
	public Rectangle 		prevRectangle = new Rectangle (0, 0, 0, 0);
	public Rectangle 		currRectangle = new Rectangle (0, 0, 0, 0);
	public boolean 		draggingOn = false;
	/**
	 * Guard flag read and set by OVFrame's resize handler.
	 */
	boolean                          token = false;

	/**
	* The OVCanvas Constructor creates a nested pane to display a small, reduced-size
	* scale of the entire graph diagram. The key feature of the OVcanvas is the section auto-indicator - 
	* a small rectangle within the OVCanvas to signify the portion of the diagram currently displayed.
	* @param		oWnd						Type: Frame.
	* @param		g							Instance of GraphCanvas.
	*/                                       
	public OVCanvas(JFrame oWnd, GraphCanvas g)
	{
		frame = oWnd;
		graph = g;
		
		OVRectangle = new OVCanvasRect( this );
		
		winCmd = new OVWindowCommand(oWnd, this);
		mouseMotionCmd = new OVMouseMotionCommand( this );
		addMouseMotionListener(mouseMotionCmd);
		oWnd.addWindowListener(winCmd);

		mouseCmd = new OVMouseCommand( this );
		addMouseListener(mouseCmd);
		
		keyCmd = new OVKeyCommand(oWnd, this);
		addKeyListener(keyCmd);
		oWnd.addKeyListener(keyCmd);
	}
	
	public synchronized void	paintComponent(Graphics g)
	{
		g.setColor(backgroundColor);
		Dimension d = this.getSize();
		g.fillRect(0, 0, d.width, d.height);
		
		Point relWPos, trueWPos;
		Dimension trueWSize;
		
		// The real window position, zoom and bounds are recorded first so they can be put back
		// after the graph has been painted at overview scale.
		trueWPos = graph.getWindowPosition();
		relWPos = graph.getRelativePosition();
		trueWSize = graph.getWindowSize();
		
		graphZoomX = graph.getZoomFactorX();
		graphZoomY = graph.getZoomFactorY();
		graphBounds = graph.getGraphModelBounds();
		
		wPos = graph.getPosition();
		
		if( graph.isJScroll() && graph.getParentGraphCanvas() != null	)
		{
			wPos = ((JScrollPane)graph.getParentGraphCanvas()).getViewport().getViewPosition();
			// The viewport position is in zoomed pixels; dividing by the zoom gives model units,
			// so 200 at zoom 2 becomes 100.
			wPos.x = (int) (wPos.x / graphZoomX);
			wPos.y = (int) (wPos.y / graphZoomY);
		}
			
		wWidth = (int)(trueWSize.width/graphZoomX);
		wHeight = (int)(trueWSize.height/graphZoomY);

		ovZoomX = getOVZoomFactorX();
		ovZoomY = getOVZoomFactorY();
		
		// While this flag is false, scrollMe returns early, so it does not XOR the indicator
		// during the overview paint.
		graph.isMainPaint = false;
		
		graph.setOVZoomFactorTemp (ovZoomX, ovZoomY);
		
		// Moving the graph by the negative of its bounds origin places the top-left of the graph
		// bounds at the panel's origin.
		graph.setPosition( new Point(-graphBounds.x, -graphBounds.y));
		
		// Selection decorations are revalidated after the zoom changes, and again after it is
		// restored, so that each paint sees them at the current scale.
		validateSelectionDecorations(graph);
		
		// With double buffering off, the graph paints straight into this panel's Graphics; it is
		// turned back on right afterwards.
		graph.setDoubleBuffered(false);
		graph.paint(g);
		graph.setDoubleBuffered(true);
		
		g.setXORMode(xorColor);
		OVRectangle.drawMe(g);
		
		graph.setOVZoomFactorTemp(graphZoomX, graphZoomY);

		if( !graph.isJScroll() )
			graph.setWindowPosition(trueWPos);
		else
			graph.setRelativePosition( relWPos );
		
		graph.isMainPaint = true;
		
		validateSelectionDecorations(graph);

		// Lays the graph's children out again after its zoom and position have been restored.
		graph.getLayout().layoutContainer(graph);
	}

    // Revalidates the selection decorations of all selected objects
    private void validateSelectionDecorations(GraphCanvas graph) 
	{

    	GraphicObject [] selectedObjects = graph.getSelectedObjects();

    	for( int i=0; selectedObjects != null && i < selectedObjects.length; i++ ) 
		{
    		SelectionDecoration sel = selectedObjects[i].getSelectionDecoration();

    		if( sel != null )
    			sel.validate();
		}
    }

	void init(GraphCanvas graphContainer)
	{
	    rubberbandRect = new RubberbandRect( this, OVRectangle );
	}
	
	/** 
	* Support function to return the current section indicator (rectangle) coordinates.
	* @see			Rectangle()
	*/
	Rectangle getRectCoordinates()
	{
		// Example: with an overview zoom of 0.5, a window at model x 100 that is 200 units wide
		// gives an indicator at x 50, 100 pixels wide, in the scrolling case.
		double ovZoomX = getOVZoomFactorX();
		double ovZoomY = getOVZoomFactorY();
		Rectangle r = new Rectangle(0,0,0,0);
		
		if( wPos == null)
			return r;

		if(graph.isJScroll())
		{
			r.x = (int)(ovZoomX * (wPos.x));
			r.y = (int)(ovZoomY * (wPos.y));
		}
		else
		{
			// Without a JScrollPane the graph position holds the offset, so -graphBounds.x -
			// wPos.x gives the window's model distance from the left edge of the bounds.
			r.x = (int)(ovZoomX * (-graphBounds.x - wPos.x));
			r.y = (int)(ovZoomY * (-graphBounds.y - wPos.y));
		}
		
		r.width  = (int)(ovZoomX * wWidth);
		r.height = (int)(ovZoomY * wHeight);
		
		return r;
	}
	
	/**
	* Support function to automatically change the coordinates of the section indicator (rectangle)
	* when the visible part of the parent scrollable window is changed using the Horizontal and 
	* Vertical scrollbars.
	*/
	void scrollMe()
	{ 
	    Graphics g;

		// Returns during the overview's own paint, while the graph is temporarily switched to
		// overview scale.
		if( !graph.isMainPaint )
	    	return;
	    	
	    g = this.getGraphics();
		if ( g == null )
			return;
		g.setXORMode(xorColor);
		
		// The first XOR draw erases the indicator at its old coordinates; the second, after wPos
		// and the window size are updated, draws it at the new place.
		OVRectangle.drawMe(g);
		Dimension trueWSize;
		
		trueWSize = graph.getWindowSize();
		
		double zoomX, zoomY;
		zoomX = graph.getZoomFactorX();
		zoomY = graph.getZoomFactorY();
		
		if( graph.isJScroll() )
		{
			if( graph.getParentGraphCanvas() != null )
			{	
				wPos = ((JScrollPane)graph.getParentGraphCanvas()).getViewport().getViewPosition();
				wPos.x = (int) (wPos.x / zoomX);
				wPos.y = (int) (wPos.y / zoomY);		
			}
			else
				wPos = graph.getPosition();	
		}
		else
			wPos = graph.getPosition();
			
		wWidth 	= (int)(trueWSize.width/zoomX);
		wHeight 	= (int)(trueWSize.height/zoomY);
		
		OVRectangle.drawMe(g);	   	  
		g.dispose();
	}
	
	double getOVZoomFactorX()
	{
			
		Dimension size = getSize();

		if(graphBounds==null)
			graphBounds = graph.getGraphModelBounds();

		// A 300-pixel-wide panel over a graph 600 model units wide gives a zoom of 0.5.
		return (double)size.width/graphBounds.width;
	}
	
	double getOVZoomFactorY()
	{
		Dimension size = getSize();

		if(graphBounds==null)
			graphBounds = graph.getGraphModelBounds();

		return (double)size.height/graphBounds.height;
	}
	
	public void update(Observable o, Object arg) 
	{
		// The notification argument must be the GraphCanvas; if its token is already taken, the
		// refresh is skipped.
		gph = (GraphCanvas) arg;
		if( !gph.accuireToken() )
			return;
		init(gph);
		repaint();
		gph.releaseToken();
	}
	
	public int getSide()
	{
		return side;
	}
	
	public void setSide(int someVal)
	{
		side = someVal;
	}
	
	public Point getPrevPoint()
	{
	    return prevPoint;
	}
	
	public void setPrevPoint(Point someVal)
	{
	    // The coordinates are copied into the existing Point, so a reference returned earlier by
	    // getPrevPoint sees the new value.
	    prevPoint.x = someVal.x;
	    prevPoint.y = someVal.y;
	}
}
