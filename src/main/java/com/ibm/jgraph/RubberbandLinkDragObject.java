/*
 * Draws the rubberband preview while a point of an existing link is dragged, as lines from the
 * neighbouring link points to the pointer. setObject must run after the rubberband is anchored,
 * because it uses getAnchor to find a grabbed bend point or segment. Link points are relative to
 * linkLoc, so they are offset by it before drawing.
 */
package com.ibm.jgraph;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

class RubberbandLinkDragObject extends
        Rubberband
{
  private GraphicObject fromNode;
  private GraphicObject toNode;
  private Vector linePoints;
  private int dragLocation;
  private int bendPoint;
  private Point linkLoc;
  
    public RubberbandLinkDragObject(GraphCanvas c)
    {
      super(c);
    }

    public void setObject(GraphicObject obj)
    {
      if (obj instanceof LinkObject)
      {
        LinkObject lk = (LinkObject)obj;
        linePoints = lk.getLinePointsCache();
        linkLoc=lk.getLocation();
        Point l = getAnchor();
        bendPoint = lk.isBendPoint(l.x, l.y);
        dragLocation = lk.getPointLocation(l);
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
      // When a bend point was grabbed, its two neighbours are joined to the pointer; the index
      // must have points on both sides.
      if (bendPoint!=-1)
      {
        Point l1 = (Point)linePoints.elementAt(bendPoint-1);
        Point l2 = (Point)linePoints.elementAt(bendPoint+1);
        g.drawLine(l1.x+linkLoc.x, 
            l1.y+linkLoc.y, p2.x, p2.y);
        g.drawLine(p2.x, p2.y, 
            l2.x+linkLoc.x, l2.y+linkLoc.y);
        return;
      }
      // Otherwise only segment dragLocation is split at the pointer; an index outside the segments
      // draws nothing.
      for (int i=0; i<linePoints.size()-1; i++)
      {
        if (i == dragLocation)
      {
        Point p1 = (Point)linePoints.elementAt(i);
        Point p3 = (Point)linePoints.elementAt(i+1);
        g.drawLine(p1.x+linkLoc.x, 
            p1.y+linkLoc.y, p2.x, p2.y);
        g.drawLine(p2.x, p2.y, 
            p3.x+linkLoc.x, p3.y+linkLoc.y);
      }
      }
    }
    
}
