/*
 * Draws a rectangle outline that follows the pointer while a node is moved. setup stores the
 * rectangle's offset from the pointer and its size. drawLast and drawNext shift that rectangle by
 * the previous and current rubberband points and draw it through the static drawRect.
 */
package com.ibm.jgraph;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

class RubberbandNodeObject extends 
  Rubberband
{
  private Rectangle moveRect = 
    new Rectangle(0,0,0,0);

  /***************************************************************************
  * Constructs a RubberbandNodeObject.
  *************************************************************************/
  public RubberbandNodeObject(GraphCanvas c)
  {
    super(c);
  }
  
  /***************************************************************************
  * Starts up the rubberband.
  *************************************************************************/
  public void anchor(Point l)
  {
    super.anchor(l);
  }
  
  /***************************************************************************
  * Sets up the moveRect.
  *************************************************************************/
  public void setup(int dx, int dy, 
      int width, int height)
  {
    // For example, setup(-5,-3,20,10) with a stretched point of (100,50) makes drawNext draw a
    // 20x10 outline at (95,47).
    moveRect.x = dx;
    moveRect.y = dy;
    moveRect.width = width;
    moveRect.height = height;
  }
    
  /***************************************************************************
  * Draws the last rectangle.
  *************************************************************************/
  public void drawLast(Graphics g)
  {
    drawRect(g, moveRect.x + last.x, 
        moveRect.y + last.y, 
        moveRect.width, 
        moveRect.height);
  }
  
  /***************************************************************************
  * Draws the next rectangle.
  *************************************************************************/
  public void drawNext(Graphics g)
  {
    drawRect(g,  moveRect.x + stretched.x, 
        moveRect.y + stretched.y, 
        moveRect.width, 
        moveRect.height);
  }
  
  /**
   * Scratch arrays shared by all instances; drawRect overwrites them on every call.
   */
  private static int[] xpoints=new int[4];
  private static int[] ypoints=new int[4];
  private static Polygon polygon;

  static void drawRect(Graphics g, 
      int x, int y, int width, int height)
  {
      // The corners run (x,y), (x+width,y), (x+width,y+height), (x,y+height), and drawPolygon
      // closes the outline back to the first corner.
      xpoints[0]=x;
      xpoints[1]=x+width;
      xpoints[2]=x+width;
      xpoints[3]=x;
      ypoints[0]=y;
      ypoints[1]=y;
      ypoints[2]=y+height;
      ypoints[3]=y+height;
      polygon = new Polygon(xpoints, ypoints,4);
      g.drawPolygon(polygon);
  }
}
