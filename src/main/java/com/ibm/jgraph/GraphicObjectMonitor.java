/*
 * Takes the events a canvas posts about its GraphicObjects and applies them to that canvas. On
 * creation it adds the object, either at a single point with its own size or sized to a dragged
 * rectangle rescaled by the zoom. When a resize finishes it applies the event's bounds, and
 * removal events change nothing.
 */
package com.ibm.jgraph;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
  Adds created GraphicObjects to the graph, keeping them inside of the view
  area, and applies the final bounds of resize requests.
*/
public class GraphicObjectMonitor implements GraphicObjectListener {

    /**
     * Method called when a GraphicObject has been created.
     */
    public void objectCreated(GraphicObjectEvent event) {
        GraphCanvas gc=(GraphCanvas)event.getSource();
        GraphicObject nObj=event.getItem();
        Rectangle bounds=event.getBounds();
        // Zero width and height mean the object was created at one point on mouse down or up, so
        // it keeps its own size; any other bounds come from a dragged rectangle.
        if (bounds.width == 0 && bounds.height == 0) {
            Point p=bounds.getLocation();
            gc.add(nObj, false);
            if (gc.isFixedSizeEnabled()) {
                Dimension d = nObj.getSize();
                int cornerX=p.x;
                int cornerY=p.y;
                int width=d.width;
                int height=d.height;
                Dimension canvasSize = gc.getSize();
                Insets canvasInsets = gc.getInsets();
                // Only the right and bottom edges are clamped; e.g. canvas width 500, no insets,
                // object width 100 at x 450 gives 450+100 > 499, so cornerX becomes 399.
                if (cornerX + width > canvasSize.width - canvasInsets.right - canvasInsets.left-1) {
                    cornerX = canvasSize.width - canvasInsets.right - canvasInsets.left - width-1;
                }
                if (cornerY + height > canvasSize.height - canvasInsets.bottom - canvasInsets.top-1) {
                    cornerY = canvasSize.height - canvasInsets.bottom - canvasInsets.top - height-1;
                }

                p.x=cornerX;
                p.y=cornerY;
                // The clamped corner is in view pixels and is converted with transformToModel
                // before being stored as the model position.
                p=gc.transformToModel(p);
                nObj.setModelX(p.x);
                nObj.setModelY(p.y);
            }
            if (gc.isSnapToGridEnabled()) {
                gc.snapGraphicObject(nObj);
            }
        } else {
            double zoomFactorX=gc.getZoomFactorX();
            double zoomFactorY=gc.getZoomFactorY();
            // Dividing the dragged view size by the zoom gives the model size; e.g. 150 pixels
            // wide at zoom 1.5 gives 100.
            int width=(int)Math.round((double)bounds.width/zoomFactorX);
            int height=(int)Math.round((double)bounds.height/zoomFactorY);
            nObj.setModelSize(new Dimension(width, height));
            gc.add(nObj, false);
        }
    }

    /**
     * Method called when a GraphicObject has been removed.
     */
    public void objectRemoved(GraphicObjectEvent evt) {
    }

    /**
     * Method called when a GraphicObject has been resized.
     */
    public void objectResized(GraphicObjectEvent evt) {
        // Only the ENDED event moves and resizes the object; STARTED and CONTINUED events are
        // ignored.
        if (evt.getEventType() == GraphicObjectEvent.ENDED) {
            GraphicObject nObj=evt.getItem();
            Rectangle bounds=evt.getBounds();
            nObj.setLocation(bounds.getLocation());
            nObj.setSize(bounds.getSize());
        }
    }
}
