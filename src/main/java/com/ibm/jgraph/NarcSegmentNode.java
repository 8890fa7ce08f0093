package com.ibm.jgraph;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * An internal object for use by NARC in routing links.
 *
 * @see NodeObject
 */

class NarcSegmentNode extends GraphicObject implements NarcLinkSegment {
  
  Point p;
  public void drawMe(Graphics g) {}

  /**
   * Counter used to give each dummy node a unique label.
   */
  static int cnt = 1;

  /**
   * An internal constructor.  This is called for every 
   * vertice the JGraph needs to use in order to layout
   * links expanded beyond one level.
   */
  public NarcSegmentNode(Point p) {
    // cnt is static and only ever incremented here, so labels run dummy#1, dummy#2 and so on
    // across all instances.
    super(new StringBuffer("dummy#").append(cnt++).toString(), 
          null, null);
    this.p = p;
  }

/**
 * Overrides the superclass version, placing dummy nodes along edges.
 */
public void setInitialLocation() {
  // Only the first direction-enabled incoming and outgoing links are used. If either is missing, x
  // is left unchanged, and y is never set here.
  GraphicObject from = null;
  Vector        igv  = getParentLinks();
  for (int i=0; i < igv.size(); i++) {
    LinkObject li = (LinkObject) igv.elementAt(i);
    if (li.isDirectionEnabled()) {
      from = li.getSourceNode();
      break;		// Found an 'in' edge, so we know source.
    }
  }
  GraphicObject to = null;
  Vector        ogv  = getChildLinks();
  for (int i=0; i < ogv.size(); i++) {
    LinkObject li = (LinkObject) ogv.elementAt(i);
    if (li.isDirectionEnabled()) {
      to = li.getTargetNode();
      break;		// Found an 'out' edge, so we know destination.
    }
  }

  if (from != null && to != null) {
    // Example: from.x=40 and to.x=100 give x=70. Math.max keeps x at 1 or more.
    x = (from.x + to.x) / 2;	// Halfway along the horizontal distance
    x = Math.max(1, x);			//   between the from and to nodes
  }
}

  /**
   * Pushes the position of this node back to its point.
   */	
  public void finish() {
    // Writes into the Point given to the constructor, and the casts truncate the coordinates.
    p.x = (int)x;
    p.y = (int)y;
  }

  /**
   * Not needed for nodes.  These are only used for making links.
   */
  public void reactivate() {}
  
}
