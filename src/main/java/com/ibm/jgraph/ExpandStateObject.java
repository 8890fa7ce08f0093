/*
 * Draws a small plus/minus box on a graph canvas and tests mouse hits against it; the box model
 * size plus its insets gives the object's model size. Drawing and hit testing both centre the box
 * inside the object's bounds and scale it by the canvas zoom factors, so they agree on where it
 * lies. A box that is hidden, disabled or not attached to a canvas neither draws nor reports a
 * hit. setState only stores the value and draws nothing; the new sign shows on the next drawMe
 * call.
 */
package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

public class ExpandStateObject extends GraphicObject implements JustifiableObject {

public static final int COLLAPSED   = 1;
public static final int EXPANDED    = 2;

private int state = COLLAPSED;
private Dimension size = new Dimension(0, 0);
private Insets insets = new Insets(0, 0, 0, 0);
private Color borderColor = Color.gray;
private Color backgroundColor = Color.white;
private Color flagColor = Color.black;
/**
 * The sign's margins are fixed pixel values and are not scaled by the zoom, unlike the box itself.
 */
private Insets flagInsets = new Insets(2, 2, 2, 2);
private boolean isEnabled = true;
private int justified = 2;
private boolean isDynamic = false;



public ExpandStateObject(Dimension modelSize, Insets modelInsets)
{
	// The model size includes the insets on both sides; for example, a 9x9 box with insets of 2
	// all round gives a 13x13 model size.
	super("ExpandStateObject", null, new Dimension(modelSize.width + modelInsets.left + modelInsets.right,
										modelSize.height + modelInsets.top + modelInsets.bottom));
	// The fields are copied one by one, so later changes to the caller's Dimension and Insets
	// objects do not affect this box.
	size.width = modelSize.width;
	size.height = modelSize.height;
	insets.top = modelInsets.top;
	insets.bottom = modelInsets.bottom;
	insets.left = modelInsets.left;
	insets.right = modelInsets.right;
}


public void setJustification(int justification)
{
	justified = justification;
	// The parent caches are marked invalid first, so the top-level object rebuilds them with the
	// new justification.
	setParentCachesValid(false);
	GraphicObject parentObj = getTopLevelObject();
	if (parentObj != null) {	parentObj.updateCache(); }
}

public int getJustification()
{
	return justified;
}


/********************************** STATE METHODS *******************************************/

public void setState(int s)
{
	state = s;
}

public int getState()
{
	return state;
}




/********************************** SIZE METHODS *******************************************/


public void setBoxModelSize(Dimension modelSize)
{
	size.width = modelSize.width;
	size.height = modelSize.height;
    // The model size is recomputed with the same box-plus-insets sum as in the constructor.
    super.setModelSize(new Dimension(size.width + insets.left + insets.right,
                                size.height + insets.top + insets.bottom));
}


public Dimension getBoxModelSize()
{
	// This returns the live field, so changing it changes the box size without updating the model
	// size.
	return size;
}

public void setInsets(Insets insets1)
{
	// This keeps the caller's Insets object itself, unlike the constructor, so the caller's later
	// changes to it affect this box.
	insets = insets1;
    super.setSize(new Dimension(size.width + insets.left + insets.right,
								size.height + insets.top + insets.bottom));
}

public Insets getInsets()
{
	return insets;
}


/********************************** COLOR METHODS *******************************************/


public void setBorderColor(Color newColor)
{
	borderColor = newColor;
}


public Color getBorderColor()
{
	return borderColor;
}


public void setBackgroundColor(Color newColor)
{
	backgroundColor = newColor;
}


public Color getBackgroundColor()
{
	return backgroundColor;
}

public void setSignColor(Color newColor)
{
	flagColor = newColor;
}


public Color getSignColor()
{
	return flagColor;
}

/*********************************** POINT METHODS *********************************************/


public boolean contains(Point pt)
{
System.out.println(pt);
	return super.contains(pt);
}



/*********************************** CONTAINS *********************************************/

/** OVERRIDE the GraphicObject  superclass
  * Check if this object contains the specified point.
  */
public boolean contains(int x, int y)
{
    GraphCanvas graphCanvas = getGraphCanvas();
	// If the box is hidden, disabled or has no canvas, it never counts as a hit.
	if (! isVisible() || ! isEnabled || graphCanvas == null) {
		return false;
	}
	
	double zoomFactorX = graphCanvas.getZoomFactorX();
	double zoomFactorY = graphCanvas.getZoomFactorY();
	
	Rectangle bounds = getBounds();

	int screenWidth = (int)(size.width * zoomFactorX);
	int screenHeight = (int)(size.height * zoomFactorY);
	
	// The zoomed box is centred in the bounds, and the test uses x and y relative to the object's
	// origin; for example, a bounds width of 20, a box width of 9 and a zoom of 2 give screenWidth
	// 18 and startX 1, so x from 1 to 18 hits.
	int startX = (bounds.width - screenWidth) / 2;
	int startY = (bounds.height - screenHeight) / 2;
	
	if (x < startX || x >= startX + screenWidth) {
		return false;
	}
	
	if (y < startY || y >= startY + screenHeight) {
		return false;
	}
	
	return true;
}


/**********************************  DYNAMIC METHODS *******************************************/

public void setDynamic(boolean isDynamic)
{
	this.isDynamic = isDynamic;
}

public boolean isDynamic()
{
	return isDynamic;
}

/********************************** ENABLE METHODS *******************************************/

public void enableBox(boolean isEnabled)
{
	this.isEnabled = isEnabled;
}

public boolean isEnabled()
{
	return isEnabled;
}


/********************************** DRAW METHODS *******************************************/


/** OVERRIDE the GraphicObject  superclass */
public void drawMe(Graphics g)
{
	if (! isVisible() || ! isEnabled) {
		return;
	}

	Rectangle bounds = getBounds();
	// The origin is zeroed so drawing uses the same object-relative coordinates that contains
	// tests.
	bounds.y = 0;
	bounds.x = 0;

    GraphCanvas graphCanvas = getGraphCanvas();
	if (graphCanvas == null) {
		return;
	}
	
	double zoomFactorX = graphCanvas.getZoomFactorX();
	double zoomFactorY = graphCanvas.getZoomFactorY();
	
	int screenWidth = (int)(size.width * zoomFactorX);
	int screenHeight = (int)(size.height * zoomFactorY);
	
	int startX = bounds.x + (bounds.width - screenWidth) / 2;
	int startY = bounds.y + (bounds.height - screenHeight) / 2;

	// draw background

	g.setColor(backgroundColor);
	g.fillRect(startX, startY, screenWidth, screenHeight);

	// draw border

	g.setColor(borderColor);
	// One pixel is subtracted because drawRect covers width+1 by height+1 pixels.
	g.drawRect(startX, startY, screenWidth - 1, screenHeight - 1);

	// draw the minus sign, plus the vertical bar when collapsed
	g.setColor(flagColor);
	g.drawLine(startX + flagInsets.left, startY + screenHeight / 2,
			startX + screenWidth - 1 - flagInsets.right, startY + screenHeight / 2);
	// The vertical bar turns the minus into a plus only for COLLAPSED; any other state value draws
	// a minus.
	if (state == COLLAPSED) {
		g.drawLine(startX + screenWidth / 2, startY + flagInsets.top,
				startX + screenWidth / 2, startY + screenHeight - 1 - flagInsets.bottom );
	}
}


}
