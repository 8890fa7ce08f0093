package com.ibm.jgraph;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * This class encapsulates a Swing JComponent that is added to a JGraph.
 * It decorates a Graphic Node Object with unique UI behaviors.
 */
public class SelectionDecoration extends JComponent {
  private Insets insets = new Insets(0,0,0,0);
  private GraphicObject target;

  /**
   * The target is the GraphicObject that <B>this</B> decoration is
   * decorating.
   */
  void setTarget(GraphicObject target) { this.target = target; }

  /**
   * Return the target object for <B>this</B> component.
   */
  public GraphicObject getTarget() { return target; }

  /**
   * Set the Insets that designate the amount of <B>this</B>
   * Selection Decoration's target object the Handle Box is colapsed
   * inside of. The numbers are represent in model coordinates
   * (pixels).
   *
   * @see javax.swing.JScrollPane
   */
  public void setSelectionInsets(Insets newInsets) {
    // Values are copied field by field, so later changes to the caller's Insets do not affect this
    // decoration.
    insets.top = newInsets.top;
    insets.left = newInsets.left;
    insets.bottom = newInsets.bottom;
    insets.right = newInsets.right;
  }

  /**
   * Return the insets for <B>this</B> Selection Decoration.
   * The get method should always return new Insets objects to
   * prevent users from direct access to the insets object. This
   * method may create considerable heap garbage over time.
   *
   * @see javax.swing.JScrollPane
   */
  public Insets getSelectionInsets() {
    return new Insets(insets.top,insets.left, insets.bottom, insets.right);
  }

  /**
   * Override the standard behavior for validating a JComponent
   * because decorations must reposition themselves where the
   * target object is located.
   */
  public void validate() {
    // On each validation the decoration is placed around its target. Without a target its bounds
    // stay as they were.
    super.validate();

    if (target != null) {
        Rectangle bnd = target.getBounds();

        // Make the graphic decoration slightly larger than the target
        // object.
        int top = insets.top;
        int left = insets.left;
        int bottom = insets.bottom;
        int right = insets.right;

	GraphCanvas graph = null;
	GraphicObject tg = getTarget();
	if (tg != null)
	    graph = tg.getGraphCanvas();

        // Outside the main paint, insets are scaled by the zoom and padded by one pixel, so even a
        // zero inset becomes 1. For example, an inset of 4 at zoom 1.5 becomes 7.
        if (graph != null && !graph.isMainPaint) {
            // Scale the insets by the zoom factors.
            double fx = graph.getZoomFactorX();
            double fy = graph.getZoomFactorY();
	    left = (int)(fx*left) + 1; right = (int)(fx*right) + 1;
            top = (int)(fy*top) + 1; bottom = (int)(fy*bottom) + 1;
        }

        // The target's bounds are grown by the insets on every side.
        setBounds(new Rectangle(bnd.x - left,
                                bnd.y - top,
                                bnd.width + left + right,
                                bnd.height + top + bottom));
    }
  }

  /**
   * Override the standard Swing contains() method because the
   * Selection Decoration only contains points that contain
   * <B>thisHandlBox</B> or one of the handle boxes.
   *
   */
  public boolean	contains(Point p) {
    return contains(p.x, p.y);
  }

  /**
   * Override the standard Swing contains() method because the
   * Selection Decoration only contains points that contain
   * <B>thisHandlBox</B> or one of the handle boxes.
   *
   */
  public boolean	contains(int _x, int _y) {
    GraphCanvas graph = null;
    GraphicObject tg = getTarget();
    if (tg != null)
      graph = tg.getGraphCanvas();

    // A hidden decoration, or one whose target has no canvas, contains no point.
    if (! isVisible() || graph == null)
      return false;

    Rectangle bb = getBounds();
    // The bounds are moved to the local origin, so the point is tested in this component's own
    // coordinates and the added offsets are zero.
    bb.x = 0; bb.y = 0;
    if (bb.contains((_x+bb.x),(_y+bb.y))) {
      // Search through all the decoration fixures to see if any
      // of them contain the point.
	for (int x = _x + bb.x, y = _y + bb.y, i =0; i < getComponentCount(); i++) {
	    Component comp = getComponent(i);

	    Point loc = comp.getLocation();
	    if (comp.contains((x-loc.x),(y-loc.y)))
	      return true;
      }
      return false;
    }
    return false;
  }
}
