package com.ibm.jgraph;

import java.awt.Graphics;
import java.awt.Point;

/**
 * The line from the anchor to the mouse while a link is created.
 *
 * @see Rubberband
 */
class RubberbandLinkObject extends Rubberband {
  private Point winPos = new Point(0,0);

  public RubberbandLinkObject(GraphCanvas graph) {
    super(graph);
  }

  /**
   * Same line from the anchor that drawNext drew last. Drawn again in XOR mode, it is erased.
   */
  public void drawLast(Graphics g) {
    g.drawLine(anchor.x, anchor.y, last.x, last.y);
  }

  public void drawNext(Graphics g) {
    g.drawLine(anchor.x, anchor.y, stretched.x, stretched.y);
  }

  public void setWinPos(Point p) {
    this.winPos.x = p.x;
    this.winPos.y = p.y;
  }
}
