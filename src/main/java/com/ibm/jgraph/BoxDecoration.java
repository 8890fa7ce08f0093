package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * 
 * <p>Creating BoxDecoration with cornersOnly = false creates a box that can be use to resize
the associated GraphicObject from all eight corners and sides.
 * 
 */

public class BoxDecoration extends ResizableDecoration {
    
    /**
     * A handle drawn as a filled square. Colors are read from the owner at paint time, so color
     * changes show at the next repaint. The preferred, minimum and current sizes are all the given
     * size.
     */
    static class EmptyBox extends JComponent {
	private BoxDecoration  owner;
	private Dimension minSize;
	private boolean isEnabled;
	public EmptyBox(BoxDecoration owner, Dimension minSize) {
	    super();
	    this.owner = owner;
	    isEnabled = true;
	    this.minSize = minSize;
	    setPreferredSize(minSize);
	    setMinimumSize(minSize);
	    setSize(minSize);
	}
	public void paintComponent(Graphics g) {
	    if (isVisible()){
		Dimension d = getSize();
		g.setColor(owner.fillColor);
		// drawRect covers width+1 by height+1 pixels, hence the -1, and the fill leaves the one
		// pixel border free. A 7x7 box gets its border on 0..6 and its fill on 1..5.
		g.fillRect(1,1, d.width-2, d.height-2);
		g.setColor(owner.borderColor);
		g.drawRect(0,0, d.width-1, d.height-1);
	    }
	}
    }
    private Color fillColor = Color.yellow;
    private Color borderColor = Color.black;
    private Dimension outsideSize = new Dimension(0,0);
    private Dimension boxSize;
    /**
      * Creates the selection boxes at the corners and, unless cornersOnly is set,
      * at the sides of the decoration.
      * @param boxSize The size of each box; also used for the selection insets.
      * @param cornersOnly Whether only the four corner boxes are created.
      */
      
    public BoxDecoration(Dimension boxSize, boolean cornersOnly) {
        super();
	this.boxSize = new Dimension(boxSize);
	// Insets take top, left, bottom, right, so the box height pads top and bottom and the box
	// width pads the sides.
	setSelectionInsets(new Insets(boxSize.height,boxSize.width,boxSize.height,boxSize.width));
	setNorthWestBox(new EmptyBox(this, boxSize));
	setNorthEastBox(new EmptyBox(this, boxSize));
	setSouthWestBox(new EmptyBox(this, boxSize));
	setSouthEastBox(new EmptyBox(this, boxSize));
	if (!cornersOnly) {
	    setNorthBox(new EmptyBox(this, boxSize));
	    setSouthBox(new EmptyBox(this, boxSize));
	    setWestBox(new EmptyBox(this, boxSize));
	    setEastBox(new EmptyBox(this, boxSize));
	}
    }
	
	public void setFillColor(Color fillColor)
	{
		this.fillColor = fillColor;
	}
	public Color getFillColor(Color fillColor)
	{
		return this.fillColor ;
	}
	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}
	public Color getBorderColor(Color borderColor)
	{
		return this.borderColor ;
	}	
}
