package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;

import org.junit.Test;

/** J15: link decorations and texts. */
public class LinkDecorationTest extends GraphFrameTest {
  @Test
  public void decorationsAndTextsAreSetAndDrawn() throws Exception {
    NodeObject a = node("a", 20, 150), b = node("b", 400, 150);
    LinkObject[] l = new LinkObject[1];
    edt(() -> l[0] = (LinkObject) gc.add(new LinkObject(a, b, LinkObject.INHERITANCE), false));
    settle();
    assertNotNull(l[0].getSourceDecoration());
    assertNotNull(l[0].getTargetDecoration());
    Rectangle around = new Rectangle(l[0].getX(), l[0].getY() - 30, l[0].getWidth(), l[0].getHeight() + 60);
    int plain = count(snapshot(gc), around, Color.black);

    LinkDecorationObject diamond = new LinkDecorationObject(3, 0);
    edt(() -> { l[0].setSourceDecoration(diamond); l[0].setLineText("uses"); });
    settle();
    assertSame(diamond, l[0].getSourceDecoration());
    assertTrue(count(snapshot(gc), around, Color.black) > plain + 20);
  }
}
