package com.ibm.jgraph;

import static org.junit.Assert.*;

import org.junit.Test;

/** J12: group and ungroup. */
public class GroupTest extends GraphFrameTest {
  @Test
  public void partsMoveIntoAGroupAndBack() throws Exception {
    NodeObject a = node("a", 20, 20);
    NodeObject b = node("b", 120, 20);
    NodeObject c = node("c", 220, 20);
    CompositeObject[] g = new CompositeObject[1];
    edt(() -> g[0] = gc.groupObjects(new Object[] { a, b }));
    assertSame(g[0], a.getParent());
    assertSame(g[0], b.getParent());
    assertTrue(gc.getAllNodes().contains(g[0]));
    assertFalse(gc.getAllNodes().contains(a));
    edt(() -> gc.addToGroup(c, g[0]));
    assertSame(g[0], c.getParent());

    edt(() -> gc.ungroupObjects(g[0]));
    assertFalse(gc.getAllNodes().contains(g[0]));
    assertTrue(gc.getAllNodes().containsAll(java.util.Arrays.asList(a, b, c)));
    assertEquals(20, (int) a.getModelX());
    assertEquals(220, (int) c.getModelX());
  }

  @Test
  public void eachSelectedGroupShowsItsOwnBox() throws Exception {
    NodeObject a = node("a", 20, 20), b = node("b", 120, 20);
    NodeObject c = node("c", 20, 250), d = node("d", 120, 250);
    CompositeObject[] g = new CompositeObject[2];
    edt(() -> {
      g[0] = gc.groupObjects(new Object[] { a, b });
      g[1] = gc.groupObjects(new Object[] { c, d });
      gc.selectObjects(new Object[] { g[0], g[1] });
    });
    settle();
    for (CompositeObject group : g) {
      SelectionDecoration box = group.getSelectionDecoration();
      assertTrue(box.isShowing());
      assertTrue(box.getBounds().contains(group.getBounds()));
    }
    assertNotSame(g[0].getSelectionDecoration(), g[1].getSelectionDecoration());
  }
}
