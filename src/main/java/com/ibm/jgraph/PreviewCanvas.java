/*
 * Paints a scaled-down copy of a GraphCanvas into a fixed-size panel to preview print pages.
 * calculatePosition sets the page grid and the range type, then repaints. paint puts the graph
 * canvas into preview and print state, lets paintAllShade draw the chosen range scaled to the
 * panel, draws the grid lines, then switches both states off again. Until calculatePosition runs,
 * type is -1, so the whole model bounds are drawn with shading and no grid.
 */
package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;

class PreviewCanvas extends JPanel
{

  
  
  /**
   * This size is reported as the preferred size and bounds the black border.
   */
  private int canvasWidth = 10;
  private int canvasHeight = 10;
  private Color backgroundColor  = Color.white;
 private double oldZoomFactorX;
 private double oldZoomFactorY;
 private double previewAllZoomFactor;
 private double previewViewAreaZoomFactor;
 private double previewSelectionAreaZoomFactor;
 
 private Dimension offscreenSize;
 
  private GraphCanvas graphCanvas;
  private  Point relativePosition;   
  private Point windowPosition;
  private Point graphOrigin;
  private Dimension windowSize;
 
  /**
   * horPoints holds the tops of the vertical lines between columns, and verPoints the left ends of
   * the horizontal lines between rows.
   */
  private Vector horPoints=new Vector();
  private Vector verPoints=new Vector(); 

  private Point horPoint=new Point(0,0);
  private Point verPoint=new Point(0,0);
  private int xPos;
  private int yPos;
  private int rWidth;
  private int rHeight; 
  
  private boolean shouldPaint=true; 
  private int type=-1; 
  
  public PreviewCanvas(GraphCanvas graphCanvas,int width,int height)
  {
    canvasWidth = width;
    canvasHeight = height;
   
    this.graphCanvas=graphCanvas;

    shouldPaint=true;

  }
  
 
  public void paint(Graphics g) 
  {
  
     setBackground(Color.white);
  
     g.setColor(Color.black); 
     g.drawRect(0, 0, canvasWidth-1, canvasHeight-1);
          
     oldZoomFactorX  = graphCanvas.getZoomFactorX();
     oldZoomFactorY  = graphCanvas.getZoomFactorY();
     
     Rectangle rect=graphCanvas.getGraphBounds();
     
     relativePosition=graphCanvas.getRelativePosition();
 
     windowPosition=graphCanvas.getWindowPosition();

     graphOrigin=new Point(rect.x,rect.y);

     windowSize=graphCanvas.getWindowSize();    
          
     graphCanvas.setPreviewOn(true);

     graphCanvas.setPrintState(true);

     // the types 3 to 5 print without shading
     Color savedColor = (type >= 3) ? graphCanvas.removeShading() : null;
  
    paintAllShade(g);

     if (savedColor != null)
       graphCanvas.resetShading(savedColor);

     // the division into pages
     g.setColor(Color.black);
     // Each column split runs the full panel height and each row split the full width, as measured
     // by the last calculatePosition.
     for (int i = 0; i < horPoints.size(); i++) {
       Point p = (Point) horPoints.elementAt(i);
       g.drawLine(p.x, p.y, p.x, p.y + rHeight);
     }
     for (int i = 0; i < verPoints.size(); i++) {
       Point p = (Point) verPoints.elementAt(i);
       g.drawLine(p.x, p.y, p.x + rWidth, p.y);
     }

     graphCanvas.setPreviewOn(false);

     graphCanvas.setPrintState(false);
 
  }

  private double getPreviewZoom()
    {
     
      double  graphWidthZoomFactor=0.0;
      double  graphHeightZoomFactor=0.0;
      Rectangle rect= this.graphCanvas.getGraphBounds();
      double graphWidth=  rect.width;
      double graphHeight=rect.height;
      // Width ratio of panel to graph: a 200-pixel panel and a 1000-wide graph give 0.2.
      graphWidthZoomFactor= this.getSize().width/ graphWidth;
      return graphWidthZoomFactor;
  
    

    }
 
 
 private void paintAllShade(Graphics g)
    {
    
         g.setColor(backgroundColor);

         Dimension size=this.getSize();

         g.fillRect(0,0,size.width,size.height);
      
         // the range chosen: All, View area (types 1 and 4) or Selection box (2 and 5)
         Rectangle range = graphCanvas.getGraphModelBounds();
         if (type == 1 || type == 4)
           range = graphCanvas.getViewArea();
         else if (type == 2 || type == 5)
           range = graphCanvas.getSelectedArea();
         // setGraphRect maps the range onto the panel size, and restoreGraphRect must follow
         // paintChildren so the graph canvas returns to its own mapping.
         graphCanvas.setGraphRect(range,this.getSize());
         
         graphCanvas.paintChildren(g);
    
         graphCanvas.restoreGraphRect();
       
        
   }
   public Dimension getPreferredSize() 
  {
   return new Dimension( canvasWidth, canvasHeight );
  }
  
 /**
  * xCount columns and yCount rows need xCount-1 and yCount-1 lines. A 300-pixel width with xCount
  * 3 gives x = 100 and 200, and counts of 1 or less give no lines. num becomes the range type used
  * by paint.
  */
 protected void calculatePosition(int xCount,int yCount,int num)
     { 
     
           xPos=0;
           yPos=0;
          
           rWidth=this.getSize().width;
           rHeight=this.getSize().height;   

         // Fresh vectors replace the old grid, so lines never pile up across calls.
         horPoints=new Vector();
         verPoints=new Vector();


         for(int i=1;i<xCount;i++)
            {  horPoint=new Point(0,0);
               horPoint.x=(int)(xPos+ (double)i*rWidth/xCount);
               horPoint.y=(int)(double)yPos;
               horPoints.addElement(horPoint); 
           
           }
        for(int j=1;j<yCount;j++)
          { verPoint=new Point(0,0);
            verPoint.x=(int)(double)xPos;
            verPoint.y=(int)(yPos+ (double)j*rHeight/yCount);
            verPoints.addElement(verPoint);
          }  

         type=num;

         repaint();
      }
       
}
