package com.ibm.jgraph;

import static org.junit.Assert.*;

import org.junit.Test;

/** J1: build and show a graph. */
public class BuildGraphTest extends GraphFrameTest {
  @Test
  public void nodesAndLinksAreOnTheCanvasAndRemovingANodeRemovesItsLinks() throws Exception {
    NodeObject a = new NodeObject("a"), b = new NodeObject("b"), c = new NodeObject("c");
    LinkObject ab = new LinkObject(a, b), bc = new LinkObject(b, c);
    edt(() -> { gc.add(a); gc.add(b); gc.add(c); gc.add(ab); gc.add(bc); });
    settle();
    assertEquals(3, gc.getAllNodes().size());
    assertTrue(gc.getAllLinks().contains(ab) && gc.getAllLinks().contains(bc));
    assertTrue(a.isShowing() && a.getWidth() > 0);

    edt(() -> gc.remove(a));
    assertFalse(gc.getAllNodes().contains(a));
    assertFalse(gc.getAllLinks().contains(ab));
    assertTrue(gc.getAllLinks().contains(bc));
  }
}
