package com.ibm.jgraph;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * <p>
 * For use when the node is an Object and an Icon.
 */
public class AlignableNodeObject extends NodeObject {

	/**
	 * <p>
	 * Label is left aligned.
	 */
	public static final int LEFT = 1;
	/**
	 * <p>
	 * Label is center aligned.
	 */
	public static final int CENTER = 2;
	/**
	 * <p>
	 * Label is right aligned.
	 */
	public static final int RIGHT = 3;
	/**
	 * <p>
	 * Label is top aligned.
	 */
	public static final int TOP = 4;
	/**
	 * <p>
	 * Label is bottom aligned.
	 */
	public static final int BOTTOM = 5;

	/**
	 * <p>
	 * Icon is above the label.
	 */
	public static final int ICON_TOP = 1;
	/**
	 * <p>
	 * Icon is to the left of the label.
	 */
	public static final int ICON_LEFT = 2;
	/**
	 * <p>
	 * Icon is below the label.
	 */
	public static final int ICON_BOTTOM = 3;
	/**
	 * <p>
	 * Icon is to the right of the label.
	 */
	public static final int ICON_RIGHT = 4;
	/**
	 * <p>
	 * Icon is to the center of the label.
	 */
	public static final int ICON_CENTER = 5;

	/**
	 * Program wide defaults. Each node copies alignment and icon location when it is created, and
	 * the constructor applies the insets, so changing a default affects only nodes created
	 * afterwards.
	 */
	private static int defaultAlignment = LEFT;
	private static int defaultIconLocation = ICON_LEFT;
	private static Insets defaultLabelInsets = new Insets(3, 3, 3, 3);
	private static Insets defaultIconInsets = new Insets(3, 3, 3, 3);

	protected GraphicObject iconObj;
	protected RectObject rObj;

	protected int alignment = defaultAlignment;
	protected int iconLocation = defaultIconLocation;

	/**
	 * Zoom factors of the last recomputation. While the cache is valid, updateCache() skips the
	 * work unless either factor has moved by 0.001 or more.
	 */
	protected double lastZoomX = 1.0;
	protected double lastZoomY = 1.0;

	protected int modelWidth;
	protected int modelHeight;

	protected String label;

	/**
	 * <p>
	 * Guards against re-entering updateCache() while it sets the model width
	 * and height of this node itself.
	 * 
	 * @see #updateCache
	 */
	protected boolean isReturn = false;

	/**
	 * @param label
	 *            The Nodes label.
	 * @param icon
	 *            The Nodes icon.
	 */
	public AlignableNodeObject(String label, GraphicObject icon) {
		super();

		this.label = label;
		labelObj = new StringObject(label);
		labelObj.setModelPaddings(defaultLabelInsets);
		// The icon must not be null, because the next line calls a method on it. A null label is
		// allowed; updateCache() then places only the icon.
		this.iconObj = icon;
		icon.setModelPaddings(defaultIconInsets);

		// rObj is created only with expand boxes and stays null otherwise. updateCache() uses it
		// only under the same flag.
		if (isExpandBox) {
			parentBox = new ExpandStateObject(boxSize, boxInsets);
			childBox = new ExpandStateObject(boxSize, boxInsets);
			rObj = new RectObject(null, null);
		}

		// Children are added icon first, then label, then the expand boxes and their frame.
		try {
			add(icon);
			add(labelObj);
			if (isExpandBox)
				add(parentBox);
			if (isExpandBox)
				add(childBox);
			if (isExpandBox)
				add(rObj);
		} catch (Exception e) {
			// failures while adding children are ignored
		}

		enableParentBox(false);
		enableChildBox(false);
	}

	/**
	 * <p>
	 * Return the icon on the NodeObject.
	 * 
	 * @return GraphicObject The icon.
	 */
	public GraphicObject getIconObject() {
		return iconObj;
	}

	/**
	 * <p>
	 * Set the alignment of the label within the NodeObject.
	 * <dl compact>
	 * <dt>
	 * LEFT
	 * <dd>
	 * Left aligned within the NodeObject.
	 * <dt>
	 * CENTER
	 * <dd>
	 * Centered within the NodeObject.
	 * <dt>
	 * RIGHT
	 * <dd>
	 * Right aligned within the NodeObject.
	 * <dt>
	 * TOP
	 * <dd>
	 * Top aligned within the NodeObject.
	 * <dt>
	 * BOTTOM
	 * <dd>
	 * Bottom aligned within the NodeObject.
	 * </dl>
	 * 
	 * <p>
	 * The default is LEFT.
	 * 
	 * @param alignment
	 *            The label alignment.
	 * 
	 * @see #setDefaultAlignment Used to set program wide alignment.
	 */
	public void setAlignment(int alignment) {
		// This does not invalidate the cache, and neither does setIconLocation. The children move
		// only at the next updateCache() that recomputes, after the cache is invalidated or the
		// zoom changes.
		this.alignment = alignment;
	}

	/**
	 * <p>
	 * Set the program wide alignment of the label within the NodeObject.
	 * <dl compact>
	 * <dt>
	 * LEFT
	 * <dd>
	 * Left aligned within the NodeObject.
	 * <dt>
	 * CENTER
	 * <dd>
	 * Centered within the NodeObject.
	 * <dt>
	 * RIGHT
	 * <dd>
	 * Right aligned within the NodeObject.
	 * <dt>
	 * TOP
	 * <dd>
	 * Top aligned within the NodeObject.
	 * <dt>
	 * BOTTOM
	 * <dd>
	 * Bottom aligned within the NodeObject.
	 * </dl>
	 * 
	 * <p>
	 * The default is LEFT.
	 * 
	 * @param alignment
	 *            The label alignment.
	 * 
	 * @see #getDefaultAlignment
	 * @see #setAlignment Used to set the alignment of this node only.
	 */
	public static void setDefaultAlignment(int alignment) {
		defaultAlignment = alignment;
	}

	/**
	 * <p>
	 * Return the current alignment of the label in the NodeObject.
	 * 
	 * @return int The current alignment.
	 */
	public int getAlignment() {
		return alignment;
	}

	/**
	 * <p>
	 * Return the default program wide alignment of the label in the NodeObject.
	 * 
	 * @return int The default alignment.
	 */
	public static int getDefaultAlignment() {
		return defaultAlignment;
	}

	/**
	 * <p>
	 * Set the location of the icon in relation to the label.
	 * <dl>
	 * <dt>
	 * ICON_TOP
	 * <dd>
	 * Icon is above the label.
	 * <dt>
	 * ICON_LEFT
	 * <dd>
	 * Icon is left of the label.
	 * <dt>
	 * ICON_BOTTOM
	 * <dd>
	 * Icon is below the label.
	 * <dt>
	 * ICON_RIGHT
	 * <dd>
	 * Icon is right of the label.
	 * <dt>
	 * ICON_CENTER
	 * <dd>
	 * Icon is ovelaid the label.
	 * </dl>
	 * 
	 * <p>
	 * The default is ICON_LEFT.
	 * 
	 * @param iconLocation
	 *            The icon location.
	 */
	public void setIconLocation(int iconLocation) {
		this.iconLocation = iconLocation;
	}

	/**
	 * <p>
	 * Set the default program wide location of the icon in the NodeObject. <dl>
	 * <dt>
	 * ICON_TOP
	 * <dd>
	 * Icon is above the label.
	 * <dt>
	 * ICON_LEFT
	 * <dd>
	 * Icon is left of the label.
	 * <dt>
	 * ICON_BOTTOM
	 * <dd>
	 * Icon is below the label.
	 * <dt>
	 * ICON_RIGHT
	 * <dd>
	 * Icon is right of the label.
	 * <dt>
	 * ICON_CENTER
	 * <dd>
	 * Icon is ovelaid the label.
	 * </dl>
	 * 
	 * <p>
	 * The default is ICON_LEFT.
	 * 
	 * @param iconLocation
	 *            The icon location.
	 * 
	 * @see #getDefaultIconLocation
	 * @see #setIconLocation Used to set the location of this node only.
	 */
	public static void setDefaultIconLocation(int iconLocation) {
		defaultIconLocation = iconLocation;
	}

	/**
	 * <p>
	 * Return the current icon location in the NodeObject.
	 * 
	 * @return int The current icon location.
	 */
	public int getIconLocation() {
		return iconLocation;
	}

	/**
	 * <p>
	 * Return the default program wide icon location of the icon in the Node Object.
	 * 
	 * @return int The default icon location.
	 */
	public static int getDefaultIconLocation() {
		return defaultIconLocation;
	}

	/**
	 * <p>
	 * Set the insets of the label field within the NodeObject.
	 * 
	 * @param insets
	 *            The insets of the label.
	 */
	public void setLabelInsets(Insets insets) {
		labelObj.setPaddings(insets);
	}

	/**
	 * <p>
	 * Set the program wide insets of the label field within the NodeObject.
	 * 
	 * @param defaultInsets
	 *            The default insets of the label.
	 * 
	 * @see #getDefaultLabelInsets
	 */
	public static void setDefaultLabelInsets(Insets defaultInsets) {
		defaultLabelInsets = defaultInsets;
	}

	/**
	 * <p>
	 * Return the insets of the label field within the NodeObject.
	 * 
	 * @return Insets The insets of the label.
	 */
	public Insets getLabelInsets() {
		return labelObj.getInsets();
	}

	/**
	 * <p>
	 * Return the default program wide insets of the label field within the NodeObject.
	 * 
	 * @return Insets The default insets of the label.
	 */
	public static Insets getDefaultLabelInsets() {
		return defaultLabelInsets;
	}

	/**
	 * <p>
	 * Set the insets of the icon field within the NodeObject.
	 * 
	 * @param insets
	 *            The insets of the icon.
	 */
	public void setIconInsets(Insets insets) {
		iconObj.setPaddings(insets);
	}

	/**
	 * <p>
	 * Set the program wide default insets of the icon field within the NodeObject.
	 * 
	 * @param defaultInsets
	 *            The default insets of the icon.
	 * 
	 * @see #getDefaultIconInsets
	 */
	public static void setDefaultIconInsets(Insets defaultInsets) {
		defaultIconInsets = defaultInsets;
	}

	/**
	 * <p>
	 * Return the insets of the icon field within the NodeObject.
	 * 
	 * @return Insets The insets of the icon.
	 */
	public Insets getIconInsets() {
		return iconObj.getInsets();
	}

	/**
	 * <p>
	 * Return the program wide default insets of the icon field within the NodeObject.
	 * 
	 * @return Insets The default insets of the icon.
	 */
	public static Insets getDefaultIconInsets() {
		return defaultIconInsets;
	}

	/**
	 * Recomputes the model locations of the icon and the label and the model
	 * size of this node.
	 */
	protected void updateCache() {
		// This is set while this method changes the node size itself, so the resulting call back
		// returns at once.
		if (isReturn)
			return;
		GraphCanvas g = getGraphCanvas();
		if (g == null)
			return;

		// A valid cache is recomputed only on a zoom change; for example, a move from 1.0 to
		// 1.0005 is ignored.
		if (isCacheValid()) {
			double x, y;
			x = g.getZoomFactorX();
			y = g.getZoomFactorY();
			if ( 	(Math.abs(x-lastZoomX)) < 0.001 &&
					(Math.abs(y-lastZoomY)) < 0.001)
				return;
			lastZoomX = x;
			lastZoomY = y;
		}

		setCacheValid(true);

		// Sizes are rounded to whole model units, so all offsets below are integers.
		int iconWidth = (int) Math.round(iconObj.getModelWidth());
		int iconHeight = (int) Math.round(iconObj.getModelHeight());
		int labelWidth = (int) Math.round(labelObj.getModelWidth());
		int labelHeight = (int) Math.round(labelObj.getModelHeight());
		int nodeWidth = (int) Math.round(getModelWidth());
		int nodeHeight = (int) Math.round(getModelHeight());

		// Work on the area between the expand boxes; for example, a 60 high node with two 8 high
		// boxes leaves 44.
		if (isExpandBox) {
			nodeHeight -= (int) Math.round(parentBox.getModelHeight() + childBox.getModelHeight());
		}

		// Strip the container insets to get the content area; for example, 100 wide with insets of
		// 3 and 3 leaves 94. The insets are added back further down.
		Insets margin = getModelContainerInsets();
		int left = margin.left;
		int right = margin.right;
		int top = margin.top;
		int bottom = margin.bottom;

		nodeWidth = nodeWidth - (left + right);
		nodeHeight = nodeHeight - (top + bottom);

		// adjust size of node
		if ((iconLocation == ICON_TOP) || (iconLocation == ICON_BOTTOM)) {
			// The node only grows here, it never shrinks. When stacked, the width is the larger of
			// label and icon and the height is their sum; a 40x12 label and a 16x16 icon need
			// 40x28.
			if (nodeWidth < labelWidth)
				nodeWidth = labelWidth;
			if (nodeWidth < iconWidth)
				nodeWidth = iconWidth;
			if (nodeHeight < (labelHeight + iconHeight))
				nodeHeight = labelHeight + iconHeight;
		} else if ((iconLocation == ICON_LEFT) || (iconLocation == ICON_RIGHT)) {
			// Side by side, the width is the sum and the height is the larger of the two; the same
			// label and icon need 56x16.
			if (nodeWidth < (labelWidth + iconWidth))
				nodeWidth = labelWidth + iconWidth;
			if (nodeHeight < labelHeight)
				nodeHeight = labelHeight;
			if (nodeHeight < iconHeight)
				nodeHeight = iconHeight;
		} else {
			// ICON_CENTER and any unknown location reserve both sums, 56x28 in the example, even
			// though the two parts overlap.
			if (nodeWidth < labelWidth + iconWidth)
				nodeWidth = labelWidth + iconWidth;
			if (nodeHeight < labelHeight + iconHeight)
				nodeHeight = labelHeight + iconHeight;
		}

		int iconX = 0;
		int iconY = 0;
		int labelX = 0;
		int labelY = 0;

		// The content area now fits both parts, so every offset below is zero or positive. Integer
		// division drops the odd pixel, so centering leans to the top left.
		if (label == null) {
			// With no label text, only the icon is placed, by iconLocation. The label stays at the
			// top left of the content area.
			if (iconLocation == ICON_TOP) {
				iconX = (nodeWidth - iconWidth) / 2;
				iconY = 0;
			} else if (iconLocation == ICON_BOTTOM) {
				iconX = (nodeWidth - iconWidth) / 2;
				iconY = nodeHeight - iconHeight;
			} else if (iconLocation == ICON_RIGHT) {
				iconX = nodeWidth - iconWidth;
				iconY = (nodeHeight - iconHeight) / 2;
			} else if (iconLocation == ICON_LEFT) {
				iconX = 0;
				iconY = (nodeHeight - iconHeight) / 2;
			} else {
				iconX = (nodeWidth - iconWidth) / 2;
				iconY = (nodeHeight - iconHeight) / 2;
			}
		} else if (((iconObj instanceof ImageObject) && (((ImageObject) iconObj).getImage() == null)) || ((iconObj instanceof IconObject) && (((IconObject) iconObj).getIcon() == null))) {
			// An icon object without an image or icon places the label alone, by alignment; CENTER
			// and unknown values center it both ways. Any other kind of icon object goes to the
			// branch below.
			if (alignment == TOP) {
				labelX = (nodeWidth - labelWidth) / 2;
				labelY = 0;
			} else if (alignment == BOTTOM) {
				labelX = (nodeWidth - labelWidth) / 2;
				labelY = nodeHeight - labelHeight;
			} else if (alignment == RIGHT) {
				labelX = nodeWidth - labelWidth;
				labelY = (nodeHeight - labelHeight) / 2;
			} else if (alignment == LEFT) {
				labelX = 0;
				labelY = (nodeHeight - labelHeight) / 2;
			} else {
				labelX = (nodeWidth - labelWidth) / 2;
				labelY = (nodeHeight - labelHeight) / 2;
			}
		} else {

			// Stacked parts are centered as one block. In a 40 high area, a 16 high icon above a
			// 12 high label gives iconY 6 and labelY 22.
			if (iconLocation == ICON_TOP) {
				iconY = (nodeHeight - (labelHeight + iconHeight)) / 2;
				labelY = iconY + iconHeight;
			} else if (iconLocation == ICON_BOTTOM) {
				labelY = (nodeHeight - (labelHeight + iconHeight)) / 2;
				iconY = labelY + labelHeight;
			} else {
				// Side by side or overlaid, each part is first centered on its own. TOP then
				// aligns the top of the shorter part with the taller one. Every value other than
				// CENTER and TOP, the default LEFT included, aligns the bottoms.
				iconY = (nodeHeight - iconHeight) / 2;
				labelY = (nodeHeight - labelHeight) / 2;
				if (alignment == CENTER) {

				} else if (alignment == TOP) {
					if (iconHeight > labelHeight)
						labelY = iconY;
					else
						iconY = labelY;
				} else {
					if (iconHeight > labelHeight)
						labelY = iconY + iconHeight - labelHeight;
					else
						iconY = labelY + labelHeight - iconHeight;
				}
			}

			// Side by side parts are centered as one block. In a 94 wide area, a 16 wide icon left
			// of a 40 wide label gives iconX 19 and labelX 35.
			if (iconLocation == ICON_LEFT) {
				iconX = (nodeWidth - (labelWidth + iconWidth)) / 2;
				labelX = iconX + iconWidth;
			} else if (iconLocation == ICON_RIGHT) {
				labelX = (nodeWidth - (labelWidth + iconWidth)) / 2;
				iconX = labelX + labelWidth;
			} else {
				iconX = (nodeWidth - iconWidth) / 2;
				labelX = (nodeWidth - labelWidth) / 2;

				// RIGHT aligns the right edges. Every other value except CENTER, TOP and BOTTOM
				// included, aligns the left edges.
				if (alignment == CENTER) {

				} else if (alignment == RIGHT) {
					if (iconWidth > labelWidth)
						labelX = iconX + iconWidth - labelWidth;
					else
						iconX = labelX + labelWidth - iconWidth;
				} else { // alignment == LEFT
					if (iconWidth > labelWidth)
						labelX = iconX;
					else
						iconX = labelX;
				}
			}
		}

		// Back to the outer size of the node.
		nodeWidth += left + right;
		nodeHeight += top + bottom;

		if (isExpandBox) {
			// The frame starts below the parent box and covers the node without the boxes. Icon
			// and label are shifted down by the same amount.
			Point rLoc = new Point(0, (int) Math.round(parentBox.getModelHeight()));
			Dimension rSize = new Dimension(nodeWidth, nodeHeight);
			rObj.setModelLocation(rLoc);
			rObj.setModelSize(rSize);

			// Add the boxes back. The parent box is centered above the frame and the child box is
			// centered right below it.
			nodeHeight += Math.round(parentBox.getModelHeight() + childBox.getModelHeight());

			parentBox.setModelLocation(new Point((nodeWidth - (int) Math.round(parentBox.getModelWidth())) / 2, 0));

			iconObj.setModelLocation(new Point(rLoc.x + iconX + left, rLoc.y + iconY + top));
			labelObj.setModelLocation(new Point(rLoc.x + labelX + left, rLoc.y + labelY + top));

			childBox.setModelLocation(
					new Point((nodeWidth - (int) Math.round(childBox.getModelWidth())) / 2,
							rLoc.y + rSize.height));

		} else {
			iconObj.setModelLocation(new Point(iconX + left, iconY + top));
			labelObj.setModelLocation(new Point(labelX + left, labelY + top));
		}

		modelWidth = nodeWidth;
		modelHeight = nodeHeight;

		isReturn = true;
		// set only a changed size: setting it lays the canvas out anew
		if (modelWidth != getModelWidth() || modelHeight != getModelHeight()) {
		setModelWidth(modelWidth);
		setModelHeight(modelHeight);
		}
		isReturn = false;

		setCacheValid(true);
	}

	/**
	 * <p>
	 * Return the bounds of the given string entry in the view. This will take into account any transforms that are applied to the model.
	 * 
	 * @return The Rectangle in the view coordinate space that represents the entry's bounding box.
	 */
	public Rectangle getEntryBounds(StringObject obj) {
		@SuppressWarnings("unused")
		Rectangle b = getBounds();
		// Returns null for a null entry or when the node is not on a canvas.
		if (obj != null) {
			Rectangle bounds = obj.getBounds(); // In Parent Model Coordinates
			int modelX = (int) Math.round(obj.getTopLevelModelX());
			int modelY = (int) Math.round(obj.getTopLevelModelY());
			GraphCanvas g = getGraphCanvas();
			if (g == null)
				return null;
			// Convert to View Coordinates
			Point p = g.transformToView(new Point(modelX, modelY));
			// With an imageless icon, the result comes from getStringEntry(). Otherwise the top
			// level model position is transformed to the view, and the width and height of
			// obj.getBounds() are used as they are.
			if (((iconObj instanceof ImageObject) && (((ImageObject) iconObj).getImage() == null)) || ((iconObj instanceof IconObject) && (((IconObject) iconObj).getIcon() == null))) {
				return (getStringEntry(obj));
			} else {
				return (new Rectangle(p.x, p.y, bounds.width, bounds.height));
			}
		}
		return null;
	}

	/**
	 * <p>
	 * if the point is a StringObject, then return it (model).
	 */
	public StringObject getStringAtModel(Point p) {
		// Only the label is hit tested, and p must not be null.
		Rectangle nsize = getStringEntryModel(labelObj);
		if (nsize.contains(p.x, p.y))
			return labelObj;
		return null;
	}

}
