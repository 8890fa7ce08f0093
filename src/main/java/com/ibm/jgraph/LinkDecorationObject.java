package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * This class represents a decoration that can be attached to either
 * end of a LinkObject.
 *
 */
public class LinkDecorationObject extends CompositeObject
{
    /**
     * Shape types. A fill type of SOLID fills; any other value draws an outline. SOURCE and TARGET
     * name the link end.
     */
    public static final int SOLID = 0;
    public static final int EMPTY = 1;
    public static final int CIRCLE = 2;
    public static final int DIAMOND = 3;
    public static final int TRIANGLE = 4;
    public static final int BOX = 5;
    public static final int ARROW = 6;
    public static final int NONE = 7;
    public static final int USER_DEFINED = 8;

    public static final int SOURCE = 9;
    public static final int TARGET = 10;

    /**
     * Constructor. Creates a USER_DEFINED decoration with the supplied fill type.
     */
    public LinkDecorationObject(int fillType)
    {
        this(USER_DEFINED, fillType);
    }

    /**
     * Constructor. Creates a decoration of the supplied type and fill type.
     */
    public LinkDecorationObject(int type, int fillType)
    {
        super("", new Point(0, 0));
        this.fillType = fillType;
        this.decorationType = type;
        // TR starts as the identity. updateCache only rewrites the top two rows, so the bottom row
        // stays 0, 0, 1.
        TR[0][0] = 1.0;
        TR[0][1] = 0.0;
        TR[0][2] = 0.0;
        TR[1][0] = 0.0;
        TR[1][1] = 1.0;
        TR[1][2] = 0.0;
        TR[2][0] = 0.0;
        TR[2][1] = 0.0;
        TR[2][2] = 1.0;
        // NONE and USER_DEFINED get no built-in points, so nothing is drawn until
        // setPoints(Point[], boolean) supplies a shape.
        setPoints(type);
    }

    public LinkDecorationObject(LinkDecorationObject d)
    {
        // Only the type, the fill type and, for USER_DEFINED, the points and closed flag are
        // copied. Colors, size, text and link are not.
        this(d.getType(), d.getFillType());
        if (d.getType() == USER_DEFINED && d.getPoints() != null)
            setPoints(d.getPoints(), d.isClosed);
    }

    /**
     * The bounds cover the shape plus any text and are rebuilt lazily from the attached link.
     */
    public double getModelX()
    {
        if (!isCacheValid())
            updateCache();
        return upperLeftX;
    }

    public double getModelY()
    {
        if (!isCacheValid())
            updateCache();
        return upperLeftY;
    }

    public double getModelWidth()
    {
        if (!isCacheValid())
            updateCache();
        return lowerRightX - upperLeftX;
    }

    public double getModelHeight()
    {
        if (!isCacheValid())
            updateCache();
        return lowerRightY - upperLeftY;
    }

    /**
     * Changes the size shared by every decoration without its own size. Their caches are not
     * invalidated here, so they pick it up on their next rebuild.
     */
    public static void setDefaultSize(Dimension dim)
    {
        defaultSize.width = dim.width;
        defaultSize.height = dim.height;
    }

    public static Dimension getDefaultSize()
    {
        return new Dimension(defaultSize);
    }

    /**
     * Shape points are scaled by half this size, so a change invalidates the cache.
     */
    public void setDecorationSize(Dimension dim)
    {
        if (decorationSize == null) {
            decorationSize = new Dimension(dim);
        } else {
            decorationSize.width = dim.width;
            decorationSize.height = dim.height;
        }
        setCacheValid(false);
    }

    public Dimension getDecorationSize()
    {
        // Returns a copy; changing it does not resize the decoration.
        return new Dimension((decorationSize == null) ? defaultSize : decorationSize);
    }

    public void setFillType(int type)
    {
        fillType = type;
    }

    public int getFillType()
    {
        return fillType;
    }

    /**
     * Set the type of this decoration. Valid types:
     * <ul>
     * <li>LinkDecorationObject.CIRCLE
     * <li>LinkDecorationObject.DIAMOND
     * <li>LinkDecorationObject.TRIANGLE
     * <li>LinkDecorationObject.BOX
     * <li>LinkDecorationObject.ARROW
     * <li>LinkDecorationObject.USER_DEFINED
     * </ul>
     *
     * @param type
     *            type of decoration
     */
    public void setType(int type)
    {
        this.decorationType = type;
        // A type without built-in points keeps the previous points.
        setPoints(decorationType);
    }

    public int getType()
    {
        return decorationType;
    }

    /**
     * Set the end of the LinkObject at which this decoration is drawn.
     * Valid positions are:
     * <ul>
     * <li>LinkDecorationObject.SOURCE
     * <li>LinkDecorationObject.TARGET
     * </ul>
     */
    public void setLinkEnd(int pos)
    {
        this.linkEnd = pos;
    }

    public int getLinkEnd()
    {
        return linkEnd;
    }

    /**
     * Set the font. The supplied font will be added to FontManager.
     */
    public void setFont(Font font)
    {
        // A null font is ignored and the previous font key kept.
        if (font != null) {
            fontKey = FontManager.get().addFont(font);
        }
    }

    public Font getModelFont()
    {
        // If no font is registered under fontKey, the canvas font is used, or null when there is
        // no canvas.
        Font font = FontManager.get().getModelFont(fontKey);
        if (font == null) {
            GraphCanvas canvas = getGraphCanvas();
            if (canvas != null)
                return canvas.getModelFont();
            else
                return null;
        }
        return font;
    }

    public Font getFont()
    {
        GraphCanvas canvas = getGraphCanvas();
        if (canvas == null)
            return null;

        Font font = FontManager.get().getFont(canvas, fontKey);
        if (font == null) {
            return canvas.getFont();
        } else {
            return font;
        }
    }

    public boolean contains(int x, int y)
    {
        GraphCanvas canvas = getGraphCanvas();
        // CIRCLE decorations are never hit. The test uses the view points stored by the last draw.
        if ((!isVisible()) || (canvas == null))
            return false;

        Rectangle r = getBounds();
        x += (r.x - canvas.xTranslation);
        y += (r.y - canvas.yTranslation);
        if (xViewCache != null) {
            if (decorationType == CIRCLE) //CircularObject
                return false;

            Polygon polygon = new Polygon(xViewCache, yViewCache, xViewCache.length);
            return polygon.contains(x, y);
        }
        return false;
    }

    /**
     * A static method to set the default selection color for selected decorations/arrows.
     */
    public static void setSelectionDefaultColor(Color color)
    {
        if (color != null)
            selectionDefaultColor = color;
    }

    /**
     * Set the color of this graphical object.
     *
     * @param color
     *            color used to draw this object when it is selected
     */
    public void setSelectionColor(Color color)
    {
        if (color != null) {
            selectionColor = color;
            // When unselected, the text keeps its own color; setSelected applies the selection
            // color later.
            if (isSelected()) {
                if (textString_1 != null)
                    textString_1.setColor(color);
                if (textString_2 != null)
                    textString_2.setColor(color);
            }
        }
    }

    /**
     * A static method to set the default color for decorations/arrows.
     */
    public static void setDefaultColor(Color color)
    {
        if (color != null)
            lineDefaultColor = color;
    }

    /**
     * A static method to set the default color for decoration/arrow text.
     */
    public static void setTextDefaultColor(Color color)
    {
        if (color != null)
            textDefaultColor = color;
    }

    /**
     * Set the color of this decoration.
     *
     * @param color color used to draw this object
     */
    public void setColor(Color color)
    {
        if (color != null)
            lineColor = color;
    }

    /**
     * Set the color used to draw this decorations text, if any.
     *
     * @param color
     * 	           color used to draw this objects text.
     */
    public void setTextColor(Color color)
    {
        if (color != null) {
            textColor = color;
            if (textString_1 != null)
                textString_1.setColor(color);
            if (textString_2 != null)
                textString_2.setColor(color);
        }
    }

    /**
     * Returns the color used to draw this decoration.
     */
    public Color getColor()
    {
        if (lineColor == null)
            return lineDefaultColor;
        else
            return lineColor;
    }

    /**
     * Returns the color used to draw this decorations text, if any.
     */
    public Color getTextColor()
    {
        if (textColor == null)
            return textDefaultColor;
        else
            return textColor;
    }

    /**
     * Returns the color used to draw this decoration when it is selected.
     */
    public Color getSelectionColor()
    {
        if (selectionColor == null)
            return selectionDefaultColor;
        else
            return selectionColor;
    }

    /**
     * A publicly accessible method to get the default selection color for selected
     * decoration items.
     */
    public static Color getSelectionDefaultColor()
    {
        return selectionDefaultColor;
    }

    /**
     * A publicly accessible method to get the default color decoration items.
     */
    public static Color getDefaultColor()
    {
        return lineDefaultColor;
    }


    /**
     * A publicly accessible method to get the default color decoration text.
     */
    public static Color getTextDefaultColor()
    {
        return textDefaultColor;
    }

    /**
     * Use this method to draw none, one or both strings of text. Index 0
     * sets the first string, index 1 the second. The text is positioned
     * near the decoration, on either side of the link.
     */
    public void setText(String labelStr, int idx)
    {
        // Color and font are fixed when each string is first created; later calls only change the
        // label. An idx other than 0 or 1 is ignored.
        Color c = textColor;
        if (c == null)
            c = textDefaultColor;

        if (idx == 0) {
            if (textString_1 == null) {
                textString_1 = new StringObject(labelStr, new Point(0, 0), c, getModelFont());
                try {
                    add(textString_1);
                }
                catch (Exception e) {
                    // the text is simply not shown
                }
            } else {
                textString_1.setLabel(labelStr);
            }
        } else if (idx == 1) {
            if (textString_2 == null) {
                textString_2 = new StringObject(labelStr, new Point(0, 0), c, getModelFont());
                try {
                    add(textString_2);
                }
                catch (Exception e) {
                    // the text is simply not shown
                }
            } else {
                textString_2.setLabel(labelStr);
            }
        }
    }

    /**
     * Clears the text set with setText. Valid values for <i>idx</i> are 0 and 1.
     */
    public void removeText(int idx)
    {
        if ((idx == 0) && (textString_1 != null)) {
            // The string object stays with an empty label, so a later setText reuses it.
            textString_1.setLabel("");
        } else if ((idx == 1) && (textString_2 != null)) {
            textString_2.setLabel("");
        }
    }

    /**
     * This method returns the point, in model coordinates, at which the link
     * line meets this decoration.
     */
    public Point getLinkModelEntry()
    {
        // Built by updateCache: the point the full decoration height back along the link from its
        // end, or the end itself when there are no points.
        if (!isCacheValid())
            updateCache();
        return linkEntry;
    }

    public Point getLinkEntry()
    {
        return transformToView(getLinkModelEntry());
    }

    /**
     * This method defines the shape of the decoration, using a sequence of points.
     * To connect the last point to the first point (i.e., a closed shape) set
     * the closed parameter to true. The points are in units of half the
     * decoration size.
     *
     * @param closed
     *            set to true if the decoration traces its points and returns to
     *            the starting point
     */
    public void setPoints(Point[] pts, boolean closed)
    {
        // Coordinates are copied, so later changes to the supplied Points have no effect. Units
        // are half the size: with the default 8 by 16, (1, 2) becomes (4, 16) before rotation.
        setCacheValid(false);
        isClosed = closed;
        int len = pts.length;
        xPts = new int[len];
        yPts = new int[len];
        for (int i = 0; i < len; ++i) {
            xPts[i] = pts[i].x;
            yPts[i] = pts[i].y;
        }
        if (len > 0) {
            xModelCache = new double[len];
            yModelCache = new double[len];
            xViewCache = new int[len];
            yViewCache = new int[len];
        }
    }

    public Point[] getPoints()
    {
        if (xPts == null)
            return null;

        Point[] pts = new Point[xPts.length];
        for (int i = 0; i < xPts.length; ++i) {
            pts[i] = new Point(xPts[i], yPts[i]);
        }
        return pts;
    }

    public void drawMe(Graphics g)
    {
        // Rebuilds model points only if invalid, but view points on every draw.
        updateViewCache();
        Color c;
        if (isSelected()) {
            if (selectionColor == null)
                c = selectionDefaultColor;
            else
                c = selectionColor;
        } else {
            if (lineColor == null)
                c = lineDefaultColor;
            else
                c = lineColor;
        }
        g.setColor(c);
        Dimension d = (decorationSize == null) ? defaultSize : decorationSize;

        Rectangle bounds = getBounds();
        if (xViewCache != null) {
            if (decorationType == CIRCLE) //CircularObject
            {
                // The diameter is the height rounded down to even, so 16 stays 16 and 15 gives 14.
                // The single point is the centre, so the circle spans from the link end to the
                // entry point.
                int val = 2 * (d.height / 2);
                if (fillType == SOLID) {
                    g.fillOval(xViewCache[0] - val / 2 - bounds.x,
                      yViewCache[0] - val / 2 - bounds.y,
                      val, val);
                } else {
                    g.drawOval(xViewCache[0] - val / 2 - bounds.x,
                      yViewCache[0] - val / 2 - bounds.y,
                      val, val);
                }
            } else {
                // This code will convert to a 0, 0 anchor.
                int[] x = new int[xViewCache.length];
                int[] y = new int[xViewCache.length];

                for (int i = 0; i < xViewCache.length; ++i) {
                    x[i] = xViewCache[i]-bounds.x;
                    y[i] = yViewCache[i]-bounds.y;
                }

                // Only closed shapes use the fill type; an open shape is always a polyline.
                if (isClosed) {
                    if (fillType == SOLID) {
                        g.fillPolygon(x, y, xViewCache.length);
                    } else {
                        g.drawPolygon(x, y, xViewCache.length);
                    }
                } else {
                    // ARROW or open user defined shape
                    g.drawPolyline(x, y, xViewCache.length);
                }
            }
        }
        super.drawMe(g);
    }

    public boolean isSelected()
    {
        return hasFocus;
    }

    /**
     * Update the Decoration's cache variables. The upper left and lower right coordinates
     * will be valid, based on this decoration's points after this method is called.
     */
    protected void updateCache()
    {
        // Requires setLink first, because linkObj is read here.
        Vector vpts = linkObj.getLinePoints();
        Point from = linkObj.getSourcePoint();
        Point to = linkObj.getTargetPoint();
        int numPts = vpts.size();

        // negX/negY: the link end carrying the decoration,
        // posX/posY: the neighbouring point on the link
        int posX = 0;
        int posY = 0;
        int negX = 0;
        int negY = 0;

        // The direction comes from the end point to the nearest bend, or to the other end when the
        // link has two points or fewer.
        if (linkEnd == SOURCE) {
            negX = from.x;
            negY = from.y;
            if (numPts > 2) {
                posX = ((Point)vpts.elementAt(1)).x;
                posY = ((Point)vpts.elementAt(1)).y;
            } else {
                posX = to.x;
                posY = to.y;
            }
        } else { // TARGET
            negX = to.x;
            negY = to.y;
            if (numPts > 2) {
                posX = ((Point)vpts.elementAt(numPts - 2)).x;
                posY = ((Point)vpts.elementAt(numPts - 2)).y;
            } else {
                posX = from.x;
                posY = from.y;
            }
        }

        //math to determine xform between regular object coordinates
        //and what's needed to draw on the line

        int _x = -(posX - negX);
        int _y = posY - negY;
        double length = Math.sqrt((_x * _x) + (_y * _y));
        double unitX = _x / length;
        double unitY = _y / length;

        //establish a translation and rotation matrix
        //
        // Translate rA BY negX(x), negY(y)
        // Rotate rA BY unitY(x), -unitX(y)
        TR[0][0] = unitY;
        TR[0][1] = -unitX;
        TR[0][2] = negX;
        TR[1][0] = unitX;
        TR[1][1] = unitY;
        TR[1][2] = negY;

        Dimension d = (decorationSize == null) ? defaultSize : decorationSize;
        if (xPts != null) {
            for (int i = 0; i < xPts.length; ++i) {
                int x = xPts[i] * (d.width / 2);
                int y = yPts[i] * (d.height / 2);
                // Transform Points from model coordinates to line coordinates
                xModelCache[i] = TR[0][0] * x + TR[0][1] * y + TR[0][2];
                yModelCache[i] = TR[1][0] * x + TR[1][1] * y + TR[1][2];
            }
        }

        //link termination start/end pt.
        int entryX = 0;
        int entryY = 0;
        if (xPts != null) {
            // The entry is the local point (0, height). For the default size that is 16 units back
            // along the link, at the base of a triangle, box or diamond.
            entryY = 2 * (d.height / 2);
        }

        linkEntry.x = (int) (TR[0][0] * entryX + TR[0][1] * entryY + TR[0][2]);
        linkEntry.y = (int) (TR[1][0] * entryX + TR[1][1] * entryY + TR[1][2]);

        final Point entryPnt = linkEntry;
        Dimension text_1_Dim = new Dimension(0, 0);
        Dimension text_2_Dim = new Dimension(0, 0);
        // A vertical segment keeps slope at MAX_VALUE and takes the north/south branch. A slope of
        // exactly 1 counts as east/west.
        double slope = Double.MAX_VALUE;

        if (textString_1 != null)
            text_1_Dim = textString_1.getModelSize();
        if (textString_2 != null)
            text_2_Dim = textString_2.getModelSize();

        if (posX != negX) {
            slope = Math.abs((double)(posY - negY) / (double)(posX - negX));
        }
        // Text 1 and text 2 are placed on opposite sides of the link.
        Point textPnt_1 = (Point)entryPnt.clone();
        Point textPnt_2 = (Point)entryPnt.clone();

        if (slope > 1.0) // Must be predominantly North or South
        {
            if (posY > negY) // Position the text below the entry point
            {
                textPnt_1.x -= (text_1_Dim.width + marginY);
                textPnt_1.y += marginY;

                textPnt_2.x += marginY;
                textPnt_2.y += marginY;
            } else // Position the text above the entry point
            {
                textPnt_1.x -= (text_1_Dim.width + marginY);
                textPnt_1.y -= (text_1_Dim.height + marginY);

                textPnt_2.x += marginY;
                textPnt_2.y -= (text_2_Dim.height + marginY);
            }
        } else // Must be East or West
        {
            if (posX > negX) // Position the text to the right of the entry point
            {
                textPnt_1.x += marginX;
                textPnt_1.y -= (text_1_Dim.height + marginY);

                textPnt_2.x += marginX;
                textPnt_2.y += marginY;
            } else // Position the text to the left of the entry point
            {
                textPnt_1.x -= (text_1_Dim.width + marginX);
                textPnt_1.y -= (text_1_Dim.height + marginY);

                textPnt_2.x -= (text_2_Dim.width + marginX);
                textPnt_2.y += marginY;
            }
        }

        if (textString_1 != null) {
            textString_1.setModelX(textPnt_1.x);
            textString_1.setModelY(textPnt_1.y);
        }
        if (textString_2 != null) {
            textString_2.setModelX(textPnt_2.x);
            textString_2.setModelY(textPnt_2.y);
        }

        //Only consider polygon coords not potential text, for bounding box
        // lowerRight, upperLeft.
        boolean validBounds = false;
        // The casts truncate toward zero, and the +1 makes the right and bottom edges exclusive.
        if (xPts != null) {
            for (int i = 0; i < xModelCache.length; ++i) {
                if (!validBounds) {
                    validBounds = true;
                    upperLeftX = (int) xModelCache[i];
                    upperLeftY = (int) yModelCache[i];
                    lowerRightX = (int) xModelCache[i] + 1;
                    lowerRightY = (int) yModelCache[i] + 1;
                } else {
                    if ((int) xModelCache[i] < upperLeftX) {
                        upperLeftX = (int) xModelCache[i];
                    }
                    if ((int) yModelCache[i] < upperLeftY) {
                        upperLeftY = (int) yModelCache[i];
                    }
                    if ((int) xModelCache[i] > lowerRightX) {
                        lowerRightX = (int) xModelCache[i] + 1;
                    }
                    if ((int) yModelCache[i] > lowerRightY) {
                        lowerRightY = (int) yModelCache[i] + 1;
                    }
                }
            }
            if (validBounds) {
                // a circle's one point is its centre: take in its radius
                int pad = (decorationType == CIRCLE) ? d.height / 2 + 1 : 5;
                upperLeftX -= pad;
                upperLeftY -= pad;
                lowerRightX += pad;
                lowerRightY += pad;
            }
        }
        // Merges in the bounds of contained objects (the text strings). Equal corners mean nothing
        // contained has extent.
        if (!super.isCacheValid())
            super.updateCache();

        double ux = getUpperLeftX();
        double uy = getUpperLeftY();
        double lx = getLowerRightX();
        double ly = getLowerRightY();

        if (!((ux == lx) && (uy == ly))) // i.e. the contained objects have an extent
        {
            if (!validBounds) {
                upperLeftX = ux;
                upperLeftY = uy;
                lowerRightX = lx;
                lowerRightY = ly;
            } else {
                if (ux < upperLeftX)
                    upperLeftX = ux;
                if (uy < upperLeftY)
                    upperLeftY = uy;
                if (lx > lowerRightX)
                    lowerRightX = lx;
                if (ly > lowerRightY)
                    lowerRightY = ly;
            }
        }

        xTransform = -upperLeftX;
        yTransform = -upperLeftY;

        setCacheValid(true);
    }

    public void setSelected(boolean b)
    {
        // Only the text is recolored here; drawMe picks the shape color. Deselecting restores the
        // text color.
        hasFocus = b;
        Color c;

        if (hasFocus) {
            if (selectionColor == null)
                c = selectionDefaultColor;
            else
                c = selectionColor;
        } else {
            if (textColor == null)
                c = textDefaultColor;
            else
                c = textColor;
        }
        if (textString_1 != null)
            textString_1.setColor(c);
        if (textString_2 != null)
            textString_2.setColor(c);
    }

    /**
     * Must be called before the cache is first built, since updateCache reads the link's points.
     */
    void setLink(LinkObject lObj, int pos)
    {
        this.linkObj = lObj;
        linkEnd = pos;
    }

    private void updateViewCache()
    {
        if (!isCacheValid())
            updateCache();

        getGraphCanvas().getTransform();
        if (xPts != null) {
            for (int i = 0; i < xModelCache.length; ++i) {
                xViewCache[i] = transformToViewX(xModelCache[i], yModelCache[i]);
                yViewCache[i] = transformToViewY(xModelCache[i], yModelCache[i]);
            }
        }
    } // End updateViewCache()

    private void setPoints(int type)
    {
        setCacheValid(false);
        int len = 0;

        switch (type) {
            case CIRCLE: //CircularObject
                len = 1;
                xPts = new int[len];
                xPts[0] = 0;
                yPts = new int[len];
                yPts[0] = 1;
                break;
            case DIAMOND:
                isClosed = true;
                len = 4;
                xPts = new int[len];
                xPts[0] = 0;
                xPts[1] = -1;
                xPts[2] = 0;
                xPts[3] = 1;
                yPts = new int[len];
                yPts[0] = 0;
                yPts[1] = 1;
                yPts[2] = 2;
                yPts[3] = 1;
                break;
            case TRIANGLE:
                isClosed = true;
                len = 3;
                xPts = new int[len];
                xPts[0] = -1;
                xPts[1] = 0;
                xPts[2] = 1;
                yPts = new int[len];
                yPts[0] = 2;
                yPts[1] = 0;
                yPts[2] = 2;
                break;
            case BOX:
                isClosed = true;
                len = 4;
                xPts = new int[len];
                xPts[0] = -1;
                xPts[1] = -1;
                xPts[2] = 1;
                xPts[3] = 1;
                yPts = new int[len];
                yPts[0] = 2;
                yPts[1] = 0;
                yPts[2] = 0;
                yPts[3] = 2;
                break;
            case ARROW:
                isClosed = false;
                len = 3;
                xPts = new int[len];
                xPts[0] = -1;
                xPts[1] = 0;
                xPts[2] = 1;
                yPts = new int[len];
                yPts[0] = 2;
                yPts[1] = 0;
                yPts[2] = 2;
                break;
            default: // Do nothing
                break;
        }
        // The caches always match the point count of the shape just built.
        if (len > 0) {
            xModelCache = new double[len];
            yModelCache = new double[len];
            xViewCache = new int[len];
            yViewCache = new int[len];
        }
    } // End setPoints(int type){}

    private int decorationType;
    private int fillType;
    private int linkEnd;
    private LinkObject linkObj;
    private int marginX = 15;
    /**
     * marginY is also the sideways gap when the link runs mostly north or south.
     */
    private int marginY = 5;
    private boolean hasFocus = false;
    private static Color lineDefaultColor = Color.black;
    private static Color textDefaultColor = Color.black;
    private static Color selectionDefaultColor = Color.blue;
    private Color lineColor;
    private Color textColor;
    private Color selectionColor;
    private StringObject textString_1;
    private StringObject textString_2;
    private int fontKey = -1;
    /**
     * Width is across the link and height is along it.
     */
    private static Dimension defaultSize = new Dimension(8, 16);
    private Dimension decorationSize;
    private int[] xPts;
    private int[] yPts;
    private boolean isClosed = true;
    private double[] xModelCache;
    private double[] yModelCache;
    private int[] xViewCache;
    private int[] yViewCache;
    private Point linkEntry = new Point(0, 0);
    private double upperLeftX;
    private double upperLeftY;
    private double lowerRightX;
    private double lowerRightY;
    private double TR[][] = new double[3][3];
}
