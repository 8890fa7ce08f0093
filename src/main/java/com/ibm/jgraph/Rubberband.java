package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A Rubberband draws a figure in XOR mode that follows the mouse: it is
 * anchored at a point, stretched to the next points, and ended.
 * Subclasses draw the figure in drawLast (at the last point, to erase it)
 * and drawNext (at the stretched point).
 *
 * @see GraphCanvas
 */
abstract class Rubberband {
  protected GraphCanvas graph;
  protected Point anchor = new Point(0,0);
  protected Point stretched = new Point(0,0);
  protected Point last = new Point(0,0);
  private JComponent component;
  /**
   * True while no figure is drawn, so the next stretch must not erase.
   */
  private boolean firstStretch = true;

  public Rubberband(GraphCanvas graph) {
    this(graph, graph);
  }

  public Rubberband(GraphCanvas graph, JComponent component) {
    this.graph = graph;
    this.component = component;
  }

  public abstract void drawLast(Graphics g);
  public abstract void drawNext(Graphics g);

  public Point getAnchor() {
    return new Point(anchor);
  }

  /**
   * Starts the rubberband at the point; nothing is drawn yet.
   */
  public void anchor(Point p) {
    anchor = new Point(p);
    stretched = new Point(p);
    last = new Point(p);
    firstStretch = true;
  }

  /**
   * Erases the figure that is drawn, if any, and draws it at the point.
   */
  public void stretch(Point p) {
    // The previous point becomes last, so drawLast redraws exactly what drawNext drew before, and
    // XOR erases it.
    last = stretched;
    stretched = new Point(p);
    Graphics g = getXORGraphics();
    // With no Graphics the points still advance, but firstStretch is left as it was.
    if (g == null)
      return;
    if (firstStretch)
      firstStretch = false;
    else
      drawLast(g);
    drawNext(g);
    g.dispose();
  }

  /**
   * Erases the figure that is drawn, if any.
   */
  public void end(Point p) {
    if (firstStretch)
      return;
    // p is ignored: the figure is erased where it was last drawn.
    last = stretched;
    // Reset before the Graphics check, so even when nothing can be drawn the figure counts as
    // gone.
    firstStretch = true;
    Graphics g = getXORGraphics();
    if (g == null)
      return;
    drawLast(g);
    g.dispose();
  }

  /**
   * The next stretch draws without erasing: the figure is already gone.
   */
  public void setFirstStretch(boolean first) {
    firstStretch = first;
  }

  /**
   * Same as setFirstStretch.
   */
  public void setFirstNodeStretch(boolean first) {
    setFirstStretch(first);
  }

  public Rectangle bounds() {
    // Width and height go negative when dragged up or left. Anchor (50,50) stretched to (20,30)
    // gives -30 by -20.
    return new Rectangle(anchor.x, anchor.y, stretched.x-anchor.x, stretched.y-anchor.y);
  }

  public Rectangle lastBounds() {
    return new Rectangle(anchor.x, anchor.y, last.x-anchor.x, last.y-anchor.y);
  }

  private Graphics getXORGraphics() {
    Graphics g = component.getGraphics();
    if (g != null) {
      g.setColor(Color.black);
      // In XOR mode, drawing the same figure twice restores the background, which is how every
      // erase here works.
      g.setXORMode(component.getBackground());
    }
    return g;
  }
}
