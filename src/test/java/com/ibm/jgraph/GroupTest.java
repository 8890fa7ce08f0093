/*
 * Checks grouping on the canvas. groupObjects makes the chosen nodes children of a new
 * CompositeObject that stands in for them in getAllNodes. The tests check addToGroup and
 * ungroupObjects, the group's selection box, and how a node added to a group that was moved keeps
 * its place.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;

import org.junit.Test;

/** Group and ungroup. */
public class GroupTest extends GraphFrameTest {
  @Test
  public void partsMoveIntoAGroupAndBack() throws Exception {
    NodeObject a = node("a", 20, 20);
    NodeObject b = node("b", 120, 20);
    NodeObject c = node("c", 220, 20);
    // Puts the real pointer over the canvas, because the JDK looks up the component under the
    // pointer when a container is validated, and grouping reparents components.
    pointerOnCanvas();
    CompositeObject[] g = new CompositeObject[1];
    // Once grouped, a and b are children of the group and no longer count as nodes of the canvas
    // themselves.
    edt(() -> g[0] = gc.groupObjects(new Object[] { a, b }));
    assertSame(g[0], a.getParent());
    assertSame(g[0], b.getParent());
    assertTrue(gc.getAllNodes().contains(g[0]));
    assertFalse(gc.getAllNodes().contains(a));
    edt(() -> gc.addToGroup(c, g[0]));
    assertSame(g[0], c.getParent());

    edt(() -> gc.ungroupObjects(g[0]));
    assertFalse(gc.getAllNodes().contains(g[0]));
    // Ungrouping brings the parts back as canvas nodes, at their earlier model x values of 20 and
    // 220.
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
      // Each group gets its own decoration, and that decoration must cover the group's whole
      // bounds.
      assertTrue(box.getBounds().contains(group.getBounds()));
    }
    assertNotSame(g[0].getSelectionDecoration(), g[1].getSelectionDecoration());
  }

  @Test
  public void groupingTheSelectionShowsTheGroupsBoxAndNoneOfTheParts() throws Exception {
    NodeObject a = node("a", 20, 20), b = node("b", 120, 20);
    edt(() -> gc.addSelectListener(new SelectMonitor()));
    pointerOnCanvas();
    click(centre(a), 0);
    // A click followed by a ctrl-click leaves both a and b selected through SelectMonitor.
    click(centre(b), InputEvent.CTRL_DOWN_MASK);
    CompositeObject[] g = new CompositeObject[1];
    edt(() -> g[0] = gc.groupObjects(gc.getSelectedObjects()));
    settle();
    assertTrue(g[0].getSelectionDecoration().isShowing());
    // After grouping the selection, only the group shows a box and the parts' boxes are hidden.
    assertFalse(a.getSelectionDecoration().isShowing() || b.getSelectionDecoration().isShowing());
  }

  @Test
  public void aNodeAddedToAMovedGroupKeepsItsPlaceAndIsPartOfIt() throws Exception {
    NodeObject a = node("a", 20, 20), b = node("b", 120, 20), d = node("d", 20, 200);
    edt(() -> { gc.addSelectListener(new SelectMonitor()); gc.addMoveListener(new MoveMonitor()); });
    pointerOnCanvas();
    CompositeObject[] g = new CompositeObject[1];
    edt(() -> g[0] = gc.groupObjects(new Object[] { a, b }));
    settle();
    // a is now a child of the group, so its canvas point is the group's origin plus a's position
    // inside the group.
    Point p = new Point(g[0].getX() + a.getX() + a.getWidth() / 2, g[0].getY() + a.getY() + a.getHeight() / 2);
    // The drag moves the whole group by 60 right and 40 down before d is added.
    drag(p, new Point(p.x + 60, p.y + 40));
    Rectangle before = d.getBounds();
    edt(() -> gc.addToGroup(d, g[0]));
    settle();
    Rectangle after = d.getBounds();
    // d's bounds are now relative to the moved group, so they are translated back to canvas
    // coordinates before being compared with its old bounds.
    after.translate(g[0].getX(), g[0].getY());
    assertEquals(before, after);
    assertTrue(g[0].getBounds().contains(after));
    edt(() -> gc.unselectObject(g[0]));
    // A click on d's old centre must select the group that now contains d, not d itself.
    click(new Point((int) before.getCenterX(), (int) before.getCenterY()), 0);
    assertArrayEquals(new Object[] { g[0] }, gc.getSelectedObjects());
  }
}
