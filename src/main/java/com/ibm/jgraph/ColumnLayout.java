/*
 * Stacks the visible children of a container in one vertical column, stretching each to the
 * container's inner width and centering the whole stack vertically. For a GraphicObject parent,
 * layoutContainer first calls setMinSizes to record model minimum sizes down the child tree, then
 * places children in model coordinates; any other component gets plain AWT bounds. Consecutive
 * children overlap by one unit. The preferred and minimum sizes come from the children's current
 * locations and sizes, not from the stacked arrangement.
 */
package com.ibm.jgraph;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

public class ColumnLayout implements LayoutManager
{
	/**
	 * Shared by every instance and incremented once per layoutContainer call; the local count
	 * variables in the methods shadow it.
	 */
	private static int count = 0;

    public void addLayoutComponent(String name, Component comp) { }

    public void removeLayoutComponent(Component comp) { }

    public Dimension preferredLayoutSize(Container parent) {
    	return getSize(parent,true);
    }

    public Dimension minimumLayoutSize(Container parent) {
    	return getSize(parent,false);
    }

	/**
	 * Works bottom-up: nested containers are handled before their sizes are read, so a parent's
	 * minimum already includes its children's minimums. Non-GraphicObject parents are left
	 * untouched.
	 */
	private void setMinSizes(Container parent) {

		if (!(parent instanceof com.ibm.jgraph.GraphicObject)) return;

		int count = parent.getComponentCount();
		if (count == 0) return;
		int maxWidth = 0;
		int totalHeight = 0;
		for(int i=0; i<count; i++) {
		    Component c = parent.getComponent(i);
		    if (c.isVisible()) {
		    	if (c instanceof Container) {
		    		setMinSizes((Container)c);
		    	}
		    	int width  = (c instanceof GraphicObject) ? (int)((GraphicObject)c).getModelMinimumWidth() : c.getMinimumSize().width;
		    	// Height comes from the current model height, not a minimum height, while width
		    	// uses the model minimum width.
		    	int height = (c instanceof GraphicObject) ? (int)((GraphicObject)c).getModelHeight() : c.getPreferredSize().height;
		 	if (c instanceof com.ibm.jgraph.GraphicObject) {
		    		Insets cMargin = ((GraphicObject)c).getModelPaddings();
		    		width  += cMargin.left + cMargin.right;
		    		height += cMargin.top + cMargin.bottom;
		    	}
		    	if (maxWidth < width)  maxWidth = width;
		    	// Each child adds one less than its height, and one is added back after the loop.
		    	// For example, heights 20 and 30 give 19 + 29 + 1 = 48.
		    	totalHeight += (height-1);
		    }
		}
		totalHeight+=1;
		Insets insets = parent.getInsets();
		Insets margin = ((GraphicObject)parent).getModelContainerInsets();
		Dimension dim = new Dimension(maxWidth   + insets.left + insets.right + margin.left + margin.right,
					      totalHeight+ insets.top  + insets.bottom+ margin.top  + margin.bottom);
		((GraphicObject)parent).setModelMinimumWidth(dim.width);
		((GraphicObject)parent).setModelMinimumHeight(dim.height);
	}
	

    public void layoutContainer(Container parent) {
	Insets margin;
	if (parent instanceof GraphicObject) {
		GraphicObject p = (GraphicObject)parent;
		// Minimum sizes must be set before the positioning pass below, which reads the children's
		// model sizes.
		setMinSizes(parent); // Set minimum sizes for all children BEFORE laying out this object.
	}
	if (parent instanceof com.ibm.jgraph.GraphicObject) {
	    	margin = ((GraphicObject)parent).getModelContainerInsets();
	} else {
		margin = new Insets(0,0,0,0);
	}
	count++;
	Insets insets = parent.getInsets();
	Dimension psize = (parent instanceof GraphicObject) ? ((GraphicObject)parent).getModelSize() : parent.getSize();
	psize.width -=insets.left + insets.right + margin.left + margin.right;
	psize.height-=insets.top + insets.bottom + margin.top + margin.bottom;
	int count = parent.getComponentCount();
	int totalHeight = 0;
	for(int i=0; i<count; i++) {
	    Component c = parent.getComponent(i);
	    if (c.isVisible()) {
		int height = (c instanceof GraphicObject) ? ((GraphicObject)c).getModelSize().height : c.getPreferredSize().height;
	 	if (c instanceof com.ibm.jgraph.GraphicObject) {
	    		Insets cMargin = ((GraphicObject)c).getModelPaddings();
	    		height += cMargin.top + cMargin.bottom;
	    	}
		totalHeight += (height-1);
	    }
	}
	totalHeight+=1;
	// Centers the stack in the inner height. For example, an inner height of 100 and a total of 48
	// give beginY 26. The value goes negative when the children are taller than the container.
	int beginY = (psize.height - totalHeight) / 2;
	Rectangle bounds = new Rectangle(0,0,0,0);
	for(int i=0; i<count; i++) {
	    Component c = parent.getComponent(i);
	    if (c.isVisible()) {
	    	Rectangle cSize  = (c instanceof GraphicObject) ? ((GraphicObject)c).getModelBounds() : new Rectangle(c.getLocation(), c.getPreferredSize()); // Bounds includes required space, though new position need not.
	    	Insets cMargin;
	    	if (c instanceof com.ibm.jgraph.GraphicObject) {
	    		cMargin = ((GraphicObject)c).getModelPaddings();
	    	} else {
	    		cMargin = new Insets(0,0,0,0);
	    	}
	    	int x = insets.left + margin.left + cMargin.left;
	    	int y = insets.top + margin.top + cMargin.top + beginY;
	    	// Every child is stretched to the full inner width less its own paddings, whatever its
	    	// own width.
	    	int width  = psize.width - (cMargin.left + cMargin.right);
	    	int height = cSize.height;
	    	bounds.height = height;
		bounds.x  = x;
		bounds.y  = y;
		bounds.width = width;
	    	 if (c instanceof GraphicObject) {
	    		 ((GraphicObject)c).setModelLocation(new Point(bounds.x, bounds.y));
	    		 ((GraphicObject)c).setModelSize(new Dimension(bounds.width, bounds.height));
	    	 } else
	    		 c.setBounds(bounds);
	    	 c.invalidate();
	    	 c.validate();
	  	// Advances by the child's height plus its vertical paddings, less the one unit of overlap
	  	// counted above.
	  	beginY += cSize.height+ cMargin.top + cMargin.bottom - 1;
	    }
	    else if (parent.isVisible() && c instanceof GraphicObject) {
	    	// Make sure bounds of hidden objects are ignored in parents layout.
	    	 ((GraphicObject)c).setModelLocation(new Point(Integer.MIN_VALUE, Integer.MIN_VALUE));
	    	 ((GraphicObject)c).setModelSize(new Dimension(0, 0));
	    }
	}
    }

   private Dimension getSize(Container parent, boolean preferred) {
	Insets insets = parent.getInsets();
	Dimension dim = new Dimension(0,0);

	// The union starts from a zero-size rectangle at the origin, so the result always reaches from
	// (0,0). For example, one child at (10,5) sized 40x20 gives 50x25 before insets.
	Rectangle bounds = new Rectangle(0,0);
	int count = parent.getComponentCount();
	for(int i=0; i<count; i++) {
	    Component c = parent.getComponent(i);
	    if (c.isVisible()) {
		Dimension d;
	    	if (preferred)
	    		d = c.getPreferredSize();
		else
			d = c.getMinimumSize();
	    	Rectangle r = new Rectangle(c.getLocation());
	    	r.width = d.width;
		r.height = d.height;
	    	bounds = bounds.union(r);
	    }
	}
	dim.width = bounds.width + insets.left + insets.right;
	dim.height = bounds.height + insets.top + insets.bottom;
	return(dim);
    }
}
