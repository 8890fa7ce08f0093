/*
 * Holds one shared image cache: model images by key, plus, for each canvas, a table of copies
 * scaled to that canvas's zoom. instance() creates the single manager on first use. getImage fills
 * a canvas's table lazily. changeImages empties and refills it for every model image, so the
 * copies match the current zoom. Being a JComponent lets the manager serve as the image observer
 * and as the MediaTracker component.
 */
package com.ibm.jgraph;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * A singleton used for image caching.
 */

public class ImageManager extends JComponent
{
  /**
   * This table maps each key to its unscaled model Image.
   */
  private Hashtable imageTable = new Hashtable(10, (float)0.5);
  /**
   * This table maps each GraphCanvas to its own table of key to scaled Image.
   */
  private Hashtable viewImageTable = new Hashtable(10, (float)0.5);

  public static ImageManager instance()
  {
    if (imageManager == null)
      imageManager = new ImageManager();
    return imageManager;
  }

  /**
   * This blocks until the image is fully loaded or scaled; any exception is printed, not thrown.
   */
  public static void waitForImage(Component c, Image i)
  {
    MediaTracker tracker = new MediaTracker(c);
    try
    {
      tracker.addImage(i, 0);
      tracker.waitForID(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
  }

  public void addModelImage(Object key, Image image)
  {
    // The first image stored under a key is kept, and later adds with the same key are ignored.
    if (!imageTable.containsKey(key))
    {
      System.out.println("addModelImage");
      imageTable.put(key, image);
    }
  }

  public Image getModelImage(Object key) 
  {
    if (imageTable.containsKey(key))
      return (Image)imageTable.get(key);
    return null;
  }

  public Image getImage(GraphCanvas gc, Object key) 
  {
    // It returns null when there is no canvas or its localCount is 0.
    if (gc == null || gc.localCount == 0)
      return null;

    Hashtable table = (Hashtable)viewImageTable.get(gc);
    if (table == null)
    {
      table = new Hashtable(10, (float)0.5);
      viewImageTable.put(gc, table);
    }
    
    Image image = (Image)table.get(key);
    // A missing copy is scaled now and stored; the result stays null when no model image has that
    // key.
    if (image == null)
      image = updateViewTable(gc, table, key);
    return image;
  }

  void changeImages(GraphCanvas gc)
  {
    if (gc == null)
      return;

    Hashtable table = (Hashtable)viewImageTable.get(gc);
    if (table != null)
    {
      // Every scaled copy for this canvas is dropped before all model images are rescaled below.
      for (Enumeration e = table.keys(); e.hasMoreElements();)
      {
        Object key = e.nextElement();
        table.remove(key); // removes the image so it gets rescaled
      }
    }
    else
    {
      table = new Hashtable(10, (float)0.5);
      viewImageTable.put(gc, table);
    }

    for (Enumeration e = imageTable.keys(); e.hasMoreElements();)
    {
      Object key = e.nextElement();
      updateViewTable(gc, table, key);
    }
  }

  private ImageManager()
  {
    // singleton
  }

  private Image updateViewTable(GraphCanvas gc, Hashtable table, Object key)
  {
    Image modelImage = getModelImage(key);
    if (modelImage != null)
    {
      int iw = modelImage.getWidth(this);
      int ih = modelImage.getHeight(this);
      double zx = gc.getZoomFactorX();
      double zy = gc.getZoomFactorY();
      // For example, a 40x20 image at zoom 1.5 by 0.5 is scaled to 60x10, with each size rounded
      // to the nearest pixel.
      Image newImage = modelImage.getScaledInstance((int)Math.round(iw*zx),
                                                    (int)Math.round(ih*zy),
                                                    Image.SCALE_DEFAULT);
      // Waits for scaling
      waitForImage(this, newImage);
      table.put(key, newImage);
      return newImage;
    }
    return null;
  }

  private static ImageManager imageManager = null;

}
