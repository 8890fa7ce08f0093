/*
 * Covers node kinds and styling, checked mostly by counting coloured pixels in snapshots of gc.
 * The areas are selection borders and their colour, text justification, labels given later and
 * node sizes, and a column of plain Swing components under an object. It also checks a note's text
 * colour and a ViewObject that switches views on a click and moves on a drag. view builds solid
 * rectangles used as a ViewObject's views, and leftmostInk finds where text starts.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

/** Node kinds and styling. */
public class NodeKindsTest extends GraphFrameTest {
  @Test
  public void aSelectedNodeShowsItsOwnBorder() throws Exception {
    // the first node made is selected, the second is not
    NodeObject n2 = node("selected", 250, 200);
    NodeObject n1 = node("other", 20, 20);
    edt(() -> gc.selectObject(n2));
    settle();
    Rectangle r1 = n1.getBounds(), r2 = n2.getBounds();
    // Each rectangle is grown by 3 on every side, so a border drawn just outside a node falls
    // inside the counted area.
    r1.grow(3, 3);
    r2.grow(3, 3);
    java.awt.image.BufferedImage img = snapshot(gc);
    // Requiring more blue than the perimeter 2 * (w + h) means a whole border is drawn, not a few
    // stray pixels.
    assertTrue(count(img, r2, Color.blue) > 2 * (r2.width + r2.height));
    assertEquals(0, count(img, r1, Color.blue));

    edt(() -> n2.setSelectionBorderColor(Color.red));
    img = snapshot(gc);
    assertTrue(count(img, r2, Color.red) > 2 * (r2.width + r2.height));
    assertEquals(0, count(img, r2, Color.blue));
  }

  @Test
  public void justificationMovesTheText() throws Exception {
    StringObject s = new StringObject("text");
    edt(() -> {
      s.setModelX(20);
      s.setModelY(20);
      gc.add(s, false);
      s.setModelWidth(300);
    });
    settle();
    Rectangle r = s.getBounds();
    int[] left = new int[3];
    // left is indexed by the justification value: 0 must start furthest left, 1 furthest right,
    // and 2 in between.
    for (int j : new int[] { 0, 2, 1 }) {
      edt(() -> s.setJustification(j));
      java.awt.image.BufferedImage img = snapshot(gc);
      left[j] = leftmostInk(img, r);
    }
    assertTrue(left[0] < left[2]);
    assertTrue(left[2] < left[1]);
  }

  @Test
  public void aLabelGivenLaterIsMeasuredAndANodesOwnSizeLeavesTheDefault() throws Exception {
    // A null label still gets black as its colour; the label is measured once it is set after the
    // object is on gc.
    StringObject s = new StringObject(null);
    assertEquals(Color.black, s.getColor());
    edt(() -> { gc.add(s, false); s.setLabel("given later"); });
    assertTrue(s.getModelMinimumWidth() > 30);

    // This node is built but never added; its 200 by 100 size must not carry over to later nodes,
    // so small stays under 100 wide.
    new NodeObject("big", null, new Dimension(200, 100));
    NodeObject small = node("small", 20, 20);
    settle();
    assertTrue(small.getWidth() < 100);
  }

  @Test
  public void aColumnPlacesPlainComponentsUnderItsObjects() throws Exception {
    RectObject r = new RectObject(new Point(20, 20), new Dimension(150, 100));
    StringObject text = new StringObject("text");
    javax.swing.JLabel shown = new javax.swing.JLabel("shown"), hidden = new javax.swing.JLabel("hidden");
    hidden.setVisible(false);
    edt(() -> { r.add(text); r.add(shown); r.add(hidden); gc.add(r, false); });
    settle();
    // shown spans the object's full 150 width at its preferred height, starting one pixel above
    // the bottom of the text.
    assertEquals(new Rectangle(0, text.getY() + text.getHeight() - 1, 150, shown.getPreferredSize().height), shown.getBounds());

    javax.swing.JPanel p = new javax.swing.JPanel(new ColumnLayout());
    javax.swing.JLabel only = new javax.swing.JLabel("only");
    p.add(only);
    // A single component in a ColumnLayout is stretched to the panel's 100 width.
    p.setSize(100, 60);
    p.doLayout();
    assertEquals(100, only.getWidth());
  }

  @Test
  public void aNoteShowsItsLinesInTheTextColour() throws Exception {
    NoteObject n = new NoteObject("note", new Point(20, 20), Color.yellow, Color.black, Color.blue,
        Color.black, 2, 4, 8, new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12), gc);
    edt(() -> { n.setLabel("one\ntwo"); gc.add(n, false); });
    settle();
    Rectangle r = n.getBounds();
    assertEquals(0, count(snapshot(gc), r, Color.green));
    // The fourth argument sets the colour of the note's lines; green was absent before this call.
    edt(() -> gc.setNoteColors(null, null, null, Color.green));
    settle();
    assertTrue(count(snapshot(gc), r, Color.green) > 20);
  }

  /**
   * Fills a w by h rectangle with one solid colour, so a fully drawn view shows exactly w * h
   * pixels of that colour.
   */
  private static RectObject view(Color c, int w, int h) {
    RectObject r = new RectObject(new Point(0, 0), new Dimension(w, h));
    r.setFill(RectObject.SOLID);
    r.setShape(RectObject.RECT);
    r.setColor(c);
    return r;
  }

  @Test
  public void aViewObjectShowsItsChosenViewAtItsOwnPlaceAndMovesWithADrag() throws Exception {
    ViewObject[] v = new ViewObject[1];
    NodeObject n = node("n", 20, 20);
    edt(() -> {
      v[0] = new ViewObject("v", new Point(200, 150));
      v[0].add(view(Color.gray, 60, 40));
      v[0].add(view(Color.red, 80, 50));
      gc.add(v[0], false);
      gc.addSelectListener(new SelectMonitor());
      gc.addMoveListener(new MoveMonitor());
    });
    settle();
    // at its place: 180, 130 from n
    Rectangle r = v[0].getBounds();
    assertEquals(new Point(n.getX() + 180, n.getY() + 130), r.getLocation());
    // At first only the gray 60 by 40 view is drawn, all 2400 of its pixels.
    assertEquals(60 * 40, count(snapshot(gc), r, Color.gray));

    Point p = new Point(r.x + 30, r.y + 20);
    // A click inside switches to view 1, the red 80 by 50 one, and the bounds grow to match it.
    click(p, 0);
    assertEquals(1, v[0].getCurrentView());
    r = v[0].getBounds();
    java.awt.image.BufferedImage img = snapshot(gc);
    assertEquals(80 * 50, count(img, r, Color.red));
    assertEquals(0, count(img, r, Color.gray));
    try {
      // Index 2 is beyond the two views; the rejected call must leave the current view at 1.
      v[0].setPlainIndex(2);
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals(1, v[0].getCurrentView());
    }

    drag(p, new Point(p.x + 50, p.y + 30));
    // Dragging by 50, 30 moves v from model 200, 150 to 250, 180.
    assertEquals(250, v[0].getModelX(), 0.5);
    assertEquals(180, v[0].getModelY(), 0.5);
    assertEquals(80 * 50, count(snapshot(gc), v[0].getBounds(), Color.red));
  }

  /**
   * Scans r column by column from the left and returns the first x with any non-white pixel, or -1
   * if the whole of r is white.
   */
  private static int leftmostInk(java.awt.image.BufferedImage img, Rectangle r) {
    for (int x = r.x; x < r.x + r.width; x++)
      for (int y = r.y; y < r.y + r.height; y++)
        if ((img.getRGB(x, y) & 0xffffff) != 0xffffff)
          return x;
    return -1;
  }
}
