/*
 * Checks the print dialog and its preview against the drawn graph. PageJob's getGraphics hands out
 * a new white page image each time, wrapped in PageGraphics, a PrintGraphics that draws on that
 * image, so pages from printPages can be read pixel by pixel. Each test builds nodes, opens a
 * PrintDialog through dialog, and picks a print area or option. It then counts pixels of one
 * colour on pages, on the preview canvas and on snapshots of gc. ink turns a model rectangle into
 * page pixels through the print zoom.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Print with preview. */
public class PrintTest extends GraphFrameTest {
  /** A print job whose pages are images. */
  static class PageJob extends PrintJob {
    /**
     * Holds one image per getGraphics call, in call order, so pages.size() is the number of pages
     * printed.
     */
    final List<BufferedImage> pages = new ArrayList<>();
    public Graphics getGraphics() {
      // Each page is 612 by 792 pixels, the same as getPageDimension.
      BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
      pages.add(page);
      Graphics g = page.getGraphics();
      g.setColor(Color.white);
      // Filled white first so that only drawn ink differs from the page, and clipped to the page.
      g.fillRect(0, 0, 612, 792);
      g.setClip(0, 0, 612, 792);
      // The wrapper lets printing code reach this job through PrintGraphics.getPrintJob.
      return new PageGraphics(g, this);
    }
    public Dimension getPageDimension() { return new Dimension(612, 792); }
    public int getPageResolution() { return 72; }
    public boolean lastPageFirst() { return false; }
    public void end() {}
  }

  /** The graphics of a page: a PrintGraphics that draws on the page's image. */
  static class PageGraphics extends Graphics implements PrintGraphics {
    private final Graphics g;
    private final PrintJob job;
    PageGraphics(Graphics g, PrintJob job) { this.g = g; this.job = job; }
    public PrintJob getPrintJob() { return job; }
    /**
     * Wraps a copy of g, so graphics derived for nested drawing still report the same job.
     */
    public Graphics create() { return new PageGraphics(g.create(), job); }
    public void translate(int x, int y) { g.translate(x, y); }
    public Color getColor() { return g.getColor(); }
    public void setColor(Color c) { g.setColor(c); }
    public void setPaintMode() { g.setPaintMode(); }
    public void setXORMode(Color c) { g.setXORMode(c); }
    public Font getFont() { return g.getFont(); }
    public void setFont(Font font) { g.setFont(font); }
    public FontMetrics getFontMetrics(Font f) { return g.getFontMetrics(f); }
    public Rectangle getClipBounds() { return g.getClipBounds(); }
    public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
    public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
    public Shape getClip() { return g.getClip(); }
    public void setClip(Shape clip) { g.setClip(clip); }
    public void copyArea(int x, int y, int w, int h, int dx, int dy) { g.copyArea(x, y, w, h, dx, dy); }
    public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
    public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
    public void clearRect(int x, int y, int w, int h) { g.clearRect(x, y, w, h); }
    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { g.drawRoundRect(x, y, w, h, aw, ah); }
    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { g.fillRoundRect(x, y, w, h, aw, ah); }
    public void drawOval(int x, int y, int w, int h) { g.drawOval(x, y, w, h); }
    public void fillOval(int x, int y, int w, int h) { g.fillOval(x, y, w, h); }
    public void drawArc(int x, int y, int w, int h, int s, int a) { g.drawArc(x, y, w, h, s, a); }
    public void fillArc(int x, int y, int w, int h, int s, int a) { g.fillArc(x, y, w, h, s, a); }
    public void drawPolyline(int[] xs, int[] ys, int n) { g.drawPolyline(xs, ys, n); }
    public void drawPolygon(int[] xs, int[] ys, int n) { g.drawPolygon(xs, ys, n); }
    public void fillPolygon(int[] xs, int[] ys, int n) { g.fillPolygon(xs, ys, n); }
    public void drawString(String s, int x, int y) { g.drawString(s, x, y); }
    public void drawString(AttributedCharacterIterator it, int x, int y) { g.drawString(it, x, y); }
    public boolean drawImage(Image i, int x, int y, ImageObserver o) { return g.drawImage(i, x, y, o); }
    public boolean drawImage(Image i, int x, int y, int w, int h, ImageObserver o) { return g.drawImage(i, x, y, w, h, o); }
    public boolean drawImage(Image i, int x, int y, Color c, ImageObserver o) { return g.drawImage(i, x, y, c, o); }
    public boolean drawImage(Image i, int x, int y, int w, int h, Color c, ImageObserver o) { return g.drawImage(i, x, y, w, h, c, o); }
    public boolean drawImage(Image i, int x1, int y1, int x2, int y2, int sx1, int sy1, int sx2, int sy2, ImageObserver o) {
      return g.drawImage(i, x1, y1, x2, y2, sx1, sy1, sx2, sy2, o);
    }
    public boolean drawImage(Image i, int x1, int y1, int x2, int y2, int sx1, int sy1, int sx2, int sy2, Color c, ImageObserver o) {
      return g.drawImage(i, x1, y1, x2, y2, sx1, sy1, sx2, sy2, c, o);
    }
    /**
     * Disposes only the wrapped graphics; the page image stays in the job's list.
     */
    public void dispose() { g.dispose(); }
  }

  /**
   * Counts pixels whose full ARGB values differ, looping over a's size, so b must be at least as
   * large as a.
   */
  private static int differing(BufferedImage a, BufferedImage b) {
    int n = 0;
    for (int x = 0; x < a.getWidth(); x++)
      for (int y = 0; y < a.getHeight(); y++)
        if (a.getRGB(x, y) != b.getRGB(x, y))
          n++;
    return n;
  }

  private PrintDialog dialog(boolean selection) throws Exception {
    PrintDialog[] d = new PrintDialog[1];
    // Builds and shows the dialog on the event thread, and settle runs before returning so the
    // preview has been painted.
    edt(() -> { d[0] = new PrintDialog(gc, frame, false, "model", "tab", selection); d[0].setVisible(true); });
    settle();
    return d[0];
  }

  /** What the Print button does, with a job whose pages are images. */
  private List<BufferedImage> print(PrintDialog d) throws Exception {
    PageJob job = new PageJob();
    // printPages runs on the event thread with the image job, and settle lets queued painting
    // finish before the pages are read.
    edt(() -> d.printPages(job));
    settle();
    return job.pages;
  }

  /** The black pixels of a page's rectangle, in model units from the page's upper left. */
  private int ink(BufferedImage page, double x, double y, double w, double h) {
    // Both axes use the x print zoom; for example, a model span of 100 at zoom 0.5 covers 50 page
    // pixels.
    double z = gc.getPrintZoomFactorX();
    return count(page, new Rectangle((int) (x * z), (int) (y * z), (int) (w * z), (int) (h * z)), Color.black);
  }

  @Test
  public void thePreviewAndEachPrintedPageHoldTheGraphAndItsFooter() throws Exception {
    NodeObject r = node("root", 0, 0);
    // A 4-thick link adds more black ink to the page.
    link(r, node("left", 0, 0)).setLineThickness(4);
    link(r, node("right", 0, 0));
    edt(() -> gc.layoutGraph());
    settle();
    BufferedImage view = snapshot(gc);

    PrintDialog d = dialog(false);
    BufferedImage preview = new java.awt.Robot().createScreenCapture(
        new Rectangle(d.oPreviewCanvas.getLocationOnScreen(), d.oPreviewCanvas.getSize()));
    // The screen capture is inset by 2 on every side and must still hold more than 50 black
    // pixels.
    assertTrue(count(preview, new Rectangle(2, 2, preview.getWidth() - 4, preview.getHeight() - 4), Color.black) > 50);
    edt(() -> d.printDialogCancel(null));
    settle();
    // Cancelling the dialog must leave gc drawing exactly as before.
    assertEquals(0, differing(view, snapshot(gc)));

    // one page: the graph at the print scale, its nodes and its links, and the footer at its foot
    List<BufferedImage> pages = print(d);
    assertEquals(1, pages.size());
    BufferedImage page = pages.get(0);
    // The bottom 40 pixels of the page are the footer area.
    Rectangle foot = new Rectangle(0, 792 - 40, 612, 40);
    int blackPage = count(page, new Rectangle(0, 0, 612, 792 - 40), Color.black);
    // Above the footer, the page must hold at least half as much black as gc's own snapshot.
    assertTrue(blackPage > count(view, new Rectangle(0, 0, view.getWidth(), view.getHeight()), Color.black) / 2);
    assertTrue(count(page, foot, Color.black) > 50);
    // Printing must not change gc's drawing either.
    assertEquals(0, differing(view, snapshot(gc)));
    edt(() -> {
      // With model name, time stamp and page number all off, the footer area stays white.
      d.modelNameCheckBox.setSelected(false);
      d.timeStampCheckBox.setSelected(false);
      d.pageNumberCheckBox.setSelected(false);
    });
    assertEquals(0, count(print(d).get(0), foot, Color.black));
  }

  @Test
  public void multiplePagesSplitAGraphWiderThanAPage() throws Exception {
    NodeObject a = node("a", 0, 0), b = node("b", 900, 0);
    settle();
    PrintDialog d = dialog(false);
    edt(() -> {
      // Multiple pages, 2 across, so the graph is split into left and right pages.
      d.multiplePagesRadioButton.setSelected(true);
      d.horizontalField.setValue(2);
    });
    // the preview divides the graph into two pages
    BufferedImage preview = snapshot(d.oPreviewCanvas);
    int w = preview.getWidth(), h = preview.getHeight();
    // A 3-pixel strip at the centre must hold about one black pixel per row, a divider down the
    // whole preview within 3 pixels.
    assertEquals(h - 2, count(preview, new Rectangle(w / 2 - 1, 1, 3, h - 2), Color.black), 3);

    List<BufferedImage> pages = print(d);
    assertEquals(2, pages.size());
    Rectangle graph = gc.getGraphModelBounds();
    // b's x on the second page is its model x minus the graph's left edge minus one page width.
    double bx = b.getModelX() - graph.x - gc.getPageWidth();
    assertTrue(ink(pages.get(0), 0, 0, a.getModelWidth(), a.getModelHeight()) > 20);
    assertTrue(ink(pages.get(1), bx, 0, b.getModelWidth(), b.getModelHeight()) > 20);
    // Nothing is printed left of b on the second page.
    assertEquals(0, ink(pages.get(1), 0, 0, bx, 100));
  }

  @Test
  public void selectionBoxPrintsTheAreaTheMarqueeLastEnclosed() throws Exception {
    node("a", 0, 0);
    NodeObject b = node("b", 300, 250);
    node("beside", 450, 250);
    node("below", 300, 400);
    edt(() -> gc.addSelectListener(new SelectMonitor()));
    settle();
    Rectangle r = b.getBounds();
    // The marquee is dragged 5 pixels outside b on every side, so it encloses b and no other node.
    drag(new Point(r.x - 5, r.y - 5), new Point(r.x + r.width + 5, r.y + r.height + 5));
    PrintDialog d = dialog(true);
    edt(() -> d.selectionBoxRadioButton.setSelected(true));
    // the preview shows the box: b fills it
    assertTrue(count(snapshot(d.oPreviewCanvas), new Rectangle(0, 0, 240, 240), Color.lightGray) > 240 * 240 / 2);
    BufferedImage page = print(d).get(0);
    // b alone, at the page's upper left: nothing beside or below the box
    double w = b.getModelWidth() + 10, h = b.getModelHeight() + 10;
    assertTrue(ink(page, 0, 0, w, h) > 20);
    // All ink in the upper 612 by 700 lies within b's box plus 10, so the nodes beside and below b
    // were not printed.
    assertEquals(ink(page, 0, 0, 612, 700), ink(page, 0, 0, w, h));
  }

  @Test
  public void viewAreaPrintsWhatTheWindowShowsAndNothingOutsideIt() throws Exception {
    // The frame is shrunk, and the page must then hold ink only inside the window's area.
    edt(() -> frame.setSize(420, 330));
    node("shown", 20, 20);
    node("right", 500, 20);
    node("below", 20, 500);
    settle();
    PrintDialog d = dialog(false);
    edt(() -> d.currentPageRadioButton.setSelected(true));
    BufferedImage page = print(d).get(0);
    // The window size from gc is the model area expected at the page's upper left.
    Dimension w = gc.getWindowSize();
    assertTrue(ink(page, 0, 0, w.width, w.height) > 20);
    assertEquals(ink(page, 0, 0, 612, 700), ink(page, 0, 0, w.width, w.height));
  }

  @Test
  public void printShadingChoosesBetweenWhiteAndTheNodesOwnColour() throws Exception {
    edt(() -> {
      // This node with one attribute row is drawn with light gray shading, which is counted on the
      // page, in the preview and on gc.
      DveNodeObject dve = new DveNodeObject("Shape");
      dve.addAttribute(new StringObject("int width"));
      gc.add(dve);
    });
    settle();
    PrintDialog d = dialog(false);
    Rectangle all = new Rectangle(0, 0, 612, 792);
    assertTrue(count(print(d).get(0), all, Color.lightGray) > 100);
    assertTrue(count(snapshot(d.oPreviewCanvas), new Rectangle(0, 0, 240, 240), Color.lightGray) > 100);

    // Turning shading off removes light gray from the preview and the page, while the black
    // drawing remains.
    edt(() -> d.printShadingCheckBox.setSelected(false));
    assertEquals(0, count(snapshot(d.oPreviewCanvas), new Rectangle(0, 0, 240, 240), Color.lightGray));
    BufferedImage page = print(d).get(0);
    assertEquals(0, count(page, all, Color.lightGray));
    assertTrue(count(page, all, Color.black) > 50);
    // the canvas keeps its shading
    assertTrue(count(snapshot(gc), new Rectangle(0, 0, gc.getWidth(), gc.getHeight()), Color.lightGray) > 100);
  }
}
