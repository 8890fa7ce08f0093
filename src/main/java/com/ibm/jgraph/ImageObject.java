/*
 * Paints an image that ImageManager stores under a key, using the copy scaled for the current
 * canvas. The constructor registers the image, waits for it to load, and sets the model size from
 * the stored image. It then sets isSet, so every later size setter is ignored. Reported model size
 * adds the model paddings.
 */
package com.ibm.jgraph;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;

/**
 * A graphic object that paints an image.
 */

public class ImageObject extends GraphicObject
{
  private Object imageKey;
  private boolean isSet = false;

  public ImageObject(Object key, Image image)
  {
    this(key, image, null);
  }

  public ImageObject(Object key, Image image, Point position)
  {
    super("", position, null);

    imageKey = key;
    // If the key is already present, the earlier stored image is kept, and the size below comes
    // from that image.
    ImageManager.instance().addModelImage(imageKey, image);
    ImageManager.waitForImage(this, image);
    
    Image mImage = ImageManager.instance().getModelImage(imageKey);
    if (mImage != null)
      super.setModelSize(new Dimension(mImage.getWidth(this), 
                                       mImage.getHeight(this)));
    // From here on, all four size setters in this class do nothing.
    isSet = true;
  }

  public Image getImage()
  {
    return ImageManager.instance().getModelImage(imageKey);
  }

  // the image is drawn inside the paddings, as IconObject draws its icon
  public double getModelWidth()
  {
    Insets insets = getModelPaddings();
    return super.getModelWidth() + insets.left + insets.right;
  }

  public double getModelHeight()
  {
    Insets insets = getModelPaddings();
    return super.getModelHeight() + insets.top + insets.bottom;
  }

  public void setModelWidth(double width)
  {
    if (!isSet)
      super.setModelWidth(width);
  }
  
  public void setModelHeight(double height)
  {
    if (!isSet)
      super.setModelHeight(height);
  }

  public void setModelSize(Dimension size)
  {
    if (!isSet)
      super.setModelSize(size);
  }

  public void setSize(Dimension size)
  {
    if (!isSet)
      super.setSize(size);
  }

  public void drawMe(Graphics g)
  {
    GraphCanvas gc = getGraphCanvas();
    if (gc != null)
    {
      Image image = ImageManager.instance().getImage(gc, imageKey);
      if (image != null)
      {
        Insets insets = getPaddings();
        // The zoom-scaled copy is drawn at the padding offset; nothing is drawn when the key has
        // no model image.
        g.drawImage(image, insets.left, insets.top, this);
      }
    }
  }

}
