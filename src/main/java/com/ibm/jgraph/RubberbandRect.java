/*
 * Draws a rectangle whose size comes from the canvas's rectangle coordinates and that moves with
 * the pointer, keeping the anchor's offset from its corner; drawLast uses the last point and
 * drawNext the stretched point.
 */
package com.ibm.jgraph;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

class RubberbandRect extends Rubberband {
  private GraphicObject object;
  private OVCanvas moCanvas;

  private Point myStretched = new Point(0,0);

  public RubberbandRect(JComponent c, GraphicObject obj) {

    super (null, c);

    // The component must be an OVCanvas, or this cast throws ClassCastException.
    this.moCanvas = (OVCanvas) c;

    object = obj;
  }

  public void setMyStretched(Point p) {
    myStretched.x = p.x;
    myStretched.y = p.y;
  }

  public Point getMyStretched() {
    // Returns a copy, so callers cannot change the stored point.
    return new Point(myStretched);
  }

  public void drawLast(Graphics g) {

    Rectangle rectCoordinates = moCanvas.getRectCoordinates();

    // With the anchor at (50,40) and the rectangle at (30,30), the offset is (20,10), so a point
    // at (100,100) puts the corner at (80,90).
    int anchorDiffX = anchor.x - rectCoordinates.x;
    int anchorDiffY = anchor.y - rectCoordinates.y;

    RubberbandNodeObject.drawRect(g, last.x - anchorDiffX, last.y - anchorDiffY, rectCoordinates.width, rectCoordinates.height);
  }

  public void drawNext(Graphics g) {

    Rectangle rectCoordinates = moCanvas.getRectCoordinates();

    int anchorDiffX = anchor.x - rectCoordinates.x;
    int anchorDiffY = anchor.y - rectCoordinates.y;

    RubberbandNodeObject.drawRect(g, stretched.x - anchorDiffX, stretched.y - anchorDiffY, rectCoordinates.width, rectCoordinates.height);
  }
}
