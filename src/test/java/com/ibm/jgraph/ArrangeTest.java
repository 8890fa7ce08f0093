/*
 * Checks the arranging calls of GraphCanvas on nodes that are added through the base class. The
 * checks cover aligning edges, changing the z-order, and keeping a mouse drag inside the fixed
 * size once that size is enabled.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Point;

import org.junit.Test;

/** Align, z-order and fixed size. */
public class ArrangeTest extends GraphFrameTest {
  @Test
  public void alignedEdgesAreEqual() throws Exception {
    NodeObject a = node("a", 20, 20);
    NodeObject b = node("a much longer label", 150, 120);
    NodeObject c = node("c", 300, 260);
    Object[] all = { a, b, c };
    // The labels differ in length, so the three nodes have different widths; only their left edges
    // can be equal.
    edt(() -> gc.alignVertically(all, GraphCanvas.ALIGN_LEFT));
    assertEquals(a.getX(), b.getX());
    assertEquals(a.getX(), c.getX());
    edt(() -> gc.alignVertically(all, GraphCanvas.ALIGN_RIGHT));
    // A tolerance of 1 pixel allows for rounding, since the right edge is the x position plus a
    // width that differs per node.
    assertEquals(a.getX() + a.getWidth(), b.getX() + b.getWidth(), 1);
    edt(() -> gc.alignHorizontally(all, GraphCanvas.ALIGN_TOP));
    assertEquals(a.getY(), b.getY());
    assertEquals(a.getY(), c.getY());
  }

  @Test
  public void bringToTopAndBottomChangeTheZOrder() throws Exception {
    NodeObject a = node("a", 20, 20);
    NodeObject b = node("b", 30, 30);
    edt(() -> gc.bringToTop(b));
    // In Swing a lower z-order index is painted on top, so bringToTop must give the node the
    // smaller index.
    assertTrue(gc.getComponentZOrder(b) < gc.getComponentZOrder(a));
    edt(() -> gc.bringToTop(a));
    assertTrue(gc.getComponentZOrder(a) < gc.getComponentZOrder(b));
    edt(() -> gc.bringToBottom(a));
    // Bottom means the last index, which is the component count minus 1.
    assertEquals(gc.getComponentCount() - 1, gc.getComponentZOrder(a));
  }

  @Test
  public void aDragStaysInsideTheFixedSize() throws Exception {
    edt(() -> {
      // The canvas size is fixed at 300 by 200, and MoveMonitor is registered so that a mouse drag
      // moves nodes.
      gc.setFixedSize(new Dimension(300, 200));
      gc.setFixedSizeEnabled(true);
      gc.addMoveListener(new MoveMonitor());
    });
    settle();
    NodeObject n = node("n", 20, 20);
    settle();
    Point c = centre(n);
    // The drag goes 400 right and 300 down, which is further than the fixed size, so the node must
    // move but stop at the canvas edges.
    drag(c, new Point(c.x + 400, c.y + 300));
    assertTrue(n.getX() > c.x);
    assertTrue(n.getX() + n.getWidth() <= gc.getWidth());
    assertTrue(n.getY() + n.getHeight() <= gc.getHeight());
  }
}
