/*
 * Lays out an icon and a text label inside a node whose icon part is an IconObject, and recomputes
 * that layout whenever the canvas zoom changes. The accessors cast the inherited icon object to
 * IconObject to reach its icon and minimum zoom. updateCache takes the node's current pixel size
 * and removes the expand boxes and insets. It then grows the inner area until icon and label fit,
 * places them by icon location and alignment, and adds the insets and boxes back. Finally it
 * stores the result divided by the zoom as the model size. The isReturn flag stops that size
 * change from re-running the layout.
 */
package com.ibm.jgraph;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;

/**
 * A NodeObject with a label and an icon.
 */
public class IconNodeObject extends AlignableNodeObject
{

  public IconNodeObject(String labelText, Icon icon)
  {
    // The icon is wrapped in a new IconObject that becomes the node's icon subobject; the casts in
    // the accessors below rely on it being one.
    super(labelText, new IconObject(icon));
  }

  /**
   * The IconObject hides its icon whenever either zoom factor is below this value.
   */
  public void setMinZoom(double zoom)
  {
    ((IconObject)getIconObject()).setMinZoom(zoom);
  }

  public double getMinZoom()
  {
    return ((IconObject)getIconObject()).getMinZoom();
  }

  public void setIcon(Icon icon)
  {
    ((IconObject)getIconObject()).setIcon(icon);
  }

  public Icon getIcon()
  {
    return ((IconObject)getIconObject()).getIcon();
  }

  protected void updateCache()
  {   
    // isReturn is true only while setModelWidth and setModelHeight run at the end of this method,
    // so a re-entrant call stops here instead of recursing.
    if (isReturn)
      return;

    GraphCanvas gc = getGraphCanvas();
    if (gc == null)
      return;

    double zx = gc.getZoomFactorX();
    double zy = gc.getZoomFactorY();
    // Layout is skipped only when the cache is valid and both zoom factors are within 0.001 of the
    // ones last laid out.
    if (isCacheValid() &&
        (Math.abs(zx - lastZoomX) < 0.001 && Math.abs(zy - lastZoomY) < 0.001))
      return;
    setCacheValid(true);

    lastZoomX = zx;
    lastZoomY = zy;

    // These are pixel sizes; an IconObject hidden by its minimum zoom reports 0 for both, so no
    // room is reserved for it.
    int iconWidth = iconObj.getWidth();
    int iconHeight = iconObj.getHeight();
    int labelWidth = labelObj.getWidth();
    int labelHeight = labelObj.getHeight();

    // Model size times zoom gives the current pixel size, for example a model width of 100 at zoom
    // 0.5 gives 50.
    int zoomedWidth = (int)(getModelWidth() * lastZoomX);
    int zoomedHeight = (int)(getModelHeight() * lastZoomY);

    // The expand boxes' heights are taken out so that only the node body is laid out here.
    if (isExpandBox)
      zoomedHeight -= parentBox.getHeight() + childBox.getHeight();

    Insets insets = getContainerInsets();
    int il = insets.left;
    int ir = insets.right;
    int it = insets.top;
    int ib = insets.bottom;
    
    int innerWidth = zoomedWidth - (il + ir);
    int innerHeight = zoomedHeight - (it + ib);
    
    // Sets the minimum size of the inner rectangle of this object, which
    // does not include the expand box and is offset by the insets.
    if (iconLocation == ICON_TOP || iconLocation == ICON_BOTTOM) 
    {
      // The inner area only grows, never shrinks; for example, with a label of 40x12, an icon of
      // 16x16 and an inner area of 30x20, the result is 40x28.
      if (innerWidth < labelWidth)
        innerWidth = labelWidth;
      if (innerWidth < iconWidth)
        innerWidth = iconWidth;
      if (innerHeight < labelHeight+iconHeight)
        innerHeight = labelHeight+iconHeight;
    }
    else if (iconLocation == ICON_LEFT || iconLocation == ICON_RIGHT) 
    {
      // With the icon beside the label, the widths add up and the height is the taller of the two.
      if (innerWidth < labelWidth+iconWidth)
        innerWidth = labelWidth+iconWidth;
      if (innerHeight < labelHeight)
        innerHeight = labelHeight;
      if (innerHeight < iconHeight) 
        innerHeight = iconHeight;
    }
    else
    {
      // Any other icon location reserves the sum of both sizes in each direction.
      if (innerWidth < labelWidth+iconWidth)
        innerWidth = labelWidth+iconWidth;
      if (innerHeight < labelHeight+iconHeight)
        innerHeight = labelHeight+iconHeight;
    }
    
    // Aligns the interior.
    int iconX = 0, iconY = 0;
    int labelX = 0, labelY = 0;
    // With no label, only the icon is placed, by iconLocation alone; any unlisted location centres
    // it.
    if (label == null)
    {
      if (iconLocation == ICON_TOP) 
      {
        iconX = (innerWidth-iconWidth)/2;
        iconY = 0;
      }
      else if (iconLocation == ICON_BOTTOM) 
      {
        iconX = (innerWidth-iconWidth)/2;
        iconY = (innerHeight-iconHeight);
      }
      else if (iconLocation == ICON_RIGHT) 
      {
        iconX = (innerWidth-iconWidth);
        iconY = (innerHeight-iconHeight)/2;
      }
      else if (iconLocation == ICON_LEFT) 
      {
        iconX = 0;
        iconY = (innerHeight-iconHeight)/2;
      }
      else
      {
        iconX = (innerWidth-iconWidth)/2;
        iconY = (innerHeight-iconHeight)/2;
      }
    } 
    else if (((IconObject)iconObj).getIcon() == null) 
    {
      // With no icon, the label alone is placed by alignment, which here may also be TOP or
      // BOTTOM; any other value centres it.
      if (alignment == TOP) 
      {
        labelX = (innerWidth-labelWidth)/2;
        labelY = 0;
      }
      else if (alignment == BOTTOM) 
      {
        labelX = (innerWidth-labelWidth)/2;
        labelY = (innerHeight-labelHeight);
      }
      else if (alignment == RIGHT) 
      {
        labelX = (innerWidth-labelWidth);
        labelY = (innerHeight-labelHeight)/2;
      }
      else if (alignment == LEFT) 
      {
        labelX = 0;
        labelY = (innerHeight-labelHeight)/2;
      }
      else
      {
        labelX = (innerWidth-labelWidth)/2;
        labelY = (innerHeight-labelHeight)/2;
      }
    } 
    else 
    {
      // Stacked layouts centre the icon and label as one block vertically, with the label directly
      // below or above the icon.
      if (iconLocation == ICON_TOP)
      {
        iconY = (innerHeight-(labelHeight+iconHeight))/2;
        labelY = iconY+iconHeight;
      }
      else if (iconLocation == ICON_BOTTOM) 
      {
        labelY = (innerHeight-(labelHeight+iconHeight))/2;
        iconY = labelY+labelHeight;
      }
      else 
      {
        // Side by side, each part is first centred vertically; for example, with an inner height
        // of 30, an icon of 20 and a label of 10, iconY is 5 and labelY is 10, and TOP alignment
        // then moves labelY to 5.
        iconY = (innerHeight - iconHeight)/2;
        labelY = (innerHeight-labelHeight)/2;

        if (alignment != CENTER) 
        {
          if (alignment == TOP) 
          {
            // Sets new top for both icon and label to align with top
            if (iconHeight > labelHeight) {
              labelY = iconY;
            } else {
              iconY = labelY;
            }
          }
          else 
          {
            // Sets new bottom for both icon and label to align with bottom
            if (iconHeight > labelHeight) {
              labelY = iconY+iconHeight-labelHeight;
            } else {
              iconY = labelY+labelHeight-iconHeight;
            }
          }
        }
      }
      
      // For example, ICON_LEFT with an inner width of 50, a label of 30 and an icon of 10 gives
      // iconX (50-40)/2 = 5 and labelX 15.
      if (iconLocation == ICON_LEFT) 
      {
        iconX = (innerWidth-(labelWidth+iconWidth))/2;
        labelX = iconX+iconWidth;
      }
      else if (iconLocation == ICON_RIGHT) 
      {
        labelX = (innerWidth-(labelWidth+iconWidth))/2;
        iconX = labelX+labelWidth;
      }
      else 
      {
        // When stacked, each part is centred horizontally; RIGHT lines up their right edges, and
        // any other alignment except CENTER lines up their left edges.
        iconX = (innerWidth-iconWidth)/2;
        labelX = (innerWidth-labelWidth)/2;

        if (alignment != CENTER)  
        {
          if (alignment == RIGHT) 
          {
            // Aligns both icon and label with the right edge
            if (iconWidth > labelWidth) {
              labelX = iconX+iconWidth-labelWidth;
            } else {
              iconX = labelX+labelWidth-iconWidth;
            }
          }
          else 
          {
            // Aligns both icon and label with the left edge
            if (iconWidth > labelWidth) {
              labelX = iconX;
            } else {
              iconX = labelX;
            }
          }
        }
      }
    }

    // Adds the insets back
    int nodeWidth = innerWidth+(il+ir);
    int nodeHeight = innerHeight+(it+ib); 

    // The body is shifted down by the parent box height, rObj gets the body size, and the parent
    // box is centred on top while the child box is centred under the body.
    if (isExpandBox)
    {
      // Sets location for subobjects, leaving room for the expand boxes
      Point offset = new Point(0, parentBox.getHeight());     
      Dimension subSize = new Dimension(nodeWidth, nodeHeight);
      rObj.setLocation(offset);
      rObj.setSize(subSize);
      nodeHeight += parentBox.getHeight()+childBox.getHeight();
      parentBox.setLocation(new Point((nodeWidth-parentBox.getWidth())/2, 0));
      iconObj.setLocation(new Point(offset.x+iconX+il, offset.y+iconY+it));
      labelObj.setLocation(new Point(offset.x+labelX+il, offset.y+labelY+it));
      childBox.setLocation(new Point((nodeWidth-childBox.getWidth())/2,
                                     offset.y+subSize.height));
    }
    else
    {
      iconObj.setLocation(new Point(iconX+il, iconY+it));
      labelObj.setLocation(new Point(labelX+il, labelY+it));
    }

    // Sets the overall model size for this object; isReturn keeps this
    // method from running again while the size is set
    modelWidth = (int)(nodeWidth/lastZoomX);
    // Dividing by the zoom turns pixels back into model units; for example, a width of 60 at zoom
    // 0.5 gives 120, and the cast drops any fraction.
    modelHeight = (int)(nodeHeight/lastZoomY);

    isReturn = true;
    // set only a changed size: setting it lays the canvas out anew
    if (modelWidth != getModelWidth() || modelHeight != getModelHeight()) {
    setModelWidth(modelWidth);
    setModelHeight(modelHeight);
    }
    isReturn = false;
    // The cache is marked valid again after the size change, so the next call returns early until
    // the zoom changes.
    setCacheValid(true);
  }

}
