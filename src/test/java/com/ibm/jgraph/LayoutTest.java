/*
 * Checks the hierarchical layout. Node levels follow each of the four orientations, and a link
 * that skips a level gets one bend point on the level it crosses. updateLayout puts a moved node
 * back, and crossing reduction orders each level by its parents. Node centres are read through x
 * and y. crossings counts link pairs that run between the same two rows with their ends in
 * opposite order.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import org.junit.Test;

/** Hierarchical layout. */
public class LayoutTest extends GraphFrameTest {
  /**
   * Set by graph() and shared by the orientation and update tests.
   */
  private NodeObject r, c1, c2, g;
  private LinkObject rg;

  /**
   * Builds r over c1 and c2, with g under c1, so g is two levels below r and the direct link rg
   * spans the c1 level.
   */
  private void graph() throws Exception {
    r = node("r", 0, 0);
    c1 = node("c1", 0, 0);
    c2 = node("c2", 0, 0);
    g = node("g", 0, 0);
    link(r, c1);
    link(r, c2);
    link(c1, g);
    rg = link(r, g);
  }

  private double x(GraphicObject n) { return n.getModelX() + n.getModelWidth() / 2; }
  private double y(GraphicObject n) { return n.getModelY() + n.getModelHeight() / 2; }

  @Test
  public void levelsFollowTheOrientationAndALongLinkBends() throws Exception {
    graph();
    edt(() -> gc.layoutGraph());
    assertTrue(y(r) < y(c1));
    assertEquals(y(c1), y(c2), 1);
    assertTrue(y(c1) < y(g));
    assertNotEquals(x(c1), x(c2), 1);
    // rg skips the level of c1 and c2, so it bends once, at c1's height.
    assertEquals(1, rg.getBendPoints().size());
    assertEquals(y(c1), ((java.awt.Point) rg.getBendPoints().elementAt(0)).y, 1);

    edt(() -> { gc.setGraphOrientation(GraphCanvas.BOTTOM_TO_TOP); gc.layoutGraph(); });
    assertTrue(y(r) > y(c1));
    assertTrue(y(c1) > y(g));

    edt(() -> { gc.setGraphOrientation(GraphCanvas.LEFT_TO_RIGHT); gc.layoutGraph(); });
    assertTrue(x(r) < x(c1));
    assertEquals(x(c1), x(c2), 1);
    assertTrue(x(c1) < x(g));

    edt(() -> { gc.setGraphOrientation(GraphCanvas.RIGHT_TO_LEFT); gc.layoutGraph(); });
    assertTrue(x(r) > x(c1));
    assertTrue(x(c1) > x(g));
  }

  @Test
  public void updateLayoutRepositionsTheNodes() throws Exception {
    graph();
    edt(() -> gc.layoutGraph());
    double ry = y(r);
    // Moves r 400 right and 300 down in model units; updateLayout must restore its level and
    // centre it between c1 and c2.
    edt(() -> { r.setModelX(r.getModelX() + 400); r.setModelY(r.getModelY() + 300); gc.updateLayout(); });
    assertEquals(ry, y(r), 1);
    assertTrue(Math.min(x(c1), x(c2)) < x(r) && x(r) < Math.max(x(c1), x(c2)));
  }

  @Test
  public void crossingReductionOrdersALevelByItsParents() throws Exception {
    NodeObject r1 = node("r1", 0, 0), r2 = node("r2", 0, 0), r3 = node("r3", 0, 0);
    NodeObject c = node("c", 0, 0), b = node("b", 0, 0), a = node("a", 0, 0);
    link(r1, a);
    link(r2, b);
    link(r3, c);
    edt(() -> gc.layoutGraph());
    // Each line ties two orders together: r1 is left of r2 exactly when a is left of b, so the
    // links r1-a and r2-b do not cross.
    assertTrue(x(r1) < x(r2) == x(a) < x(b));
    assertTrue(x(r2) < x(r3) == x(b) < x(c));
  }

  /** Links of a level to the next, given as pairs of indexes. */
  private java.util.List<LinkObject> links(NodeObject[] from, NodeObject[] to, int[][] pairs) throws Exception {
    java.util.List<LinkObject> l = new java.util.ArrayList<>();
    for (int[] p : pairs)
      l.add(link(from[p[0]], to[p[1]]));
    return l;
  }

  private NodeObject[] level(String prefix, int n) throws Exception {
    NodeObject[] level = new NodeObject[n];
    for (int i = 0; i < n; i++)
      level[i] = node(prefix + i, 0, 0);
    return level;
  }

  /**
   * Counts ordered pairs of links whose sources share a row with a left of b while a's target lies
   * right of b's; the reversed pair fails the source test, so each crossing counts once. Example:
   * sources at x 10 and 20 with targets at x 30 and 5 add 1.
   */
  private int crossings(java.util.List<LinkObject> l) {
    int n = 0;
    for (LinkObject a : l)
      for (LinkObject b : l)
        if (y(a.getSourceNode()) == y(b.getSourceNode())
            && x(a.getSourceNode()) < x(b.getSourceNode()) && x(a.getTargetNode()) > x(b.getTargetNode()))
          n++;
    return n;
  }

  @Test
  public void crossingReductionCountsEveryLevelAndAllowsLevelsFullerThanTheWidest() throws Exception {
    // two levels: those are the last two
    NodeObject[] t = level("0.", 5), b = level("1.", 5);
    // The wide label makes the middle top node far wider, so the top level is widest by extent
    // while both levels hold five nodes.
    edt(() -> t[2].setLabel("a very wide wide wide node 0.2"));
    // Pair { 3, 0 } appears twice, so duplicate links are included; the layout may leave at most 2
    // crossings.
    java.util.List<LinkObject> l = links(t, b, new int[][] { { 3, 0 }, { 0, 1 }, { 2, 2 }, { 4, 3 }, { 4, 4 }, { 3, 0 }, { 4, 1 } });
    edt(() -> gc.layoutGraph());
    assertTrue(crossings(l) <= 2);

    // three wide nodes over six narrow ones
    edt(() -> { for (Object o : gc.getAllNodes().toArray()) gc.remove((GraphicObject) o); });
    NodeObject[] w = level("a very wide wide wide node 0.", 3), m = level("1.", 6), n = level("2.", 4);
    l = links(w, m, new int[][] { { 2, 0 }, { 0, 1 }, { 1, 2 }, { 0, 3 }, { 2, 4 }, { 1, 5 }, { 1, 4 }, { 2, 0 }, { 1, 2 } });
    l.addAll(links(m, n, new int[][] { { 3, 0 }, { 2, 1 }, { 0, 2 }, { 1, 3 }, { 1, 0 }, { 1, 2 }, { 0, 1 } }));
    edt(() -> gc.layoutGraph());
    // Links of both level pairs are counted, so zero is reached only if every level is ordered,
    // not just the last two.
    assertEquals(0, crossings(l));
  }
}
