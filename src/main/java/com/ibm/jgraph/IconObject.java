/*
 * Paints an Icon inside its paddings and takes its size from the icon, hiding it when the canvas
 * zoom is below a minimum. Every size setter ignores its input. Model size is the icon size plus
 * model paddings, and pixel size is the icon size plus view paddings. Both are 0 when there is no
 * icon, no canvas, or the zoom is below minZoom.
 */
package com.ibm.jgraph;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;

/**
 * A graphic object that paints an icon.
 */

public class IconObject extends GraphicObject
{
  private Icon icon;
  /**
   * This is the default minimum zoom; checkZoom compares both zoom factors against it.
   */
  private double minZoom = 0.1;

  public IconObject(Icon icon)
  {
    this(icon, null);
  }

  public IconObject(Icon icon, Point position)
  {
    super("", position, null);

    // super.setModelSize is called directly because this class's own setModelSize ignores its
    // input; for a null icon the model size is left unset.
    if (icon != null)
      super.setModelSize(new Dimension(icon.getIconWidth(), 
                                       icon.getIconHeight()));
    this.icon = icon;
  }

  public void setMinZoom(double z)
  {
    minZoom = z;
  }

  public double getMinZoom()
  {
    return minZoom;
  }

  public void setIcon(Icon icon)
  {
    this.icon = icon;
  }

  public Icon getIcon()
  {
    return icon;
  }

  private boolean checkZoom(GraphCanvas c)
  {
    double zx = c.getZoomFactorX();
    double zy = c.getZoomFactorY();

    // True when the zoom is below the minZoom level, so the icon is hidden
    if ((Math.abs(zx - minZoom) > 0.001 && zx < minZoom) || 
        (Math.abs(zy - minZoom) > 0.001 && zy < minZoom))
      return true;
    return false;
  }

  public void setModelWidth(double width)
  {
    // Not implemented
  }
  
  public double getModelWidth()
  { 
    GraphCanvas gc = getGraphCanvas();
    if (icon != null && gc != null)
    {
      if (checkZoom(gc)) // hidden at this zoom
        return 0;
      // Model width uses the model paddings, unlike getWidth, which uses the view paddings.
      Insets insets = getModelPaddings();
      return icon.getIconWidth()+insets.left+insets.right;
    }
    return 0;
  }

  public void setModelHeight(double height)
  {
    // Not implemented
  }

  public double getModelHeight()
  {
    GraphCanvas gc = getGraphCanvas();
    if (icon != null && gc != null)
    {
      if (checkZoom(gc)) // hidden at this zoom
        return 0;
      Insets insets = getModelPaddings();
      return icon.getIconHeight()+insets.top+insets.bottom;
    }
    return 0;
  }

  public void setModelSize(Dimension size)
  {
    // Not implemented
  }

  public int getWidth()
  {
    GraphCanvas gc = getGraphCanvas();
    if (icon != null && gc != null)
    {
      if (checkZoom(gc)) // hidden at this zoom
        return 0;
      Insets insets = getPaddings();
      return icon.getIconWidth()+insets.left+insets.right;
    }
    return 0;
  }

  public int getHeight()
  {
    GraphCanvas gc = getGraphCanvas();
    if (icon != null && gc != null)
    {
      if (checkZoom(gc)) // hidden at this zoom
        return 0;
      Insets insets = getPaddings();
      return icon.getIconHeight()+insets.top+insets.bottom;
    }
    return 0;
  }

  public void setSize(Dimension size)
  {
    // Not implemented
  }

  public void drawMe(Graphics g)
  {
    GraphCanvas gc = getGraphCanvas();
    if (icon != null && gc != null)
    {
      if (checkZoom(gc)) // skip painting
        return;
      Insets insets = getPaddings();
      // The icon is drawn at the padding offset in this object's own coordinates, with this object
      // passed as its component.
      icon.paintIcon(this, g, insets.left, insets.top);
    }
  }

}
