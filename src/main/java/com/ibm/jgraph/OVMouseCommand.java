/*
 * Turns left-button presses and releases on the overview canvas into changes of the main graph's
 * view. A drag on a resize handle rescales the zoom, and a drag on the body moves the visible
 * area. The handle that mouseMoved recorded in the canvas through setSide selects the action. This
 * listener shares the canvas fields startRectangle, prevRectangle and draggingOn, and the rubber
 * band, with the motion listener. A resize outline is drawn in XOR mode, so drawing the same
 * rectangle twice erases it. The press must therefore draw it before the release erases it and
 * applies it.
 */
package com.ibm.jgraph;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

class OVMouseCommand implements MouseListener
{
  private OVCanvas canvas;
    
 public OVMouseCommand( OVCanvas canvas )
      
    {
        this.canvas=canvas;
    }
    
 public void mousePressed(MouseEvent e)
     
  {
      canvas.token=false;
      Rectangle bounds=canvas.getBounds();
      // Events outside the canvas bounds are ignored; the test uses strict comparisons, so points
      // on the edges still count as inside.
      if(e.getX()<bounds.x ||e.getX()>bounds.x+bounds.width ||e.getY()<bounds.y ||e.getY()>bounds.y+bounds.height )
          return;

      int side=canvas.getSide();
    
     // Middle and right buttons start nothing; only the left button begins a resize or a move.
     if((e.getModifiers()&InputEvent.BUTTON2_MASK)!=0 || (e.getModifiers()& InputEvent.BUTTON3_MASK)!=0)
        return;
    
  // side holds a Cursor constant set by mouseMoved, so each case is a handle of the overview
  // rectangle.
  switch (side)
      {    
          case Cursor.SW_RESIZE_CURSOR:      
          case Cursor.SE_RESIZE_CURSOR:       
          case Cursor.NW_RESIZE_CURSOR:
          case Cursor.NE_RESIZE_CURSOR:
          case Cursor.N_RESIZE_CURSOR:
          case Cursor.S_RESIZE_CURSOR:
          case Cursor.W_RESIZE_CURSOR:
          case Cursor.E_RESIZE_CURSOR:
           // A resize cannot start while the canvas still reports a drag in progress.
           if(canvas.draggingOn)
              return;
           canvas.graph.setOvResizingOn(true);
           canvas.setPrevPoint(new Point(e.getX(),e.getY()));
           // The outline starts as the rectangle's current coordinates. startRectangle keeps this
           // fixed origin for the whole drag, while prevRectangle follows the last outline drawn.
           canvas.prevRectangle=new Rectangle(canvas.getRectCoordinates());
           canvas.startRectangle.x=canvas.prevRectangle.x;
           canvas.startRectangle.y=canvas.prevRectangle.y;
           canvas.startRectangle.width=canvas.prevRectangle.width;
           canvas.startRectangle.height=canvas.prevRectangle.height;
    
           Graphics grp= canvas.getGraphics();
           // This first XOR draw shows the outline; the next drag or the release draws it again to
           // remove it.
           grp.setXORMode(canvas.xorColor);   
    
           RubberbandNodeObject.drawRect(grp, canvas.prevRectangle.x, canvas.prevRectangle.y,
                           canvas.prevRectangle.width, canvas.prevRectangle.height);
           grp.dispose();
           break;
           case Cursor.MOVE_CURSOR:
           // A press after the pointer has left the canvas does not begin a move.
           if(canvas.mouseExited)
             return;
              
            canvas.OVRectangle.OVRectangleDrag=true;
            // The anchor is the press point; the release measures the move as the offset from it.
            canvas.rubberbandRect.anchor(new Point(e.getX(),e.getY()));

            break;
       }
    }
   
 public void mouseReleased( MouseEvent e )
  {
   
    canvas.token=false;
    int side=canvas.getSide();
    // Only a left-button release changes the view, though the resizing flag at the end is cleared
    // for any button.
    if((e.getModifiers()&InputEvent.BUTTON2_MASK)==0 && (e.getModifiers()& InputEvent.BUTTON3_MASK)==0)
    {
    canvas.draggingOn=false;
 
    switch(side)
      {    
         case Cursor.SW_RESIZE_CURSOR:      
         case Cursor.SE_RESIZE_CURSOR:       
         case Cursor.NW_RESIZE_CURSOR:
         case Cursor.NE_RESIZE_CURSOR:
         case Cursor.N_RESIZE_CURSOR:
         case Cursor.S_RESIZE_CURSOR:
         case Cursor.W_RESIZE_CURSOR:
         case Cursor.E_RESIZE_CURSOR:
             
         Graphics grp= canvas.getGraphics();

         // Redrawing the last outline in XOR mode erases it before the view changes.
         grp.setXORMode(canvas.xorColor);   
    
         RubberbandNodeObject.drawRect(grp, canvas.prevRectangle.x, canvas.prevRectangle.y,
                           canvas.prevRectangle.width, canvas.prevRectangle.height);
         grp.dispose();
    
         double zoomFactorX = canvas.getOVZoomFactorX(); 
         double zoomFactorY = canvas.getOVZoomFactorY();
         Dimension graphSize = new Dimension((int)(canvas.graphBounds.width * zoomFactorX), (int)(canvas.graphBounds.height * zoomFactorY));
         
         // The zoom makes the window show what the outline covers. For example, window width 800,
         // outline width 100 and overview zoom 0.1 give 800/100*0.1 = 0.8.
         double xZoom = (double)(canvas.graph.getWindowSize().width)/(canvas.prevRectangle.width) * canvas.getOVZoomFactorX();
         double yZoom = (double)(canvas.graph.getWindowSize().height)/(canvas.prevRectangle.height)* canvas.getOVZoomFactorY();
         // a rectangle dragged inside out or flat has no zoom: the view stays
         if (canvas.prevRectangle.width > 0 && canvas.prevRectangle.height > 0) {
           canvas.graph.setOVZoomFactor(xZoom,yZoom);
           setWindowPosition(canvas.prevRectangle);
         }
         canvas.graph.setOvResizingOn(false);
         
        break;
        
        case Cursor.MOVE_CURSOR:
                 // If the pointer has left the canvas, the move is dropped and the drag flag
                 // cleared without moving the view.
                 if(canvas.mouseExited)
                 
                  {
                    if(canvas.OVRectangle.OVRectangleDrag)
                      {  
                       canvas.OVRectangle.OVRectangleDrag=false;
                       break;
                      }
                     break;
                   }
                 if(!canvas.OVRectangle.OVRectangleDrag)
                  break;
                 canvas.OVRectangle.OVRectangleDrag=false;
                 canvas.rubberbandRect.end(new Point(e.getX(),e.getY()));
                 Point p=canvas.rubberbandRect.getAnchor();

                 Rectangle r=canvas.getRectCoordinates();
                 // The rectangle shifts by the pointer's travel since the press: pressed at
                 // (40,30) and released at (55,20), it moves 15 right and 10 up.
                 r.x+= e.getX()-p.x;
                 r.y+= e.getY()-p.y;
                 setWindowPosition(r);
   
    }
    }
    canvas.graph.setOvResizingOn(false);
   }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mouseClicked(MouseEvent e) {}
    
   /**
    * Moves the main graph so its visible area starts where curRect lies in the overview, dividing
    * overview coordinates by the overview zoom to get graph units. When curRect is at least as
    * wide or tall as the scaled graph, that axis is centered instead. wireWidth and wireHeight are
    * the window's size in graph units; for example, 800 pixels at zoom 0.8 is 1000 units.
    */
   private void setWindowPosition(Rectangle curRect)
      {
        double zoomFactorX = canvas.getOVZoomFactorX(); 
        double zoomFactorY = canvas.getOVZoomFactorY();
        Dimension graphSize = new Dimension((int)(canvas.graphBounds.width * zoomFactorX), (int)(canvas.graphBounds.height * zoomFactorY));
        Dimension wSize=canvas.graph.getWindowSize();
        double hzoom = canvas.graph.getZoomFactorX();
        double vzoom = canvas.graph.getZoomFactorY();
        int wireWidth = (int)(wSize.width  /hzoom);
        int wireHeight =  (int)(wSize.height /vzoom);
        
         
  
      // In a scroll pane the position is set on the viewport in pixels; otherwise the graph's own
      // origin is moved.
      if (canvas.graph.isJScroll())
      {
        int x, y;
        if (graphSize.width > curRect.width)
            x = (int)(curRect.x / zoomFactorX);
        else
            x = (canvas.graphBounds.width  - wireWidth)/2;

        if (graphSize.height > curRect.height)
            y = (int)(curRect.y / zoomFactorY);
        else
            y = (canvas.graphBounds.height - wireHeight)/2;
        
       
       if (canvas.graph.getParentGraphCanvas()!=null)
        {
         
         JViewport vp = ((JScrollPane)(canvas.graph.getParentGraphCanvas())).getViewport();
        
         // Graph units become view pixels through the graph zoom: x 500 at zoom 0.8 gives 400.
         Point p = new Point((int)(x*hzoom), (int)(y*vzoom));
         Dimension extent = vp.getExtentSize();
         Dimension size  =  vp.getViewSize();
        
        // The position is clamped so the viewport never runs past the view. With view width 1000
        // and extent 800, 400 becomes 200, and a negative value becomes 0.
        if (p.x < 0)
            p.x = 0;
        else if (p.x+extent.width > size.width)
            p.x = size.width-extent.width;

        if (p.y < 0)
            p.y = 0;
        else if (p.y+extent.height >size.height)
            p.y = size.height-extent.height;
        
        vp.setViewPosition(p);
        canvas.graph.adjustField(null,true);
              }
   
      }

      else
       {
        Point graphRef=canvas.graph.getPosition();
        int refX=-graphRef.x;
        int refY=-graphRef.y;
        int x,y;
  
         // An outline past the left or right edge pins the view to that edge of the graph bounds
         // instead of scaling the offset.
         if (graphSize.width > curRect.width)
          {
            if (curRect.x < 0)
                x = canvas.graphBounds.x;
            else
            if (curRect.x+curRect.width > graphSize.width)
                x = canvas.graphBounds.x+canvas.graphBounds.width - wireWidth;
            else
                x = (int)(canvas.graphBounds.x + (curRect.x/zoomFactorX));
        }
        else
        {
         x = canvas.graphBounds.x + (canvas.graphBounds.width - wireWidth)/2;
        }

        if (graphSize.height > curRect.height)
        {
            if (curRect.y < 0)
                y = canvas.graphBounds.y;
             else
             if (curRect.y+curRect.height > graphSize.height)
                y = canvas.graphBounds.y+canvas.graphBounds.height - wireHeight;
             else
               y = (int)(canvas.graphBounds.y + (curRect.y/zoomFactorY));
         }  
        else
             y = canvas.graphBounds.y + (canvas.graphBounds.height - wireHeight)/2;


         // The position is stored negated, so the graph is drawn shifted left and up by x and y.
         canvas.graph.setPosition(new Point(-x,-y));
         canvas.graph.adjustField(null,true);
       
       }
        
     } 
 
}
