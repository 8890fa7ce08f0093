/*
 * Checks link decorations and line text by counting black pixels in snapshots of gc. An
 * INHERITANCE link starts with both decorations, and adding a solid diamond and a line text adds
 * ink around the link. A solid circle at the target end must be filled and meet the line with no
 * gap.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Link decorations and texts. */
public class LinkDecorationTest extends GraphFrameTest {
  @Test
  public void decorationsAndTextsAreSetAndDrawn() throws Exception {
    NodeObject a = node("a", 20, 150), b = node("b", 400, 150);
    LinkObject[] l = new LinkObject[1];
    edt(() -> l[0] = (LinkObject) gc.add(new LinkObject(a, b, LinkObject.INHERITANCE), false));
    settle();
    assertNotNull(l[0].getSourceDecoration());
    assertNotNull(l[0].getTargetDecoration());
    // The band reaches 30 pixels above and below the link, so text and decorations drawn off the
    // line are counted.
    Rectangle around = new Rectangle(l[0].getX(), l[0].getY() - 30, l[0].getWidth(), l[0].getHeight() + 60);
    int plain = count(snapshot(gc), around, Color.black);

    LinkDecorationObject diamond = new LinkDecorationObject(LinkDecorationObject.DIAMOND, LinkDecorationObject.SOLID);
    edt(() -> { l[0].setSourceDecoration(diamond); l[0].setLineText("uses"); });
    settle();
    assertSame(diamond, l[0].getSourceDecoration());
    // The diamond and the text together must add more than 20 black pixels.
    assertTrue(count(snapshot(gc), around, Color.black) > plain + 20);
    // its size is the default until one is set
    assertEquals(LinkDecorationObject.getDefaultSize(), diamond.getDecorationSize());
  }

  @Test
  public void aCircleIsDrawnRoundAndTouchesTheLinesEnd() throws Exception {
    NodeObject a = node("a", 20, 150), b = node("b", 300, 150);
    edt(() -> {
      LinkObject l = (LinkObject) gc.add(new LinkObject(a, b), false);
      l.setTargetDecoration(new LinkDecorationObject(LinkDecorationObject.CIRCLE, LinkDecorationObject.SOLID));
    });
    settle();
    BufferedImage img = snapshot(gc);
    // a disc 16 px across (201 px) before b, and no gap from the line through it to b
    assertTrue(count(img, new Rectangle(b.getX() - 17, b.getY(), 17, b.getHeight()), Color.black) > 190);
    // Walks down from b's top, 25 pixels left of b, to the first black pixel, which is taken as
    // the line's row; the 0xffffff mask drops alpha, so only pure black stops it.
    int y = b.getY();
    while ((img.getRGB(b.getX() - 25, y) & 0xffffff) != 0)
      y++; // the line's row
    // Every pixel from there to b's left edge must be black, which covers the line and the circle
    // it runs through.
    for (int x = b.getX() - 25; x < b.getX(); x++)
      assertEquals("x " + x, 0, img.getRGB(x, y) & 0xffffff);
  }
}
