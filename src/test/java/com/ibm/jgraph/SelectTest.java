/*
 * Drives SelectMonitor with simulated mouse input and checks the canvas's selection. A plain click
 * selects one node, a Ctrl-click toggles a node in or out, and a click on the background clears
 * the selection. A drag that starts on the background selects just the nodes its marquee encloses.
 * The second test sends raw move, press and drag events, then captures the screen to check that
 * the marquee's old outline is erased as its new one is drawn.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** Select with the mouse through SelectMonitor. */
public class SelectTest extends GraphFrameTest {
  /**
   * The selected array is copied into a set so the assertions ignore order.
   */
  private HashSet<GraphicObject> selection() {
    return new HashSet<>(Arrays.asList(gc.getSelectedObjects()));
  }

  @Test
  public void clickCtrlClickBackgroundAndMarquee() throws Exception {
    NodeObject n1 = node("n1", 20, 20);
    NodeObject n2 = node("n2", 200, 20);
    NodeObject n3 = node("n3", 200, 250);
    edt(() -> gc.addSelectListener(new SelectMonitor()));
    settle();

    click(centre(n1), 0);
    assertEquals(new HashSet<>(Arrays.asList(n1)), selection());
    click(centre(n2), InputEvent.CTRL_DOWN_MASK);
    assertEquals(new HashSet<>(Arrays.asList(n1, n2)), selection());
    click(centre(n2), InputEvent.CTRL_DOWN_MASK);
    assertEquals(new HashSet<>(Arrays.asList(n1)), selection());
    click(new Point(450, 350), 0);
    assertEquals(0, selection().size());

    // a marquee from the background around n2 and n3, but not n1
    Rectangle r = n2.getBounds().union(n3.getBounds());
    // Guards the scenario itself: if the union touched n1, the marquee result could not show that
    // n1 is left out.
    assertFalse(r.intersects(n1.getBounds()));
    // The 5-pixel margin starts the drag outside n2 and makes the marquee enclose n2 and n3
    // completely.
    drag(new Point(r.x - 5, r.y - 5), new Point(r.x + r.width + 5, r.y + r.height + 5));
    assertEquals(new HashSet<>(Arrays.asList(n2, n3)), selection());
  }

  @Test
  public void theMarqueeFollowsTheMouseAndErasesItsLastOutline() throws Exception {
    edt(() -> gc.addSelectListener(new SelectMonitor()));
    settle();
    Point a = new Point(50, 50);
    mouse(MouseEvent.MOUSE_MOVED, a, 0);
    mouse(MouseEvent.MOUSE_PRESSED, a, InputEvent.BUTTON1_DOWN_MASK);
    mouse(MouseEvent.MOUSE_DRAGGED, new Point(200, 150), InputEvent.BUTTON1_DOWN_MASK);
    mouse(MouseEvent.MOUSE_DRAGGED, new Point(300, 250), InputEvent.BUTTON1_DOWN_MASK);
    Point onScreen = gc.getLocationOnScreen();
    BufferedImage screen = new Robot().createScreenCapture(new Rectangle(onScreen, gc.getSize()));
    int background = gc.getBackground().getRGB();
    // the right edge of the first outline is gone, the one of the second is drawn
    assertEquals(background, screen.getRGB(200, 100));
    assertNotEquals(background, screen.getRGB(300, 100));
    // Releasing the button finishes the drag that the test began.
    mouse(MouseEvent.MOUSE_RELEASED, new Point(300, 250), 0);
  }
}
