package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Class node with two extra child rectangles, one for method strings and one for attribute
 * strings. Both start hidden, and the expand type decides which of them are shown.
 */
public class DveNodeObject extends NodeObject {

/* Expand type */
public static final int NONE           = 0;
/**
 * The expand types are plain values, not bit flags tested separately, though ALL equals ATTRIBUTES
 * plus METHODS. setExpandType treats any unknown value as NONE.
 */
public static final int ATTRIBUTES     = 1;
public static final int METHODS        = 2;
public static final int ALL            = 3;

private boolean isMethodsShown = false;
private boolean isAttributesShown = false;

private RectObject rectMethods = new RectObject(null, null);
private RectObject rectAttributes;


// class attributes and their defaults
private static int rectMethodsShape = RECT;
/**
 * These static defaults are read only by the constructor, so changing them affects only nodes
 * built afterwards.
 */
private static Color rectMethodsColor = Color.black;
private static int rectMethodsArcWidth = 5;
private static int rectMethodsArcHeight = 5;
private static Insets rectMethodsInsets = new Insets(3, 5, 3, 5);

private static int rectAttributesShape = RECT;
private static Color rectAttributesColor = Color.black;
private static int rectAttributesArcWidth = 5;
private static int rectAttributesArcHeight = 5;
private static Insets rectAttributesInsets = new Insets(3, 5, 3, 5);

private static Color textMethodsColor = Color.black;
private static Color textAttributesColor = Color.black;



/**
 * Location and size are passed to the superclass as null.
 */
public DveNodeObject(String label) {
    this(label, null, null);
}

public DveNodeObject(String label, Point location, Dimension size) {
    super(label, location, size);
    rectMethods.setLabel("rectMethods");
    rectMethods.setFill(EMPTY);
    rectMethods.setShape(rectMethodsShape);
    rectMethods.setColor(rectMethodsColor);
    rectMethods.setArcWidth(rectMethodsArcWidth);
    rectMethods.setArcHeight(rectMethodsArcHeight);
    rectMethods.setContainerInsets(rectMethodsInsets);
    rectMethods.setFillWidth(true);

    rectAttributes = new RectObject(null, null);

    rectAttributes.setLabel("rectAttributes");
    rectAttributes.setFill(EMPTY);
    rectAttributes.setShape(rectAttributesShape);
    rectAttributes.setColor(rectAttributesColor);
    rectAttributes.setArcWidth(rectAttributesArcWidth);
    rectAttributes.setArcHeight(rectAttributesArcHeight);
    rectAttributes.setContainerInsets(rectAttributesInsets);
    rectAttributes.setFillWidth(true);
    // With an expand box, each rectangle is inserted before the current last child so that child
    // stays last. The resulting order is methods, attributes, then the former last child.
    try {
        if (isExpandBox) {
            add(rectMethods, getComponentCount()-1);
            add(rectAttributes, getComponentCount()-1);
        }
        else {
            add(rectMethods);
            add(rectAttributes);
        }
    }
    catch (Exception exception) {}

    // Hidden at start to match both shown flags being false, so a new node reports NONE.
    rectMethods.setVisible(false);
    rectAttributes.setVisible(false);
}

/********************************** CLASS METHODS *******************************************/

public static void setDefaultMethodsShape(int shape) {
    // Existing nodes keep their own rectangle settings; use the per-instance setters to change
    // those.
    rectMethodsShape = shape;
}

public static int getDefaultMethodsShape() {
    return rectMethodsShape;
}

public static void setDefaultMethodsArcWidth(int arcWidth) {
    rectMethodsArcWidth = arcWidth;
}

public static int getDefaultMethodsArcWidth() {
    return rectMethodsArcWidth;
}

public static void setDefaultMethodsArcHeight(int arcHeight) {
    rectMethodsArcHeight = arcHeight;
}

public static int getDefaultMethodsArcHeight() {
    return rectMethodsArcHeight;
}

public static void setDefaultMethodsColor(Color color) {
    rectMethodsColor = color;
}

public static Color getDefaultMethodsColor() {
    return rectMethodsColor;
}

public static void setDefaultMethodsInsets(Insets insets) {
    rectMethodsInsets= insets;
}

public static Insets getDefaultMethodsInsets() {
    return rectMethodsInsets;
}


public static void setDefaultAttributesShape(int shape) {
    rectAttributesShape = shape;
}

public static int getDefaultAttributesShape() {
    return rectAttributesShape;
}

public static void setDefaultAttributesArcWidth(int arcWidth) {
    rectAttributesArcWidth = arcWidth;
}

public static int getDefaultAttributesArcWidth() {
    return rectAttributesArcWidth;
}

public static void setDefaultAttributesArcHeight(int arcHeight) {
    rectAttributesArcHeight = arcHeight;
}

public static int getDefaultAttributesArcHeight() {
    return rectAttributesArcHeight;
}

public static void setDefaultAttributesColor(Color color) {
    rectAttributesColor = color;
}

public static Color getDefaultAttributesColor() {
    return rectAttributesColor;
}

public static void setDefaultAttributesInsets(Insets insets) {
    rectAttributesInsets= insets;
}

public static Insets getDefaultAttributesInsets() {
    return rectAttributesInsets;
}



/********************************** METHODS METHODS *******************************************/

public void setMethodsShape(int shape) {
    // The per-instance setters change only the rectangle and do not call refresh, so nothing is
    // repainted here.
    rectMethods.setShape(shape);
}

public int getMethodsShape() {
    return rectMethods.getShape();
}

public void setMethodsArcWidth(int arcWidth) {
    rectMethods.setArcWidth(arcWidth);
}

public int getMethodsArcWidth() {
    return rectMethods.getArcWidth();
}

public void setMethodsArcHeight(int arcHeight) {
    rectMethods.setArcHeight(arcHeight);
}

public int getMethodsArcHeight() {
    return rectMethods.getArcHeight();
}

public void setMethodsColor(Color color) {
    rectMethods.setColor(color);
}

public Color getMethodsColor() {
    return rectMethods.getColor();
}

public void setMethodsInsets(Insets insets) {
    rectMethods.setContainerInsets(insets);
}

public Insets getMethodsInsets() {
    return rectMethods.getContainerInsets();
}

public void setMethodsTextColor(Color color) {
    // This applies only to strings already in the rectangle; strings added later keep their own
    // colour.
    for (int i=0; i<rectMethods.getComponentCount(); i++) {
        if (rectMethods.getComponent(i) instanceof GraphicObject) {
        GraphicObject string = (GraphicObject)rectMethods.getComponent(i);
        string.setColor(color);
        }
    }
}

public void setMethodsFont(Font font) {
    for (int i=0; i<rectMethods.getComponentCount(); i++) {
        if (rectMethods.getComponent(i) instanceof GraphicObject) {
        GraphicObject string = (GraphicObject)rectMethods.getComponent(i);
        string.setFont(font);
        }
    }
}

/********************************** ATTRIBUTES METHODS *******************************************/

public void setAttributesShape(int shape) {
    rectAttributes.setShape(shape);
}

public int getAttributesShape() {
    return rectAttributes.getShape();
}

public void setAttributesArcWidth(int arcWidth) {
    rectAttributes.setArcWidth(arcWidth);
}

public int getAttributesArcWidth() {
    return rectAttributes.getArcWidth();
}

public void setAttributesArcHeight(int arcHeight) {
    rectAttributes.setArcHeight(arcHeight);
}

public int getAttributesArcHeight() {
    return rectAttributes.getArcHeight();
}

public void setAttributesColor(Color color) {
    rectAttributes.setColor(color);
}

public Color getAttributesColor() {
    return rectAttributes.getColor();
}

public void setAttributesInsets(Insets insets) {
    rectAttributes.setContainerInsets(insets);
}

public Insets getAttributesInsets() {
    return rectAttributes.getContainerInsets();
}

public void setAttributesTextColor(Color color) {
    for (int i=0; i<rectAttributes.getComponentCount(); i++) {
        if (rectAttributes.getComponent(i) instanceof GraphicObject) {
        GraphicObject string = (GraphicObject)rectAttributes.getComponent(i);
        string.setColor(color);

        }
    }
}

public void setAttributesFont(Font font) {
    for (int i=0; i<rectAttributes.getComponentCount(); i++) {
        if (rectAttributes.getComponent(i) instanceof GraphicObject) {
        GraphicObject string = (GraphicObject)rectAttributes.getComponent(i);
        string.setFont(font);

        }
    }
}

/******************************************************************************************************************/
/*********                     Accessor Methods										*************/
/******************************************************************************************************************/


/** Return label object being entered */
public StringObject getStringAtModel(Point pModel)
{
	// Hit test in model coordinates. The label is checked first, then method strings only when
	// methods are shown, then attribute strings only when attributes are shown.
	if (getStringEntryModel(labelObj).contains(pModel.x, pModel.y)) {
		return labelObj;
	}
	if (isMethodsShown) {
	for (int i=0; i<rectMethods.getComponentCount(); i++) {
		if (rectMethods.getComponent(i) instanceof GraphicObject) {
		GraphicObject string = (GraphicObject)rectMethods.getComponent(i);
		if (getStringEntryModel(string).contains(pModel.x, pModel.y)) {
			// Every GraphicObject child of the rectangles must be a StringObject, or this cast
			// throws ClassCastException.
			return (StringObject)string;
		}
		}
	}
	}

	// Both the else branch and the fall-through return null when nothing matches.
	if (isAttributesShown) {
	for (int i=0; i<rectAttributes.getComponentCount(); i++) {
		if (rectAttributes.getComponent(i) instanceof GraphicObject) {
		GraphicObject string = (GraphicObject)rectAttributes.getComponent(i);
		if (getStringEntryModel(string).contains(pModel.x, pModel.y)) {
			return (StringObject)string;
		}
		}
	}
	} else
	return null;

	return null;
}

/**
 * Unlike getStringAtModel, this searches both rectangles whether they are shown or not.
 */
public StringObject getStringAt(Point point)
{
	if (getStringEntry(labelObj).contains(point.x, point.y)) {
		return labelObj;
	}

	for (int i=0; i<rectMethods.getComponentCount(); i++) {
		if (rectMethods.getComponent(i) instanceof GraphicObject) {
		GraphicObject string = (GraphicObject)rectMethods.getComponent(i);
		if (getStringEntry(string).contains(point.x, point.y)) {
			return (StringObject)string;
		}
		}
	}

	for (int i=0; i<rectAttributes.getComponentCount(); i++) {
		if (rectAttributes.getComponent(i) instanceof GraphicObject) {
		GraphicObject string = (GraphicObject)rectAttributes.getComponent(i);
		if (getStringEntry(string).contains(point.x, point.y)) {
			return (StringObject)string;
		}
		}
	}

	return null;
}

/**
 * Shifts the label rectangle's bounds by the node's origin location.
 */
public Rectangle getEntryBounds() {
    Point location = getOriginLocation();
    Rectangle bounds = labelRectObj.getBounds();
	bounds.x += location.x;
	bounds.y += location.y;
	return bounds;
}

/**
 * Matches by identity, not equals. Returns null for a string that belongs to neither the label nor
 * a rectangle.
 */
public Rectangle getEntryBounds(StringObject strObj) {
  if (labelObj == strObj) return getEntryBounds();
  for (int i=0; i<rectMethods.getComponentCount(); i++) {
    if (rectMethods.getComponent(i) instanceof GraphicObject) {
      GraphicObject string = (GraphicObject)rectMethods.getComponent(i);
       if (string == strObj) return getStringEntry(string);
    }
  }
  for (int i=0; i<rectAttributes.getComponentCount(); i++) {
    if (rectAttributes.getComponent(i) instanceof GraphicObject) {
      GraphicObject string = (GraphicObject)rectAttributes.getComponent(i);
      if (string == strObj) return getStringEntry(string);
    }
  }
  return null;
}

/******************************************************************************************************************/
/*********                     Visibility Methods										*************/
/******************************************************************************************************************/

/** OVERRIDE
  * Set the visibility of this Node
  */
public void setVisible(boolean visible) {
    // The rectangles follow their shown flags rather than the argument, so making the node visible
    // does not reveal a collapsed section.
    super.setVisible(visible);
    rectMethods.setVisible(isMethodsShown);
    rectAttributes.setVisible(isAttributesShown);
}



/******************************************************************************************************************/
/*********                     "Not inherit" Methods										*************/
/******************************************************************************************************************/


public void setExpandType(int type) {
    // NONE and every value other than ATTRIBUTES, METHODS and ALL hide both rectangles.
    if (type == ATTRIBUTES) {
        isMethodsShown = false;
        rectMethods.setVisible(false);
        isAttributesShown = true;
        rectAttributes.setVisible(true);
    }
    else if (type == METHODS) {
        isMethodsShown = true;
        rectMethods.setVisible(true);
        isAttributesShown = false;
        rectAttributes.setVisible(false);
    }
    else if (type == ALL) {
        isMethodsShown = true;
        rectMethods.setVisible(true);
        isAttributesShown = true;
        rectAttributes.setVisible(true);
    }
    else {
        isMethodsShown = false;
        rectMethods.setVisible(false);
        isAttributesShown = false;
        rectAttributes.setVisible(false);
    }
    // The layout and links are recomputed only after both flags are set, so there is one refresh
    // per call.
    refresh();
}

public int getExpandType() {
    // Inverse of setExpandType, also reflecting flags set separately through showMethods and
    // showAttributes.
    if (isMethodsShown && isAttributesShown) return ALL;
    if (isMethodsShown) return METHODS;
    if (isAttributesShown) return ATTRIBUTES;
    return NONE;
}


/**
 * Changes only the attributes section; the methods section keeps its state.
 */
public void showAttributes(boolean visible) {
    isAttributesShown = visible;
    rectAttributes.setVisible(visible);
    refresh();
}


public void showMethods(boolean visible) {
    isMethodsShown = visible;
    rectMethods.setVisible(visible);
    refresh();
}

/**
 * Appends to the methods rectangle. Exceptions from add propagate, and in that case refresh is
 * skipped.
 */
public void addMethod(StringObject string) throws Exception {
    rectMethods.add(string);
    refresh();
}

public void addAttribute(StringObject string) throws Exception {
    rectAttributes.add(string);
    refresh();
}

/**
 * Removes only the first identical match, searching methods before attributes. If the string is in
 * neither rectangle, nothing changes and no refresh occurs.
 */
public void deleteString(StringObject strObj) throws Exception {
	for (int i=0; i<rectMethods.getComponentCount(); i++) {
		if (rectMethods.getComponent(i) instanceof GraphicObject && (GraphicObject)rectMethods.getComponent(i) == strObj) {
			rectMethods.remove(i);
			rectMethods.setModelMinimumHeight(0); // the layout keeps a height: let it shrink to its rows
			rectMethods.setModelHeight(0);
            refresh();
            return;
        }
	}
	for (int i=0; i<rectAttributes.getComponentCount(); i++) {
		if (rectAttributes.getComponent(i) instanceof GraphicObject && (GraphicObject)rectAttributes.getComponent(i) == strObj) {
			rectAttributes.remove(i);
			rectAttributes.setModelMinimumHeight(0);
			rectAttributes.setModelHeight(0);
            refresh();
            return;
        }
	}
}

void setPrintNodeColor(Color c) {
  setColor(c);
}


/**
 * Child caches are invalidated before updateCache so that rectangle sizes are recomputed, and
 * links are reset against the new sizes. Each step is skipped while the node has no top-level
 * object or canvas.
 */
private void refresh() {
	GraphicObject topObj = getTopLevelObject();
	if (topObj != null) {
		topObj.setChildCachesValid(false);
		topObj.updateCache();
        topObj.resetLinks();
	}
	GraphCanvas graphCanvas = getGraphCanvas();
	if (graphCanvas != null) {
		if (topObj != null) {
			// The inverse table is updated before painting so the repaint sees the new layout.
			graphCanvas.updateInverseTable(topObj);
		}
		graphCanvas.paintGraph();
	}
}

}
