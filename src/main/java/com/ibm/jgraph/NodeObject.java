package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * This class describes a typical graph node.<BR>
 * A node is a rectangle object containing a label and, optionally,
 * parent and child expand state boxes.
 */

public class NodeObject extends RectObject {

// Label object
  StringObject labelObj;
  RectObject labelRectObj;

  /**
   * Every node gets its own decoration instance, so setSelectionBorderColor changes only this
   * node.
   */
  private BorderDecoration decor = 
    new BorderDecoration(Color.blue, 2);

// Expand state objects.
  ExpandStateObject parentBox;
  ExpandStateObject childBox;
  boolean isParentExpand = false;
  boolean isChildExpand = false;

  /**
   * These read the static defaults when the node is built. Later calls to setDefaultLabelColor do
   * not affect existing nodes.
   */
  private Color labelColor = defaultLabelColor;
  private Color selectedLabelColor = defaultSelectedLabelColor;

// These store the defaults for all nodes so we don't need aggregations.
  private static int coreShape = RECT;
  private static int coreFill = SOLID;
  private static int coreArcWidth = 10;
  private static int coreArcHeight = 10;
  static Insets coreInsets = new Insets(10, 10, 10, 10);

  private static Color defaultLabelColor = Color.black;
  private static Color defaultSelectedLabelColor = Color.black;
  private static Dimension minSize = new Dimension(0, 0); 

  /**
   * Use this flag to indicate that a box should be added when the node is added.
   */
  static boolean isExpandBox;
  static Dimension boxSize = new Dimension(9,9); 
  static Insets boxInsets = new Insets(1,1,1,1);
  private static boolean isAlwaysEnableExpand = false;

  /**
   * Constructor with no arguments.<BR>
   */
  public NodeObject() {
    // This constructor creates no label and no expand boxes, so labelObj stays null. setLabel,
    // getLabel and setSelected check for that, but the other label methods use labelObj directly.
    super(null, null);

    setLayout(null);
    setFill(coreFill);
    setShape(coreShape);
    setArcWidth(coreArcWidth);
    setArcHeight(coreArcHeight);
    setContainerInsets(coreInsets);
    setFillWidth(true);
  }

  /**
   * Second constructor with a single string argument.<BR>
   * @param  labelStr reference label to create
   * a String object.
   */
  public NodeObject(String labelStr) {
    // Takes the minimum size from the static default at the moment of the call.
    this(labelStr, null, minSize);
  }

  /**
   * Primary constructor for this class.<BR>
   * The specified label in the string parameter
   * is displayed in the label object that is added to the node object. <BR>
   * The node object is the container for its label. <BR>
   * <B>Note</B>: The node is not visible on the screen until it
   * is added to the graph canvas.<BR>
   *
   * @param  labelStr A String object representing a string to display in
   * the constructed node.
   *
   * @param  p a Point object used to specify the position of the node.
   *
   * @param  d a Dimension object used to specify the minimal size
   * of the node object on the screen.
   */
  public NodeObject(String labelStr, Point p, Dimension d) {
    super(p, d);

    setSelectionDecoration(decor);
    setBorder(Color.black);

    // The label rectangle starts at the node's origin with the same minimum size as the node.
    labelRectObj = new RectObject(new Point(0,0), d);
    labelRectObj.setLabel("labelRectObj");
    labelRectObj.setFill(EMPTY); 
    labelRectObj.setShape(coreShape);
    labelRectObj.setColor(labelColor);
    labelRectObj.setArcWidth(coreArcWidth);
    labelRectObj.setArcHeight(coreArcHeight);
    labelRectObj.setFillWidth(true);
// Setup standard attributes.
    setFill(coreFill);
    setShape(coreShape);
    setArcWidth(coreArcWidth);
    setArcHeight(coreArcHeight);
    setFillWidth(true);

// The String object that displays the label of the node.
    labelObj = new StringObject(labelStr);
    labelObj.setModelPaddings(coreInsets);
    labelObj.setJustification(2);

    // isExpandBox is read only here, so toggling it later does not add boxes to existing nodes.
    // Without boxes, parentBox and childBox stay null, which is why the box methods check for
    // null.
    if (isExpandBox) {
      // When boxes are present, the label rectangle is always rectangular, whatever the default
      // shape.
      labelRectObj.setShape(RECT);
      parentBox = new ExpandStateObject(boxSize, boxInsets);
      parentBox.setDynamic(true);
      childBox = new ExpandStateObject(boxSize, boxInsets);
      childBox.setDynamic(true);
    }

    // Children are added as parent box, label, then child box. Any exception from add is ignored,
    // so the node may end up with only some children.
    try {
      labelRectObj.add(labelObj);
      if (isExpandBox) this.add(parentBox);
      this.add(labelRectObj); 
      if (isExpandBox) this.add(childBox); 
    }
    catch(Exception e) {}

    // Boxes start disabled unless isAlwaysEnableExpand is set. These calls do nothing when there
    // are no boxes.
    enableParentBox(false);
    enableChildBox(false);
  }

  /**
   * Set the default node shape for all nodes created subsequently.
   */
  public static void setDefaultNodeShape(int nodeShapeMode) {
    coreShape = nodeShapeMode;
  }

  /**
   * Return the shape of all new nodes.<br>
   */
  public static int getDefaultNodeShape() {
    return coreShape;
  }

  /**
   * Set the default filling mode for all subsequently created nodes.<br>
   */
  public static void setDefaultNodeFill(int nodeFillMode) {
    coreFill = nodeFillMode;
  }

  /**
   * Return the fill mode of all new nodes.<br>
   */
  public static int getDefaultNodeFill() {
    return coreFill;
  }

  /**
   * Set the width of the arc at the corner of a new rectangle.<br>
   * The number of pixels used in the width of the arc of the corner of rectangle.<br>
   */
  public static void setDefaultNodeArcWidth(int plyWidth) {
    coreArcWidth = plyWidth;
  }

  /**
   * Return the arc width of the new rectangle corner.<br>
   */
  public static int getDefaultNodeArcWidth() {
    return coreArcWidth;
  }

  /**
   * Set the height of the arc at the corner of a new rectangle.<br>
   * The number of pixels used in the height of the arc of the corner of rectangle.<br>
   */
  public static void setDefaultNodeArcHeight(int plyHeight) {
    coreArcHeight = plyHeight;
  }

  /**
   * Return the arc height of the new rectangle corner.<br>
   */
  public static int getDefaultNodeArcHeight() {
    return coreArcHeight;
  }

  /**
   * Set the label insets in pixels for nodes created subsequently.  This is
   * the space between the edge of the node and the label string.
   */
  public static void setDefaultLabelPaddings(Insets pad) {
    coreInsets = pad;
  }

  /**
   * Returns the current label insets (in pixels).
   */
  public static Insets getDefaultLabelPaddings() {
    return coreInsets;
  }

/**
 * Set the color of the label that labels new nodes. <BR>
 */
  public static void setDefaultLabelColor(Color c) {
    defaultLabelColor = c;
   }
/**
 * Return the current label color of a new node.<BR>
 */
  public static Color getDefaultLabelColor() {
    return defaultLabelColor;
   }

/**
 * Set the label color of a selected new node. <BR>
 * The default is black.
 */
  public static void setDefaultSelectedLabelColor(Color c) {
    defaultSelectedLabelColor = c;
   }
/**
 * Return the selected label color of a new node.<BR>
 */
  public static Color getDefaultSelectedLabelColor() {
    return defaultSelectedLabelColor;
   }

/**
 * Set the minimum size of the node, in pixels, for all new nodes.
 */
  public static void setDefaultMinimumSize(Dimension minDim) {
    minSize = minDim;
   }
/**
 * Return the minimum size of a new node object.<BR>
 */
  public static Dimension getDefaultMinimumSize() {
    return minSize;
   }

  /**
   * Set the size of the child and parent expand indicator boxes.
   */
  public static void setExpandBoxSize(Dimension boxDim) {
    boxSize = boxDim;
   }

  /**
   * Get the size of the child and parent expand indicator boxes.
   */
  public static Dimension getExpandBoxSize() {
    return boxSize;
   }

  /**
   * Set the insets of the child and parent expand indicator boxes.
   */
  public static void setExpandBoxInsets(Insets boxIns) {
    boxInsets = boxIns;
   }

  /**
   * Get the insets of the child and parent expand indicator boxes.
   */
  public static Insets getExpandBoxInsets() {
    return boxInsets;
   }

  /**
   * Always keep expand boxes enabled, regardless of whether the node is
   * a parent or a child?
   */
  public static void setAlwaysEnableExpand(boolean isEnabled) {
    isAlwaysEnableExpand = isEnabled;
  }

  /**
   * Set true to add expand state boxes to each node when created.<br>
   * By default boxes will not be added to node objects.
   */
  public static void enableExpandBox(boolean flag) {
    isExpandBox = flag;
  }

  /**
   * Set the color of the border of a selected node. <BR>
   * The default is blue.
   */
  public void setSelectionBorderColor(Color c) {
    SelectionDecoration decoration = getSelectionDecoration();
    // Only a BorderDecoration has a color to change. Any other decoration is left alone.
    if (decoration instanceof BorderDecoration)
      ((BorderDecoration)decoration).setColor(c);
  }

  /**
   * Change the shape of a node.<br>
   */
  public void setNodeShape(int nodeShapeMode) {
    setShape(nodeShapeMode);
  }

  /**
   * Return the shape mode of a node.<br>
   */
  public int getNodeShape() {
    return getShape();
  }

  /**
   * Change the node object filling mode.<br>
   */

// Nodes use the fill from RectObject automatically.
  public void setNodeFill(int nodeFillMode) {
    setFill(nodeFillMode);
  }

  /**
   * Return the node object filling mode.<br>
   */
  public int getNodeFill() {
    return getFill();
  }

  /**
   * Set the arc width of a node.<br>
   */
  public void setNodeArcWidth(int plyWidth) {
    setArcWidth(plyWidth);
  }

  /**
   * Return the arc width of the node corner.<br>
   */
  public int getNodeArcWidth() {
    return getArcWidth();
  }

  /**
   * Set the arc height of a node.<br>
   */
  public void setNodeArcHeight(int plyHeight) {
    setArcHeight(plyHeight);
  }

  /**
   * Return the arc height of a node corner.<br>
   */
  public int getNodeArcHeight() {
    return getArcHeight();
  }

  /**
   * Set the top, bottom, left and right insets in pixels of the 
   * label that labels the node.<br>
   *@param insets  The insets to set
   */
  public void setLabelPaddings(Insets insets) {
    labelObj.setPaddings(insets);
  }

  /**
   * Get the top, bottom, left and right insets in pixels of the
   * label of the node.
   */
  public Insets getLabelPaddings() {
    return labelObj.getPaddings();
  }

  /**
   * Change the color of the border of the current node object.<br>
   */
  public void setBorderColor(Color colorPar) {
    // With EMPTY fill the node's color is used instead of the border color, so the color is set in
    // that case.
    if (getFill() == EMPTY)
      setColor(colorPar);
    else
      super.setBorder(colorPar);
    }
    
  /**
   * Change the font used by the label of the node.
   */
  public void setLabelFont(Font fontPar) {
    labelObj.setFont(fontPar);
  }

  /**
   * Return the font object of the label that labels the node.<br>
   *
   */
  public Font getLabelModelFont() {
    return labelObj.getModelFont();
  }

/**
 * Set the color of the label that labels the node object. <BR>
 */
   public void setLabelColor(Color c) {
    labelColor = c;
    // The color is applied at once only when it matches the current selection state. Otherwise
    // setSelected applies it later.
    if (!isSelected())
      labelObj.setColor(c);
   }
/**
 * Return the label color of the current node.<BR>
 */
   public Color getLabelColor() {
    return labelColor;
   }

/**
 * Set the label color of the node while it is selected. <BR>
 */
  public void setSelectedLabelColor(Color c) {
    selectedLabelColor = c;
    if (isSelected())
      labelObj.setColor(c);
   }
/**
 * Return the label color of a selected node.<BR>
 */
   public Color getSelectedLabelColor() {
    return selectedLabelColor;
   }

  /**
   * Change the alignment of the label string with
   * respect to the reference node object.<BR>
   */
  public void setLabelJustification(int justPar) {
    labelObj.setJustification(justPar);

  }

  /**
   * Return the alignment of the label string
   * with respect to the reference node object.<br>
   *
   */
  public int getLabelJustification() {
    return labelObj.getJustification();
  }

  // Reapplies the label color for the current selection state.
  public void setVisible(boolean isVisible) {
    super.setVisible(isVisible);
    setSelected(isSelected());
  }

  public StringObject getStringAtModel(Point p) {
    // The hit area spans the node's full width at the label's height, in model coordinates. This
    // path has no null check.
    Rectangle r =  getStringEntryModel(labelObj);
    if (r.contains(p.x, p.y))
      return labelObj;    
      
    return null;
  }

  
  public StringObject getStringAt(Point p) {
    // getStringEntry returns null when the node is not on a canvas.
    Rectangle r =  getStringEntry(labelObj);
    if (r != null && r.contains(p.x, p.y))
      return labelObj;    
      
    return null;
  }

  /** 
   *  Change the label string of the current object.
   */
  public void setLabel(String labelStr) {
    if (labelObj != null) {
      labelObj.setLabel(labelStr); 
    }
  }

  /** 
   *@return  A String object representing the label of the node object.
   */
  public String getLabel() {
    if (labelObj != null)
      return labelObj.getLabel();
    else return null;
    }

  public Rectangle getEntryBounds() {
    return getBounds();
  }
  public Rectangle getEntryBounds(StringObject strEntry) {
    // Returns bounds only for this node's own label, and null for any other string.
    return labelObj == strEntry 
      ? getBounds() : null;
  }


  /**
   * Returns true if this node was clicked on the parent box, false
   * otherwise.
   */
  public boolean isInsideParentBox(int x, int y) {
    // Converts the click into box-local coordinates. Example: origin (50,20), box at (3,4), click
    // (60,30) tests contains(7,6).
    if (parentBox == null || !parentBox.isEnabled()) return false;

    Point pt = getOriginLocation();
    Rectangle r = parentBox.getBounds();

    return parentBox.contains(x - (pt.x + r.x),
                              y - (pt.y + r.y));
  }

  /**
   * Returns true if this node was clicked on the child box, false
   * otherwise.
   */
  public boolean isInsideChildBox(int x, int y) {
    if (childBox == null || !childBox.isEnabled()) return false;

    Point pt = getOriginLocation();
    Rectangle r = childBox.getBounds();

    return childBox.contains(x - (pt.x + r.x),
                              y - (pt.y + r.y));
  }

  /**
   * Sets whether the parent box is expanded or contracted.
   */
  public void setParentState(int state) {
    if (parentBox != null)
      parentBox.setState(state);
  }

  /**
   * Returns the state of the parent box, or -1 if there is none.
   */
  public int getParentState() {
    // -1 means the node has no parent box.
    if (parentBox != null)
      return parentBox.getState();
    else
      return -1;
  }

  /**
   * Sets whether the child box is expanded or contracted.
   */
  public void setChildState(int state) {
    if (childBox != null)
      childBox.setState(state);
  }

  /**
   * Returns the state of the child box, or -1 if there is none.
   */
  public int getChildState() {
    if (childBox != null)
      return childBox.getState();
    else
      return -1;
  }

  /**
   * Disable or enable the child expand node box on this node.
   */
  public void enableChildBox(boolean enable) {
    if (childBox == null) return;
    // isAlwaysEnableExpand overrides the argument.
    if (isAlwaysEnableExpand == true)
      childBox.enableBox(true);
    else
      childBox.enableBox(enable);
  }

  /**
   * Disable or enable the parent expand node box on this node.
   */
  public void enableParentBox(boolean enable) {
    if (parentBox == null) return;

    if (isAlwaysEnableExpand == true)
      parentBox.enableBox(true);
    else
      parentBox.enableBox(enable);
  }

  /**
   * Returns the parent expand node box for this node.
   */
  public ExpandStateObject getParentBox() {
    return parentBox;
  }

  /**
   * Returns the child expand node box for this node.
   */
  public ExpandStateObject getChildBox() {
    return childBox;
  }

/**
 * If set to true, uses the selected label color for the text label. <BR>
 * Else uses the node's label color.
 */
  public void setSelected(boolean isSelected) {
    super.setSelected(isSelected);
    // labelObj is null for nodes built with the no-arg constructor.
    if (labelObj != null) {
      if (isSelected())
        labelObj.setColor(selectedLabelColor);
      else
        labelObj.setColor(labelColor);
    }
  }

  /**
   * Picks links whose target is this node. A self-link is in both this list and getChildLinksAll.
   */
  Vector getParentLinksAll() {
    Vector v = getLinks();
    Vector rc = new Vector();

    for (int i = 0; i < v.size(); i++) {
      LinkObject link = (LinkObject) v.elementAt(i);
      if (link.getTargetNode() == this)
        rc.addElement(link);
    }

    return rc;
  }

  Vector getChildLinksAll() {
    Vector v = getLinks();
    Vector rc = new Vector();

    for (int i = 0; i < v.size(); i++) {
      LinkObject link = (LinkObject) v.elementAt(i);
      if (link.getSourceNode() == this)
        rc.addElement(link);
    }

    return rc;
  }

  /**
   * Clears isVisited on every NodeObject on the canvas first, so each traversal starts fresh.
   * Showing reveals only the direct children. Hiding recurses through traverseChild. The method
   * does nothing when the node is not on a canvas.
   */
  void traverseChildren(boolean visible) {
    Vector childLinks;
    GraphicObject targetNode;
    Vector gnoV;

    if (getGraphCanvas() == null)
      return;

    gnoV = getGraphCanvas().getAllNodes();

// Now set up for the traversal.
    for (int i = 0; i < gnoV.size(); i++) {
      if (gnoV.elementAt(i) instanceof NodeObject) {
        NodeObject nobj = (NodeObject) gnoV.elementAt(i);
        nobj.isVisited = false;
      }
    }

    isVisited = true;
    childLinks = getChildLinksAll();
    if (childLinks.size() == 0)
      return;

    for (int i = 0; i < childLinks.size(); i++) {
      LinkObject link = (LinkObject) childLinks.elementAt(i);
      
      link.setVisible(visible);

      targetNode = link.getTargetNode();

      if (targetNode instanceof NodeObject) {
        if (visible)
          targetNode.setVisible(visible);
        else
          ((NodeObject) targetNode).traverseChild(visible);
      }
    }
  }

  /**
   * Mirror of traverseChildren for incoming links. Showing reveals only the direct parents, and
   * hiding recurses through traverseParent.
   */
  void traverseParents(boolean visible) {
    Vector parentLinks;
    GraphicObject sourceNode;
    Vector gnoV;

    if (getGraphCanvas() == null)
      return;

    gnoV = getGraphCanvas().getAllNodes();

// Now set up for the traversal.
    for (int i = 0; i < gnoV.size(); i++) {
      if (gnoV.elementAt(i) instanceof NodeObject) {
        NodeObject nobj = (NodeObject) gnoV.elementAt(i);
        nobj.isVisited = false;
      }
    }

    isVisited = true;
    parentLinks = getParentLinksAll();
    if (parentLinks.size() == 0)
      return;

    for (int i = 0; i < parentLinks.size(); i++) {
      LinkObject link = (LinkObject) parentLinks.elementAt(i);

      link.setVisible(visible);

      // The source is examined only for links that have a target.
      if (link.getTargetNode() != null) {
        sourceNode = link.getSourceNode();

        if (sourceNode instanceof NodeObject) {
          if (visible)
            sourceNode.setVisible(visible);
          else
            ((NodeObject) sourceNode).traverseParent(visible);
        }
      }
    }
  }

  /**
   * Rectangle in model coordinates built from the node's x and width and the label's top-level y
   * and height. Each value is rounded. For example, x 10.4 becomes 10.
   */
  Rectangle getStringEntryModel(GraphicObject strEntry) {
		int x = (int) Math.round(getModelX());		
		int width = (int) Math.round(getModelWidth());
    int height = (int) Math.round(strEntry.getModelHeight());
		int y = (int)Math.round(strEntry.getTopLevelModelY());		
		
		return new Rectangle(x, y , width, height);
  }  
  /**
   * The same rectangle in view coordinates. The label's top-level location is converted through
   * the canvas, so the node must be on a canvas.
   */
  Rectangle getStringEntry(GraphicObject strEntry) {
    Rectangle betterBounds = getBounds();
    Rectangle gnoR = strEntry.getBounds();
    Point parentPt = strEntry.getTopLevelLocation();

    GraphCanvas gc = getGraphCanvas();
    if (gc == null)
      return null;

    parentPt = gc.transformToView(parentPt);

    return new Rectangle(betterBounds.x, parentPt.y, betterBounds.width,
                         gnoR.height);
  }

  /**
   * The isVisited guard stops cycles, and traverseChild shares it during one traversal. When
   * hiding, each ancestor's child subtree is hidden as well. When showing, the walk goes only
   * upward.
   */
  private void traverseParent(boolean visible) {
    if (isVisited) return;

    isVisited = true;

    setVisible(visible);

    if (visible == false) {
      Vector childLinks = getChildLinksAll();

      for (int i = 0; i < childLinks.size(); i++) {
        LinkObject link = (LinkObject) childLinks.elementAt(i);
        
        link.setVisible(visible);
        GraphicObject targetNode = link.getTargetNode();
        
        if (targetNode instanceof NodeObject)
          ((NodeObject) targetNode).traverseChild(visible);
      }
    }

    Vector parentLinks = getParentLinksAll();

    for (int i = 0; i < parentLinks.size(); i++) {
      LinkObject link = (LinkObject) parentLinks.elementAt(i);

      link.setVisible(visible);
      if (link.getTargetNode() != null) {
        GraphicObject sourceNode = link.getSourceNode();

        if (sourceNode instanceof NodeObject)
          ((NodeObject) sourceNode).traverseParent(visible);
      }
    }
  }

  /**
   * When hiding, the incoming links of each hidden node are also hidden, but their source nodes
   * keep their visibility.
   */
  private void traverseChild(boolean visible) {
    if (isVisited) return;

    isVisited = true;
    
    setVisible(visible);

    if (visible == false) {
      Vector parentLinks = getParentLinksAll();

      for (int i = 0; i < parentLinks.size(); i++) {
        LinkObject link = (LinkObject) parentLinks.elementAt(i);
        link.setVisible(visible);
      }
    }

    Vector childLinks = getChildLinksAll();

    for (int i = 0; i < childLinks.size(); i++) {
      LinkObject link = (LinkObject) childLinks.elementAt(i);
      link.setVisible(visible);
      GraphicObject targetNode = link.getTargetNode();

      if (targetNode instanceof NodeObject)
        ((NodeObject) targetNode).traverseChild(visible);
    }
  }
}
