/*
 * Checks that dragging the south-east handle of a selected node resizes it, once for each of two
 * selection decorations, through one shared helper. The helper installs the decoration and a
 * GraphicObjectMonitor before it selects the node. It then reads the model bounds, drags from just
 * inside the decoration's corner, and expects the top-left to stay put while width and height
 * grow.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

/** Resize with the handles of a BoxDecoration or a ResizeOnlyDecoration. */
public class ResizeTest extends GraphFrameTest {
  private void dragSouthEastHandle(SelectionDecoration decoration) throws Exception {
    NodeObject n = node("resize me", 60, 60);
    edt(() -> {
      n.setSelectionDecoration(decoration);
      gc.addGraphicObjectListener(new GraphicObjectMonitor());
      gc.selectObject(n);
    });
    settle();
    double x = n.getModelX(), y = n.getModelY(), w = n.getModelWidth(), h = n.getModelHeight();
    Rectangle d = decoration.getBounds();
    // the handle is grabbed 3 pixels outside the node's corner, which then follows the mouse
    drag(new Point(d.x + d.width - 3, d.y + d.height - 3), new Point(d.x + d.width + 57, d.y + d.height + 37));
    // The corner first jumps the 3 pixels to the press point, so the 60 by 40 drag grows the node
    // by 63 by 43 in all.
    w += 3;
    h += 3;
    // A tolerance of 1 allows for rounding between view pixels and model coordinates.
    assertEquals(x, n.getModelX(), 1);
    assertEquals(y, n.getModelY(), 1);
    assertEquals(w + 60, n.getModelWidth(), 1);
    assertEquals(h + 40, n.getModelHeight(), 1);
  }

  @Test
  public void boxDecorationHandleResizes() throws Exception {
    dragSouthEastHandle(new BoxDecoration(new Dimension(6, 6), false));
  }

  @Test
  public void resizeOnlyDecorationHandleResizes() throws Exception {
    dragSouthEastHandle(new ResizeOnlyDecoration(new Dimension(6, 6)));
  }
}
