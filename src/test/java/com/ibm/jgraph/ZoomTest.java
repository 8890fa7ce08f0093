/*
 * Exercises the canvas's view transformations: scrolling through a ScrollGraph and swapping its
 * canvas, zoom scaling of node bounds, fonts and images, centring the view on a model point, and
 * rotation about a pivot. The first test replaces the inherited scroll pane with a ScrollGraph;
 * the others use the shared frame and scroll pane as they are.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Zoom, centre and rotate. */
public class ZoomTest extends GraphFrameTest {
  @Test
  public void aCanvasInAScrollGraphMovesWithItsBarsAndIsReplacedWhole() throws Exception {
    GraphCanvas[] g = new GraphCanvas[2];
    ScrollGraph[] sg = new ScrollGraph[1];
    edt(() -> {
      // The inherited scroll pane is taken out so the ScrollGraph is the frame's only view.
      frame.getContentPane().remove(scroll);
      g[0] = new GraphCanvas();
      sg[0] = new ScrollGraph(g[0]);
      frame.getContentPane().add(sg[0]);
      frame.validate();
      // A node at (900, 900) makes the graph larger than the view, so the vertical bar has room to
      // scroll.
      NodeObject far = new NodeObject("far");
      far.setModelX(900);
      far.setModelY(900);
      g[0].add(new NodeObject("near"), false);
      g[0].add(far, false);
    });
    settle();
    // Moving the bar by 50 must move the canvas's window 50 down and leave x at 0.
    edt(() -> sg[0].vBar.setValue(sg[0].vBar.getValue() + 50));
    assertEquals(new Point(0, 50), g[0].getWindowPosition());

    edt(() -> { g[1] = new GraphCanvas(); sg[0].setGraphCanvas(g[1]); });
    assertSame(sg[0], g[1].getParentGraphCanvas());
    // After the swap exactly one component listener remains, so the old canvas's listener is not
    // kept beside the new one.
    assertEquals(1, sg[0].getComponentListeners().length);
  }

  @Test
  public void viewBoundsFontsAndImagesFollowTheZoom() throws Exception {
    NodeObject n = node("zoom", 40, 40);
    settle();
    int w = n.getWidth(), h = n.getHeight();
    // The model font size, read at zoom 1.
    int fontSize = FontManager.get().getModelFont(gc.getFontKey()).getSize();
    ImageManager.instance().addModelImage("zoomed", new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB));

    edt(() -> gc.setZoomFactor(2));
    assertEquals(2 * w, n.getWidth(), 2);
    assertEquals(2 * h, n.getHeight(), 2);
    assertEquals(2 * fontSize, FontManager.get().getFont(gc, gc.getFontKey()).getSize(), 1);
    // The 20-pixel-wide model image is 40 wide at zoom 2.
    assertEquals(40, ImageManager.instance().getImage(gc, "zoomed").getWidth(null));

    // The factor multiplies the current zoom: 2 × 0.25 gives 0.5, so the node is half its zoom-1
    // width and the image is 10 pixels wide.
    edt(() -> gc.changeZoomFactor(0.25));
    assertEquals(w / 2.0, n.getWidth(), 2);
    assertEquals(10, ImageManager.instance().getImage(gc, "zoomed").getWidth(null));
  }

  @Test
  public void centerOnScrollsThePointToTheMiddleOfTheView() throws Exception {
    node("far", 1500, 1200);
    node("near", 0, 0);
    NodeObject middle = node("middle", 700, 600);
    settle();
    edt(() -> gc.centerOnModelPoint(new Point(700, 600)));
    settle();
    Point view = scroll.getViewport().getViewPosition();
    java.awt.Dimension extent = scroll.getViewport().getExtentSize();
    // Subtracting the viewport's origin from the node's view position gives the node's position
    // within the visible area.
    Point c = new Point(middle.getX() - view.x, middle.getY() - view.y);
    // The point the node was placed at must land within 5 pixels of the middle of the visible
    // area.
    assertEquals(extent.width / 2, c.x, 5);
    assertEquals(extent.height / 2, c.y, 5);
  }

  @Test
  public void rotatingHalfATurnSwapsTheCentresAroundThePoint() throws Exception {
    NodeObject a = node("a", 0, 100);
    NodeObject b = node("b", 200, 100);
    double ax = a.getModelX() + a.getModelWidth() / 2, bx = b.getModelX() + b.getModelWidth() / 2;
    double ay = a.getModelY() + a.getModelHeight() / 2;
    // The pivot lies midway between the centres at their shared height. With both nodes of width
    // w, the centres are at w/2 and 200 + w/2, and the pivot is at 100 + w/2. A half turn maps a's
    // centre to 2 × (100 + w/2) − w/2 = 200 + w/2, which is b's centre.
    Point pivot = new Point((int) ((ax + bx) / 2), (int) ay);
    edt(() -> gc.rotateGraph(pivot, Math.PI));
    assertEquals(bx, a.getModelX() + a.getModelWidth() / 2, 2);
    assertEquals(ax, b.getModelX() + b.getModelWidth() / 2, 2);
    // y is unchanged because both centres lie on the pivot's horizontal line.
    assertEquals(ay, a.getModelY() + a.getModelHeight() / 2, 2);
  }
}
