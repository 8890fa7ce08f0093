/*
 * Puts up to eight handle components around a selected graphic object and turns mouse gestures on
 * them into resize calls on that target. validate sizes each handle, scaling it by the canvas zoom
 * when the canvas's isMainPaint flag is false, and pins it to a corner or to the middle of an
 * edge. getSource maps a mouse point to the handle under it. One LocalMouseAdapter, registered in
 * the constructor, picks a direction constant from the handle and the width and height flags on
 * press. It then drives the target through startResizing, continueResizing and endResizing in that
 * order, and swaps the canvas cursor on enter and exit.
 */
package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
  * The main abstract class used for decorating resizable nodes
  * on a GraphCanvas.
  *
  */
public class ResizableDecoration extends SelectionDecoration 
{
  /***************************************************************************
  * Defines the possible ways to constrain an object on the decoration. 
  * This may be one of the following values:
  * <ul>
  * <li>ResizableDecoration.NORTHWEST</li>
  * <li>ResizableDecoration.NORTH</li>
  * <li>ResizableDecoration.NORTHEAST</li>
  * <li>ResizableDecoration.WEST</li>
  * <li>ResizableDecoration.EAST</li>
  * <li>ResizableDecoration.SOUTHWEST</li>
  * <li>ResizableDecoration.SOUTH</li>
  * <li>ResizableDecoration.SOUTHEAST</li>
  * </ul>
  *************************************************************************/	
  public static final int NORTHWEST = 0;
    
    /***************************************************************************
  * Defines the possible ways to constrain an object on the decoration. 
  * This may be one of the following values:
  * <ul>
  * <li>ResizableDecoration.NORTHWEST</li>
  * <li>ResizableDecoration.NORTH</li>
  * <li>ResizableDecoration.NORTHEAST</li>
  * <li>ResizableDecoration.WEST</li>
  * <li>ResizableDecoration.EAST</li>
  * <li>ResizableDecoration.SOUTHWEST</li>
  * <li>ResizableDecoration.SOUTH</li>
  * <li>ResizableDecoration.SOUTHEAST</li>
  * </ul>
  *************************************************************************/	
  public static final int NORTH = 1;
    
  /***************************************************************************
  * Defines the possible ways to constrain an object on the decoration. 
  * This may be one of the following values:
  * <ul>
  * <li>ResizableDecoration.NORTHWEST</li>
  * <li>ResizableDecoration.NORTH</li>
  * <li>ResizableDecoration.NORTHEAST</li>
  * <li>ResizableDecoration.WEST</li>
  * <li>ResizableDecoration.EAST</li>
  * <li>ResizableDecoration.SOUTHWEST</li>
  * <li>ResizableDecoration.SOUTH</li>
  * <li>ResizableDecoration.SOUTHEAST</li>
  * </ul>
  *************************************************************************/	
  public static final int NORTHEAST = 2;
    
   /***************************************************************************
  * Defines the possible ways to constrain an object on the decoration. 
  * This may be one of the following values:
  * <ul>
  * <li>ResizableDecoration.NORTHWEST</li>
  * <li>ResizableDecoration.NORTH</li>
  * <li>ResizableDecoration.NORTHEAST</li>
  * <li>ResizableDecoration.WEST</li>
  * <li>ResizableDecoration.EAST</li>
  * <li>ResizableDecoration.SOUTHWEST</li>
  * <li>ResizableDecoration.SOUTH</li>
  * <li>ResizableDecoration.SOUTHEAST</li>
  * </ul>
  *************************************************************************/	
  public static final int WEST = 3;
    
   /***************************************************************************
  * Defines the possible ways to constrain an object on the decoration. 
  * This may be one of the following values:
  * <ul>
  * <li>ResizableDecoration.NORTHWEST</li>
  * <li>ResizableDecoration.NORTH</li>
  * <li>ResizableDecoration.NORTHEAST</li>
  * <li>ResizableDecoration.WEST</li>
  * <li>ResizableDecoration.EAST</li>
  * <li>ResizableDecoration.SOUTHWEST</li>
  * <li>ResizableDecoration.SOUTH</li>
  * <li>ResizableDecoration.SOUTHEAST</li>
  * </ul>
  *************************************************************************/	
  public static final int EAST = 4;
    
    /***************************************************************************
  * Defines the possible ways to constrain an object on the decoration. 
  * This may be one of the following values:
  * <ul>
  * <li>ResizableDecoration.NORTHWEST</li>
  * <li>ResizableDecoration.NORTH</li>
  * <li>ResizableDecoration.NORTHEAST</li>
  * <li>ResizableDecoration.WEST</li>
  * <li>ResizableDecoration.EAST</li>
  * <li>ResizableDecoration.SOUTHWEST</li>
  * <li>ResizableDecoration.SOUTH</li>
  * <li>ResizableDecoration.SOUTHEAST</li>
  * </ul>
  *************************************************************************/	
  public static final int SOUTHWEST = 5;
    
    /***************************************************************************
  * Defines the possible ways to constrain an object on the decoration. 
  * This may be one of the following values:
  * <ul>
  * <li>ResizableDecoration.NORTHWEST</li>
  * <li>ResizableDecoration.NORTH</li>
  * <li>ResizableDecoration.NORTHEAST</li>
  * <li>ResizableDecoration.WEST</li>
  * <li>ResizableDecoration.EAST</li>
  * <li>ResizableDecoration.SOUTHWEST</li>
  * <li>ResizableDecoration.SOUTH</li>
  * <li>ResizableDecoration.SOUTHEAST</li>
  * </ul>
  *************************************************************************/	
  public static final int SOUTH = 6;
    
   /***************************************************************************
  * Defines the possible ways to constrain an object on the decoration. 
  * This may be one of the following values:
  * <ul>
  * <li>ResizableDecoration.NORTHWEST</li>
  * <li>ResizableDecoration.NORTH</li>
  * <li>ResizableDecoration.NORTHEAST</li>
  * <li>ResizableDecoration.WEST</li>
  * <li>ResizableDecoration.EAST</li>
  * <li>ResizableDecoration.SOUTHWEST</li>
  * <li>ResizableDecoration.SOUTH</li>
  * <li>ResizableDecoration.SOUTHEAST</li>
  * </ul>
  *************************************************************************/	
  public static final int SOUTHEAST = 7;
    
  /**
   * One slot per handle position; null means no handle there, so validate skips it and the mouse
   * handler can never match it. The mouse handler decides which handle was hit by comparing the
   * component from getSource against these eight fields by identity.
   */
  private JComponent northWest;
  private JComponent north;
  private JComponent northEast;
  private JComponent southWest;
  private JComponent south;
  private JComponent southEast;
  private JComponent west;
  private JComponent east;
  
  /***************************************************************************
  * Creates a new ResizableDecoration.
  *************************************************************************/
  public ResizableDecoration()
  {
    // One adapter serves as both the mouse and the motion listener, so the isResizing flag set on
    // press is seen by the drag and release handlers.
    mouseAdapter = new LocalMouseAdapter(this);
    addMouseListener(mouseAdapter);
    addMouseMotionListener(mouseAdapter);
  }
  
  /**
   * Turns presses, drags and releases on the decoration into the target's startResizing,
   * continueResizing and endResizing calls, and manages the canvas cursor while the pointer is
   * over the decoration.
   */
  static class LocalMouseAdapter 
      extends MouseAdapter 
      implements MouseMotionListener
  {
    private ResizableDecoration decoration;
    /**
     * True from a press on an enabled handle until a qualifying release; while it is true, each
     * drag is forwarded to the target.
     */
    boolean isResizing;
    /**
     * Canvas cursor captured on entry and restored by mouseExited.
     */
    Cursor oldCursor;
    
    public void mousePressed(MouseEvent e)
    {
      // Without a target that belongs to a canvas there is nothing to resize, so the press is
      // ignored.
      GraphicObject obj = decoration.getTarget();
      GraphCanvas graph = null;
      if (obj!=null)
        graph = obj.getGraphCanvas();
      if (graph==null)
        return;
      // Focus moves to the canvas before any handle test, so even presses that miss every handle
      // take focus.
      graph.requestFocus();
      // In any other button mode reset stays true, so every button may start a resize.
      boolean reset = true;
      // with event button mode MOUSE_BUTTON1 only the first mouse button resizes
      if (graph.eventButton == GraphCanvas.MOUSE_BUTTON1)
        reset = ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0);
        
      if (reset)
      {
      // x and y are the event's coordinates relative to the decoration, which is the space
      // getSource works in. Disabled handles are rejected here, which is how a subclass makes a
      // handle inert.
      Component comp = decoration.getSource(
          e.getX(), e.getY());
      if (comp==null || !comp.isEnabled())
        return;
        
      // The flag is set before a direction is chosen, so it becomes true even when the flags below
      // allow no resize for this handle, for example the north handle with height resizing off,
      // and no startResizing call is made.
      isResizing = true;
        
      // A corner handle falls back to an edge direction when only one axis may change: with width
      // only, the top-left handle starts WEST, and with height only it starts NORTH. If both axes
      // are off, nothing starts.
      if (comp == decoration.northWest)
      {
        if (decoration.isWidthResizingEnabled() && 
            decoration.isHeightResizingEnabled())
            obj.startResizing(
            ResizableDecoration.NORTHWEST);
        else if (decoration.isWidthResizingEnabled())
          obj.startResizing(
            ResizableDecoration.WEST);
        else if (decoration.isHeightResizingEnabled())
            obj.startResizing(
            ResizableDecoration.NORTH);
      }
      else if (comp == decoration.north)
      {
        // An edge handle starts a resize only when its own axis is enabled.
        if (decoration.isHeightResizingEnabled())
            obj.startResizing(
            ResizableDecoration.NORTH);
      }        
      else if (comp == decoration.northEast)
      {
        // The top-right handle follows the same rule: both axes give NORTHEAST, width alone gives
        // EAST, height alone gives NORTH.
        if (decoration.isWidthResizingEnabled() && 
            decoration.isHeightResizingEnabled())
            obj.startResizing(
            ResizableDecoration.NORTHEAST);
        else if (decoration.isWidthResizingEnabled())
          obj.startResizing(
            ResizableDecoration.EAST);
        else if (decoration.isHeightResizingEnabled())
            obj.startResizing(
            ResizableDecoration.NORTH);
      }        
      else if (comp == decoration.west)
      {
        if (decoration.isWidthResizingEnabled())
            obj.startResizing(
            ResizableDecoration.WEST);
      }        
      else if (comp == decoration.east)
      {
        if (decoration.isWidthResizingEnabled())
            obj.startResizing(
            ResizableDecoration.EAST);
      }        
      else if (comp == decoration.southWest)
      {
        // The bottom-left handle gives SOUTHWEST, or WEST with width only, or SOUTH with height
        // only.
        if (decoration.isWidthResizingEnabled() && 
            decoration.isHeightResizingEnabled())
            obj.startResizing(
            ResizableDecoration.SOUTHWEST);
        else if (decoration.isWidthResizingEnabled())
          obj.startResizing(
            ResizableDecoration.WEST);
        else if (decoration.isHeightResizingEnabled())
            obj.startResizing(
            ResizableDecoration.SOUTH);
      }        
      else if (comp == decoration.south)
      {
        if (decoration.isHeightResizingEnabled())
            obj.startResizing(
            ResizableDecoration.SOUTH);
      }        
      else if (comp == decoration.southEast)
      {
        // The bottom-right handle gives SOUTHEAST, or EAST with width only, or SOUTH with height
        // only.
        if (decoration.isWidthResizingEnabled() && 
            decoration.isHeightResizingEnabled())
            obj.startResizing(
            ResizableDecoration.SOUTHEAST);
        else if (decoration.isWidthResizingEnabled())
          obj.startResizing(
            ResizableDecoration.EAST);
        else if (decoration.isHeightResizingEnabled())
            obj.startResizing(
            ResizableDecoration.SOUTH);
        }       
      }
      }
    
    public void mouseReleased(MouseEvent e)
    { 
      // A release passes the same target, canvas and button-mode checks as a press, so in
      // MOUSE_BUTTON1 mode releasing another button leaves the resize in progress.
      GraphicObject obj = decoration.getTarget();
      GraphCanvas graph = null;
      if (obj!=null)
        graph = obj.getGraphCanvas();
      if (graph==null)
        return;
      boolean reset = true;
      if (graph.eventButton == GraphCanvas.MOUSE_BUTTON1)
        reset = ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0);
        
      if (reset)
      { 
      if (isResizing)
      {
      // The event point is relative to the decoration; adding the decoration's location moves it
      // into the parent's coordinates. For example, a release at (3,4) on a decoration at (100,50)
      // passes (103,54) to endResizing.
      Point p = e.getPoint();
      Point loc = decoration.getLocation();
      p.x += loc.x;
      p.y += loc.y;
      obj.endResizing(p);
      // The flag is cleared only after endResizing, so later drags stop forwarding until the next
      // press.
      isResizing = false;
      }
      }
    }
    
    public void mouseEntered(MouseEvent e)
    {
      // With both axes locked no handle can resize, so the cursor is left alone and oldCursor is
      // not updated.
      if (!decoration.isWidthResizingEnabled() && 
          !decoration.isHeightResizingEnabled())
          return;
      
      GraphicObject obj = decoration.getTarget();
      GraphCanvas graph = null;
      if (obj!=null)
        graph = obj.getGraphCanvas();
      if (graph==null)
        return;
      
      Component comp = decoration.getSource(
          e.getX(), e.getY());
      // The cursor is captured before the handle test, so mouseExited restores it even when the
      // entry point missed every handle or hit a disabled one.
      oldCursor = graph.getCursor();
        
      if (comp==null || !comp.isEnabled())
        return;
      // Each branch shows the cursor for the direction mousePressed would start with the same
      // handle and flags.
      if (comp == decoration.northWest)
      {
        if (decoration.isWidthResizingEnabled() && 
           decoration.isHeightResizingEnabled())
           graph.setCursor(Cursor.getPredefinedCursor(
               Cursor.NW_RESIZE_CURSOR));
        else if (decoration.isWidthResizingEnabled())
        graph.setCursor(Cursor.getPredefinedCursor(
          Cursor.W_RESIZE_CURSOR));
        else if (decoration.isHeightResizingEnabled())
          graph.setCursor(Cursor.getPredefinedCursor(
            Cursor.N_RESIZE_CURSOR));
      }
      else if (comp == decoration.north)
      {
        // An edge handle whose axis is locked shows the default cursor instead of a resize cursor.
        if (decoration.isHeightResizingEnabled())
          graph.setCursor(Cursor.getPredefinedCursor(
            Cursor.N_RESIZE_CURSOR));
        else
          graph.setCursor(Cursor.getDefaultCursor());
      }        
      else if (comp == decoration.northEast)
      {
        if (decoration.isWidthResizingEnabled() && 
           decoration.isHeightResizingEnabled())
           graph.setCursor(Cursor.getPredefinedCursor(
               Cursor.NE_RESIZE_CURSOR));
        else if (decoration.isWidthResizingEnabled())
        graph.setCursor(Cursor.getPredefinedCursor(
          Cursor.E_RESIZE_CURSOR));
        else if (decoration.isHeightResizingEnabled())
          graph.setCursor(Cursor.getPredefinedCursor(
            Cursor.N_RESIZE_CURSOR));
      }        
      else if (comp == decoration.west)
      {
        if (decoration.isWidthResizingEnabled())
        graph.setCursor(Cursor.getPredefinedCursor(
          Cursor.W_RESIZE_CURSOR));
        else
          graph.setCursor(Cursor.getDefaultCursor());
      }        
      else if (comp == decoration.east)
      {
        if (decoration.isWidthResizingEnabled())
          graph.setCursor(Cursor.getPredefinedCursor(
            Cursor.E_RESIZE_CURSOR));
        else
          graph.setCursor(Cursor.getDefaultCursor());
      }        
      else if (comp == decoration.southWest)
      {
        if (decoration.isWidthResizingEnabled() && 
           decoration.isHeightResizingEnabled())
           graph.setCursor(Cursor.getPredefinedCursor(
               Cursor.SW_RESIZE_CURSOR));
        else if (decoration.isWidthResizingEnabled())
        graph.setCursor(Cursor.getPredefinedCursor(
          Cursor.W_RESIZE_CURSOR));
        else if (decoration.isHeightResizingEnabled())
          graph.setCursor(Cursor.getPredefinedCursor(
            Cursor.S_RESIZE_CURSOR));
      }        
      else if (comp == decoration.south)
      {
        if (decoration.isHeightResizingEnabled())
          graph.setCursor(Cursor.getPredefinedCursor(
            Cursor.S_RESIZE_CURSOR));
        else
          graph.setCursor(Cursor.getDefaultCursor());
      }        
      else if (comp == decoration.southEast)
      {
        if (decoration.isWidthResizingEnabled() && 
           decoration.isHeightResizingEnabled())
           graph.setCursor(Cursor.getPredefinedCursor(
               Cursor.SE_RESIZE_CURSOR));
        else if (decoration.isWidthResizingEnabled())
        graph.setCursor(Cursor.getPredefinedCursor(
          Cursor.E_RESIZE_CURSOR));
        else if (decoration.isHeightResizingEnabled())
          graph.setCursor(Cursor.getPredefinedCursor(
            Cursor.S_RESIZE_CURSOR));
      }        
    }
    
    public void mouseExited(MouseEvent e)
    {
      GraphicObject obj = decoration.getTarget();
      Container canvas = null;
      if (obj!=null)
        canvas = obj.getGraphCanvas();
      if (canvas==null)
        return;
      
      // Restores the cursor saved on entry, and falls back to the default cursor when none was
      // ever captured.
      if (oldCursor!=null)
        canvas.setCursor(oldCursor);
      else
        canvas.setCursor(Cursor.getDefaultCursor());
    }
    
    public void mouseDragged(MouseEvent e)
    {
      GraphicObject obj = decoration.getTarget();
      GraphCanvas graph = null;
      if (obj!=null)
        graph = obj.getGraphCanvas();
      if (graph==null)
        return;
        
      // Drags are not filtered by button; they are forwarded only while a resize started on press
      // is active, with the point moved into parent coordinates as in mouseReleased.
      if (isResizing)
      {
      Point p = e.getPoint();
      Point loc = decoration.getLocation();
      p.x += loc.x;
      p.y += loc.y;
      obj.continueResizing(p);    
      }
    }
    
    /**
     * Left empty, so the cursor chosen in mouseEntered stays while the pointer moves between
     * handles and only changes on exit and re-entry.
     */
    public void mouseMoved(MouseEvent e)
    { 
    }
    
    /**
     * Binds the adapter to one decoration; the adapter reads that decoration's handle fields and
     * flags on every event, so later changes to them take effect immediately.
     */
    LocalMouseAdapter(ResizableDecoration decoration)
    {
      this.decoration = decoration;
      this.decoration = decoration;
      isResizing = false;
    }
    
  }
  
  private LocalMouseAdapter mouseAdapter;
  
  
  /**
   * Both axes start unlocked; together the two flags decide each handle's direction and cursor in
   * the mouse handler.
   */
  private boolean isWidthResizingEnabled=true;
  private boolean isHeightResizingEnabled = true;
  
  private Color outlineColor = Color.black;
  /**
   * The outline is off by default; when it is on, paintComponent draws it inside the selection
   * insets in outlineColor.
   */
  private boolean isOutline = false;
  
 
  /***************************************************************************
  * Turns on or off the surrounding boundry box.
  *************************************************************************/
  public void setOutline(boolean b)
  {
    isOutline = b;
  }
  
  /***************************************************************************
  * Returns <code>true</code> if the boundry box is turned on.
  *************************************************************************/
  public boolean isOutline()
  {
    return isOutline;
  }
  
  /***************************************************************************
  * Sets the color of the boundry box.
  *************************************************************************/
  public void setOutlineColor(Color c)
  {
    outlineColor = c;
  }
  
  /***************************************************************************
  * Returns the color of the boundry box.
  *************************************************************************/
  public Color getOutlineColor(Color c)
  {
    return outlineColor;
  }
  
  /***************************************************************************
  * Paints this object.
  *************************************************************************/
  public void paintComponent(Graphics g)
  {
    if (isOutline)
    {
    Dimension d = getSize();
    g.setColor(outlineColor);
    Insets i = getSelectionInsets();
    // The box is inset by the selection insets, and the extra -1 keeps the right and bottom edges
    // inside the component. For example, a size of 100x60 with insets of 5 on every side draws
    // drawRect(5,5,89,49).
    g.drawRect(i.left, i.top, 
        d.width-1-(i.left+i.right), 
        d.height-1-(i.top+i.bottom));
    }
    
    // The outline is drawn first, before the superclass paints.
    super.paintComponent(g);
  }
  
  /***************************************************************************
  * Enables the ability for the user to resize the width.
  *************************************************************************/
   public void setWidthResizingEnabled(boolean a)
  {
    // The flag is read on every press and entry, so a change affects the next press and cursor
    // choice; drags read no flags, so a resize already under way continues.
    isWidthResizingEnabled = a;
  }
  
  /***************************************************************************
  * Returns <code>true</code> if the user is able to resize the width.
  *************************************************************************/
  public boolean isWidthResizingEnabled()
  {
    return isWidthResizingEnabled;
  }
  
  /***************************************************************************
  * Enables the ability for the user to resize the height.
  *************************************************************************/
  public void setHeightResizingEnabled(boolean a)
  {
    isHeightResizingEnabled = a;
  }
  
  /***************************************************************************
  * Returns <code>true</code> if the user is able to resize the height.
  *************************************************************************/
  public boolean isHeightResizingEnabled()
  {
    return isHeightResizingEnabled;
  }
  
  /***************************************************************************
  * Sets a customized <code>JComponent</code> for the north west box.
  *************************************************************************/
  public void setNorthWestBox(JComponent b)
  {
    // The previous top-left handle is removed before the new one is added, so each slot holds at
    // most one child. All eight box setters follow this pattern.
    if (northWest != null) remove(northWest);
    northWest=b;
    setBox(northWest);
  }
    
  /***************************************************************************
  * Sets a customized <code>JComponent</code> for the north box.
  *************************************************************************/
  public void setNorthBox(JComponent b)
  {
    if (north != null) remove(north);
    north=b;
    setBox(north);
  }

  /***************************************************************************
  * Sets a customized <code>JComponent</code> for the north east box.
  *************************************************************************/
  public void setNorthEastBox(JComponent b)
  {
    if (northEast != null) remove(northEast);
    northEast=b;
    setBox(northEast);
  }
    
  /***************************************************************************
  * Sets a customized <code>JComponent</code> for the west box.
  *************************************************************************/
  public void setWestBox(JComponent b)
  {
    if (west != null) remove(west);
    west=b;
    setBox(west);
  }
  
  /***************************************************************************
  * Sets a customized <code>JComponent</code> for the east box.
  *************************************************************************/
  public void setEastBox(JComponent b)
  {
    if (east != null) remove(east);
    east=b;
    setBox(east);
  }
  
   /***************************************************************************
  * Sets a customized <code>JComponent</code> for the south west box.
  *************************************************************************/
  public void setSouthWestBox(JComponent b)
  {
    if (southWest != null) remove(southWest);
    southWest = b;
    setBox(southWest);
  }
  
  /***************************************************************************
  * Sets a customized <code>JComponent</code> for the south box.
  *************************************************************************/
  public void setSouthBox(JComponent b)
  {
    if (south != null) remove(south);
    south = b;
    setBox(south);
  }
  
  /***************************************************************************
  * Sets a customized <code>JComponent</code> for the south east box.
  *************************************************************************/
  public void setSouthEastBox(JComponent b)
  {
    if (southEast != null) remove(southEast);
    southEast = b;
    setBox(southEast);
  }
  
  /***************************************************************************
  * Sets whether this object is visible or not.
  *************************************************************************/
  public void setVisible(boolean flag)
  {
    // Children are shown or hidden before the decoration itself, so the handles follow the
    // decoration's visibility.
    for (int i=0; i<getComponentCount(); i++)
      getComponent(i).setVisible(flag);
    super.setVisible(flag);
  }
  
  /***************************************************************************
  * Makes sure the decorations are displayed properly.
  *************************************************************************/
  public void validate()
  {
    // super.validate runs first. Every child is then sized and placed against a rectangle that has
    // the decoration's size and an origin of (0,0), because handle locations are relative to the
    // decoration.
    super.validate();
    Rectangle r = getBounds();
    r.y=0; r.x=0;
      GraphicObject obj = getTarget();
      GraphCanvas graph = null;
      if (obj!=null)
        graph = obj.getGraphCanvas();
      // Without a canvas the handle sizes are left as they are, but the handles are still
      // positioned below.
      if (graph!=null)
      {
        // When isMainPaint is false, each preferred size is scaled by the zoom, truncated and
        // increased by one pixel; for example, a 6x6 box at zoom 1.5 by 2 becomes 10x13. Otherwise
        // the preferred size is used unchanged.
        if (!graph.isMainPaint)
      {
      double zx = graph.getZoomFactorX();
      double zy = graph.getZoomFactorY();
      for (int i=0; i<getComponentCount(); i++)
      {
        Component c = getComponent(i);
        Dimension pref = c.getPreferredSize();
        c.setSize((int)(pref.width*zx)+1, 
            (int)(pref.height*zy)+1);
      }
      }
      else
      {
        for (int i=0; i<getComponentCount(); i++)
      {
        Component c = getComponent(i);
        Dimension pref = c.getPreferredSize();
        c.setSize(pref);
      }
      }
      }
    // Placement uses each handle's current size, so the sizing above must come first. Corner
    // handles sit flush in their corners and edge handles are centred on their edge.
    if (northWest!=null)
      northWest.setLocation(
          r.x, r.y);
    // Centred by integer division; for example, a handle 10 wide on a decoration 100 wide sits at
    // x=45.
    if (north!=null)
      north.setLocation(
          r.x + (r.width -
            north.getSize().width)/2, 
          r.y);
    if (northEast!=null)
      northEast.setLocation(
          r.x + r.width - 
          northEast.getSize().width, 
          r.y);
    if (southWest!=null)
      southWest.setLocation(
          r.x, 
          r.y + r.height - 
          southWest.getSize().height);
    if (south!=null)
      south.setLocation(
          r.x + (r.width - 
            south.getSize().width)/2, 
          r.y + r.height -
            south.getSize().height);
    // Bottom-right: x is width minus handle width and y is height minus handle height; for
    // example, a 10x10 handle on a 100x60 decoration sits at (90,50).
    if (southEast!=null)
      southEast.setLocation(
          r.x + r.width - 
            southEast.getSize().width, 
          r.y + r.height - 
            southEast.getSize().height);
    if (west!=null)
      west.setLocation(
        r.x, 
        r.y + (r.height - 
            west.getSize().height)/2);
    if (east!=null)
      east.setLocation(
          r.x + r.width - 
          east.getSize().width, 
          r.y + (r.height -
            east.getSize().height)/2);
  }
  
  /**
   * All handle setters add through here, making the handle a child that validate, setVisible and
   * getSource then iterate over.
   */
  private void setBox(JComponent comp)
  {
    add(comp);
  }
  
  /**
   * Returns the first child, in container order, whose bounds contain the decoration-local point,
   * or null when none does.
   */
  private JComponent getSource(int x, int y)
  {
    Rectangle r = getBounds();
    // Zeroing the origin makes cx and cy equal to x and y, so the point stays in the same
    // decoration-local space as each child's bounds.
    r.y=0; r.x=0;
    int cx = x+r.x;
    int cy = y+r.y;
    for (int i=0; i<getComponentCount(); i++)
    {
      // Every child is cast to JComponent, so only JComponents may be added to this decoration.
      JComponent comp=(JComponent)getComponent(i);
      Rectangle rc = comp.getBounds();
      int cx2 = cx - rc.x;
      int cy2 = cy - rc.y;
      // The test is half-open: a 10x10 handle at (90,0) contains (95,5) but not (100,5), because
      // cx2 would be 10.
      if (cx2>=0 && cy2>=0 && cx2<rc.width && cy2<rc.height)
        return comp;
    }
    
    return null;
  }
}
