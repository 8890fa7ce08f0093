/*
 * Checks the canvas grid. It counts the grid colour in painted snapshots with the grid hidden and
 * then shown, and checks that a node added with snapping on lands on a grid multiple.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Rectangle;

import org.junit.Test;

/** Grid and snap. */
public class GridTest extends GraphFrameTest {
  @Test
  public void theVisibleGridIsPainted() throws Exception {
    node("n", 20, 20);
    // A distinct green is used so that pixels of the grid colour can only come from the grid.
    edt(() -> gc.setGridColor(new java.awt.Color(10, 200, 30)));
    settle();
    Rectangle all = new Rectangle(0, 0, gc.getWidth(), gc.getHeight());
    // While the grid is hidden, no pixel of its colour may appear.
    assertEquals(0, count(snapshot(gc), all, gc.getGridColor()));
    edt(() -> { gc.setModelGridSpacing(20, 20); gc.setGridVisible(true); });
    // With 20-pixel spacing, a visible grid paints well over 100 pixels of its colour.
    assertTrue(count(snapshot(gc), all, gc.getGridColor()) > 100);
  }

  @Test
  public void addedNodesLandOnGridPoints() throws Exception {
    edt(() -> { gc.setModelGridSpacing(50, 50); gc.setSnapToGridEnabled(true); });
    // 37 and 61 are not multiples of 50, so only snapping can make both remainders 0.
    NodeObject n = node("n", 37, 61);
    assertEquals(0, (int) n.getModelX() % 50);
    assertEquals(0, (int) n.getModelY() % 50);
  }
}
