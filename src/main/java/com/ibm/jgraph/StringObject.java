package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Represents a label that can be attached to any other object in the graph.  The <code>StringObject</code>
 * keeps a "dynamic" flag (off by default) and a "full" mode flag (on by default).  In full mode the
 * minimum width of the object is the width of the whole rendered label.
 *
 * @see NoteObject
 */
public class StringObject
    extends GraphicObject
    implements JustifiableObject {
	
	private Color labelColor = Color.black;  // default text color is black
    /**
     * -1 means no font key; drawMe and getAscent then use the canvas font and metrics instead of
     * the FontManager.
     */
    private int fontKey = -1;                // we only store the text format
    private int justified = 0;               // default justification
	private String text;                     // data
	private boolean isDynamic = false;       // is label dynamic or fixed size
	private boolean isShowFullString = true; // should draw all of string or not

	/**
	 * Construct a <code>StringObject</code> with the specified label.
	 *
	 * @param label <code>String</code> to use
	 */
	public StringObject(String label) {
		// A null color keeps the default black, and a null loc and font are passed on unchanged.
		this(label, null, null, null);
	}

	/**
	 * Construct a <code>StringObject</code> with the specified label, loc, color and font.
	 *
	 * @param label <code>String</code> to use
	 * @param loc <code>Point</code> to display it at
	 * @param color <code>Color</code> of text
	 * @param font <code>Font</code> to render text in
	 */
	public StringObject(String label, Point loc, Color color, Font font) {
		super(label, loc, null);
		if (color != null)
			labelColor = color;
		fontKey = FontManager.get().addFont(font);
		// text must be set before the height line below, because getModelMinimumHeight returns 0
		// while text is null.
		text = label;
		setModelHeight(getModelMinimumHeight());
	}

	/**
	 * Indicate whether or not the string is dynamic or fixed mode.
	 *
	 * @param yes boolean true=dynamic mode
	 */
	public void setDynamic(boolean yes) {
		isDynamic = yes;
	}

	/**
	 * Returns the mode of the string.
	 *
	 * @return boolean true=Dynamic mode, false=Fixed mode
	 */
	public boolean isDynamic() {
		return isDynamic;
	}

	/**
	 * Indicate whether the <code>StringObject</code> should be rendered
	 * to show the entire string (full mode enabled) or not (full mode disabled).
	 *
	 * @param yes boolean true=full mode
	 */
	public void setFullMode(boolean yes) {
		isShowFullString = yes;
	}
	
	/**
	 * Returns the rendering mode of the <code>StringObject</code>.
	 * 
	 * @return boolean true=full mode
	 */
	public boolean isFullMode() {
		return isShowFullString;
	}

	/**
	 * Returns the minimum width the string must be to render the label without clipping.
	 *
	 * @return double amount necessary
	 */
	@Override
	public double getModelMinimumWidth() {
		// Full mode: the minimum width is the model width of the whole label. Otherwise the
		// superclass rule applies.
		if (isShowFullString == true) {
			String label = getLabel();
			// Returns 0 when no text has been set.
			if (text == null) {
				return 0.0;
			}

			// Uses the model metrics stored for this font key and falls back to the canvas model
			// metrics. Returns -1 when the object is not on a canvas, so callers must treat a
			// negative width as unknown.
			FontMetrics fontMet = FontManager.get().getModelFontMetrics(fontKey);
			if (fontMet == null) {
				GraphCanvas graph = getGraphCanvas();
				if (graph == null) {
					return -1;
				}
				fontMet = graph.getModelFontMetrics();
			}

			return fontMet.stringWidth(label);
		} else {
			return super.getModelMinimumWidth();
		}
	}

	/**
	 * Returns the minimum height the string must be to render the label without clipping.
	 *
	 * @return double amount necessary
	 */
	@Override
	public double getModelMinimumHeight() {
		getLabel();
		if (text == null) {
			return 0.0;
		}

		FontMetrics fontMet = FontManager.get().getModelFontMetrics(fontKey);
		if (fontMet == null) {
			GraphCanvas graph = getGraphCanvas();
			if (graph == null) {
				return -1;
			}
			fontMet = graph.getModelFontMetrics();
		}

		// The text height is ascent plus descent, e.g. 11 + 3 = 14. The larger of this and the
		// superclass minimum is returned.
		int stringHeight = fontMet.getAscent() + fontMet.getDescent();
		double minHeight = super.getModelMinimumHeight();

		if (minHeight > stringHeight) {
			return minHeight;

		} else {
			return stringHeight;
		}

	}

	/**
	 * Sets the justification for the text.
	 *
	 * @param just justification value
	 */
	public void setJustification( int just ) {
		// drawMe reads this value as follows: 0 is left aligned (the default), 2 is centered, and
		// any other value is right aligned.
		justified = just;

		// need to invalidate parent's caches when populating
		setParentCachesValid(false);
		GraphicObject obj = getTopLevelObject();
		if (obj != null) {
			obj.updateCache();
		}
	}

	/**
	 * Returns the justification for the text.
	 *
	 * @return justification value
	 */
	public int getJustification() {
		return justified;
	}

	/**
	 * Sets the label for the <code>StringObject</code>.
	 *
	 * @param label <code>String</code> to use
	 */
	@Override
	public void setLabel(String label) {

		// call superclass to change data value
		super.setLabel(label);
		// Keeps text in step with the superclass label; the minimum-size methods test text for
		// null.
		text = label;

		// if we have a parent, need to make sure that they avoid using the cache
		GraphicObject obj = getTopLevelObject();
		if (obj != null) {
			// Child caches are marked invalid before the layout passes, so the new label is
			// measured rather than cached sizes being used.
			obj.setChildCachesValid(false);

			// this sets the default size of the label within the note
			Dimension size = obj.getSize();
			obj.setSize(size);

			LayoutManager layout = obj.getLayout();
	
			if (layout != null) {
				layout.layoutContainer(obj);
			} else {
				obj.updateCache();
			}

			// shrink the top-level object's width and lay it out again
			obj.setSize(new Dimension(5, size.height));
			if (layout != null) {
				layout.layoutContainer(obj);
			} else {
				obj.updateCache();
			}
		}
	}

	/**
	 * Sets the text color.
	 *
	 * @param color <code>Color</code> to use
	 */
	public void setColor(Color color) {
		// Stored as given; only the constructor keeps black when passed null.
		labelColor = color;
	}

	/**
	 * Returns the text color.
	 *
	 * @return Color that is current
	 */
	public Color getColor() {
		return labelColor;
	}

	/**
	 * Sets the font to render the text in.
	 *
	 * @param font <code>Font</code> to use
	 */
	public void setFont(Font font) {
		// Unlike setFontOnly, this also invalidates caches and rebuilds the top-level object's
		// cache.
		fontKey = FontManager.get().addFont(font);

		// need to invalidate parent's caches when populating
		setParentCachesValid(false);
		GraphicObject obj = getTopLevelObject();
		if (obj != null) {
			obj.updateCache();
		}
	}

	/**
	 * Returns the font this StringObject is using.
	 *
	 * @return the model font this StringObject is using.
	 */
	public Font getModelFont() {
		// Works without a canvas when the FontManager holds a model font for the key. getFont
		// below returns null whenever there is no canvas.
		Font theFont = FontManager.get().getModelFont(fontKey);
		if (theFont == null) {
			GraphCanvas graph = getGraphCanvas();
			if (graph == null) {
				return null;
			}
			theFont = graph.getModelFont();
		}

		return theFont;
	}
	
	/**
	 * Returns the font this StringObject is using.
	 *
	 * @return the Font this StringObject is using.
	 */
	public Font getFont() {
		GraphCanvas graph = getGraphCanvas();
		if (graph == null) {
			return null;
		}
		Font theFont = FontManager.get().getFont(graph, fontKey);
		if (theFont == null) {
			theFont = graph.getFont();
		}

		return theFont;
	}

	/**
	 * Draws the label inside the insets, justified horizontally and centered vertically.
	 *
	 * @param g <code>Graphics</code> context
	 */
	@Override
    public void drawMe(Graphics g) {
       // Nothing is drawn until the object is on a canvas.
       GraphCanvas graph = getGraphCanvas();
       if (graph == null) {
             return;
        }

       double factorX = 1;
       double factorY = 1;

       // setup the foreground and font first
       Font tempFont;
       if (fontKey == -1) {
          tempFont = graph.getFont();
       } else {
          tempFont = FontManager.get().getFont(graph, fontKey);
       }
       g.setColor(labelColor);
       g.setFont(tempFont);

       int stringBaseline = getAscent();

       Rectangle bounds = getBounds();
       //this may be redundant but it doesn't matter if it is
       bounds.x = bounds.y = 0;

       if (graph.isPrintOn() || graph.isPreviewOn()) {
          factorX = graph.getPrintZoomFactorX();
          factorY = graph.getPrintZoomFactorY();
       } else {
          factorX = graph.getZoomFactorX();
          factorY = graph.getZoomFactorY();
       }

       //Insets.left and Insets.top are in model coords so no need to translate
       //both bounds.width and bounds.height are in zoomed values so need to translate them
       Insets insets = getInsets();
       // Justification and centering work inside the area left after the insets.
       bounds.width -= insets.left + insets.right;
       bounds.height -= insets.top + insets.bottom;

       String stringToPaint = getStringToPaint();
       int justification = getJustification();
       int stringWidth = getStringWidth(stringToPaint);
       int stringHeight = getStringHeight(stringToPaint);
       int stringXLocation = 0;
       // Vertical centering: baseline = ascent + (height - textHeight) / 2. For example, with
       // height 30, text height 14 and ascent 11, the baseline is 11 + 8 = 19.
       int stringYLocation = stringBaseline + ((bounds.height - stringHeight) / 2);

  		 // Offsets are added only when positive, so text wider than the area starts at x = 0
  		 // instead of a negative x. For example, with width 100 and text 60, centering adds 20 and
  		 // right alignment adds 40.
  		 if(justification != 0) {
          if(justification == 2) {
             int stringHALF = (bounds.width - stringWidth)/2;
             //don't set this, cause this is negative --
             //we don't want to write it off of the view
             if(stringHALF > 0) {
                stringXLocation += stringHALF;
             }
          } else {
             int stringLength = bounds.width - stringWidth;
             //don't set this, cause this is negative --
             //we don't want to write it off of the view
             if(stringLength > 0) {
                stringXLocation += stringLength;
             }
          }
	 	 }

       // Drawing coordinates are relative to the inset corner. The translate is undone afterwards
       // so later drawing on g is not shifted.
       g.translate(insets.left,insets.top);

       g.drawString(stringToPaint, stringXLocation, stringYLocation);

       // undo the translate
       g.translate(-insets.left, -insets.top);
    }

	/**
	 * Returns the width of the <code>StringObject's</code> data.
	 *
	 * @return int width
	 */
	@Override
	public int getWidth() {

      // The width is never less than the displayed label width. Without a canvas, getStringWidth
      // returns -1, so the superclass width is used.
      int stringWidth = getStringWidth(getLabel());
      if(stringWidth > super.getWidth()) {
         return stringWidth;
		} else {
         return super.getWidth();
      }
	}
	
	/**
	 * Returns the height of the <code>StringObject's</code> data.
	 *
	 * @return int height
	 */
	@Override
	public int getHeight() {
    
    int stringHeight = getStringHeight(getLabel());
    if(stringHeight > super.getHeight()) {
       return stringHeight;
    } else {
       return super.getHeight();
    }
	}

	/**
	 * Returns the actual string that will be rendered; currently always the full label.
	 *
	 * @return String to be rendered
	 */
	private String getStringToPaint() {

      String label = getLabel();
      int strWidth = getStringWidth(label);
      int width =  getWidth();

		//subtract the insets from the width 'cause label
		//extents will be cropped to that amount
		Insets insets = getInsets();
      width -= insets.left + insets.right;

		return label;
	}

	/**
	 * Method that does not reset the font cache for this stored font key.
	 */
	void setFontOnly(Font font) {
		// Only swaps the font key; no cache invalidation or relayout follows, which is left to the
		// caller.
		fontKey = FontManager.get().addFont(font);
	}
	
    /**
     * Returns the length in points of the String when rendered in particular font.
     */
    private int getStringWidth( String str ) {
        // Returns -1 when there is no canvas. Uses display metrics, not model metrics.
        GraphCanvas graph = getGraphCanvas();
        if (graph == null) {
            return -1;
        }
        FontMetrics fontMet = FontManager.get().getFontMetrics(graph, fontKey);
        if (fontMet == null) {
            fontMet = graph.getFontMetrics();
        }
        return fontMet.stringWidth(str);
    }
    
    /**
     * Returns the height in points of the String when rendered in particular font.
     */
    private int getStringHeight( String str ) {
        // A null string yields 0 even when there is no canvas.
        if(str == null) {
            return 0;
        }

        GraphCanvas graph = getGraphCanvas();
        if (graph == null) {
            return -1;
        }
        
        FontMetrics fontMet = FontManager.get().getFontMetrics(graph, fontKey);
        if (fontMet == null) {
            fontMet = graph.getFontMetrics();
        }
        return fontMet.getAscent() + fontMet.getDescent();
        
    }
    
    /**
     * Returns the model font metrics ascent value for this StringObject.
     */
     private int getModelAscent() {
        FontMetrics fontMet = FontManager.get().getModelFontMetrics(fontKey);
        if (fontMet == null) {
           GraphCanvas graph = getGraphCanvas();
           if (graph == null) {
              return -1;
           }
           fontMet = graph.getModelFontMetrics();
        }            
        return fontMet.getAscent();
    }
    
    /**
     * Returns the appropriate font metrics ascent value for this StringObject.
     */
     private int getAscent() {
         GraphCanvas graph = getGraphCanvas();
         if (graph == null) {
             return -1;
         }
         FontMetrics fMetrics;
         // Key -1 means the canvas metrics are used.
         if (fontKey == -1) {
             fMetrics = graph.getFontMetrics();
         } else {
             fMetrics = FontManager.get().getFontMetrics(graph, fontKey);
         }
         return fMetrics.getAscent();
    }
    
}
