/*
 * Checks that an icon node and an image node keep the exact icon or image they were given, are at
 * least as large as its pixel size, and scale with the zoom. Both nodes are built and added inside
 * edt, then settle waits before sizes are read. A snapshot of gc is taken and red pixels are
 * counted in the image node's bounds, first at zoom 1 and again at zoom 2.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

/** Icon and image nodes. */
public class IconImageNodeTest extends GraphFrameTest {
  @Test
  public void nodesHoldAndSizeThemselvesToTheirIconOrImage() throws Exception {
    // Only this icon's 60 by 80 size is checked; its pixels are left black.
    ImageIcon icon = new ImageIcon(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB));
    BufferedImage image = new BufferedImage(90, 70, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 90, 70);
    g.dispose();
    IconNodeObject[] in = new IconNodeObject[1];
    ImageNodeObject[] im = new ImageNodeObject[1];
    edt(() -> {
      in[0] = new IconNodeObject("icon", icon);
      im[0] = new ImageNodeObject("image", "red", image);
      gc.add(in[0], false);
      // Set to model x 200 before adding, so the image node sits away from the icon node.
      im[0].setModelX(200);
      gc.add(im[0], false);
    });
    settle();
    assertSame(icon, in[0].getIcon());
    assertSame(image, im[0].getImage());
    assertTrue(in[0].getWidth() >= 60 && in[0].getHeight() >= 80);
    assertTrue(im[0].getWidth() >= 90 && im[0].getHeight() >= 70);
    // iw is the icon node's width and ih the image node's height, both read at zoom 1 for the zoom
    // 2 checks.
    int iw = in[0].getWidth(), ih = im[0].getHeight();
    // every pixel of the image is drawn, at zoom 1 and 2
    assertEquals(90 * 70, count(snapshot(gc), im[0].getBounds(), Color.red));

    edt(() -> gc.setZoomFactor(2));
    settle();
    // Doubling the zoom must double each kept size within 4 pixels, and the 90 by 70 red area
    // becomes four times as many pixels.
    assertEquals(2 * iw, in[0].getWidth(), 4);
    assertEquals(2 * ih, im[0].getHeight(), 4);
    assertEquals(4 * 90 * 70, count(snapshot(gc), im[0].getBounds(), Color.red));
  }
}
