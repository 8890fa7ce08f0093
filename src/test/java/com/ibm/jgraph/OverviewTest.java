/*
 * Tests the overview window returned by gc.showOverviewWindow. It paints the graph, and dragging
 * its view rectangle scrolls the main viewport by the drag divided by the overview zoom. Scrolling
 * the viewport moves the rectangle in turn. Closing the window detaches it, after which editing
 * works and a new overview opens. Mouse events go straight to the frame through ovMouse. The
 * second test drags a handle of the rectangle inward and closes the overview through gc.finalizer.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.Test;

/** The overview. */
public class OverviewTest extends GraphFrameTest {
  private OVFrame ov;

  /**
   * Turns a point in ovCanvas coordinates into frame coordinates by adding the canvas offset and
   * the frame insets; presses and releases carry a click count of 1, moves and drags 0, all on
   * button 1.
   */
  private void ovMouse(int id, Point p, int modifiers) throws Exception {
    edt(() -> ov.dispatchEvent(new MouseEvent(ov, id, System.currentTimeMillis(), modifiers,
        p.x + ov.ovCanvas.getX() + ov.getInsets().left, p.y + ov.ovCanvas.getY() + ov.getInsets().top,
        id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? 0 : 1, false, MouseEvent.BUTTON1)));
  }

  @Test
  public void theOverviewShowsTheGraphPansTheViewAndDetachesWhenClosed() throws Exception {
    NodeObject a = node("a", 0, 0);
    node("b", 1200, 900);
    link(a, (NodeObject) gc.getAllNodes().elementAt(1));
    settle();
    JFrame[] f = new JFrame[1];
    edt(() -> f[0] = gc.showOverviewWindow(new Point(620, 0), " test", frame));
    ov = (OVFrame) f[0];
    settle();

    // what the screen shows
    BufferedImage img = new java.awt.Robot().createScreenCapture(
        new Rectangle(ov.ovCanvas.getLocationOnScreen(), ov.ovCanvas.getSize()));
    Rectangle all = new Rectangle(0, 0, img.getWidth(), img.getHeight());
    // At least a quarter of the screen capture must be the canvas background, and more than 20
    // pixels must be black.
    assertTrue(count(img, all, ov.ovCanvas.backgroundColor) > all.width * all.height / 4);
    assertTrue(count(img, all, java.awt.Color.black) > 20);

    // drag the rectangle: the main view scrolls the same way
    Rectangle r = ov.ovCanvas.getRectCoordinates();
    Point from = new Point(r.x + r.width / 2, r.y + r.height / 2);
    Point to = new Point(from.x + 40, from.y + 30);
    Point before = scroll.getViewport().getViewPosition();
    ovMouse(MouseEvent.MOUSE_MOVED, from, 0);
    ovMouse(MouseEvent.MOUSE_PRESSED, from, InputEvent.BUTTON1_DOWN_MASK);
    // The four drag steps move 10 across each time and 7, 15, 22 and 30 down, ending at the same
    // point as the release.
    for (int i = 1; i <= 4; i++)
      ovMouse(MouseEvent.MOUSE_DRAGGED, new Point(from.x + 10 * i, from.y + 30 * i / 4), InputEvent.BUTTON1_DOWN_MASK);
    ovMouse(MouseEvent.MOUSE_RELEASED, to, 0);
    settle();
    Point after = scroll.getViewport().getViewPosition();
    // A 40 by 30 pixel move in the overview must scroll the main view by that much divided by the
    // overview zoom, within 3 overview pixels.
    assertEquals(40 / ov.ovCanvas.getOVZoomFactorX(), after.x - before.x, 3 / ov.ovCanvas.getOVZoomFactorX());
    assertEquals(30 / ov.ovCanvas.getOVZoomFactorY(), after.y - before.y, 3 / ov.ovCanvas.getOVZoomFactorY());

    // scrolling the main view moves the rectangle
    Rectangle moved = ov.ovCanvas.getRectCoordinates();
    edt(() -> scroll.getViewport().setViewPosition(new Point(0, 0)));
    settle();
    assertTrue(ov.ovCanvas.getRectCoordinates().x < moved.x);

    // closing detaches the overview: editing works again, and a new one opens
    edt(() -> gc.setTextField(a, "a"));
    // While the overview is open, setTextField opens no field.
    assertNull(gc.textField);
    edt(() -> ov.dispatchEvent(new WindowEvent(ov, WindowEvent.WINDOW_CLOSING)));
    settle();
    assertFalse(ov.isDisplayable());
    edt(() -> gc.setTextField(a, "a"));
    assertNotNull(gc.textField);
    edt(() -> f[0] = gc.showOverviewWindow(new Point(620, 0), " again", frame));
    assertNotSame(ov, f[0]);
    assertTrue(f[0].isShowing());
    edt(() -> f[0].dispose());
  }

  @Test
  public void aHandleDraggedPastTheMiddleKeepsTheZoomAndTheCanvasCloseClosesTheOverview() throws Exception {
    node("a", 0, 0);
    node("b", 1200, 900);
    settle();
    edt(() -> ov = (OVFrame) gc.showOverviewWindow(new Point(620, 0), " test", frame));
    settle();
    Rectangle r = ov.ovCanvas.getRectCoordinates();
    // east is the middle of the rectangle's right edge; inside is a quarter of the width in from
    // the left, past the middle.
    Point east = new Point(r.x + r.width, r.y + r.height / 2), inside = new Point(r.x + r.width / 4, east.y);
    ovMouse(MouseEvent.MOUSE_MOVED, east, 0);
    ovMouse(MouseEvent.MOUSE_PRESSED, east, InputEvent.BUTTON1_DOWN_MASK);
    ovMouse(MouseEvent.MOUSE_DRAGGED, inside, InputEvent.BUTTON1_DOWN_MASK);
    ovMouse(MouseEvent.MOUSE_RELEASED, inside, 0);
    settle();
    // After the handle is dragged past the middle, the main zoom must still be 1 in both
    // directions.
    assertEquals(1, gc.getZoomFactorX(), 0.001);
    assertEquals(1, gc.getZoomFactorY(), 0.001);

    // Calling finalizer on gc must also dispose of the overview frame.
    edt(() -> gc.finalizer());
    assertFalse(ov.isDisplayable());
  }
}
