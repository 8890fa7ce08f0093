package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A graphic object showing a text label with an optional icon.
 */
public class IconLabel extends GraphicObject
{
  private static final String kCBIBMCopyright =
    "(c) Copyright Sample Vendor 1998";

  public static final int LEFT = 1;
  public static final int CENTER = 2;
  public static final int RIGHT = 3;

  public static final int ICON_TOP = 1;
  public static final int ICON_LEFT = 2;
  public static final int ICON_BOTTOM = 3;
  public static final int ICON_RIGHT = 4;

  private String labelText;
  private Icon labelIcon;
  /**
   * These fields copy the static defaults at construction. Changing a default later does not
   * affect labels that already exist.
   */
  private int alignment = defaultAlignment;
  private int iconLocation = defaultIconLocation;
  private Dimension minimumSize = new Dimension(0, 0);
  private boolean isOpaque = isDefaultOpaque;
  private Color labelColor = defaultLabelColor;
  private Color selectedLabelColor = defaultSelectedLabelColor;
  private boolean isMinimumSizeEnabled = false;
  private int modelWidth, modelHeight;
  private double lastZoomX = 1.0, lastZoomY = 1.0;
  private static Color defaultLabelColor = Color.black;
  private static Color defaultSelectedLabelColor = Color.black;
  private static boolean isDefaultOpaque = true;
  /**
   * One static JLabel is shared by every icon label for measuring and painting. It keeps the state
   * of whichever label configured it last, so initSharedLabel must run before each
   * getPreferredSize or paint.
   */
  private static JLabel sharedLabel = new JLabel();
  private static int defaultAlignment = LEFT;
  private static int defaultIconLocation = ICON_LEFT;

  /** Constructs an empty icon label. */
  public IconLabel()
  {
    // Starts as an empty string rather than null, so the shared label always receives text.
    labelText = new String("");
  }

  public IconLabel(String text)
  {
    this(text, null);
  }

  public IconLabel(String text, Icon icon)
  {
    // new String(text) throws a NullPointerException on null text; the same holds for setText.
    labelText = new String(text);
    setIcon(icon);
  }

  /**
   * Gets the label text.
   */
  public String getText()
  {
    return labelText;
  }

  /**
   * Sets the label text.
   */
  public void setText(String text)
  {
    labelText = new String(text);
  }

  /**
   * Sets the label icon.
   */
  public void setIcon(Icon icon)
  {
    labelIcon = icon;
  }

  /**
   * Gets the label icon.
   */
  public Icon getIcon()
  {
    return labelIcon;
  }

  /**
   * Sets the text alignment on this icon label.
   * @param a Either <B>LEFT</B>, <B>CENTER</B> or <B>RIGHT</B>.
   * @see #setDefaultAlignment(int)
   */
  public void setAlignment(int a)
  {
    alignment = a;
  }

  /**
   * Sets the default alignment for all newly constructed icon labels.
   * @param a Either <B>LEFT</B>, <B>CENTER</B> or <B>RIGHT</B>.
   * @see #setAlignment(int)
   */
  public static void setDefaultAlignment(int a)
  {
    defaultAlignment = a;
  }

  /**
   * Returns the alignment for this icon label.
   * @return Either <B>LEFT</B>, <B>CENTER</B> or <B>RIGHT</B>.
   */
  public int getAlignment()
  {
    return alignment;
  }

  /**
   * Returns the default alignment for all newly constructed icon labels.
   * @return Either <B>LEFT</B>, <B>CENTER</B> or <B>RIGHT</B>.
   */
  public static int getDefaultAlignment()
  {
    return defaultAlignment;
  }

  /**
   * Sets the location of the icon on this icon label.
   * @param l Either <B>ICON_TOP</B>, <B>ICON_LEFT</B>,
   * <B>ICON_BOTTOM</B> or <B>ICON_RIGHT</B>.
   * @see #setDefaultIconLocation(int)
   */
  public void setIconLocation(int l)
  {
    iconLocation = l;
  }

  /**
   * Sets the default icon location for newly constructed icon labels.
   * @param l Either <B>ICON_TOP</B>, <B>ICON_LEFT</B>,
   * <B>ICON_BOTTOM</B> or <B>ICON_RIGHT</B>.
   * @see #setIconLocation(int)
   */
  public static void setDefaultIconLocation(int l)
  {
    defaultIconLocation = l;
  }
 
  /**
   * Returns the icon location on this icon label.
   * @return Either <B>ICON_TOP</B>, <B>ICON_LEFT</B>,
   * <B>ICON_BOTTOM</B> or <B>ICON_RIGHT</B>.
   */
  public int getIconLocation()
  {
    return iconLocation;
  }

  /**
   * Returns the default icon location for newly constructed icon labels.
   * @return Either <B>ICON_TOP</B>, <B>ICON_LEFT</B>,
   * <B>ICON_BOTTOM</B> or <B>ICON_RIGHT</B>.
   */
  public static int getDefaultIconLocation()
  {
    return defaultIconLocation;
  }

  public void setOpaque(boolean isOpaque)
  {
    this.isOpaque = isOpaque;
  }

  public boolean isOpaque()
  {
    return isOpaque;
  }

  public static void setDefaultOpaque(boolean isDefaultOpaque)
  {
    IconLabel.isDefaultOpaque = isDefaultOpaque;
  }

  public static boolean isDefaultOpaque()
  {
    return isDefaultOpaque;
  }

  public void setLabelColor(Color c)
  {
    labelColor = c;
  }

  public Color getLabelColor()
  {
    return labelColor;
  }

  public static void setDefaultLabelColor(Color c)
  {
    defaultLabelColor = c;
  }

  public static Color getDefaultLabelColor()
  {
    return defaultLabelColor;
  }

  public void setSelectedLabelColor(Color c)
  {
    selectedLabelColor = c;
  }

  public Color getSelectedLabelColor()
  {
    return selectedLabelColor;
  }

  public static void setDefaultSelectedLabelColor(Color c)
  {
    defaultSelectedLabelColor = c;
  }

  public static Color getDefaultSelectedLabelColor()
  {
    return defaultSelectedLabelColor;
  }

  /**
   * When enabled, setSize() uses the preferred size of the label instead
   * of the given size, and getModelWidth and getModelHeight only return
   * the amount of space which is needed to display the icon label.
   */
  public void setMinimumSizeEnabled(boolean flag)
  {
    isMinimumSizeEnabled = flag;
  }

  public boolean isMinimumSizeEnabled()
  {
    return isMinimumSizeEnabled;
  }

  public void setSize(Dimension size)
  {
    // The given size is used when minimum sizing is off, and also when there is no canvas yet,
    // because initSharedLabel then returns false.
    if (isMinimumSizeEnabled && initSharedLabel())
    {
      super.setSize(sharedLabel.getPreferredSize());
    }
    else
    {
      super.setSize(size);
    }
  }

  /**
   * modelWidth and modelHeight are filled only by updateCache. Until it runs with a canvas, these
   * getters return 0 when minimum sizing is on.
   */
  public double getModelWidth()
  {
    if (isMinimumSizeEnabled)
      return modelWidth;
    else
      return super.getModelWidth();
  }

  public double getModelHeight()
  {
    if (isMinimumSizeEnabled)
      return modelHeight;
    else
      return super.getModelHeight();
  }

  protected void updateCache()
  {
    GraphCanvas gc = getGraphCanvas();
    if (gc == null)
      return;

    double zx = gc.getZoomFactorX();
    double zy = gc.getZoomFactorY();

    // Skips the recompute only when the cache is valid and both zoom factors moved by less than
    // 0.001.
    if (isCacheValid() &&
        (Math.abs(zx - lastZoomX) < 0.001 && Math.abs(zy - lastZoomY) < 0.001))
      return;
   
    lastZoomX = zx;
    lastZoomY = zy;

    if (isMinimumSizeEnabled)
    {
      // The canvas is already known to be non-null here, so this call configures the shared label.
      initSharedLabel();
      Dimension prefSize = sharedLabel.getPreferredSize();
      // Converts the pixel size back to model units and adds 1 for the truncated fraction. For
      // example, a preferred width of 125 at zoom 2.0 gives 62 + 1 = 63.
      modelWidth = (int)((double)prefSize.width / zx) + 1;
      modelHeight = (int)((double)prefSize.height / zy) + 1;
    }

    setCacheValid(true);
  }

  private boolean initSharedLabel()
  {
    GraphCanvas gc = getGraphCanvas();
    if (gc == null)
      return false;

    Icon icon = labelIcon;

    double zx = gc.getZoomFactorX();
    double zy = gc.getZoomFactorY();

    // The icon is dropped once either zoom factor is below 0.999. A zoom of 0.9995 still shows it.
    if (Math.abs(zx - 1.0) > 0.001)
    {
      if (zx < 1.0)
      {
        icon = null; // No icon below zoom 1.0
      }
    }

    if (Math.abs(zy - 1.0) > 0.001)
    {
      if (zy < 1.0)
      {
        icon = null; // No icon below zoom 1.0
      }
    }
      
    sharedLabel.setFont(gc.getFont());
    sharedLabel.setText(labelText);
    sharedLabel.setIcon(icon);
    sharedLabel.setOpaque(isOpaque());
    sharedLabel.setBackground(isSelected() ? getSelectedColor() : getColor());
    sharedLabel.setForeground(isSelected() ? getSelectedLabelColor() : 
                                             getLabelColor());
    // Any alignment other than LEFT or RIGHT maps to CENTER.
    sharedLabel.setHorizontalAlignment(alignment == LEFT ? SwingConstants.LEFT :
                                       alignment == RIGHT ? SwingConstants.RIGHT : 
                                       SwingConstants.CENTER);
    sharedLabel.setVerticalAlignment(SwingConstants.CENTER);
    // The text goes on the side opposite the icon. ICON_TOP and ICON_BOTTOM centre it
    // horizontally, and ICON_LEFT and ICON_RIGHT centre it vertically.
    sharedLabel.setHorizontalTextPosition(
      iconLocation == ICON_LEFT ? SwingConstants.RIGHT :
      iconLocation == ICON_RIGHT ? SwingConstants.LEFT : SwingConstants.CENTER);
    sharedLabel.setVerticalTextPosition(
      iconLocation == ICON_TOP ? SwingConstants.BOTTOM :
      iconLocation == ICON_BOTTOM ? SwingConstants.TOP : SwingConstants.CENTER);
    return true;
  }

  public void drawMe(Graphics g)
  {
      if (!initSharedLabel())
        return;

      // Only the first draw sizes the object, to the preferred size plus 3 pixels each way. With
      // minimum sizing on, setSize replaces this with the plain preferred size.
      if (!isSizeSet)
      {
        isSizeSet = true;
        Dimension r = sharedLabel.getPreferredSize();
        r.width += 3;
        r.height += 3;
        setSize(r);
      }

      Rectangle pr = getBounds();
      sharedLabel.setLocation(pr.x, pr.y);
      sharedLabel.setSize(pr.width, pr.height);
      
      // Paints the shared label clipped to the visible part of this object
      Rectangle gcr = g.getClipBounds();
      if (pr.intersects(gcr))
      {
        Rectangle ir = pr.intersection(gcr); 
        g.setClip(ir.x, ir.y, ir.width, ir.height);
        // The label paints from its own origin. The graphics is translated to the object's corner,
        // then the translation and the clip are restored so later objects draw unaffected.
        g.translate(pr.x, pr.y);
        sharedLabel.paint(g);
        g.translate(-pr.x, -pr.y);
        g.setClip(gcr.x, gcr.y, gcr.width, gcr.height);
      }
  }

}
