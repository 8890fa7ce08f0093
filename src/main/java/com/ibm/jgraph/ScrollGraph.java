package com.ibm.jgraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.LineBorder;

/**
 *  A ScrollGraphCanvas layout manager to simplify layout for associated GraphCanvas components.
 *  The graph contains horizontal and vertical JScrollBars that manage scrolling
 *  of the area in view. Also, the interaction between the user and
 *  JScrollBar objects is built-in by default.
 */
class ScrollGraph extends JPanel
  implements ParentGraph
{
  GraphCanvas  graph;
  JScrollBar        hBar;
  JScrollBar        vBar;

  HBarAdjustmentListener hBarListener;
  VBarAdjustmentListener vBarListener;

  ScrollBarMouseCommand hBarMouseListener;
  ScrollBarMouseCommand vBarMouseListener;

  /**
   * Every scroll first ends any open rename field, then moves the view, then lays out the canvas
   * again.
   */
  class HBarAdjustmentListener implements AdjustmentListener {
    public void adjustmentValueChanged(AdjustmentEvent e) {
      // Done entering rename textfield ....
      graph.doneEntering(true);
      // Change the graph view position as the adjustment
      // value of the horizontal scroll bar changes.
      int xoff = hBar.getValue();
      Point pos = graph.getWindowPosition();
      pos.x = xoff;
      graph.scrollTo(pos);
      graph.getLayout().layoutContainer(graph);
    }
  }

  class VBarAdjustmentListener implements AdjustmentListener {
    public void adjustmentValueChanged(AdjustmentEvent e) {
      // Done entering rename textfield ....
      graph.doneEntering(true);
      // Change the graph view position as the adjustment
      // value of the vertical scroll bar changes.
      int yoff = vBar.getValue();
      Point pos = graph.getWindowPosition();
      pos.y = yoff;
      graph.scrollTo(pos);
      graph.getLayout().layoutContainer(graph);
    }
  }

  class ScrollBarMouseCommand implements MouseListener {
    private JScrollBar bar;

    public ScrollBarMouseCommand(JScrollBar bar) {
      this.bar = bar;
    }

    /**
     * Marks a press on this bar so mouseReleased only reacts to a release that follows a press.
     */
    public void mousePressed(MouseEvent e) {
      mouseState = 1;
    }

    public void	mouseReleased(MouseEvent  me) {
      // With immediate scrolling off, the view is set once on release from the bar's final value,
      // using the bar's orientation to pick the axis.
      if (!isImmediateScroll) {
        if (mouseState == 1) {
          // Done entering rename textfield ....
          graph.doneEntering(true);
          // Change the graph view position as the adjustment
          // value of the scroll bar changes.
          int off = bar.getValue();
          Point pos = graph.getWindowPosition();
          if (bar.getOrientation() == JScrollBar.HORIZONTAL)
            pos.x = off;
          else
            pos.y = off;
          graph.scrollTo(pos);
        }
      }
      // Layout runs after every press and release on the bar, whatever the scroll type. The state
      // is then cleared for the next press.
      if (mouseState == 1) {
        graph.getLayout().layoutContainer(graph);
      }
      mouseState = 0;
    }

    public void	mouseEntered(MouseEvent   me) {
    }

    public void	mouseExited(MouseEvent    e) {
    }

    public void	mouseClicked(MouseEvent me) {
    }
  }

  private int     borderThickness = 2;
  private boolean hBarShown = true;
  private boolean vBarShown = true;
  private boolean isImmediateScroll = true;
  // 1 while a scroll bar is pressed, 0 otherwise.
  private int mouseState;


  // Default color is white and font is SansSerif.
  public ScrollGraph() {
    this(Color.white, new Font("SansSerif", Font.PLAIN, 14));
  }

  public ScrollGraph(Color bg, Font font) {
    this(new GraphCanvas(bg, font));
  }

  /**
   * The canvas is registered as a component listener on this panel so it is notified when the
   * panel changes size.
   */
  public ScrollGraph(GraphCanvas graph) {
    this.graph = graph;
    this.graph.setParentGraphCanvas(this);
    this.addComponentListener(this.graph);

    hBar  = new JScrollBar(JScrollBar.HORIZONTAL);
    vBar  = new JScrollBar(JScrollBar.VERTICAL);

    hBarListener = new HBarAdjustmentListener();
    vBarListener = new VBarAdjustmentListener();

    hBar.addAdjustmentListener(hBarListener);
    vBar.addAdjustmentListener(vBarListener);

    hBarMouseListener = new ScrollBarMouseCommand(hBar);
    vBarMouseListener = new ScrollBarMouseCommand(vBar);

    hBar.addMouseListener(hBarMouseListener);
    vBar.addMouseListener(vBarMouseListener);

    this.setBorder(new LineBorder(Color.black, borderThickness));
    this.setLayout(new BorderLayout());
    this.add("East",   vBar);
    this.add("South",  hBar);
    this.add("Center", this.graph);
  }

  public void setGraphCanvas(GraphCanvas g) {
    // The old canvas is dropped both as a child and as a component listener, and the new one is
    // wired up as in the constructor. The bar listeners are then replaced.
    this.remove(this.graph);
    this.removeComponentListener(this.graph);
    this.graph = g;
    this.graph.setParentGraphCanvas(this);
    this.addComponentListener(this.graph);
    this.add("Center", this.graph);

    hBar.removeAdjustmentListener(hBarListener);
    vBar.removeAdjustmentListener(vBarListener);

    hBar.removeMouseListener(hBarMouseListener);
    vBar.removeMouseListener(vBarMouseListener);

    hBarListener = new HBarAdjustmentListener();
    vBarListener = new VBarAdjustmentListener();

    hBar.addAdjustmentListener(hBarListener);
    vBar.addAdjustmentListener(vBarListener);

    hBarMouseListener = new ScrollBarMouseCommand(hBar);
    vBarMouseListener = new ScrollBarMouseCommand(vBar);

    hBar.addMouseListener(hBarMouseListener);
    vBar.addMouseListener(vBarMouseListener);
  }

  public GraphCanvas getGraphCanvas() {
    return this.graph;
  }

  // Return the actual size of the graphview.
  public Dimension getGraphCanvasSize() {
    // The border is subtracted twice, once for each side, plus the bar when it is shown. For
    // example, a 400-wide panel with a 16-wide bar and border 2 leaves 380.
    Dimension pSize = this.getSize();
    // Subtract the border size from the size of the panel.
    if (vBar != null && vBarShown == true)
      pSize.width -= vBar.getSize().width + 2*borderThickness;
    else
      pSize.width -= 2*borderThickness;

    if (hBar != null && hBarShown == true)
      pSize.height -= hBar.getSize().height + 2*borderThickness;
    else
      pSize.height -= 2*borderThickness;
    return pSize;
  }

  public void setImmediateScrollType(boolean isImmediate) {
    this.isImmediateScroll = isImmediate;
  }

  public boolean isImmediateScrollType() {
    return isImmediateScroll;
  }

  /**
   * Reset the scrollbars to the new size and the extent of the view into
   * the graph canvas. Reset the showing state of the scrollbars to false
   * if they are not within the current range.
   */
  public void resetScrollbars() {
    // Synchronize the scollbar ranges with the size of the
    // graph view. Make sure the scrollbars are visible or not
    // depending on the selected zoom.
    Rectangle gRect = this.graph.getGraphBounds();

    // The horizontal flag is decided, then the vertical one, then the horizontal one again. A
    // shown vertical bar narrows the view and may now make the horizontal bar necessary.
    hBarShown = false;
    vBarShown = false;

    // Set the horizontal scrollbar display flag.
    Dimension gSize = this.getGraphCanvasSize();
    if (gRect.width <= gSize.width ) hBarShown = false;
    else                  hBarShown = true;

    // Set the vertical scrollbar display flag.
    gSize = this.getGraphCanvasSize();
    if (gRect.height <= gSize.height) vBarShown = false;
    else                  vBarShown = true;

    // Set the horizontal scrollbar display flag again because we
    // changed the vertical display flag.
    gSize = this.getGraphCanvasSize();
    if (gRect.width <= gSize.width ) hBarShown = false;
    else                  hBarShown = true;

    Point pos = this.graph.getWindowPosition();
    gSize = this.getGraphCanvasSize();
    int xoff = pos.x;
    int yoff = pos.y;

    // A hidden bar means the graph fits along that axis, so the offset is pulled back to the
    // graph's edge. For example, with gRect.x 0 and xoff 50, xoff becomes 0.
    if (!hBarShown) {
      if (xoff > gRect.x)   			 xoff = gRect.x;
      if (xoff+gSize.width  < gRect.x + gRect.width) xoff = gRect.x + gRect.width - gSize.width;
    }
    if (!vBarShown) {
      if (yoff > gRect.y) 			 yoff = gRect.y;
      if (yoff+gSize.height < gRect.y + gRect.height) yoff = gRect.y + gRect.height - gSize.height;
    }

    // Make sure the horizontal scrollbar is visible.
    if (hBarShown == true) hBar.setVisible(true);
    else                   hBar.setVisible(false);

    // Make sure the vertical scrollbar is visible.
    if (vBarShown == true) vBar.setVisible(true);
    else                   vBar.setVisible(false);

    // Layout is redone immediately so the bar visibility changes apply before the new window
    // position is set.
    this.invalidate();
    this.validate();
    // Reset the scroll bar position.
    this.graph.setWindowPosition(new Point(xoff, yoff));

  }

  /**
   * Update the scrollbars to reflect the correct size.
   */
  public void updateScrollbars() {
    Point loc = graph.getWindowPosition();
    Rectangle gRect = graph.getGraphBounds();
    Dimension gSize = getGraphCanvasSize();

    // Hidden bars are left untouched. The range runs over the graph bounds, the extent is the
    // visible size, the unit step is a fifth of the view and the block step is a full view. For
    // example, a view 380 wide gives a unit step of 76.
    if (hBarShown) {
      BoundedRangeModel hmodel = hBar.getModel();
      hmodel.setRangeProperties(loc.x, gSize.width, gRect.x, gRect.x + gRect.width, true);
      hBar.setUnitIncrement(gSize.width/5);
      hBar.setBlockIncrement(gSize.width);
    }

    if (vBarShown) {
      BoundedRangeModel vmodel = vBar.getModel();
      vmodel.setRangeProperties(loc.y, gSize.height, gRect.y, gRect.y + gRect.height, true);
      vBar.setUnitIncrement(gSize.height/5);
      vBar.setBlockIncrement(gSize.height);
    }

    graph.getLayout().layoutContainer(graph);
  }
}
