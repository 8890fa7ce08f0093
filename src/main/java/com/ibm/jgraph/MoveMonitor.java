package com.ibm.jgraph;

import java.awt.Point;
import java.util.Vector;

/**
 * Implements default behavior when the user drags items on the
 * GraphCanvas.  This will drag and move items.
 * Users can subclass this in order to change the behavior for drag
 * and move.
 *
 * @see GraphCanvas
 */
public class MoveMonitor implements MoveListener {

  /**
   * The originating Point for the drag or move operation.
   */
  private Point anchorPoint;

  /**
   * Create a GUI event listener to monitor dragging and moving
   * events.
   */
  public MoveMonitor() {
  }

  /**
   * Called when the the user moved the mouse on the GraphCanvas.
   */
  public void moveStateChanged(MoveEvent evt) {
    GraphCanvas gc = (GraphCanvas)evt.getSource();
    GraphicObject[] items = evt.getItems();
    Point loc = evt.getLocation();
    Point modelLoc = evt.getModelLocation();

    switch(evt.getEventType()) {
    case MoveEvent.STARTED:
      // drag begins
      anchorPoint = loc;
      // A drag start uses only the first item. It requires a non-empty selection and picks the
      // link rubber band only when that first item is a link.
      if (items[0] instanceof LinkObject)
        gc.startDragging(loc, items[0], GraphCanvas.LINKDRAGRUBBERBAND);
      else
        gc.startDragging(loc, items[0], GraphCanvas.NODERUBBERBAND);
      break;
    case MoveEvent.CONTINUED:
      // drag continues
      gc.continueDragging(loc);
      break;

    case MoveEvent.ENDED:
      // drag ends
      if (items.length == 1 &&
          items[0] instanceof LinkObject) {
        LinkObject link = (LinkObject)items[0];
        // anchorPoint is the view location saved at STARTED. The last argument tells the link
        // whether that spot already holds one of its bend points.
        link.setBendPoint(anchorPoint, 
                          modelLoc, 
                          link.isBendPoint(anchorPoint.x, anchorPoint.y));
        link.updateBendPoints();
        // The snapped flag is kept in step with the canvas setting on every link drop, so a link
        // dropped with the grid off loses an earlier snapped state.
        if (gc.isSnapToGridEnabled()) {
          link.snapBendPoints();
          link.setSnapped(true);
        }
        else
          link.setSnapped(false);
        
        gc.updateInverseTable(link);

        
      }
      else {
        // The anchor is in view coordinates and must be converted before subtracting. For example,
        // an anchor at model (100,40) dropped at model (130,25) gives dx=30, dy=-15.
        Point oldModelLoc = gc.transformToModel(anchorPoint);
        int dx = modelLoc.x - oldModelLoc.x;
        int dy = modelLoc.y - oldModelLoc.y;
        
        if (items.length == 1) {
          // A single item is placed exactly at the drop point. The dx/dy offset is used only for
          // its self-links.
          items[0].setModelX((double)modelLoc.x);
          items[0].setModelY((double)modelLoc.y);
          
          // make sure we move the bend points of the node's self-links
          gc.moveSelfLinks(items[0], new Point(dx, dy));
        }
        else {
          for (int i = 0; i < items.length; i++) {
            if (!(items[i] instanceof LinkObject)) {
              // set the offset for all the nodes
              double x = items[i].getModelX();
              double y = items[i].getModelY();
              items[i].setModelX(x + dx);
              items[i].setModelY(y + dy);
            }
            else {
              // move the bend points of all links fully enclosed in 
              // the selection
              LinkObject link = (LinkObject)items[i];
              
              // Only self-links and links whose two end nodes are both selected get their bend
              // points shifted. Other links keep theirs.
              if (link.isSelfLink() ||
                  (link.getSourceNode() != null &&
                   link.getSourceNode().isSelected() &&
                   link.getTargetNode() != null &&
                   link.getTargetNode().isSelected())) {
                Vector points = link.getBendPoints();
                for (int j = 0; j < points.size(); j++) {
                  Point pt = (Point)points.elementAt(j);
                  pt.x += dx;
                  pt.y += dy;
                  link.setChildCachesValid(false);
                  link.updateCache();
                }
              }
            }
          }
        }
      }
      gc.paintGraph();
    }
  }
}
