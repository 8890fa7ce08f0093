/*
 * Tracks pointer motion over the overview canvas. Plain moves find which handle of the overview
 * rectangle lies under the pointer. Left-button drags either resize an XOR outline about its
 * center or stretch the rubber band for a move. mouseMoved stores the handle as a Cursor constant
 * through setSide, which mouseDragged and the press and release listener then switch on. A resize
 * reads startRectangle and prevRectangle as the press prepared them, and leaves the last outline
 * in prevRectangle for the release to erase and apply.
 */
package com.ibm.jgraph;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class OVMouseMotionCommand implements MouseMotionListener 
{
 private OVCanvas canvas;
    
 public OVMouseMotionCommand(OVCanvas canvas)
      
    {
        this.canvas=canvas;
    }
    
   
 public void mouseDragged( MouseEvent e )
   {
     
      int side=canvas.getSide();
      Point prevPoint=canvas.getPrevPoint();
      
      if( (e.getModifiers()& InputEvent.BUTTON2_MASK)!= 0 || (e.getModifiers()& InputEvent.BUTTON3_MASK)!=0)
            return;
      // draggingOn stays set until a left-button release clears it, and meanwhile it blocks a new
      // resize press.
      canvas.draggingOn=true;

      int sizex=0;
      int sizey=0;
      int xaxis=0;
      int yaxis=0;
      double  ratio=1.0;
       // ratio keeps the outline's width-to-height proportion; a zero-height start falls back to
       // 1.0.
       if(canvas.startRectangle.height!=0)
       ratio=(double)canvas.startRectangle.width/(double)canvas.startRectangle.height;
      
        switch(side)
        {   
            case Cursor.SW_RESIZE_CURSOR:      
                     
                     // Corner handles take the larger of the horizontal pull and the vertical pull
                     // scaled by ratio, then recompute sizey from sizex; that last line runs
                     // whichever branch was taken. For example, SE on start (10,10,40,20) with
                     // ratio 2 and pointer (60,35) gives sizey 5 and xaxis 10. Since 10 is not
                     // above 10, sizex is 10 and sizey 5.
                     sizey=e.getY()-(canvas.startRectangle.y+canvas.startRectangle.height);
                     xaxis=canvas.startRectangle.x-e.getX();
                      if(xaxis>sizey*ratio)
                             sizex=xaxis;
                       else
                             sizex=(int)(sizey*ratio);    
                             sizey=(int)(sizex/ratio);
                     break;
                     
             case Cursor.SE_RESIZE_CURSOR:       
  
                      sizey=e.getY()-(canvas.startRectangle.y+canvas.startRectangle.height);
                      xaxis= e.getX()-(canvas.startRectangle.x+canvas.startRectangle.width);
                      if(xaxis>sizey*ratio)
                               sizex=xaxis; 
                      else
                               sizex=(int)(sizey*ratio);   
                               sizey=(int)(sizex/ratio);  
                     break;
                     
                  case Cursor.NW_RESIZE_CURSOR:
                      yaxis=canvas.startRectangle.y-e.getY();
                      xaxis=canvas.startRectangle.x-e.getX();
                      if(xaxis>yaxis*ratio)
                              sizex=xaxis;
                      else
                              sizex=(int)(yaxis*ratio);   
                              sizey=(int)(sizex/ratio);  
                       break; 

                  case Cursor.NE_RESIZE_CURSOR:
                      xaxis=e.getX()-(canvas.startRectangle.x+canvas.startRectangle.width);
                      yaxis=canvas.startRectangle.y-e.getY();
                      if(xaxis>yaxis*ratio)
                             sizex=xaxis;
                      else
                             sizex=(int)(yaxis*ratio);      
                             sizey=(int)(sizex/ratio);
                        break;
                        
                  // Edge handles set one pull from the pointer and derive the other from ratio, so
                  // even a side drag grows both dimensions.
                  case Cursor.N_RESIZE_CURSOR:
                      sizey=canvas.startRectangle.y-e.getY();
                      sizex=(int)(sizey*ratio);     
                      break;
                      
                  case Cursor.S_RESIZE_CURSOR:
                     sizey=e.getY()-(canvas.startRectangle.y+canvas.startRectangle.height);
                     sizex=(int)(sizey*ratio);
                    break;
                    
                  case Cursor.W_RESIZE_CURSOR:
                     sizex=canvas.startRectangle.x-e.getX();
                     sizey=(int)(sizex/ratio);      
                     break;
                     
                  case Cursor.E_RESIZE_CURSOR:
                       sizex=e.getX()-(canvas.startRectangle.x+canvas.startRectangle.width);
                      sizey=(int)(sizex/ratio);   
                      break;   
                      
                  case Cursor.MOVE_CURSOR:
                      // Move drags only stretch the rubber band; the view itself moves on release.
                      if(!canvas.OVRectangle.OVRectangleDrag || canvas.mouseExited)
                          break;
                      if(!isValidDrag(e.getX(),e.getY()))
                      { 
                         canvas.rubberbandRect.setMyStretched(new Point(e.getX(),e.getY()));
                         break;
                      }
                      canvas.rubberbandRect.stretch(new Point(e.getX(),e.getY()));
                      canvas.rubberbandRect.setMyStretched(new Point(e.getX(),e.getY()));
                      break;
         }
         
         // Moves stop here; everything below serves the resize handles.
         if(side==Cursor.MOVE_CURSOR)
             return;
        
  
         // The outline grows by sizex and sizey on each side, so it stays centered; the example
         // above gives (0,5,60,30). Negative values shrink it.
         canvas.currRectangle.x=canvas.startRectangle.x-sizex;
         canvas.currRectangle.y=canvas.startRectangle.y-sizey;
         canvas.currRectangle.width=canvas.startRectangle.width+2*sizex;
         canvas.currRectangle.height=canvas.startRectangle.height+2*sizey;

         prevPoint.x=e.getX();
         prevPoint.y=e.getY();
         canvas.setPrevPoint(prevPoint);

         Graphics grp= canvas.getGraphics();

         grp. setXORMode(canvas.xorColor);   
    
         // The first XOR draw erases the previous outline, and the second shows the new one.
         RubberbandNodeObject.drawRect(grp, canvas.prevRectangle.x, canvas.prevRectangle.y,
                           canvas.prevRectangle.width, canvas.prevRectangle.height);
        
         grp.setXORMode(canvas.xorColor);   

         RubberbandNodeObject.drawRect(grp,canvas.currRectangle.x,canvas.currRectangle.y,
                           canvas.currRectangle.width,canvas.currRectangle.height);
         grp.dispose();
  
         // prevRectangle must hold the outline now on screen so the next drag or the release can
         // erase it.
         canvas.prevRectangle.x=canvas.currRectangle.x;
         canvas.prevRectangle.y=canvas.currRectangle.y;
         canvas.prevRectangle.width=canvas.currRectangle.width;
         canvas.prevRectangle.height=canvas.currRectangle.height ;  
     
 
   }
   
 
 public void mouseMoved(MouseEvent e) 
   {
     // isOn returns a Cursor type, used both as the pointer shape and as the handle for later
     // events.
     int cursorNum=canvas.OVRectangle.isOn(e.getX(), e.getY());
     canvas.setCursor (new Cursor(cursorNum));
     canvas.setSide(cursorNum);

   }
  
  /**
   * Accepts every point.
   */
  boolean isValidDrag(int x,int y)
    {
      return true;
    }
 
    
}
