/*
 * Checks that the canvas comes to rest after a change, and that the overview window draws a small
 * graph without cutting nodes off. count installs a RepaintManager that tallies each invalidated
 * component and dirty region. It also adds an observer to the canvas's notifier. assertSettles
 * then runs settle rounds until one produces no event. restore undoes the process-wide repaint
 * manager, the static expand-box switch and any overview frame after each test.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

/**
 * A canvas that has settled does no more work: no layout, repaint or
 * notification of the overview follows; and the
 * overview of a graph smaller than the view shows each node whole.
 */
public class SettledCanvasTest extends GraphFrameTest {
  /**
   * Reset to zero by assertSettles at the start of each round, and raised by the counting manager
   * and the observer.
   */
  private int events;
  /**
   * The overview frame a test opened, disposed in restore; null when no overview was opened.
   */
  private JFrame ov;

  @After
  public void restore() throws Exception {
    NodeObject.enableExpandBox(false);
    edt(() -> {
      // Passing null puts back Swing's default repaint manager, so the counting one does not reach
      // other tests.
      RepaintManager.setCurrentManager(null);
      if (ov != null)
        ov.dispose();
    });
  }

  /** Counts the layouts and repaints asked for, and the overview's notifications. */
  private void count() throws Exception {
    edt(() -> {
      RepaintManager.setCurrentManager(new RepaintManager() {
        public void addInvalidComponent(JComponent c) { events++; super.addInvalidComponent(c); }
        public void addDirtyRegion(JComponent c, int x, int y, int w, int h) { events++; super.addDirtyRegion(c, x, y, w, h); }
      });
      // With no notifier, only layouts and repaints are counted.
      if (gc.getNotifier() != null)
        gc.getNotifier().addObserver((o, arg) -> events++);
    });
  }

  /** Settles until a round passes with no event; a loop never gets there. */
  private void assertSettles() throws Exception {
    // Twenty rounds bound the loop. If the twentieth round still reports events, the assert below
    // fails, which is how an endless layout or repaint cycle shows up.
    int rounds = 0;
    do {
      events = 0;
      settle();
    } while (events > 0 && ++rounds < 20);
    assertEquals(0, events);
  }

  @Test
  public void iconAndImageNodesWithTheOverviewOpenSettle() throws Exception {
    edt(() -> {
      gc.add(new IconNodeObject("icon", UIManager.getIcon("OptionPane.informationIcon")));
      gc.add(new ImageNodeObject("image", "settled", new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB)));
      ov = gc.showOverviewWindow(new Point(620, 0), " settled", frame);
    });
    count();
    assertSettles();
  }

  @Test
  public void aDveNodeAtZoomOneHalfSettles() throws Exception {
    edt(() -> {
      DveNodeObject d = new DveNodeObject("Shape");
      d.addAttribute(new StringObject("int width"));
      d.addMethod(new StringObject("draw()"));
      d.setExpandType(DveNodeObject.ALL);
      gc.add(d);
      // The zoom is changed in the same block as the add, so all the rescaling it causes happens
      // before counting starts and must then die out.
      gc.setZoomFactor(0.5);
    });
    count();
    assertSettles();
  }

  @Test
  public void theOverviewOfTheExamplesGraphShowsEachNodeWhole() throws Exception {
    // Turned back off in restore, because the switch is static.
    NodeObject.enableExpandBox(true);
    // Filled inside the lambda with what gc.add returned for each node, in the order root, child,
    // icon, dve.
    GraphicObject[] nodes = new GraphicObject[4];
    edt(() -> {
      // the graph of the example
      NodeObject root = new NodeObject("root"), child = new NodeObject("child");
      IconNodeObject icon = new IconNodeObject("icon", UIManager.getIcon("OptionPane.informationIcon"));
      DveNodeObject dve = new DveNodeObject("Shape");
      dve.addAttribute(new StringObject("int width"));
      dve.addMethod(new StringObject("draw()"));
      dve.setExpandType(DveNodeObject.ALL);
      nodes[0] = gc.add(root);
      nodes[1] = gc.add(child);
      nodes[2] = gc.add(icon);
      nodes[3] = gc.add(dve);
      gc.add(new LinkObject(root, child));
      gc.add(new LinkObject(root, icon));
      gc.add(new LinkObject(child, dve, LinkObject.INHERITANCE));
      gc.add(new LinkObject(root, dve));
      gc.layoutGraph();
      ov = gc.showOverviewWindow(new Point(620, 0), " example", frame);
    });
    settle();
    OVCanvas c = ((OVFrame) ov).ovCanvas;
    BufferedImage img = new java.awt.Robot().createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
    Rectangle graph = gc.getGraphModelBounds();
    // Scale factors from model coordinates to overview pixels, one for each axis.
    double zx = c.getOVZoomFactorX(), zy = c.getOVZoomFactorY();
    // Precondition of the scenario: scaled by the overview's factor, the graph is taller than the
    // main canvas.
    assertTrue(graph.height * zy > gc.getHeight());
    // the overview's background is its most common colour
    java.util.HashMap<Integer, Integer> colours = new java.util.HashMap<>();
    // Every pixel's RGB is tallied, and the most frequent colour is taken as the background, so no
    // fixed colour is assumed.
    for (int x = 0; x < img.getWidth(); x++)
      for (int y = 0; y < img.getHeight(); y++)
        colours.merge(img.getRGB(x, y), 1, Integer::sum);
    Color background = new Color(java.util.Collections.max(colours.entrySet(),
        java.util.Map.Entry.comparingByValue()).getKey());
    for (GraphicObject n : nodes) {
      // the lower third of the node is drawn
      int w = (int) (n.getModelWidth() * zx), h = (int) (n.getModelHeight() * zy);
      // The model point (graph.x, graph.y) is taken as the overview image's top-left pixel.
      Rectangle lower = new Rectangle((int) ((n.getModelX() - graph.x) * zx),
          (int) ((n.getModelY() - graph.y) * zy) + 2 * h / 3, w, h / 3);
      // The node's label is the assertion message, so a failure names the node that was cut off.
      assertTrue(n.getLabel(), count(img, lower, background) < w * (h / 3) / 2);
    }
  }
}
