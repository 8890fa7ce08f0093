/*
 * Registers GraphicObjectMonitor and switches the canvas into creation mode with a factory. It
 * then sends a click, and later a drag, and checks where the new node lands and how big it is in
 * model space.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Point;

import org.junit.Test;

/** Create an object with the mouse through GraphicObjectMonitor. */
public class CreateObjectTest extends GraphFrameTest {
  /**
   * The factory puts the new node's model origin at the model point it is given.
   */
  private static final GraphicObjectFactory FACTORY = p -> {
    NodeObject n = new NodeObject("new");
    n.setModelX(p.x);
    n.setModelY(p.y);
    return n;
  };

  @Test
  public void aClickOrADragCreatesTheFactorysObject() throws Exception {
    edt(() -> {
      gc.addGraphicObjectListener(new GraphicObjectMonitor());
      gc.createObject(FACTORY, GraphCanvas.ON_MOUSE_UP);
    });
    Point at = new Point(100, 80);
    // The click point is converted to model space beforehand, so the expected origin does not
    // depend on the view transform.
    Point model = gc.transformToModel(at);
    click(at, 0);
    assertEquals(1, gc.getAllNodes().size());
    GraphicObject clicked = (GraphicObject) gc.getAllNodes().elementAt(0);
    assertEquals(model, new Point((int) clicked.getModelX(), (int) clicked.getModelY()));

    // Drag mode: the rectangle that the drag covers gives the node its model size as well as its
    // origin.
    edt(() -> gc.createObject(FACTORY, GraphCanvas.ON_MOUSE_DRAG));
    Point corner = gc.transformToModel(new Point(300, 150));
    // The drag runs up and to the left, from (420,230) to (300,150). That gives a width of
    // 420-300=120 and a height of 230-150=80, with the origin at the top-left corner (300,150).
    drag(new Point(420, 230), new Point(300, 150));
    assertEquals(2, gc.getAllNodes().size());
    GraphicObject dragged = (GraphicObject) gc.getAllNodes().elementAt(1);
    assertEquals(120, (int) dragged.getModelWidth());
    assertEquals(80, (int) dragged.getModelHeight());
    assertEquals(corner, new Point((int) dragged.getModelX(), (int) dragged.getModelY()));
  }
}
