package com.ibm.jgraph;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * The RubberbandRectangle extends Rubberband and uses stretch vector
 * information to determine the rectangle of the rubberband drawing.  The
 * size of the rubberband changes based on the distance between the start
 * point and the last point.
 *
 * @see GraphCanvas
 * @see Rubberband
 */

class RubberbandRectangle extends Rubberband {
  private Point winPos = new Point(0,0);
  /**
   * -1 means no constant size. Any other value replaces the dragged width or height and turns off
   * panel clamping for that dimension.
   */
  private int width = -1;
  private int height = -1;
  private Point upperLeft;   // for drawing
  private Point lowerRight;  // for drawing
  private boolean isGridRubberbandingEnabled = false;

  public RubberbandRectangle(GraphCanvas graph) {
    super(graph);
  }

  /**
   * Each new anchor clears the constant sizes, corners and grid flag, so their setters must be
   * called after anchor() to affect the next drag.
   */
  public void anchor(Point p) {
    super.anchor(p);
    width = -1;
    height = -1;
    upperLeft = null;
    lowerRight = null;
    isGridRubberbandingEnabled = false;
  }

  public void setConstantWidth(int w) {
    this.width = w;
  }

  public void setConstantHeight(int h) {
    this.height = h;
  }

  public void setGridRubberbandingEnabled(boolean isEnabled)
  {
    isGridRubberbandingEnabled = isEnabled;
  }

  /**
   * Draw the rubberband at its last bounds.
   */
  public void drawLast(Graphics g) {
    drawRect(g, lastBounds());
  }

  /**
   * Draw the rubberband at its current bounds.
   */
  public void drawNext(Graphics g) {
    drawRect(g, bounds());
  }

  private void drawRect(Graphics g, Rectangle bnds) {
    if (isGridRubberbandingEnabled &&
        graph.getSnapType() == GraphCanvas.UPPERLEFT_SNAP)
    {
      // With grid rubberbanding and upper-left snapping, only the far corner is snapped. Width and
      // height are then recomputed from it while the origin stays where it is.
      Point maxPoint = graph.getSnapPoint((bnds.x+bnds.width),(bnds.y+bnds.height));
      bnds.width = maxPoint.x - bnds.x;
      bnds.height = maxPoint.y - bnds.y;
    }

    // Allocate stack variable for fixed-size width and height. Initialized
    // to default rubberband width and height.
    int newW = bnds.width;
    int newH = bnds.height;

    // Override width with constant setting.....
    if (width != -1)
      newW = width;

    // Override height with constant setting.....
    if (height != -1)
      newH = height;

    // Maintain the size inside the panel boundary.
    if (graph.isFixedSizeEnabled()) {
      Dimension size = graph.getSize();
      Insets    insets = graph.getInsets();

      // Only a dimension without a constant size is clamped to the panel's inner area. For
      // example, with width 200, left and right insets of 2 and x 150, newW is capped at 45.
      if (width == -1) {
        if ((bnds.x+newW) < 0)
          newW = -bnds.x;
        if ((bnds.x+newW) > size.width - insets.right - insets.left - 1)
          newW = size.width - insets.right - insets.left - bnds.x - 1;
      }
      if (height == -1) {
        if ((bnds.y+newH) < 0)
          newH = -bnds.y;
        if ((bnds.y+newH) > size.height - insets.bottom - insets.top - 1)
          newH = size.height - insets.bottom - insets.top - bnds.y - 1;
      }
    }

    // New W is less than 0, so switch the startpoint.
    if (newW < 0) {
      bnds.x += newW;
      newW = -newW;
    }

    // New H is less than 0, so switch the startpoint.
    if (newH < 0) {
      bnds.y += newH;
      newH = -newH;
    }

    // Setup the corners of the rubberband rectangle.
    if (upperLeft == null)
      upperLeft = new Point(bnds.x, bnds.y);
    else {
      upperLeft.x = bnds.x;
      upperLeft.y = bnds.y;
    }

    if (lowerRight == null)
      lowerRight = new Point(bnds.x+newW, bnds.y+newH);
    else {
      lowerRight.x = bnds.x+newW;
      lowerRight.y = bnds.y+newH;
    }

    Polygon poly = new Polygon();
    poly.addPoint(upperLeft.x, upperLeft.y);
    poly.addPoint(lowerRight.x, upperLeft.y);
    poly.addPoint(lowerRight.x, lowerRight.y);
    poly.addPoint(upperLeft.x, lowerRight.y);

    g.drawPolygon(poly);

  }

  public Point getUpperLeft() { return upperLeft; }
  public Point getLowerRight() { return lowerRight; }

  public void setWinPos(Point p) {
    this.winPos.x = p.x;
    this.winPos.y = p.y;
  }
  public Point getWinPos() {
    return new Point(winPos.x, winPos.y);
  }
}
