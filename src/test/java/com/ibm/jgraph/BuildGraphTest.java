package com.ibm.jgraph;

import static org.junit.Assert.*;

import org.junit.Test;

/** J1: build and show a graph. */
public class BuildGraphTest extends GraphFrameTest {
  @Test
  public void nodesAndLinksAreOnTheCanvasAndRemovingANodeRemovesItsLinks() throws Exception {
    NodeObject a = node("a", 20, 20);
    NodeObject b = node("b", 200, 20);
    NodeObject c = node("c", 200, 200);
    LinkObject ab = link(a, b);
    LinkObject bc = link(b, c);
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
