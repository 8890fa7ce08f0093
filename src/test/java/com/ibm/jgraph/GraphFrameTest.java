package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests: a GraphCanvas in a JScrollGraph in a shown JFrame,
 * as a caller joins them, and the user's mouse gestures posted to it.
 */
public abstract class GraphFrameTest {
  protected JFrame frame;
  protected GraphCanvas gc;
  protected JScrollGraph scroll;

  interface Action { void run() throws Exception; }

  /** Runs the action on the event dispatch thread and waits for it. */
  protected static void edt(Action a) throws Exception {
    // One-element arrays carry a throwable out of the lambda. It is rethrown on the test thread,
    // so a failure there fails the test.
    Exception[] failure = new Exception[1];
    Error[] error = new Error[1];
    SwingUtilities.invokeAndWait(() -> {
      // Errors include AssertionError, so an assert inside edt also fails the test.
      try { a.run(); } catch (Exception e) { failure[0] = e; } catch (Error e) { error[0] = e; }
    });
    if (failure[0] != null) throw failure[0];
    if (error[0] != null) throw error[0];
  }

  @Before
  public void openFrame() throws Exception {
    edt(() -> {
      gc = new GraphCanvas();
      scroll = new JScrollGraph(gc);
      frame = new JFrame("test");
      frame.getContentPane().add(scroll);
      frame.setSize(600, 450);
      frame.setVisible(true);
    });
    settle();
  }

  @After
  public void closeFrame() throws Exception {
    edt(() -> frame.dispose());
  }

  /** Lets the queued events and paints run. */
  protected void settle() throws Exception {
    // An event handled in one round may queue more events or paints. Three empty rounds with a 50
    // ms pause let these run too.
    for (int i = 0; i < 3; i++) {
      edt(() -> {});
      Thread.sleep(50);
    }
  }

  /**
   * Moves the real pointer over the canvas: the JDK then looks up the
   * component under it whenever a container is validated.
   */
  protected void pointerOnCanvas() throws Exception {
    Point[] p = new Point[1];
    edt(() -> p[0] = gc.getLocationOnScreen());
    // (280, 180) is well inside the canvas of the 600x450 frame. Robot needs a real display.
    new java.awt.Robot().mouseMove(p[0].x + 280, p[0].y + 180);
    settle();
  }

  /** Paints a component into an image, as the screen would show it. */
  protected static BufferedImage snapshot(JComponent c) throws Exception {
    // The component must have a size: BufferedImage rejects a width or height of 0.
    BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    edt(() -> {
      Graphics g = img.getGraphics();
      // The clip covers the whole image, as a paint from the screen would.
      g.setClip(0, 0, img.getWidth(), img.getHeight());
      c.paint(g);
      g.dispose();
    });
    return img;
  }

  /** Counts the pixels of the colour inside the rectangle. */
  protected static int count(BufferedImage img, Rectangle r, Color colour) {
    int n = 0;
    // The rectangle is clamped to the image, so a rectangle partly outside it is allowed.
    for (int x = Math.max(0, r.x); x < Math.min(img.getWidth(), r.x + r.width); x++)
      for (int y = Math.max(0, r.y); y < Math.min(img.getHeight(), r.y + r.height); y++)
        if ((img.getRGB(x, y) & 0xffffff) == (colour.getRGB() & 0xffffff))
          n++;
    return n;
  }

  protected NodeObject node(String label, int x, int y) throws Exception {
    NodeObject[] n = new NodeObject[1];
    edt(() -> {
      n[0] = new NodeObject(label);
      n[0].setModelX(x);
      n[0].setModelY(y);
      gc.add(n[0], false);
    });
    return n[0];
  }

  protected LinkObject link(GraphicObject a, GraphicObject b) throws Exception {
    LinkObject[] l = new LinkObject[1];
    edt(() -> l[0] = (LinkObject) gc.add(new LinkObject(a, b)));
    return l[0];
  }

  /** The view point at the centre of an object. */
  protected static Point centre(GraphicObject o) {
    return new Point(o.getX() + o.getWidth() / 2, o.getY() + o.getHeight() / 2);
  }

  /**
   * Posts a mouse event at a point of the canvas to the window, which sends
   * it on to the component under the mouse as it does with the user's.
   */
  protected void mouse(int id, Point p, int modifiers) throws Exception {
    edt(() -> {
      // The event goes to the frame, so the canvas point is converted to frame coordinates. The
      // window then retargets it to the component under it.
      Point w = SwingUtilities.convertPoint(gc, p, frame);
      frame.dispatchEvent(new MouseEvent(frame, id, System.currentTimeMillis(), modifiers,
          w.x, w.y, id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? 0 : 1,
          false, MouseEvent.BUTTON1));
    });
  }

  protected void click(Point p, int modifiers) throws Exception {
    mouse(MouseEvent.MOUSE_MOVED, p, 0);
    // Only the press carries the button-down mask, as a real release no longer holds the button.
    mouse(MouseEvent.MOUSE_PRESSED, p, modifiers | InputEvent.BUTTON1_DOWN_MASK);
    mouse(MouseEvent.MOUSE_RELEASED, p, modifiers);
    mouse(MouseEvent.MOUSE_CLICKED, p, modifiers);
  }

  /** Press at from, drag in steps to to, release there. */
  protected void drag(Point from, Point to) throws Exception {
    mouse(MouseEvent.MOUSE_MOVED, from, 0);
    mouse(MouseEvent.MOUSE_PRESSED, from, InputEvent.BUTTON1_DOWN_MASK);
    for (int i = 1; i <= 5; i++) {
      // Five steps by integer division. From x 0 to 7 they give 1, 2, 4, 5 and 7, so the last step
      // always lands on to.
      Point p = new Point(from.x + (to.x - from.x) * i / 5, from.y + (to.y - from.y) * i / 5);
      mouse(MouseEvent.MOUSE_DRAGGED, p, InputEvent.BUTTON1_DOWN_MASK);
    }
    // The release is at to, with no button held.
    mouse(MouseEvent.MOUSE_RELEASED, to, 0);
    settle();
  }
}
