/*
 * Builds graphs on the canvas and checks what getAllNodes and getAllLinks report. The checks cover
 * what happens after nodes are added, after a node is removed, and that every link touching the
 * removed node goes with it.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import org.junit.Test;

/** Build and show a graph. */
public class BuildGraphTest extends GraphFrameTest {
  @Test
  public void nodesAndLinksAreOnTheCanvasAndRemovingANodeRemovesItsLinks() throws Exception {
    NodeObject a = new NodeObject("a"), b = new NodeObject("b"), c = new NodeObject("c");
    LinkObject ab = new LinkObject(a, b), bc = new LinkObject(b, c);
    // The nodes are added before the links that join them.
    edt(() -> { gc.add(a); gc.add(b); gc.add(c); gc.add(ab); gc.add(bc); });
    settle();
    assertEquals(3, gc.getAllNodes().size());
    assertTrue(gc.getAllLinks().contains(ab) && gc.getAllLinks().contains(bc));
    assertTrue(a.isShowing() && a.getWidth() > 0);

    // Removing a also drops ab, which touches it, while bc, which does not touch a, stays.
    edt(() -> gc.remove(a));
    assertFalse(gc.getAllNodes().contains(a));
    assertFalse(gc.getAllLinks().contains(ab));
    assertTrue(gc.getAllLinks().contains(bc));
  }

  @Test
  public void removingANodeRemovesEachOfItsLinks() throws Exception {
    // Node a has three links, so a removal that dropped only the first or the last link would
    // leave more than bd.
    NodeObject a = node("a", 0, 0), b = node("b", 100, 0), c = node("c", 200, 0), d = node("d", 300, 0);
    link(a, b); link(a, c); link(a, d);
    LinkObject bd = link(b, d);
    edt(() -> gc.remove(a));
    assertEquals(1, gc.getAllLinks().size());
    assertTrue(gc.getAllLinks().contains(bd));
  }
}
