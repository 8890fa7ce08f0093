/*
 * A node that pairs a label with an ImageObject whose image is stored in ImageManager under the
 * given key.
 */
package com.ibm.jgraph;

import java.awt.Image;

public class ImageNodeObject extends AlignableNodeObject
{

  public ImageNodeObject(String labelText, Object key, Image image)
  {
    super(labelText, new ImageObject(key, image));
  }

  public Image getImage()
  {
    return ((ImageObject)getIconObject()).getImage();
  }

}
