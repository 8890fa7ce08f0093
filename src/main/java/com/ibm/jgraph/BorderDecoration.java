package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A selection decoration that draws a frame of the given color and
 * width around its target. It has no handles.
 */
public class BorderDecoration extends SelectionDecoration {
  private Color color;
  private int width;

  public BorderDecoration(Color color, int width) {
    super();
    this.color = color;
    this.width = width;
    // Insets of width on every side match the rings paintComponent draws, from the edge inward.
    setSelectionInsets(new Insets(width, width, width, width));
  }

  /**
   * Sets the color of the frame.
   */
  public void setColor(Color c) {
    color = c;
    repaint();
  }

  public void paintComponent(Graphics g) {
    Dimension d = getSize();
    g.setColor(color);
    // Each pass draws one ring, i pixels in from the edge. A width of 3 draws rings at offsets 0,
    // 1 and 2.
    for (int i = 0; i < width; i++)
      g.drawRect(i, i, d.width-1-2*i, d.height-1-2*i);
  }
}
