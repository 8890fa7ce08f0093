package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 *    A LineObject represents an edge in the diagram.
 */


public class LineObject extends CompositeObject
{

private static Color lineDefaultColor = Color.black;
private static Color textDefaultColor = Color.black;
private static Color selectionDefaultColor = Color.blue;
/**
 * Model points in order: index 0 is the start, the last is the end, and everything between is a
 * bend point. Most methods assume at least these two.
 */
private Vector bendPoints;
/**
 * View coordinates of bendPoints, resized and refilled by updateViewCache.
 */
private Vector bendPointsCache;

private boolean hasFocus = false;
private int margin = 5;
private Color highlightingColor;
private boolean isHiglighted = false;
/**
 * Copied from the static default at construction, so changing a default later does not recolor
 * existing lines. Getters fall back to the default only when these package-visible fields are
 * null.
 */
Color lineColor = lineDefaultColor;
Color textColor = textDefaultColor;
Color selectionColor = selectionDefaultColor;
private int fontKey = -1;
private int lineThickness = 1;
StringObject  textString_1;
StringObject  textString_2;
private double upperLeftX;
private double upperLeftY;

private double lowerRightX;
private double lowerRightY;
boolean isViewDirty = true;
/**
 * The hit area is a 9x9 square (4 on each side, inclusive) around each interior bend point.
 */
private static final int BENDPOINTRADIUS=4;

    /**
     *  Constructs a default LineObject with no bend points, just
     *  a straight line with zero length. Bend points can be added later
     *  using the  addBendPoint()  method.
     */
    public LineObject()
    {
        this(new Point(0, 0), new Point(0, 0));
    }

    /**
     *   Constructs a LineObject with the given start point and end point
     *
     *   @param startPoint Model coordinates of the starting point
     *   @param endPoint Model coordinates of the ending point
     */
    public LineObject(Point startPoint, Point endPoint)
    {
        super("", new Point(0, 0));
  	bendPoints = new Vector();
        bendPoints.addElement(startPoint);
        bendPoints.addElement(endPoint);
  	bendPointsCache = new Vector();
        // The cache holds its own Point copies because updateViewCache overwrites their x and y in
        // place. Sharing them with bendPoints would turn model points into view points.
        bendPointsCache.addElement(new Point(startPoint));
        bendPointsCache.addElement(new Point(endPoint));
        lineThickness = 1;
    }

    /**
     *   Returns the minimum horizontal model coordinate of the line bounds.
     *
     *   @return The minimum horizontal model coordinate
     */
    public double getModelX()
    {
	if (!isCacheValid())
	    updateCache();
        return upperLeftX;
    }

    /**
     *   Returns the minimum vertical model coordinate of the line bounds.
     *
     *   @return The minimum vertical model coordinate
     */
    public double getModelY()
    {
	if (!isCacheValid())
	    updateCache();
        return upperLeftY;
    }

    /**
     *   Returns the model width of the line bounds.
     *
     *   @return The width of the line
     */
    public double getModelWidth()
    {
	if (!isCacheValid())
	    updateCache();
	// The extra 5 keeps a horizontal or vertical line from having zero extent. Points spanning x
	// 10..40 give a width of 35.
	return (lowerRightX - upperLeftX+5);
    }

    /**
     *   Returns the model height of the line bounds.
     *
     *   @return The height of the line
     */
    public double getModelHeight()
    {
	if (!isCacheValid())
	    updateCache();
	return (lowerRightY - upperLeftY+5);
    }

    /**
     *    Sets the default color for drawing selected lines
     *
     *    @param defaultColor The default color for line selection
     */
    public static  void setSelectionDefaultColor(Color defaultColor)
    {
        if (defaultColor != null)
            selectionDefaultColor = defaultColor;
    }

    /**
     *    Sets the default color for drawing all lines
     *
     *    @param defaultColor The default color for drawing lines
     */
    public static void setDefaultColor(Color defaultColor)
    {
        if (defaultColor != null)
            lineDefaultColor = defaultColor;
    }

    /**
     *    Sets the default color for drawing all text on all lines
     *
     *    @param defaultColor The default color for drawing text
     */
    public static void setTextDefaultColor(Color defaultColor)
    {
        if (defaultColor != null)
            textDefaultColor = defaultColor;

    }

    /**
     *    Sets the color of the line to the given color.
     *
     *    @param color The color to draw the line
     */
    public void setColor(Color color)
    {
        if (color != null)
            lineColor = color;
    }

    /**
     *    Sets the color of the text that belongs to the line.
     *
     *    @param color The color to draw the text
     */
    public void setTextColor(Color color)
    {
        if (color != null)
        {
            textColor = color;
            if (textString_1 != null)   textString_1.setColor(color);
            if (textString_2 != null)   textString_2.setColor(color);
        }
    }

    /**
     *    Sets the color used for drawing this line when it is
     *    selected
     *
     *    @param color The color used for selection
     */
    public void setSelectionColor(Color color)
    {
        if (color != null)
        {
            selectionColor = color;
            if (isSelected() == true) {
                if (textString_1 != null) textString_1.setColor(color);
                if (textString_2 != null) textString_2.setColor(color);
            }
        }
    }

    /**
     *    Returns the color used to draw this line object when it
     *    is not selected.
     *
     *    @return The color used to draw the line
     */
    public Color getColor()
    {
        if (lineColor == null) return lineDefaultColor;
        return lineColor;
    }

    /**
     *    Returns the color used to draw this line text
     *
     *    @return The color used to draw the text
     */
    public Color getTextColor()
    {
        if (textColor == null) return textDefaultColor;
        return textColor;
    }

    /**
     *    Returns the color used to draw this line object
     *    when it is selected.
     *
     *    @return The color used to draw the line for selection
     */
    public Color getSelectionColor()
    {
        if (selectionColor == null) return selectionDefaultColor;
        return selectionColor;
    }

    /**
     *    Returns the default color used to draw selected lines.
     *    The actual color used to draw a line may be found using getSelectionColor().
     *
     *    @return The default color used to draw the line for selection
     */
    public static Color getSelectionDefaultColor()
    {
        return selectionDefaultColor;
    }

    /**
     *    Returns the default color used to draw all lines.
     *    The actual color used to draw a line may be found using getColor().
     *
     *    @return The default color used to draw the line
     */
    public static Color getDefaultColor()
    {
        return lineDefaultColor;
    }

    /**
     *    Returns the default text color used to draw all lines.
     *    The actual color used to draw the text may be found using getTextColor().
     *
     *    @return The default text color used to draw the line
     */
    public static Color getTextDefaultColor()
    {
        return textDefaultColor;
    }

    /**
     *    Sets the linepoints for this line.
     *
     *    @param linePoints Vector of Point objects.
     *
     */
    public void setLinePoints(Vector linePoints)
    {
      	// Only the vector is new; the Point objects are shared with the caller. Pass at least a
      	// start and an end point, since drawing and bounds read the first and last entries.
      	bendPoints.removeAllElements();
	for (int i = 0; i < linePoints.size(); i++)
	    bendPoints.addElement(linePoints.elementAt(i));
	setCacheValid(false);
    }

    /**
     *    Returns a Vector that contains the current view coordinates
     *    of the complete set of points used to draw the line, including
     *    the start point, end point and all intermediate bend points.
     *    The points are returned in a cached structure that is
     *    updated when needed.
     *
     *    @return Vector of Points of line points in view coordinates
     */
    public Vector getLinePointsCache()
    {
	// Returns the internal vector itself, refreshed in place whenever the view cache is rebuilt.
	updateViewCache();
        return bendPointsCache;
    }

    /**
     *    Returns a vector that contains the current diagram coordinates
     *    of the complete set of points used to draw the line, including
     *    the start point, end point and all intermediate bend points.
     *
     *    @return Vector of Points of line points in diagram coordinates
     */
    public Vector getLinePoints()
    {
	if (!isCacheValid())
	    updateCache();
        return bendPoints;
    }

    /**
     *    Replaces the intermediate points of this line, keeping the
     *    start and end points.
     *
     *    @param newBendPoints Vector of Point objects.
     */
    public void setBendPoints(Vector newBendPoints)
    {
        // Lines with fewer than two points are left unchanged. The existing start and end Point
        // objects are kept.
        int size = bendPoints.size();
        if (size > 1)
        {
            Point startPoint = (Point) bendPoints.elementAt(0);
            Point endPoint = (Point) bendPoints.elementAt(size - 1);
            bendPoints.removeAllElements();
            bendPoints.addElement(startPoint);
            for (int i = 0; i < newBendPoints.size(); i++)
                bendPoints.addElement(newBendPoints.elementAt(i));
            bendPoints.addElement(endPoint);
            setCacheValid(false);
        }
    }

    /**
     *    Returns a vector that contains the current diagram coordinates
     *    of only the intermediate points of this line.
     *
     *    @return Vector of Points of line points in diagram coordinates
     */
    public Vector getBendPoints()
    {
        Vector list = new Vector();
        int size = bendPoints.size();
        // Empty for a plain two-point line.
        for (int i = 1; i < size - 1; i++)
            list.addElement(bendPoints.elementAt(i));

        return list;
    }

    /**
     *    Returns the index of the intermediate point of this line
     *    near the given model location.
     *
     *    @param mx X-coord of the model location
     *    @param my Y-coord of the model location
     *
     *    @return the index of the bend point, or -1 if there is none
     */
    public int isModelBendPoint(int mx, int my)
    {
      	// Unlike the other getters, this rebuilds the cache on every call. Only interior points
      	// are tested, and the returned index is into the full point list.
      	updateCache();
        int size = bendPoints.size();
        for (int i = 1; i < size - 1; i++)
        {
            Point p = (Point) bendPoints.elementAt(i);
	    if (mx >= p.x - BENDPOINTRADIUS &&
		my >= p.y - BENDPOINTRADIUS &&
		mx <= p.x + BENDPOINTRADIUS &&
		my <= p.y + BENDPOINTRADIUS)
		return i;
        }
	return -1;
    }

    /**
     *    Returns the index of the bend point of the line near the given
     *    view location.
     *
     *    @param worldX View X-coord of the location
     *    @param worldY View Y-coord of the location
     *
     *    @return the index of the bend point, or -1 if there is none
     */

     public int isBendPoint(int worldX, int worldY)
     {
       if (getGraphCanvas()==null) return -1;
       Point  p = getGraphCanvas().transformToModel(new Point(worldX, worldY));
       return (isModelBendPoint(p.x, p.y));
     }

    public void updateBendPoints()
    {
	if (!isCacheValid())
	    updateCache();
        int i = 0;
        //Remove the points that are colinear
        while (i < bendPoints.size() - 2)
        {
            Point currPoint = (Point) bendPoints.elementAt(i);
            Point midPoint = (Point) bendPoints.elementAt(i + 1);
            Point newPoint = (Point) bendPoints.elementAt(i + 2);
            double d1 = Math.sqrt((midPoint.x - currPoint.x) * (midPoint.x - currPoint.x) +
                                  (midPoint.y - currPoint.y) * (midPoint.y - currPoint.y));
            double d2 = Math.sqrt((newPoint.x - midPoint.x) * (newPoint.x - midPoint.x) +
                                  (newPoint.y - midPoint.y) * (newPoint.y - midPoint.y));
            double d3 = Math.sqrt((newPoint.x - currPoint.x) * (newPoint.x - currPoint.x) +
                                  (newPoint.y - currPoint.y) * (newPoint.y - currPoint.y));
            // A middle point is dropped when the path through it is at most 0.4 longer than the
            // direct path. For example, (0,0),(5,1),(10,0) gives about 0.198 and is removed, while
            // (5,2) gives 0.770 and stays. A point equal to a neighbour gives 0 and is always
            // removed.
            if (d1 + d2 - d3 <= 0.4)
            {
                bendPoints.removeElementAt(i + 1);
                // Restarting from the first triple rechecks points whose neighbours just changed.
                // The start and end points are never removed.
                i = -1; //reset so we start with first bendpoint
            }
            i++;
        }
	setCacheValid(false);
    }

    /**
     *    Sets a new linepoint inside the given linepoint id.
     *
     *    @param p A new point.
     *    @param location The given linepoint id
     */

    public void setBendPoint( Point p, int location)
    {
        if (!isCacheValid())
	    updateCache();
        // p is an offset from the previous point, not an absolute location: previous (10,20) and p
        // (5,-3) insert (15,17). Valid locations are 1 to size-1, so the new point never precedes
        // the start.
        if (location <= 0 || location >= bendPoints.size())
	  return;

       Point refPoint = (Point) bendPoints.elementAt(location - 1);
       int newX = refPoint.x + p.x;
       int newY = refPoint.y + p.y;
       bendPoints.insertElementAt(new Point(newX, newY), location);
       setCacheValid(false);
    }

    public void deleteBendPoints()
    {
      int size = 0;
      // Removes the point just before the end until only the start and end remain.
      while ((size = bendPoints.size()) != 2)   //keep start / end pts
	  bendPoints.removeElementAt(size - 2);
      setCacheValid(false);
    }

    public void addBendPoint( Point p)
    {
        // Inserted just before the end point, so the end stays last.
        bendPoints.insertElementAt(p, bendPoints.size() - 1);
        setCacheValid(false);
    }

    public void insertBendPointAt(Point p, int index)
    {
	// index counts segments by their starting point (0 to size-2), and the point goes after it.
	// Out-of-range indexes insert nothing but still invalidate the cache.
	if (index > -1 && index < bendPoints.size() - 1)
	    bendPoints.insertElementAt(p, index + 1);
	setCacheValid(false);
    }

    private static final int SIZEOFPT = 4;
    /**
     * Returns the index of the segment, counted by its starting point, that passes near the view
     * location p. Returns -1 when none does or there is no canvas.
     */
    public int getPointLocation(Point p)
    {
      if (!isCacheValid()) updateCache();
      if (getGraphCanvas()==null) return -1;
        Point pnt = getGraphCanvas().transformToModel(p);
        int x = pnt.x;
        int y = pnt.y;
        for (int i = 0; i < bendPoints.size() - 1; i++)
        {
            Point tempPoint = (Point) bendPoints.elementAt(i);
            Point tempPoint1 = (Point) bendPoints.elementAt(i + 1);
            double tempDbl = Math.sqrt(Math.pow(x - tempPoint.x, 2) +
                                       Math.pow(y - tempPoint.y, 2));
            tempDbl += Math.sqrt(Math.pow(tempPoint1.x - x, 2) +
                                 Math.pow(tempPoint1.y - y, 2));
            tempDbl -= Math.sqrt(Math.pow(tempPoint1.x - tempPoint.x, 2) +
                                 Math.pow(tempPoint1.y - tempPoint.y, 2));

            // The tolerance is 0.4 model units of detour, not distance. On a segment of length L,
            // a point near the middle hits up to about sqrt(0.2L) off the line (about 1.4 for
            // L=10), and the band narrows towards the ends.
            if (tempDbl <= SIZEOFPT * 0.1)
            {
                return i;
            }

        }
        return -1;
    }

    /**
     *    Sets the font used to draw any text associated with this line.
     *
     *    @param f The desired font to draw the text
     */
    public void setFont(Font f)
    {
        if (f != null)
        {
            // fontKey stays -1 until a font is set here. The getters fall back to the canvas font
            // when the manager returns none for the key.
            fontKey = FontManager.get().addFont(f);

            // Existing labels are updated here; labels created later take getModelFont() in
            // setText.
            if (textString_1 != null)
                textString_1.setFont(f);

            if (textString_2 != null)
                textString_2.setFont(f);
        }
    }

    /**
     *    Returns the font used to draw any text associated with this
     *    line when drawn by the application. The invoked font size has
     *    been scaled to the model coordinate system.
     *
     *    @return The desired font to draw the text
     */
    public Font getModelFont()
    {
	Font f = FontManager.get().getModelFont(fontKey);
	if (f == null) {
	    GraphCanvas g = getGraphCanvas();
	    if (g != null) return g.getModelFont();
	    return null;
	}
	return f;
    }

    /**
     *    Returns the font used to draw any text associated with this
     *    line.
     *
     *    @return The desired font to draw the text
     */
    public Font getFont()
    {
	GraphCanvas g = getGraphCanvas();
	if (g == null) return null;
	Font f = FontManager.get().getFont(g, fontKey);
	if (f == null) return g.getFont();
	return f;
    }

    /**
     *    Returns true if the point is inside the line object.
     *
     *    @param x The X-coord of the view location
     *    @param y The Y-coord of the view location
     *
     *    @return true if the point is in the diagram object
     */
    public boolean contains(int x, int y)
    {
        GraphCanvas g = getGraphCanvas();
        if (!isVisible() || g == null) return false;
        Rectangle r = getBounds();
        // Shifts (x, y) by the bounds origin less the canvas translation so it can be compared
        // with the cached view points.
        int ax = x + (r.x - g.xTranslation);
        int ay = y + (r.y - g.yTranslation);
        Vector thisLinePointsCache;

        thisLinePointsCache = this.getLinePointsCache();
        for (int i = 0; i < thisLinePointsCache.size() - 1; i++)
        {
            Point p1 = (Point) thisLinePointsCache.elementAt(i);
            Point p2 = (Point) thisLinePointsCache.elementAt(i + 1);
            double d = Math.sqrt((ax - p1.x) * (ax - p1.x) +
                                 (ay - p1.y) * (ay - p1.y));

            d += Math.sqrt((p2.x - ax) * (p2.x - ax) +
                                  (p2.y - ay) * (p2.y - ay));
            d -= Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) +
                                  (p2.y - p1.y) * (p2.y - p1.y));

            // This is the same detour test in view coordinates with a tolerance of 0.8. On a
            // 10-long segment, a point 2 off the middle hits (0.770) but one 3 off does not
            // (1.662).
            if (d <= 0.8)  return true;
        }

        // Points inside the square around an interior bend point also count, even off the
        // segments.
        for (int i = 1; i < thisLinePointsCache.size() - 1; i++)
        {
            Point p = (Point) thisLinePointsCache.elementAt(i);
	    if (ax >= p.x - BENDPOINTRADIUS &&
		ay >= p.y - BENDPOINTRADIUS &&
		ax <= p.x + BENDPOINTRADIUS &&
		ay <= p.y + BENDPOINTRADIUS)
		return true;
        }
        return false;

    }


    /**
     *    Sets the label of this line to the given string.
     *
     *    @param string The desired text to be displayed for this line
     *    @param labelPosition 0 for the first label, 1 for the second label
     */
    public void setText(String string, int labelPosition)
    {

        Color color = textColor;
        if (color == null) color = textDefaultColor;

	// Only positions 0 and 1 are used. A label is created on first use with the current text color
	// and model font, and later calls change only its text.
	if (labelPosition == 0) {
	    if (textString_1 == null) {
		textString_1 = new StringObject(string, new Point(0, 0),
					       color, getModelFont());
		try {
		    this.add(textString_1);
		} catch (Exception e) { }
	    } else {
		textString_1.setLabel(string);
	    }
	}
	else
	if (labelPosition == 1) {
	    if (textString_2 == null) {
		textString_2 = new StringObject(string, new Point(0, 0),
					       color, getModelFont());
		try {
		    this.add(textString_2);
		} catch (Exception e) { }
	    } else {
		textString_2.setLabel(string);
	    }
	}
    }

    public void removeText(int labelPosition)
    {
	if (labelPosition == 0 && textString_1 != null) {
	    // The label object is kept with empty text, so updateCache still counts it when laying out
	    // the labels.
	    textString_1.setLabel("");
	}
	else
	if (labelPosition == 1 && textString_2 != null) {
	    textString_2.setLabel("");
	}
    }

    /**
     *    Sets the line thickness used to draw this line.
     *
     *    @param thickness The line thickness, default is one.
     */
    public void setLineThickness(int thickness)
    {
        lineThickness = thickness;
    }

    /**
     *    Returns the line thickness used to draw this line.
     *
     *    @return thickness The line thickness.
     */
    public int getLineThickness()
    {
        return lineThickness;
    }

    /**
     *    Draws the LineObject on the GraphCanvas.
     *
     */
    public void drawMe(Graphics g)
    {
	Rectangle bounds = getBounds();
        Vector thisLinePointsCache;

       	thisLinePointsCache = this.getLinePointsCache();
        // Highlighting wins over selection, which wins over the normal line color.
        if (isHiglighted)
        {
            g.setColor(highlightingColor);
        }
        else if (isSelected())
        {

            if (selectionColor == null)
                g.setColor(selectionDefaultColor);
            else
                g.setColor(selectionColor);

        }
        else
        {
        if (lineColor == null)
            g.setColor(lineDefaultColor);
        else
            g.setColor(lineColor);
        }

	GraphCanvas graphCanvas = getGraphCanvas();
	if (graphCanvas == null) return;

	// Outside the main paint, view points are recomputed from the model points instead of read
	// from the cache. Either way coordinates are shifted by the bounds origin because drawing is
	// relative to this object.
	if (!graphCanvas.isMainPaint) {
	  Point startPt = getViewPoint(graphCanvas,
				  (Point) bendPoints.elementAt(0));
	  for (int i=1; i<bendPoints.size()-1; i++)
	  {
	    Point endPt =  getViewPoint(graphCanvas,
				   (Point) bendPoints.elementAt(i));

	    drawLine(startPt.x - bounds.x,
		     startPt.y - bounds.y,
		     endPt.x   - bounds.x,
		     endPt.y   - bounds.y, g);
	    startPt = endPt;
	  }
	    Point endPt =  getViewPoint(graphCanvas,
				   (Point) bendPoints.elementAt(bendPoints.size()-1));

	    drawLine(startPt.x - bounds.x,
		     startPt.y - bounds.y,
		     endPt.x   - bounds.x,
		     endPt.y   - bounds.y, g);
	} else {
	  Point startPt = (Point) thisLinePointsCache.elementAt(0);
	  for (int i=1; i<thisLinePointsCache.size()-1; i++)
	  {
	    Point endPt = (Point) thisLinePointsCache.elementAt(i);
	    drawLine(startPt.x - bounds.x,
		     startPt.y - bounds.y,
		     endPt.x   - bounds.x,
		     endPt.y   - bounds.y, g);
	    startPt = endPt;
	  }
	  Point endPt = (Point) thisLinePointsCache.elementAt(thisLinePointsCache.size()-1);
	  drawLine(startPt.x - bounds.x,
		   startPt.y - bounds.y,
		   endPt.x   - bounds.x,
		   endPt.y   - bounds.y, g);
	}
	// Children, including the labels, are drawn after the segments.
	super.drawMe(g);
    }

    /**
      *    Returns true if the specified LineObject is selected
      *
      *    @return true if the line object is selected
      */
    public boolean isSelected()
    {
        return hasFocus;
    }

    /**
     * Places the labels around an anchor near the middle of the line, then derives the bounds from
     * all points merged with the children's bounds. With an even count the anchor is the midpoint
     * of the middle segment (four points use segment 1-2). With an odd count it is the middle
     * point itself, and the point after it is checked too.
     */
    protected void updateCache()
    {
	Point tempPoint = null;
	Point tempPoint1 = null;

	int size = bendPoints.size();
	Point converseMidPoint = null;

	if (size % 2 == 0) {
	  tempPoint = (Point) bendPoints.elementAt(size / 2 - 1);
	  Point nextPoint = (Point) bendPoints.elementAt(size / 2);

	  tempPoint1 = new Point((tempPoint.x + nextPoint.x) / 2,
				 (tempPoint.y + nextPoint.y) / 2);
	} else {
	  tempPoint = (Point) bendPoints.elementAt(size / 2 - 1);
	  tempPoint1 = (Point) bendPoints.elementAt(size / 2);
	  converseMidPoint = (Point) bendPoints.elementAt(size / 2 + 1);
	}

	Point locationBegin, locationEnd;
	if (textString_1 != null && textString_2 == null || textString_1 == null && textString_2 != null)
	{
	    Dimension d;
	    if (textString_1 != null)
		d = textString_1.getModelSize();
	    else
		d = textString_2.getModelSize();

	    // When the middle point lies below both neighbours (larger y), the label goes margin below
	    // it. Otherwise a mostly horizontal segment into the anchor puts it above, and a steeper
	    // one centres it vertically. For example, a 40x12 label at anchor (100,50) on a horizontal
	    // segment is placed at (80,33).
	    if (converseMidPoint != null && converseMidPoint.y < tempPoint1.y &&
			tempPoint.y < tempPoint1.y)
		locationBegin = new Point(tempPoint1.x - d.width / 2, tempPoint1.y + margin);
	    else
		if (Math.abs(tempPoint1.x - tempPoint.x) > Math.abs(tempPoint1.y - tempPoint.y))
		    locationBegin = new Point(tempPoint1.x - d.width / 2, tempPoint1.y - d.height - margin);
		else
		    locationBegin = new Point(tempPoint1.x - d.width / 2, tempPoint1.y - d.height / 2);

	    if (textString_1 != null) {
		textString_1.setModelX(locationBegin.x);
		textString_1.setModelY(locationBegin.y);
	    } else
	    if (textString_2 != null) {
		textString_2.setModelX(locationBegin.x);
		textString_2.setModelY(locationBegin.y);
	    }
	} else
	if (textString_1 != null && textString_2 != null)
	{

	    // Both labels use only the first label's size. The first ends margin left of the anchor
	    // and the second starts margin right of it, at the same height.
	    Dimension d = textString_1.getModelSize();
	    textString_2.getModelSize();

	    if (converseMidPoint != null && converseMidPoint.y < tempPoint1.y &&
		tempPoint.y < tempPoint1.y)
	    {
		locationBegin = new Point(tempPoint1.x - d.width - margin, tempPoint1.y + margin);
		locationEnd = new Point(tempPoint1.x + margin, tempPoint1.y + margin);
	    }
	    else
	    {
		if (Math.abs(tempPoint1.x - tempPoint.x) > Math.abs(tempPoint1.y - tempPoint.y))
		{
		    locationBegin = new Point(tempPoint1.x - d.width - margin, tempPoint1.y - d.height - margin );
		    locationEnd = new Point(tempPoint1.x + margin, tempPoint1.y - d.height - margin);
	    }
	    else
	    {
		locationBegin = new Point(tempPoint1.x - d.width - margin, tempPoint1.y - d.height - margin);
		locationEnd = new Point(tempPoint1.x + margin, tempPoint1.y - d.height - margin);
	    }

	}
	textString_1.setModelX(locationBegin.x);
	textString_1.setModelY(locationBegin.y);
	textString_2.setModelX(locationEnd.x);
	textString_2.setModelY(locationEnd.y);
      }

	boolean firstOne = false;
	for (int i = 0; i < bendPoints.size(); i++)
	{
	  Point p = (Point) bendPoints.elementAt(i);
	  if (firstOne == false)
	  {
	    upperLeftX = lowerRightX = p.x;
	    upperLeftY = lowerRightY = p.y;

	    firstOne = true;
   	  }
	  else
	  {
	    if (p.x < upperLeftX) upperLeftX = p.x;
	    if (p.y < upperLeftY) upperLeftY = p.y;
	    if (p.x > lowerRightX) lowerRightX = p.x;
	    if (p.y > lowerRightY) lowerRightY = p.y;
	  }
	}

	// Labels are positioned before the superclass cache is refreshed, so the children's bounds
	// merged below reflect their new places.
	if (super.isCacheValid() == false) super.updateCache();

	double superUpperLeftX = getUpperLeftX();
	double superUpperLeftY = getUpperLeftY();
	double superLowerRightX = getLowerRightX();
	double superLowerRightY = getLowerRightY();
	// Children's bounds are merged only when the superclass box is not a single point.
	if (superUpperLeftX != superLowerRightX || superUpperLeftY != superLowerRightY)
	{
	  if (superUpperLeftX < upperLeftX) upperLeftX = superUpperLeftX;
	  if (superUpperLeftY < upperLeftY) upperLeftY = superUpperLeftY;
	  if (superLowerRightX > lowerRightX) lowerRightX = superLowerRightX;
	  if (superLowerRightY > lowerRightY) lowerRightY = superLowerRightY;
	}
	super.updateCache();
	setCacheValid(true);
	// Apart from its initial value, the flag is set only here, so view points are recomputed only
	// after the model cache is rebuilt; the flag is package-visible.
	isViewDirty = true;	// force view update
	// Negated upper-left corner, so bounds starting at (30,40) give (-30,-40).
	xTransform = -upperLeftX;
	yTransform = -upperLeftY;
    }

    /**
     *    Sets whether or not the LineObject will be drawn as selected
     *
     *    @param isSelected True if the LineObject is to be drawn with
     *                      the selectionColor otherwise false
     */
    public void setSelected(boolean isSelected)
    {
        // The line color is chosen in drawMe, so only the labels are recolored here, to the
        // selection color or back to the text color.
        hasFocus = isSelected;
        Color col;
        if (isSelected)
        {
            if (selectionColor == null)
                col = selectionDefaultColor;
            else
                col = selectionColor;
        }
        else
        {
            if (textColor == null)
                col = textDefaultColor;
            else
                col = textColor;
        }
        if (textString_1 != null)   textString_1.setColor(col);
        if (textString_2 != null)   textString_2.setColor(col);
    }

    void setHighlightingColor(Color color)
    {

        // Overrides the selection and line colors in drawMe until removeHighlighting is called.
        isHiglighted = true;
        highlightingColor = color;
    }

    void removeHighlighting()
    {
        isHiglighted = false;
    }


void snapBendPoints()
{
  GraphCanvas c = getGraphCanvas();
  if (c == null) return;

  // Only interior points are snapped, so the start and end stay put. Each snapped point replaces
  // the old Point object rather than changing it.
  for (int i = 1; i < bendPoints.size() - 1; i++) {
    Point p1 = (Point) bendPoints.elementAt(i);
    Point bendPointPt = c.getModelSnapPoint(p1.x, p1.y);
    bendPoints.setElementAt(bendPointPt, i);
  }
}



// with location -1 the new bend point is inserted into the
// segment that contains the given view location, otherwise
// the bend point at the given location is replaced

void setBendPoint( Point pIn,Point p, int location)
{
      Point  pnt = null;

      if (!isCacheValid())
          updateCache();

      GraphCanvas  c = getGraphCanvas();
      if (c == null) return;
      pnt = c.transformToModel(pIn);
      int x = pnt.x;
      int y = pnt.y;
      // With -1, p goes into the first segment within the same 0.4 detour tolerance as
      // getPointLocation, and the method returns without collinear cleanup; if no segment matches,
      // nothing is inserted. Otherwise the point at location is replaced, and updateBendPoints may
      // then remove it if it lies on a straight run.
      if (location == -1) {
        // find the closest point
          for (int i = 0; i < bendPoints.size()-1; i++)
          {
            Point tempPoint = (Point) bendPoints.elementAt(i);
            Point tempPoint1 = (Point) bendPoints.elementAt(i+1);
            double tempDbl = Math.sqrt(Math.pow(x-tempPoint.x,2)+
                                       Math.pow(y-tempPoint.y,2));
            tempDbl+= Math.sqrt(Math.pow(tempPoint1.x-x,2)+
                                Math.pow(tempPoint1.y-y,2));
            tempDbl-= Math.sqrt(Math.pow(tempPoint1.x-tempPoint.x,2)+
                                Math.pow(tempPoint1.y-tempPoint.y,2));
            if (tempDbl <= SIZEOFPT*0.1)
            {
                bendPoints.insertElementAt(p, i+1);
                setCacheValid(false);
                return;
            }
          }
      }
      else {
        bendPoints.setElementAt(p, location);
      }
    updateBendPoints();
    setCacheValid(false);

}

      /*
    * Helper to set the drawable points into the pre-allocated cache.
    *
    */
   private void updateViewCache()
   {
   	// updateCache must run first, since it is what sets isViewDirty.
   	if (!isCacheValid()) updateCache();
	if (!isViewDirty) return;
	else isViewDirty = false;
   	int size      = bendPoints.size();
	int cacheSize = bendPointsCache.size();
	// Point objects already in the cache are reused and mutated, so a Vector returned earlier by
	// getLinePointsCache sees the new values.
	if (size > cacheSize) {
	  for (int i=0; i<size-cacheSize; i++)
	    bendPointsCache.addElement(new Point(0,0));
	} else
	if (cacheSize > size) {
	  for (int i=0; i<cacheSize-size; i++)
	    bendPointsCache.removeElementAt(cacheSize-i-1);
	}

   	for (int i = 0; i < size; i++)
   	{
   	    Point pt = (Point) bendPoints.elementAt(i);
	    Point ptCache = (Point) bendPointsCache.elementAt(i);
	    ptCache.x = transformToViewX(pt.x, pt.y);
	    ptCache.y = transformToViewY(pt.x, pt.y);
   	}
    }

    private Point getViewPoint(GraphCanvas g, Point pt) {
	return transformToView(pt);
    }

    private Point getMidPoint()
    {
        Vector tempList = this.getLinePoints();
        Point tempRet;
        if (tempList.size() % 2 == 1)
        {
            tempRet = new Point((Point) tempList.elementAt(tempList.size() / 2));
        }
        else
        {
            Point endPoint = (Point) tempList.elementAt(tempList.size() / 2);
            Point startPoint = (Point)tempList.elementAt(tempList.size() / 2 - 1);
            tempRet = new Point((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2);
        }
	return tempRet;
    }

//------------------------------------------------------------------------
    private void drawLine(int xBegin, int yBegin, int xEnd, int yEnd, Graphics g)
    {
	GraphCanvas graphCanvas = getGraphCanvas();
	if (graphCanvas == null) return;

        int lineThicknessHere = lineThickness;

	double xpro = graphCanvas.getZoomFactorX();
	double ypro = graphCanvas.getZoomFactorY();

 	// A thickness of 1 is never scaled, so it stays one pixel at any zoom. Other thicknesses are
 	// scaled by the smaller zoom factor and truncated, so 3 at zoom factors 0.5 and 0.75 becomes
 	// 1.
 	if (lineThicknessHere != 1) {
     	  if (xpro < ypro)
            lineThicknessHere = (int) (lineThicknessHere * xpro);
	  else
            lineThicknessHere = (int) (lineThicknessHere * ypro);
        }

 	// use a basic stroking technique to approximate monochrome w > 1
 	if (lineThicknessHere > 1 && !graphCanvas.isPrintOn() && !graphCanvas.isPreviewOn()) {
	   // Odd widths drop by one, and the loop runs from -w/2 to w/2 inclusive, drawing w+1
	   // one-pixel lines: 3 gives 3 lines, 4 gives 5. Mostly horizontal segments are thickened
	   // vertically, others horizontally.
	   if (lineThicknessHere % 2 == 1) lineThicknessHere--;
           int start = (lineThicknessHere/2) * -1;
 	   int end = lineThicknessHere/2;
	   int aDx = Math.abs(xEnd - xBegin);
	   int aDy = Math.abs(yEnd - yBegin);
	   if (aDy < aDx) {
             for (; start<=end; start++)
	       g.drawLine(xBegin, yBegin+start, xEnd, yEnd+start);
           } else {
             for (; start<=end; start++)
	       g.drawLine(xBegin+start, yBegin, xEnd+start, yEnd);
	   }
           return;
        }

        // Reached when printing, in preview, or when the scaled width is 1 or less; the thickness
        // is not applied here.
        g.drawLine(xBegin, yBegin, xEnd, yEnd);
    }
}
