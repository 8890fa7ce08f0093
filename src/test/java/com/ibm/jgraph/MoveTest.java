/*
 * Checks moves made through MoveMonitor: a dragged node shifts by the drag distance and snaps to
 * the grid when snapping is on. Dragging a link's middle adds a bend point at the drop point. It
 * also checks that a line keeps its model points after a zoom to 2 and back. Its model height must
 * follow an added bend point and a new point list.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Point;
import java.util.Vector;

import org.junit.Test;

/** Move nodes and link routes with the mouse through MoveMonitor. */
public class MoveTest extends GraphFrameTest {
  @Test
  public void draggingANodeMovesItByTheDrag() throws Exception {
    NodeObject n = node("n", 40, 40);
    NodeObject m = node("m", 300, 40);
    link(n, m);
    edt(() -> { gc.addMoveListener(new MoveMonitor()); gc.addSelectListener(new SelectMonitor()); });
    settle();
    Point c = centre(n);
    drag(c, new Point(c.x + 60, c.y + 90));
    // From model 40, 40, a drag of 60 by 90 ends at 40 + 60 = 100 and 40 + 90 = 130.
    assertEquals(100, (int) n.getModelX());
    assertEquals(130, (int) n.getModelY());
  }

  @Test
  public void withSnapOnADraggedNodeLandsOnTheGrid() throws Exception {
    NodeObject n = node("n", 40, 40);
    edt(() -> {
      gc.addMoveListener(new MoveMonitor());
      gc.setModelGridSpacing(50, 50);
      gc.setSnapToGridEnabled(true);
    });
    settle();
    Point c = centre(n);
    // 67 and 88 are off the 50 grid, so only snapping makes both coordinates multiples of 50.
    drag(c, new Point(c.x + 67, c.y + 88));
    assertEquals(0, ((int) n.getModelX()) % 50);
    assertEquals(0, ((int) n.getModelY()) % 50);
  }

  @Test
  public void aLineKeepsItsModelPointsWhenDrawnAndDrawsThePointsGivenAfter() throws Exception {
    LineObject l = new LineObject(new Point(20, 30), new Point(200, 30));
    edt(() -> { gc.add(l, false); gc.setZoomFactor(2); });
    settle();
    edt(() -> gc.setZoomFactor(1));
    settle();
    assertEquals(new Point(20, 30), new Point((int) l.getModelX(), (int) l.getModelY()));
    edt(() -> l.addBendPoint(new Point(100, 150)));
    settle();
    // The expected model height is the vertical span of the points plus 5: 150 - 30 + 5 = 125
    // here, and 250 - 30 + 5 = 225 after setLinePoints.
    assertEquals(125, l.getModelHeight(), 0.5);
    Vector points = new Vector();
    points.addElement(new Point(20, 30));
    points.addElement(new Point(100, 250));
    points.addElement(new Point(200, 30));
    edt(() -> l.setLinePoints(points));
    settle();
    assertEquals(225, l.getModelHeight(), 0.5);
  }

  @Test
  public void draggingTheMiddleOfALinkGivesItABendPointWhereItWasDropped() throws Exception {
    NodeObject a = node("a", 20, 20);
    NodeObject b = node("b", 300, 20);
    LinkObject l = link(a, b);
    edt(() -> gc.addMoveListener(new MoveMonitor()));
    settle();
    Point from = centre(l);
    Point to = new Point(from.x, from.y + 120);
    // The drop point is converted to model coordinates before the drag, because the bend point is
    // compared against it.
    Point dropped = gc.transformToModel(to);
    drag(from, to);
    assertEquals(1, l.getBendPoints().size());
    assertEquals(dropped, l.getBendPoints().elementAt(0));
  }
}
