/*
 * Builds a three-node chain r to c to g and checks expand and collapse. It does this both by
 * direct GraphCanvas calls and by clicks on a node's child box handled by ExpandMonitor.
 * Visibility is read only after settle so that queued paints have run.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Point;

import org.junit.After;
import org.junit.Test;

/** Expand and collapse. */
public class ExpandTest extends GraphFrameTest {
  /**
   * The chain is r, then c, then g, joined by the links rc and cg.
   */
  private NodeObject r, c, g;
  private LinkObject rc, cg;

  private void graph() throws Exception {
    // All three nodes start at 0,0; layoutGraph gives them distinct positions before any box is
    // clicked.
    r = node("r", 0, 0);
    c = node("c", 0, 0);
    g = node("g", 0, 0);
    rc = link(r, c);
    cg = link(c, g);
    edt(() -> gc.layoutGraph());
    settle();
  }

  /**
   * The expand box switch is static, so it is turned off again to keep it from reaching other
   * tests.
   */
  @After
  public void noBoxes() {
    NodeObject.enableExpandBox(false);
  }

  @Test
  public void collapseHidesTheDescendantsOnceTheCanvasHasPainted() throws Exception {
    graph();
    // Collapsing the root's children hides every descendant, g as well as c, together with both
    // links.
    edt(() -> gc.collapseChildren(r));
    settle();
    assertFalse(c.isVisible() || g.isVisible() || rc.isVisible() || cg.isVisible());
    assertTrue(r.isVisible());
    // expanding shows one level again
    edt(() -> gc.expandChildren(r));
    settle();
    assertTrue(c.isVisible() && rc.isVisible());
    assertFalse(g.isVisible() || cg.isVisible());
    edt(() -> gc.expandChildren(c));
    settle();
    assertTrue(g.isVisible() && cg.isVisible());

    // Collapsing the parents of g hides both ancestors, while g itself stays visible.
    edt(() -> gc.collapseParents(g));
    settle();
    assertFalse(r.isVisible() || c.isVisible());
    assertTrue(g.isVisible());
    edt(() -> gc.expandParents(g));
    settle();
    // Expanding the parents of g shows only c, one level up, and r stays hidden until c's own
    // parents are expanded.
    assertTrue(c.isVisible() && cg.isVisible());
    assertFalse(r.isVisible());
    edt(() -> gc.expandParents(c));
    settle();
    assertTrue(r.isVisible() && rc.isVisible());
  }

  @Test
  public void aClickOnTheChildBoxCollapsesAndASecondExpands() throws Exception {
    NodeObject.enableExpandBox(true);
    graph();
    edt(() -> gc.addExpandListener(new ExpandMonitor()));
    // The box position is read again before each click, because the layout after a collapse can
    // move it.
    click(childBox(r), 0);
    settle();
    assertFalse(c.isVisible() || g.isVisible());
    // the graph was laid out again: the box moved
    click(childBox(r), 0);
    settle();
    assertTrue(c.isVisible());
    assertFalse(g.isVisible());
    // the child shown again keeps its own box, and a click on it shows g
    assertTrue(c.childBox.getHeight() > 0 && c.childBox.getWidth() > 0);
    click(childBox(c), 0);
    settle();
    assertTrue(g.isVisible());
  }

  /**
   * childBox coordinates are relative to its node, so the node's position is added to get a canvas
   * point at the box centre.
   */
  private static Point childBox(NodeObject n) {
    return new Point(n.getX() + n.childBox.getX() + n.childBox.getWidth() / 2,
        n.getY() + n.childBox.getY() + n.childBox.getHeight() / 2);
  }
}
