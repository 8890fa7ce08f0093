/*
 * Draws the rubberband line for one end of a link while the node at that end is dragged. setObject
 * records whether the node is the link's source (1) or not (2), along with the cursor offset.
 * drawLines joins the offset pointer to the link's second point or second-to-last point, shifted
 * by linkLoc.
 */
package com.ibm.jgraph;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

class RubberbandNodeLinkDragObject extends
        Rubberband
{
  private Vector linePoints;
  private int objNumber;
  private int xCursor, yCursor;
  private Point linkLoc;
  
    public RubberbandNodeLinkDragObject(GraphCanvas c)
    {
      super(c);
    }

    public void setObject(GraphicObject obj, 
        GraphicObject node, 
        int xCursor, int yCursor)
    {
      if (obj instanceof LinkObject)
      {
        LinkObject lk = (LinkObject)obj;
        linePoints = lk.getLinePointsCache();
        linkLoc=lk.getLocation();
        if (node == lk.getSourceNode())
          objNumber = 1;
        else
          objNumber = 2;
        this.xCursor = xCursor;
        this.yCursor = yCursor;
      }
    }
    
    public void drawLast(Graphics g)
    {
      drawLines(g, last);
    }
    
    public void drawNext(Graphics g)
    {
      drawLines(g, stretched);
    }
    
    private void drawLines(Graphics g, Point p2)
    {
      // objNumber stays 0 until setObject is given a LinkObject, and in that case nothing is
      // drawn; both branches need at least two link points.
      if (objNumber==1)
      {
        Point p3 = (Point)linePoints.elementAt(1);
        g.drawLine(p2.x+xCursor, p2.y+yCursor, 
            p3.x+linkLoc.x, p3.y+linkLoc.y);
      } else if (objNumber==2)
      {
        Point p3 = (Point)linePoints.elementAt(
            linePoints.size()-2);
        g.drawLine(p2.x+xCursor, p2.y+yCursor, 
            p3.x+linkLoc.x, p3.y+linkLoc.y);
      }
    }
    
}
