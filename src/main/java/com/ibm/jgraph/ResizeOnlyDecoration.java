/*
 * Configures a resizable decoration whose eight handles are plain painted squares of one size, and
 * sets the selection insets to that size so the handles fit in the margin around the target. Only
 * the east, south and south-east handles are enabled; because the mouse handler ignores disabled
 * handles, only those start a resize. Each box reads the colour fields when it paints, so the
 * setters take effect on the next repaint.
 */
package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

/**
  * A decoration that only allows for resizing on a GraphCanvas.
  *
  */
public class ResizeOnlyDecoration extends ResizableDecoration
{
  /**
   * A square handle that paints itself with its owning decoration's colours.
   */
  static class EmptyBox extends JComponent 
  {
    private ResizeOnlyDecoration decoration;
    private Dimension minSize;
    private boolean isEnabled;
    
    public EmptyBox(ResizeOnlyDecoration decoration, Dimension minSize)
    {
      this.decoration = decoration;
      this.decoration = decoration;
      isEnabled = true;
      this.minSize = minSize;
      // Preferred, minimum and current size all start at the given size; the parent's validate
      // later resets the size from the preferred size and the zoom.
      setPreferredSize(minSize);
      setMinimumSize(minSize);
      setSize(minSize);
    }
    
    public void paintComponent(Graphics g)
    {
      Dimension s = getSize();
      
      // Enabled boxes use fillColor with a borderColor frame, and disabled boxes use disabledColor
      // for both. For a 6x6 box the fill is fillRect(1,1,4,4) and the frame is drawRect(0,0,5,5),
      // so the fill sits inside the one-pixel frame.
      if (isEnabled())
      g.setColor(decoration.fillColor);
      else
        g.setColor(decoration.disabledColor);
      g.fillRect(1, 1, s.width-2, s.height-2);
      
      if (isEnabled())
      g.setColor(decoration.borderColor);
      else
        g.setColor(decoration.disabledColor);
      g.drawRect(0, 0, s.width-1, s.height-1);
    }
  }
  
  private Color fillColor = Color.yellow;
  private Color borderColor = Color.black;
  private Color disabledColor = Color.lightGray;
  
  private Dimension outsideSize = new Dimension(0,0);

  /***************************************************************************
  * Constructs a ResizeOnlyDecoration with a specific <i>boxSize</i>
  *************************************************************************/
  public ResizeOnlyDecoration(Dimension boxSize)
  {
    // Top and bottom insets equal the box height and left and right insets equal the box width,
    // leaving room for exactly one handle around the target.
    setSelectionInsets(
        new Insets(boxSize.height, 
        boxSize.width,
        boxSize.height, 
        boxSize.width));
    JComponent comp=new EmptyBox(this, boxSize);
    comp.setEnabled(false);
    setNorthWestBox(comp);
    comp=new EmptyBox(this, boxSize);
    comp.setEnabled(false);
    setNorthEastBox(comp);
    comp=new EmptyBox(this, boxSize);
    comp.setEnabled(false);
    setSouthWestBox(comp);
    comp=new EmptyBox(this, boxSize);
    comp.setEnabled(true);
    setSouthEastBox(comp);
    comp=new EmptyBox(this, boxSize);
    comp.setEnabled(false);
    setNorthBox(comp);
    comp=new EmptyBox(this, boxSize);
    comp.setEnabled(true);
    setSouthBox(comp);
    comp=new EmptyBox(this, boxSize);
    comp.setEnabled(false);
    setWestBox(comp);
    comp=new EmptyBox(this, boxSize);
    comp.setEnabled(true);
    setEastBox(comp);
  }
  
  /***************************************************************************
  * Sets the <i>fillColor</i> for the enabled boxes.
  *************************************************************************/
  public void setFillColor(Color c)
  {
    fillColor = c;
  }
  
   /***************************************************************************
  * Returns the <i>fillColor</i> of the boxes. 
  *************************************************************************/
  public Color getFillColor(Color c)
  {
    return fillColor;
  }
  
  /***************************************************************************
  * Sets the <i>borderColor</i> of the boxes. 
  *************************************************************************/
  public void setBorderColor(Color c)
  {
    borderColor = c;
  }
  
  /***************************************************************************
  * Returns the <i>borderColor</i> of the boxes. 
  *************************************************************************/
  public Color getBorderColor(Color c)
  {
    return borderColor;
  }
  
  /***************************************************************************
  * Sets the <i>disabledColor</i> of the boxes. 
  *************************************************************************/
  public void setDisabledBoxColor(Color c)
  {
    disabledColor = c;
  }
  
  /***************************************************************************
  * Returns the <i>disabledColor</i> of the boxes. 
  *************************************************************************/
  public Color getDisabledBoxColor(Color c)
  {
    return disabledColor;
  }
}
