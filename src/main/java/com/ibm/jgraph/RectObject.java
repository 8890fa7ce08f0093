package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * RectObject is a graphic object which is displayed as a rectangle.
 * 
 * see GraphicObject.
 */
public class RectObject extends GraphicObject
{
  // Constants indicating the rectangle shape.
  public static final int ROUND_RECT = 1;
  public static final int RECT       = 2;
  
  // Constants indicating the rectangle fill mode.
  public static final int SOLID = 3;
  public static final int EMPTY = 4;
  
  private int arcWidth  = 5;
  private int arcHeight = 5;
  private int shape = RECT;
  private int fill = EMPTY;
  private boolean fillWidth = false;
  private boolean onTop = false;
  private String indStr;
  private Color borderColor;
  public boolean noLayout = false;
  private static int indent = 0;
  
  /**
   * Constructs a rectangle object with the specified location and size.
   * 
   * @param loc the location of the rectangle
   * @param size the size of the rectangle
   */
  public RectObject( Point loc, Dimension size )
  {
    super("", loc, size);
    // Children are laid out in a column.
    setLayout( new ColumnLayout());
  }
  
  // Draws this rectangle on the graphics context.
  public void drawMe( Graphics g )
  {
    if(isVisible() == false)
       return;
    
    GraphCanvas gc = getGraphCanvas();
    // Zoom stays at 1 when the object is not on a canvas.
    double zx = 1.0, zy = 1.0;

    if (gc!=null)
    {
      zx = gc.getZoomFactorX();
      zy = gc.getZoomFactorY();
    }
    
    Rectangle r = getBounds();
    Insets ins = getInsets();
    // The drawing is kept inside the insets. The translate below moves the origin to the inset
    // corner.
    r.width  -= ins.left + ins.right;
    r.height -= ins.top + ins.bottom;

    // Set the color.
    if ( isSelected())
      g.setColor( getSelectedColor());
    else
      g.setColor( getColor());

	// While printing, the print zoom replaces the screen zoom. Zoom only affects the corner arcs.
	if (gc!=null && gc.isPrintOn())
	{
		zx = gc.getPrintZoomFactorX();
		zy = gc.getPrintZoomFactorY();	
	}      

    // Draw the rectangle.
    g.translate( ins.left, ins.top );
    if (fill == SOLID)
    {
      if (shape == ROUND_RECT)
        g.fillRoundRect( 0, 0, r.width, r.height, (int)(arcWidth*zx), (int)(arcHeight*zy));
      else
        g.fillRect(0, 0, r.width , r.height);  
      if (borderColor!=null)
      {
        g.setColor(borderColor);
        if (shape == ROUND_RECT)
          g.drawRoundRect( 0, 0, r.width-1, r.height-1, (int)(arcWidth*zx), (int)(arcHeight*zy));
        else
          g.drawRect(0, 0, r.width-1, r.height-1);  
      }
    }
    else
    if (borderColor!=null)
    {
      g.setColor(getColor());
      if (shape == ROUND_RECT)
        g.drawRoundRect( 0, 0, r.width-1, r.height-1, (int)(arcWidth*zx), (int)(arcHeight*zy));
      else
        g.drawRect(0, 0, r.width-1, r.height-1);  
    }
    // Restores the caller's origin.
    g.translate( -ins.left, -ins.top );


  }
   
  /**
   * Sets the fill of this object.
   *
   * @param fill is either EMPTY or SOLID.
   */
  public void setFill( int fill )
  {
    this.fill = fill;
  }
  
  public int getFill()
  {
    return fill;
  }
  public void setBorder( Color c)
  {
    borderColor = c;
  }
   
  /**
   * Sets the shape of this object.
   *
   * @param shape either RECT or ROUND_RECT
   * @default is RECT
   */
  public void setShape( int shape )
  {
    this.shape = shape;
  }
   
  public int getShape()
  {
    return this.shape;
  }
  /**
   * Sets the arc width if the shape is ROUND_RECT. The default value is 5.
   */
   public void setArcWidth( int width )
   {
    arcWidth = width;
   }
   public int getArcWidth( )
   {
    return arcWidth;
   }
   
   /**
   * Sets the arc height if the shape is ROUND_RECT. The default value is 5.
   */
   public void setArcHeight( int height )
   {
     arcHeight=height;
   }
  public int getArcHeight()
   {
    return arcHeight;
   }
   
  /**
   * Sets whether the rectangle's width should fill the width of the container.
   *
   * @default is false
   */

  public void setFillWidth( boolean fillWidth)
  {
    this.fillWidth = fillWidth;
  }

  public boolean isFillWidth()
  {
    return fillWidth;
  }
}
