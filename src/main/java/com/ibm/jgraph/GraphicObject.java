package com.ibm.jgraph;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Timer;

/**
 * The base class for all pieces of graph grammar.
 * Must definitely be extended in order to be used.
 */
public abstract class GraphicObject extends JComponent
{
  
  /**
   * Model offset of this object, applied (zoomed) to the view coordinates
   * of its child objects.
   */
  protected double xTransform;
  protected double yTransform;
  
  /**
   * A MouseListener that may be added to instances of GraphicObject
   * or its derivedclasses.
   * <P>This class distributes mouse events to the GraphCanvas that hosts the
   * GraphicObject to which this MouseListener is attached. If the class finds
   * the GraphicObject to whom it is attached is the top level object it
   * distributes its event to a graphcanvas, if not, the top level object is
   * found and the event is distributed to that.
   *
   */
  class GraphicObjectMouseCommand implements MouseListener {
  
  	private boolean wasSelected = false;
  	
  	GraphicObject thisObj;
    
    class Dispatcher implements ActionListener {
      
      private GraphCanvas graph;
      GraphicObject topObj;
      Point point;
      boolean isAllowed = true;
      
      // Constructor
      public Dispatcher(GraphCanvas graph) {
        this.graph = graph;
      }
    
      /**
       * Fires once per armed click: isAllowed is cleared after posting, and a double click clears
       * it beforehand.
       */
      public void actionPerformed(ActionEvent e) {
      	if ( isAllowed ) {
      		graph.listenerManager.postTextField(topObj, point);
      		isAllowed = false;
      	}
      }
    }
    
    private Dispatcher dispatcher;
    
    public void mousePressed(MouseEvent e) {
      GraphCanvas graphCanvas = getGraphCanvas();
      
      if (graphCanvas == null)
        return;

      mousePressedHelper(e, graphCanvas);
    }

    private void mousePressedHelper(MouseEvent e, GraphCanvas graphCanvas) {
      graphCanvas.requestFocus();
      GraphicObject topLevelObject = thisObj.getTopLevelObject();
      
      if (thisObj != topLevelObject) {
        distributeToTopObject(e, topLevelObject);
        return;
      }
      
      // translate to model coordinates
      Point point = new Point(e.getX() + GraphicObject.this.getX(), e.getY() + getY());
      // The selection state is captured before this press can change it. mouseReleasedHelper uses
      // it in ON_MOUSE_DOWN mode so that a click selecting an object does not also open the text
      // field.
      wasSelected = isSelected();
      
      
      // send mouse down event
      boolean dispatch = true;
      // When the canvas is restricted to button 1, presses with any other button are ignored
      // completely: no anchor, no move start, no selection.
      if (graphCanvas.eventButton == GraphCanvas.MOUSE_BUTTON1)
        dispatch = (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0;
      if (!dispatch)
        return;
      
      // The anchor is set and rubberbanding is enabled before the link and move branches.
      // Listeners reached through postEvent or postMove can clear isRubberbandingEnabled.
      graphCanvas.listenerManager.anchorPoint = point;
      graphCanvas.isRubberbandingEnabled = true;        
      
      // send a link creation event
      if (graphCanvas.listenerManager.isLinkCreation) {
        if (graphCanvas.listenerManager.getLinkCreateListeners().size() == 0)
          return;
        if (topLevelObject instanceof LinkObject)
          return;
        LinkCreateEvent event = new LinkCreateEvent(graphCanvas, topLevelObject, point, LinkCreateEvent.START_LINK);
        graphCanvas.listenerManager.postEvent(event);
        
        // A START_LINK listener may disable rubberbanding to veto the drag, so the flag is checked
        // again after posting.
        if (!graphCanvas.isRubberbandingEnabled)
          return;
        graphCanvas.startDragging(point, topLevelObject, GraphCanvas.LINKRUBBERBAND);
        return;
        
        // send a move start event
      } else if (graphCanvas.listenerManager.getMoveListeners().size() != 0) {
        boolean doLinks = true;
        GraphicObject [] objectSelection = null;
        // If the pressed object is selected and the selection contains at least one non-link, the
        // whole selection moves. Otherwise only the pressed object moves. This covers an
        // unselected object, a selection made only of links, and an empty selection array.
        if (topLevelObject.isSelected()) {
          objectSelection = graphCanvas.getSelectedObjects();
          for (int i = 0; i < objectSelection.length; i++)
            if (!(objectSelection[i] instanceof LinkObject)) {
              doLinks = false;
              break;
            }
        }
        if (doLinks) {
          objectSelection = new GraphicObject[1];
          objectSelection[0] = topLevelObject;
        }
        graphCanvas.listenerManager.postMove(point, MoveEvent.STARTED, objectSelection);
        // dragAnchor is set only in this branch. mouseDraggedHelper returns early while it is
        // null, so without move listeners no drag is processed.
        graphCanvas.dragAnchor = point;
      }
      
      // if necessary, change the selection state of the
      // corresponding object (onMouseDown trigger mode or
      // onMouseDown modifier specified)
      if (graphCanvas.selectionTrigger == GraphCanvas.ON_MOUSE_DOWN) {
        // if onMouseDown is to be used, select on mouse down
        if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
          // send the select toggle event
          graphCanvas.notReady = true;
          // Ctrl+press toggles the selection (value 2) and returns. notReady is set so that
          // mouseDraggedHelper posts no CONTINUED moves while it stays set.
          graphCanvas.listenerManager.postSelect(topLevelObject, 2);
          return;
        } else {
          //send the select event
          if (!topLevelObject.isSelected()) {
            // A plain press on an already selected object leaves the selection as it is, so a
            // multi-selection can be dragged as a whole.
            graphCanvas.notReady = true;
            graphCanvas.listenerManager.postSelect(topLevelObject, 1);
          }
        }
      }
    }
    
    public void mouseEntered(MouseEvent e) {
      GraphCanvas graphCanvas = getGraphCanvas();
      
      if (graphCanvas == null)
        return;
        
      graphCanvas.setMouseInside(true);
    }

    public void mouseExited(MouseEvent e) {
    	GraphCanvas graphCanvas = getGraphCanvas();
      
      if (graphCanvas == null)
        return;
    }
    
    public void mouseClicked(MouseEvent e) {
      GraphCanvas graphCanvas = getGraphCanvas();
      
      if (graphCanvas == null)
        return;
      
      GraphicObject topLevelObject = thisObj.getTopLevelObject();
      if (thisObj != topLevelObject) {
        distributeToTopObject(e, topLevelObject);
        return;
      }
    }
    
    public void mouseReleased(MouseEvent e) {
      
      GraphCanvas graphCanvas = getGraphCanvas();
    
      if (graphCanvas == null)
        return;
      
      mouseReleasedHelper(e, graphCanvas);
    }

    public void mouseReleasedHelper(MouseEvent e, GraphCanvas graphCanvas) {
      GraphicObject topLevelObject = thisObj.getTopLevelObject();
      if (thisObj != topLevelObject) {
        distributeToTopObject(e, topLevelObject);
        return;
      }
      
      // translate to model coordinates
      Point point = new Point(e.getX() + getX(), e.getY() + getY());
      
      // send mouse up event
      boolean dispatch = true;
      if (graphCanvas.eventButton == GraphCanvas.MOUSE_BUTTON1)
        dispatch = (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0; 
      if (!dispatch)
        return;
  
      // notify the graphcanvas listeners
      if (graphCanvas.getNotifier() != null)
        graphCanvas.getNotifier().notifyObservers(graphCanvas);      
      
      // send link creation end event
      if (graphCanvas.listenerManager.isLinkCreation) {
        GraphicObject target = graphCanvas.getObjectAt(point);
        graphCanvas.listenerManager.postLinkCreate(target, point);
        // In single-link mode the link-creation mode ends after one link is created.
        if (graphCanvas.listenerManager.isSingle)
          graphCanvas.listenerManager.cancelCreation();
        graphCanvas.setDraggedObject(null);
        graphCanvas.dragAnchor = null;
        graphCanvas.isRubberbanding = false;
        return;
      }
      
        
      // make sure scrolling stop
      graphCanvas.setAutoScrolling(false);
      // The link-creation branch above runs before this call and uses the untransformed point;
      // from here on, point is in model space.
      graphCanvas.transformToModel(point);
      
      // send a move end event and perform the move
      if (!graphCanvas.isRubberbanding) {
      	// see if the mouse was over a deployed composite object
      	boolean compositeEvent = graphCanvas.listenerManager.postExpand(topLevelObject, point);
      	// A release without a drag first goes to composite expansion. If a composite consumed it,
      	// no text editing or selection change follows.
      	if (compositeEvent) {
      		graphCanvas.isRubberbandingEnabled = false;
      		return;
      	}
        // Editing starts only on an object that was already selected: in ON_MOUSE_DOWN mode before
        // the press, in ON_MOUSE_UP mode before this release. Right-button releases (see
        // isPopupTrigger) and Ctrl releases never start it.
        if ((graphCanvas.selectionTrigger == GraphCanvas.ON_MOUSE_DOWN && wasSelected) ||
            (graphCanvas.selectionTrigger == GraphCanvas.ON_MOUSE_UP && isSelected())) {
          if (!isPopupTrigger(e))
         		if ((e.getModifiers() & InputEvent.CTRL_MASK) == 0)
          		
          		{
          			// One Dispatcher is shared by all clicks on this object, so the latest click's
          			// state decides what every pending timer does.
          			if (dispatcher == null)
          				dispatcher = new Dispatcher(graphCanvas);
          			// A single click schedules the text field after 500 ms. A double click
          			// arriving in that window sets isAllowed to false on the shared dispatcher,
          			// which stops the pending timer from posting. No text field is scheduled if
          			// one is already open.
          			if ( e.getClickCount() == 1) {
          				dispatcher.topObj = topLevelObject;
          				dispatcher.point = point;
          				if (graphCanvas.textField == null)
		          			dispatcher.isAllowed = true;
          				else
		          			dispatcher.isAllowed = false;
		      			// A one-shot Swing timer fires on the event dispatch thread.
		      			// actionPerformed clears isAllowed after posting, so each armed click
		      			// posts at most once.
		      			Timer t = new Timer(500, dispatcher);
		      			t.setRepeats(false);
		      			t.setCoalesce(true);
		      			t.start();
          				
          			} else
          				dispatcher.isAllowed = false;
      				// This branch then continues into the ON_MOUSE_UP selection block below.
      				graphCanvas.isRubberbandingEnabled = false;
          		} 
      	}
      } else {
      	// send the normal move end event
        graphCanvas.listenerManager.postMove(point, MoveEvent.ENDED, null);
        graphCanvas.setDraggedObject(null);
        graphCanvas.dragAnchor = null;
        graphCanvas.isRubberbanding = false;
        // notify the corresponding object to start it's move if necessary
        GraphicObject [] selection = graphCanvas.getSelectedObjects();
        // After a drag, the selection is left unchanged when the dragged object is already part of
        // it. Only an unselected object reaches the selection step.
        for (int i = 0; selection != null && i < selection.length; i++)
          if (topLevelObject == selection[i])
            return;
      }
      
      // normal behavior for select on mouse release trigger mode
      if (graphCanvas.selectionTrigger == GraphCanvas.ON_MOUSE_UP) {
        // if onMouseUp is to be used, select on mouse up
        if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
          //send the select toggle event
          graphCanvas.listenerManager.postSelect(topLevelObject, 2);
        else
          //send the select event
          graphCanvas.listenerManager.postSelect(topLevelObject, 1);
      }
      
      graphCanvas.isRubberbandingEnabled = false;
    }
    
  }

  /**
   * A MouseMotionListener that may be added to instances of GraphicObject
   * or its derivedclasses.
   * <P>This class distributes mouse motion events to the GraphCanvas that hosts
   * the GraphicObject to which this MouseMotionListener is attached. If the class
   * finds the GraphicObject to whom it is attached is the top level object it
   * distributes its event to a graphcanvas, if not, the top level object is
   * found and the event is distributed to that.
   * 
   */
  class GraphicObjectMouseMotionCommand implements MouseMotionListener {
    private Point dragPoint = new Point(0, 0);
    /**
     * Drag threshold in view pixels; a drag begins at a distance of 4 on either axis.
     */
    private int dragSens    = 4;
    
    GraphicObject thisObj;
    
    public void mouseMoved(MouseEvent e) {
      GraphCanvas graphCanvas = getGraphCanvas();
      
      if (graphCanvas == null)
        return;
    }
    
    public void mouseDragged(MouseEvent e) {
      GraphCanvas graphCanvas = getGraphCanvas();
        
      if (graphCanvas == null)
        return;
        
      mouseDraggedHelper(e, graphCanvas);
    }
    
    public void mouseDraggedHelper(MouseEvent e, GraphCanvas graphCanvas) {
      // Drags are processed only between a press that enabled rubberbanding and the release or
      // handler that clears it.
      if (!graphCanvas.isRubberbandingEnabled)
        return;
      
      GraphicObject topLevelObject = thisObj.getTopLevelObject();
      if (thisObj != topLevelObject) {
        distributeToTopObject(e, topLevelObject);
        return;
      }
      
      // translate to model coordinates
      dragPoint.x = e.getX() + getX();
      // dragPoint is one Point reused for every drag event, and that same instance is what
      // postMove and continueDragging receive each time.
      dragPoint.y = e.getY() + getY();
        
      if (graphCanvas.dragAnchor == null)
        return;
   
      // Movement smaller than dragSens pixels on both axes counts as jitter until a drag has
      // started. Example: anchor (100, 100) with (103, 102) is ignored, but (104, 100) starts it.
      // Once isRubberbanding is set, every later drag passes.
      if (!graphCanvas.isRubberbanding &&
          (Math.abs(graphCanvas.dragAnchor.x - dragPoint.x) < dragSens &&
          Math.abs(graphCanvas.dragAnchor.y - dragPoint.y) < dragSens))
        return;
          
      // make the rubberbanding flag true, thus preventing further mouse clicks
      // from having any effect
      graphCanvas.isRubberbanding = true;
          
      // send link event
      if (graphCanvas.listenerManager.isLinkCreation)
        graphCanvas.continueDragging(dragPoint);
      else if (!graphCanvas.notReady)
        // send the move event
        graphCanvas.listenerManager.postMove(dragPoint, MoveEvent.CONTINUED, null);
    }
    
    
  }

  /**
   * The label displayed in the object.
   */
  private String label = "";
  
  
  /**
   * The x position of this object.
   */
  private double xPosModel, yPosModel;
  
  /**
   * The width and the height of the object.
   */
  private double widthModel, heightModel;
  
  /**
   * Flag whether the model cache is actually valid or not.
   */
  private boolean validModelCache = false;
  
  /**
   * The minimum width and height of the instance.
   */
  private double minWidth, minHeight;
  
  
  /**
   * <tt>double</tt> variables that store the horizontal/vertical
   * position of the cursor.
   * By <i>cursor position</i> we mean the position where the mouse was
   * pressed last time.
   */
  private double xCursor, yCursor, xVisCursor, yVisCursor;
  
  /**
   * Stores the last saved point.
   */
  private Point lastPoint = new Point(0, 0);
  
  /**
   * The anchor of the instance. By <i>anchor</i> we describe the point that
   * remains fixed during resize operations.
   */
  private Point anchor = new Point(0, 0);
  
  /**
   * Snapped to grid state.
   */
  private boolean isSnapped = false;
  
  /**
   * The id of the object.
   */
  private int id;

  /**
   * Selection state of the object
   */
  private boolean isSelected = false;
  
  /**
   * The links of this object.
   */
  private Vector links = new Vector();
  
  /**
   * The color of the GraphicObject: used in selectionDecorations for instance.  
   */
  private Color color = GraphicObject.defaultColor;
  
  /**
   * The selection color of this GraphicObject
   */
  private Color selectedColor = GraphicObject.defaultSelectedColor;
  
  /**
   * The default color of GraphicObjects. Used for selection decorations. 
   */
  private static Color defaultColor = Color.lightGray;
  
   /**
   * The default selection color of GraphicObjects. Used for selection decorations. 
   */
  private static Color defaultSelectedColor = Color.lightGray;
  
  /**
   * This flag is set while the instance is syncronizing the model and view 
   * coordinates (view coordinates are sync'd to the model value, not the other way).
   * Its role is to prevent the getX(), getY(), getWidth() and getHeight()
   * functions from performing the model-view sync while one is in progress.
   */
  private boolean isSync = false;
  
 /**
  * The (internal) mouse listeners contained in the instance.
  */
  private Vector mouseListeners = new Vector();
 
  /**
   * The (internal) mouse motion listeners contained in the instance.
   */
  private Vector mouseMotionListeners = new Vector();

  /**
   * The minimum zoom value.
   */
  private static final double MINZOOM = 0.01;
  
  /**
   * The instance's selection decoration
   */
  SelectionDecoration selectionDecoration;
  
  /**
   * flag that indicates if the selection decoration has been added to the GraphCanvas
   * or not
   */
  private boolean wasAdded = false;
  
  /**
   * Flag that remebers if the size of this GraphicObject was set.
   */
  boolean isSizeSet = false;

  /**
   * The custom tool tip class for this GraphicObject
   */
  private Class classCustomToolTip;
  
  /**
   * Level of obect in the radial layout hierarchy
   */
  int level;
  
  /**
   * The x position of the node in a radial layout
   */
  double x;
  
  /**
   * The y position of the node in a radial layout
   */
  double y;
  
  /**
   * Specifies that the y position of the node should remain fixed in a
   * vertical layout (during a spring layout).
   */
  boolean fixedY = false;
  
  /**
   * Specifies that both x and y should remain fixed during a layout
   */
  boolean fixed = false;
  
  /**
   * Specifies whether the graphic object has been visited (used by layout managers)
   */
  boolean isVisited;

  /**
   * A flag that is set if the resizing of the GraphicObject is happening
   */
  private boolean resizingIsOn = false;

  /**
   * The last rectangle used in an event call received while resizing is on.
   * This is necessary to call notify the resized object only when we know
   * that it's size has actually changed since the last event call.
   */
  private Rectangle oldRect;
  
  // various padding variables
  private int topPadding;
  private int leftPadding;
  private int bottomPadding;
  private int rightPadding;
  
  /**
   * The various insets for this object
   */
  private int topInset;
  private int leftInset;
  private int bottomInset;
  private int rightInset;

  /**
   * Default empty constructor.
   */
  public GraphicObject() {
    this(null, null, null);
  }
  
  /**
   * Creates a GraphicObject.
   * @param label The string to be drawn in the label of the object.
   *        Null equals to none.
   * @param point The location of the object. When passing null objects
   *        receive a default (0, 0) location.
   * @param size The size of the object. When passing null the sizes of the object
   *             are determined in subclasses by their particular content.
   */
  public GraphicObject (String label, Point point, Dimension size) {
    // set the object's label
    if (label != null)
      this.label = label;
      
    // set the object's origin location
    if (point != null) {
      xPosModel = point.x;
      yPosModel = point.y;
    }
    
    if (size != null) {
      widthModel = size.width;
      heightModel = size.height;
    }
    
    // add the mouse listeners 
    GraphicObjectMouseCommand mouseAdapter = new GraphicObjectMouseCommand();
    // thisObj is set before the listeners are registered, and every handler relies on it to find
    // the top-level object.
    GraphicObjectMouseMotionCommand mouseMotionAdapter = new GraphicObjectMouseMotionCommand();      
    mouseAdapter.thisObj = this;
    mouseMotionAdapter.thisObj = this;
    // Registration goes through super, so these are ordinary AWT listeners of this component,
    // separate from the mouseListeners vectors.
    super.addMouseListener(mouseAdapter);
    super.addMouseMotionListener(mouseMotionAdapter);
  }
  
  /**
   * Call the actual drawing method.
   * <P><i><tt>Do not overload this function</tt></i>. 
   */
  public final void paintComponent(Graphics g) {
  	// paintComponent is final so that every subclass draws through drawMe and only while visible.
  	super.paintComponent(g);
    
    // if the graphics context is visible at the moment, we draw it
    if (isVisible()) {
    	drawMe(g);
    }
  }
  
  /**
   * Draw the content of GraphicObject. <P><i><tt>Must be overloaded by subclasses
   * in order to perform any drawing on the drawing surface.</tt></i>.
   * @param g The graphics context in which the drawing must take place.
   */
  public void drawMe(Graphics g) {
  }
  
  /**
   * Set the user object of the instance, stored as a client property.
   * @param userObject The user object.
   */
  public void setUserObject(Object userObject) {
    putClientProperty("UserObject", userObject);
  }
  
  /**
   * Get the user object of the instance.
   */
  public Object getUserObject() {
    return getClientProperty("UserObject");
  }
  
  /**
   * Events are processed only while the hosting GraphCanvas exists and is enabled.
   */
  protected void processEvent (AWTEvent e) {
       
    // All events are dropped while the object has no hosting canvas or the canvas is disabled.
    // That includes mouse, key and focus events.
    GraphCanvas graphCanvas = getGraphCanvas();
    if (graphCanvas != null && graphCanvas.isEnabled())
      super.processEvent(e);
  }
    
  /**
   * Overwrite the processMouseEvent method so that we translate all mouse events
   * using xTranslation and yTranslation values. In this manner we simulate panning
   * operations in the corresponding GraphCanvas.
   */
  protected void processMouseEvent (MouseEvent e) {
    GraphCanvas graphCanvas = getGraphCanvas();
        
    if (graphCanvas == null)
      return;
          
    // correcting the current mouse event anchor
    e.translatePoint(-graphCanvas.xTranslation, -graphCanvas.yTranslation);    
    super.processMouseEvent(e);

    // translate back the coordinates
    e.translatePoint(graphCanvas.xTranslation, graphCanvas.yTranslation);
  }
  
  /**
   * Overwrite the processMouseMotionEvent method so that we translate all mouse
   * motion events using xTranslation and yTranslation values. In this manner
   * we simulate panning operations in the corresponding GraphCanvas.
   */
  protected void processMouseMotionEvent (MouseEvent e) {
    GraphCanvas graphCanvas = getGraphCanvas();
        
    if (graphCanvas == null)
      return;
        
    // get the current anchor
    e.translatePoint(-graphCanvas.xTranslation, -graphCanvas.yTranslation);    
    super.processMouseMotionEvent(e);

    // translate back the coordinates
    e.translatePoint(graphCanvas.xTranslation, graphCanvas.yTranslation);
  }
  
  /**
   * Perform the model to view coordinate conversion of the x coordinate.
   * The returned value is always an integer, because it is pointless to
   * handle doubles as view coordinates.
   * <P>The function automatically triggers the synchronization of the
   * view location of the component.
   */
  public int getX() {
    
  	// get the view coordinates to correspond to the top-level parent
    // model origin coordinates 
    int viewCoordinate = transformToViewX(getModelX(), getModelY());
    int cacheViewX = super.getX();
    
    GraphCanvas graphCanvas = getGraphCanvas();
    
    // The view location is written back into the Swing component only while the canvas is doing
    // its main paint, and only when it differs from the model-derived value. isSync stops
    // recursion: super.setLocation calls getY(), and getY() calls getX(), so without the flag each
    // getter would re-enter the other's sync.
    if (cacheViewX != viewCoordinate && !isSync && graphCanvas != null && graphCanvas.isMainPaint) {
      isSync = true;
    	super.setLocation(viewCoordinate, getY());
      isSync = false;
    }
  
    return viewCoordinate;
  }
  
  /**
   * Same method as getX().
   * <P>The function automatically triggers the synchronization of the
   * view location of the component.
   */
  public int getY() {
  	// get the view coordinates to correspond to the top-level parent
    // model origin coordinates 
    int viewCoordinate = transformToViewY(getModelX(), getModelY());
    
    GraphCanvas graphCanvas = getGraphCanvas();
    
    // getX() is called inside super.setLocation while isSync is already true, so it returns the
    // computed x without starting a second sync. Example: model (5, 7), canvas scale 2 and
    // translation (10, 0) give view (20, 14).
    if (super.getY() != viewCoordinate && !isSync && graphCanvas != null && graphCanvas.isMainPaint) {
      isSync = true;
      super.setLocation(getX(), viewCoordinate);
      isSync = false;
    }
  
    return viewCoordinate;
  }
    
  /**
   * Transform a model point to view coordinates. The function uses the
   * transformation to determine the view coordinate of one point
   * it does not depend on the current location of the GraphicObject.
   * @param x The x coordinate of the point.
   * @param y The y coordinate of the point.
   */
  int transformToViewX (double x, double y) {
    GraphCanvas graphCanvas = getGraphCanvas();
        
    // Without a hosting canvas the result is Integer.MIN_VALUE, and getX/getY return that value to
    // callers.
    if (graphCanvas == null)
      return Integer.MIN_VALUE;
    
    // determine the current transformation
    double [] [] transform = graphCanvas.getTransform();
    
    // calculate the view coordinate by running below the model origin coordinates
    // through the current transformation
    int viewCoordinate = Integer.MIN_VALUE;
    
    // A top-level object uses the full canvas affine row, including the translation term
    // transform[0][2]. A child uses its parent's xTransform scaled by the canvas zoom instead of
    // the canvas translation. Any other parent gets no offset. Example: scale 2, shear 0,
    // translation 10, x = 5 gives 20 at top level; with a parent xTransform of 3 at zoom 2 it
    // gives 2*5 + 6 = 16.
    if (isTopLevelObject())
      viewCoordinate = (int) Math.round(transform[0][0] * x + transform[0][1] * y + transform[0][2]);
    else if (getParent() instanceof GraphicObject) {
      double xZoom = graphCanvas.getZoomFactorX();
      GraphicObject go = (GraphicObject)getParent();
      viewCoordinate = (int) Math.round(transform[0][0] * x + transform[0][1] * y + go.xTransform * xZoom);
    } else {
      viewCoordinate = (int) Math.round(transform[0][0] * x + transform[0][1] * y);
    }
    
    return viewCoordinate;
  }
  
  /**
   * Transform a model point to view coordinates. The function uses the
   * transformation to determine the view coordinate of one point
   * it does not depend on the current location of the GraphicObject.
   */
  int transformToViewY (double x, double y) {
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (graphCanvas == null)
      return Integer.MIN_VALUE;
    
    // determine the current transformation
    double [] [] transform = graphCanvas.getTransform();
    
    // calculate the view coordinate by running below the model origin coordinates
    // through the current transformation
    int viewCoordinate = Integer.MIN_VALUE;
    
    if (isTopLevelObject())
      viewCoordinate = (int) Math.round(transform[1][0] * x + transform[1][1] * y + transform[1][2]);
    else if (getParent() instanceof GraphicObject) {
      GraphicObject go = (GraphicObject) getParent();
      double yZoom = graphCanvas.getZoomFactorY();
      viewCoordinate = (int) Math.round(transform[1][0] * x + transform[1][1] * y + go.yTransform * yZoom);
    } else
      viewCoordinate = (int) Math.round(transform[1][0] * x + transform[1][1] * y);
    return viewCoordinate;
  }
  
  /**
   * Perform the mathematic transformation from model coordinates to view coordinates to a point.
   * @param p The point.
   */
  public Point transformToView (Point p) {
    return new Point(transformToViewX(p.x, p.y), transformToViewY(p.x, p.y));
  }
  
  /**
   * Perform the view to model transformation on an x coordinate.
   * @param x The x coordinate in VIEW of the object.  
   */
  double transformToModelX (int x, int y) {
    GraphCanvas graphCanvas = getGraphCanvas();
    
    // Double.MIN_VALUE is the smallest positive double, not a negative value. Callers cannot tell
    // it apart from a tiny real coordinate.
    if (graphCanvas == null)
      return Double.MIN_VALUE;
    
    // determine the current transformation
    double [] [] transform = graphCanvas.getTransform();
    
    // perform the transformation on the view x coordinate
    double modelCoord = Double.MIN_VALUE;
    
    // Only the diagonal scale and the offset are inverted here; the shear term transform[0][1] is
    // not used. Example: view 20, translation 10, scale 2 gives model 5. A zero scale gives an
    // infinite or NaN result under double arithmetic.
    if (isTopLevelObject())
      modelCoord = (x - transform[0][2]) / transform[0][0];
    else if (getParent() instanceof GraphicObject) {
      GraphicObject go = (GraphicObject) getParent();
      double xZoom = graphCanvas.getZoomFactorX();
      modelCoord = (x - go.xTransform * xZoom) / transform[0][0];
    } else
      modelCoord = x / transform[0][0];
    
    return modelCoord;
  }
  
  /**
   * Perform the view to model transformation on a y coordinate.
   */
  double transformToModelY (int x, int y) {
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (graphCanvas == null)
      return Double.MIN_VALUE;
    
    // determine the current transformation
    double [] [] transform = graphCanvas.getTransform();
    
    double modelCoord = Double.MIN_VALUE;
    
    if (isTopLevelObject())
      modelCoord = (y - transform[1][2]) / transform[1][1];
    else if (getParent() instanceof GraphicObject) {
      GraphicObject go = (GraphicObject) getParent();
      double yZoom = graphCanvas.getZoomFactorY();
      modelCoord = (y - go.yTransform * yZoom) / transform[1][1];
    } else
      modelCoord = y / transform[1][1];    
    return modelCoord;
  }
  
  /**
   * Sets the location of this GraphicObject
   * @param location The point indicating the new location.
   */
  public void setLocation (Point location) {
    double modelLocationX = transformToModelX(location.x, location.y);
    double modelLocationY = transformToModelY(location.x, location.y);
    
    setModelX(modelLocationX);
    setModelY(modelLocationY);
  }
  
  /**
   * Get the location of the object in view coordinates.
   * @return A copy of the object.
   */ 
  public Point getLocation() {
    return new Point(getX(), getY());
  }
  
  /**
   * Get the width of the object; the semantics of the width
   * depends on actual subclass. Perform the model coordinate
   * to view coordinate transformation using the current transformation
   * on both on the left and the right vertices of the graphic object's
   * horizontal size.
   * <P>The function automatically triggers the synchronization of the
   * view size of the component.
   */
  public int getWidth() {
    // get the view coordinate to correspond to the size of the instance
    // into its top-level parent model origin coordinate system     
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (graphCanvas == null)
      return Integer.MIN_VALUE;
      
    if (!isCacheValid())
      updateCache();
        
    double [] [] transform = graphCanvas.getTransform();
    
    // determine two quasi-adjacent vertices of the GraphicObject, mainly
    // the upper-left and the lower-right
    double leftModelCoordinateX = getModelX();
    double rightModelCoordinateX = getModelX() + getModelWidth();
    double leftModelCoordinateY = getModelY();
    double rightModelCoordinateY = getModelY() + getModelHeight();
    
    // get the view corresponding coordinates of the modelLeft and modelRightDouble
    int leftViewCoordinateX = (int) (Math.round(transform[0][0] * leftModelCoordinateX + transform[0][1] * leftModelCoordinateY));
    // The translation term is left out because it cancels in the difference. Each end is rounded
    // separately, so the width can differ by one from the rounded scaled width. Example: scale
    // 1.5, x = 1, width 3 gives round(1.5) = 2 and round(6) = 6, so 4 rather than 4.5.
    int rightViewCoordinateX = (int) (Math.round(transform[0][0] * rightModelCoordinateX + transform[0][1] * rightModelCoordinateY));
    
    // get the distance between the left and the right
    int viewWidth = rightViewCoordinateX - leftViewCoordinateX;
    
    // Only the width is written back here; the height keeps its current Swing value until
    // getHeight() runs its own sync.
    if (super.getWidth() != viewWidth && !isSync && graphCanvas.isMainPaint) {
      isSync = true;
      super.setSize(viewWidth, super.getHeight()); // the height is synchronized by getHeight()
      isSync = false;
    }
    
    return viewWidth;
  }
  
  /**
   * Get the height of the object; the semantics of the height
   * depends on actual subclass. Same method as getWidth().
   * <P>The function automatically triggers the synchronization of the
   * view size of the component.
   */
  public int getHeight() {
    // get the view coordinate to correspond to the size of the instance
    // into its top-level parent model origin coordinate system     
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (graphCanvas == null)
      return Integer.MIN_VALUE;
          
    if (!isCacheValid())
      updateCache();
    
    double [] [] transform = graphCanvas.getTransform();
    
    // determine two quasi-adjacent vertices of the GraphicObject, mainly
    // the upper-left and the lower-right
    double leftModelCoordinateX = getModelX();
    double rightModelCoordinateX = getModelX() + getModelWidth();
    double leftModelCoordinateY = getModelY();
    double rightModelCoordinateY = getModelY() + getModelHeight();
    
    // get the view corresponding coordinates of the modelLeft and modelRightDouble
    int topViewCoordinateY = (int) (Math.round(transform[1][0] * leftModelCoordinateX + transform[1][1] * leftModelCoordinateY));
    int bottomViewCoordinateY = (int) (Math.round(transform[1][0] * rightModelCoordinateX + transform[1][1] * rightModelCoordinateY));
    
    // get the distance between the top and the bottom
    int viewHeight = bottomViewCoordinateY - topViewCoordinateY;
    
    if (super.getHeight() != viewHeight && !isSync && graphCanvas.isMainPaint)
    {
      isSync = true;
      super.setSize(super.getWidth(), viewHeight);
      isSync = false;
    }
    
    return viewHeight;
  }
  
  /**
   * Set the size of the instance.
   * Perform the model coordinate transformations on the new upper-left
   * and the new lower-right vertices of the instance.
   * @param size The dimension corresponding to the size forced upon the
   *             instance.
   */
  public void setSize(Dimension size) {
    // Both corners go through the view-to-model transform and the difference becomes the model
    // size. Example: at scale 2, a 40 px view width becomes a model width of 20.
    Point upperLeft = getLocation();
    Point lowerRight = new Point(upperLeft.x + size.width, upperLeft.y + size.height);
    
    double modelUpperLeftX = transformToModelX(upperLeft.x, upperLeft.y);
    double modelUpperLeftY = transformToModelY(upperLeft.x, upperLeft.y);
    double modelLowerRightX = transformToModelX(lowerRight.x, lowerRight.y);
    double modelLowerRightY = transformToModelY(lowerRight.x, lowerRight.y);
    
    setModelWidth(modelLowerRightX - modelUpperLeftX);
    setModelHeight(modelLowerRightY - modelUpperLeftY);
    isSizeSet = true;
  }
  
  /**
   * Returns the size of the instance.
   * @return A copy of the object.
   */
  public Dimension getSize() {
    return new Dimension(getWidth(), getHeight());
  }
  
  /**
   * Set the bounds of the instance. Uses the location and the size.
   * @param rect The rectangle corresponding to the new position of the instance. 
   */
  public void setBounds(Rectangle rect) {
    setLocation(rect.getLocation());
    setSize(rect.getSize());
  }
  
  /**
   * Returns the bounds of the instance.
   * @return A copy of the object.
   */
  public Rectangle getBounds() {
    return new Rectangle(getLocation(), getSize());
  }
  
  public void setPreferredSize(Dimension size) {
	  // The argument is not used; the preferred size is always the current view size.
	  super.setPreferredSize(this.getSize());
  }
  
  public Dimension getPreferredSize() {
  	return getSize();
  }
  
  // ---------------------------------------V
  //                   VIEW AND MODEL MINIMUM SIZES HANDLING
  // ---------------------------------------|
  public void setMinimumSize(Dimension size) {
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (graphCanvas == null)
      return;
    
    super.setMinimumSize(size);
    
    double xZoom = graphCanvas.getZoomFactorX();
    double yZoom = graphCanvas.getZoomFactorY();
    
    // The model minimum is the view size divided by the current zoom. Example: 50 px at zoom 2
    // gives 25. Without a canvas nothing is stored, not even the Swing minimum size.
    setModelMinimumWidth(size.width / xZoom);
    setModelMinimumHeight(size.height / yZoom);
  }
  
  public Dimension getMinimumSize() {
    GraphCanvas graphCanvas = getGraphCanvas();
    
    // Without a canvas the result holds Integer.MIN_VALUE in both dimensions.
    if (graphCanvas == null)
      return new Dimension(Integer.MIN_VALUE, Integer.MIN_VALUE);
    
    // determine the current canvas zoom factor in both vertical and horizontal
    // directions
    double xZoom = graphCanvas.getZoomFactorX();
    double yZoom = graphCanvas.getZoomFactorY();
    
    // calculate the minimum size of the object by multiplying the model minimum
    // size with the current zoom factor
    int xSize = (int) Math.round(getModelMinimumWidth() * xZoom);
    int ySize = (int) Math.round(getModelMinimumHeight() * yZoom);
    
    return new Dimension(xSize, ySize);
  }
  
  public void setMaximumSize(Dimension size) {
    // As with setPreferredSize, the argument is not used.
    super.setMaximumSize(getSize());
  }
  
  public Dimension getMaximumSize() {
    return getSize();
  }
  
  /**
   * Get the visible rectangle of the object.
   * This returns the bounding rectangle of it's
   * <tt>JComponent</tt> part and not that of the graphic it displays.  
   */
  public Rectangle getVisibleRect() {
    return getBounds();
  }
  
  /**
   * Set the center location of the object.
   * <P>NOTE: the size of the object must be determined before calling this method
   * @param point The location of the object's center in view coordinates.
   * <i>Do not use for models</i>
   */
  public void setCenterLocation (Point point) {
    // The size must already be known. Example: width 30, height 20 and centre (100, 50) give
    // location (85, 40), with integer halves.
    int xOffset = getWidth();
    int yOffset = getHeight();
    setLocation(new Point(point.x - xOffset / 2, point.y - yOffset / 2));
  }
  
  /**
   * Get the center location of the object.
   * @return The center of the instance displayed as a location in view
   *         coordinates.
   * @see Point
   * <i>Do not use for models</i>
   */
  public Point getCenterLocation() {
    
    // offsets from the origin to the center location
    int xOffset = getX() + getWidth() / 2;
    // Integer division drops the half pixel for odd sizes.
    int yOffset = getY() + getHeight() / 2;
    
    // return the center point
    return new Point(xOffset, yOffset);
    
  }
  
  /**
   * Get the origin location of the object.
   * <i>Do not use for models</i>
   */
  public Point getOriginLocation() {
    return  getLocation();
  }
  
  public void setPaddings (Insets insets) {
    double xZoom = 1d, yZoom = 1d;
    
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (graphCanvas != null) {
      double [][] trans = graphCanvas.getTransform();
      // A zero scale on either axis falls back to 1 for both axes, which avoids division by zero.
      // Example: inset 10 at scale 2 is stored as model padding 5.
      if (trans[0][0] != 0. && trans[1][1] != 0.d) {
        xZoom = trans[0][0];
        yZoom = trans[1][1];
      }
    }
    
    // Stored values are rounded to whole model units, so a view-to-model-to-view round trip can
    // drift. Example: 3 px at scale 2 is stored as 2 and read back as 4.
    topPadding = (int) Math.round((double) insets.top / yZoom);
    leftPadding = (int) Math.round((double) insets.left / xZoom);
    bottomPadding = (int) Math.round((double) insets.bottom / yZoom);
    rightPadding = (int) Math.round((double) insets.right / xZoom);
  }
  
  public Insets getPaddings () {
  	
  	double xZoom = 1d, yZoom = 1d;
  	
  	GraphCanvas graphCanvas = getGraphCanvas();
  	
  	if (graphCanvas != null) {
  		double [][] trans = graphCanvas.getTransform();
  		// The getter has no zero check; a zero scale reads every padding as 0.
  		xZoom = trans[0][0];
  		yZoom = trans[1][1];
  	}
  	
    return new Insets(
    	(int) Math.round((double) topPadding * yZoom),
    	(int) Math.round((double) leftPadding * xZoom),
      (int) Math.round((double) bottomPadding * yZoom),
      (int) Math.round((double) rightPadding * xZoom)      
      );
  }

  public void setContainerInsets (Insets insets) {
    // determine both xScale and yScale
    double xZoom = 1d, yZoom = 1d;
    
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (graphCanvas != null) {
      double [][] trans = graphCanvas.getTransform();
      // Same zero-scale fallback and rounding as setPaddings.
      if (trans[0][0] != 0. && trans[1][1] != 0.d) {
        xZoom = trans[0][0];
        yZoom = trans[1][1];
      }
    }
    
    // set the model insets
    
    topInset = (int) Math.round((double) insets.top / yZoom);
    leftInset = (int) Math.round((double) insets.left / xZoom);
    bottomInset = (int) Math.round((double) insets.bottom / yZoom);
    rightInset = (int) Math.round((double) insets.right / xZoom);
  }
  
  public Insets getContainerInsets () {
    double xZoom = 1d, yZoom = 1d;
    
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (graphCanvas != null) {
      double [][] trans = graphCanvas.getTransform();
      xZoom = trans[0][0];
      yZoom = trans[1][1];
    }
    
    return new Insets((int) Math.round((double) topInset * yZoom),
                      (int) Math.round((double) leftInset * xZoom),
                      (int) Math.round((double) bottomInset * yZoom),
                      (int) Math.round((double) rightInset * xZoom));
  }
  
  // ---------------------------------------V
  //                           MODEL HANDLING
  // ---------------------------------------|
  /**
   * Get the x model coordinate of the object; the upper left vertice
   * position. 
   */
  public double getModelX () {
    if (!isCacheValid())
      updateCache();
    return xPosModel;
  }
  
  /**
   * Get the y model coordinate of the object; the upper left vertice
   * position. 
   */
  public double getModelY () {
    if (!isCacheValid())
      updateCache();
    return yPosModel;
  }
  
  /**
   * Set the x coordinate of the object's origin position.
   * Invalidates the parent caches of the object and synchronizes the
   * view coordinates with the new model value.
   * @param newPos The x coordinate in <i>model space</i> of the object.
   */
  public void setModelX (double newPos) {
    // check if the new position really matters
	  if (Math.abs(newPos - xPosModel) < 1e-5)
      return;
    
    // if so, set the new value
    xPosModel = newPos;
        
    // Parents are invalidated because their cached extent depends on the child's position.
    setParentCachesValid(false);
        
    // sync the view coordinates
    syncModelView(false);
  }
  
  /**
   * Set the y coordinate of the object's origin position.
   * Invalidates the parent caches of the object and synchronizes the
   * view coordinates with the new model value.
   * @param newPos The y coordinate in <i>model space</i> of the object.
   */
  public void setModelY (double newPos) {
  	
  	// check whether or not the new position really matters
  	if (Math.abs(newPos - yPosModel) < 1e-5)
      return;
    // if so, set the new value    
    yPosModel = newPos;
    
    // invalidate all parent GraphicObjects
    setParentCachesValid(false);
    
    // sync the view coordinates
    syncModelView(false);
  }
  
  /**
   * Set the model location at once, instead of calling twice 
   * the <tt>setModelX()</tt> and the <tt>setModelY()</tt> methods.
   */
  public void setModelLocation (Point newModelLocation) {
    // first be sure that setting the new model value really matters
  	if ((newModelLocation.x == xPosModel) && (newModelLocation.y == yPosModel))
      return;
    
    // if so, set the new model coordinates
    xPosModel = newModelLocation.x;
    // The point is compared exactly. Unlike setModelX/setModelY there is no 1e-5 tolerance, and
    // the coordinates are whole numbers.
    yPosModel = newModelLocation.y;    
        
    setParentCachesValid(false);
        
    // sync the view coordinates
    syncModelView(false);
  }
  
  
  /**
   * Get the location of the upper-left vertice of the GraphicObject.
   */
  public Point getModelLocation() {
    return new Point((int) Math.round(getModelX()), (int) Math.round(getModelY()));
  }
  
  
  /**
   * Set the model width of the object.
   * <i><tt>The method must be overriden in derived classes, because most of them
   * nedd to know the real size of their content</tt></i> 
   */ 
  public void setModelWidth (double modelWidth) {
    // Widths below the model minimum are clamped to it. The getter clamps too, because the minimum
    // can be raised after a width is set.
    if (modelWidth >= getModelMinimumWidth())
      widthModel = modelWidth;
    else
      widthModel = getModelMinimumWidth();
    // set the new model position
    syncModelView(true);
    isSizeSet = true;
  }
  
  /**
   * Get the width of the model of the GraphicObject.
   */
  public double getModelWidth() {
    if (!isCacheValid())
      updateCache();
    // Example: width 10 with a minimum later raised to 25 reads as 25, while the stored 10 is
    // kept.
    if (widthModel >= getModelMinimumWidth())
      return widthModel;
    else
      return getModelMinimumWidth();
  }
  
  /**
   * Set the model height of the object.
   * <i><tt>The method must be overriden in derived classes, because most of them
   * nedd to know the real size of their content</tt></i> 
   */ 
  public void setModelHeight (double modelHeight) {
    if (modelHeight >= getModelMinimumHeight())
      heightModel = modelHeight;
    else
      heightModel = getModelMinimumHeight();
    // set the new model position
    syncModelView(true);
    isSizeSet = true;
  }
  
  /**
   * Get the height of the model of the GraphicObject.
   */
  public double getModelHeight() {
    if (!isCacheValid())
      updateCache();
    if (heightModel >= getModelMinimumHeight())
      return heightModel;
    else
      return getModelMinimumHeight();
  }

  /**
   * Set the model size of the object.
   * <i><tt>The method must be overriden in derived classes, because most of them
   * nedd to know the real size of their content</tt></i> 
   */
  public void setModelSize (Dimension size) {
    setModelWidth(size.width);
    setModelHeight(size.height);
  }

  /**
   * Get the model size of the object.
   * @return A copy of the model size
   */
  public Dimension getModelSize() {
    return new Dimension ((int) Math.round(getModelWidth()), (int) Math.round(getModelHeight()));
  }
  
  /**
   * Set the value of the expected minimum model width.
   * @param minModelWidth Desired minimum model width.
   */
  public void setModelMinimumWidth (double minModelWidth) {
    minWidth = minModelWidth;
  }
  
  public double getModelMinimumWidth () {
    return minWidth;
  }
  
  /**
   * Set the value of the expected minimum model height.
   * @param minModelHeight Desired minimum model height.
   */
  public void setModelMinimumHeight (double minModelHeight) {
    minHeight = minModelHeight;
  }
  
  public double getModelMinimumHeight () {
    return minHeight;
  }
    
  /**
   * Get the bounds of the model part of the object.
   * @return A copy of the model bounds.
   */
  public Rectangle getModelBounds() {
    return new Rectangle(getModelLocation(), getModelSize());
  }
  
  /**
   * Set the center independently from the origin causes ONLY
   * x coordinate change. Can be reimplemented in a different manner.
   * @param newX A double value representing the new center in model.
   */
  void setModelCenterX (double newX) {
    setModelX(newX - getModelWidth() / 2.d);
  }
  
  /**
   * Same method as setModelCenterX.
   */
  void setModelCenterY (double newY) {
    setModelY(newY - getModelHeight() / 2.d);
  }
  
  /**
   * Set the center location of the instance.
   * <i>Can be reimplemented in a different manner.</i>
   */
  void setModelCenterLocation (Point newCenter) {
    setModelCenterX(newCenter.x);
    setModelCenterY(newCenter.y);
  }

  /**
   * Get the x coordinate of the center location in the object's model.
   * <i>Can be reimplemented in a different manner.</i>
   */
  public double getModelCenterX() {
    return getModelX() + getModelWidth() / 2.d;
  }
  
  /**
   * Get the y coordinate of the center location in the object's model.
   * <i>Can be reimplemented in a different manner.</i>
   */
  public double getModelCenterY() {
    return getModelY() + getModelHeight() / 2.d;
  }
 
  /**
   * Get the center location of the object in it's model, with both
   * coordinates rounded to the nearest integer.
   */
  public Point getModelCenterLocation() {
    return new Point((int) Math.round(getModelCenterX()), (int) Math.round(getModelCenterY()));
  } 
  
  /**
   * Set the X coordinate of the model origin position.
   * @param originX The new x coordinate.
   */ 
  public void setModelOriginX (double originX) {
    setModelX(originX);
  }

  /**
   * Set the Y coordinate of the model origin position.
   * @param originY The new y coordinate.
   */ 
  public void setModelOriginY (double originY) {
    setModelY(originY);
  }
  
  /**
   * Set the coordinates of the model origin position.
   */ 
  public void setModelOriginLocation (Point modelOrigin) {
    setModelLocation(modelOrigin);
  }
  
  /**
   * Get the X model coordinate of the origin position, without
   * updating the model cache.
   * @return A double value corresponding to the x coordinate of the
   *         origin location point. 
   */
  public double getModelOriginX() {
    // The raw field is returned, so a pending updateCache is not applied.
    return xPosModel;
  }
  
  /**
   * Same semantics as getModelOriginX.
   */
  public double getModelOriginY() {
    return yPosModel;
  }
  
  /**
   * Get the origin coordinates as a point.
   */
  public Point getModelOriginLocation() {
    return new Point ((int) xPosModel, (int) yPosModel);
  }

  /**
   * Set the value of the model container insets of the object.
   */
   public void setModelContainerInsets(Insets model_insets){
    topInset = model_insets.top;
    leftInset = model_insets.left;
    bottomInset = model_insets.bottom;
    rightInset = model_insets.right;
  }
  
  /**
   * Get the current value of the model container insets in an
   * <tt>Insets</tt> variable. 
   */
  public Insets getModelContainerInsets() {
    return new Insets(Math.round(topInset), Math.round(leftInset), Math.round(bottomInset),
    									Math.round(rightInset));
  }
  
  /**
   * Set the value of the <i>model padding</i> of the object. The padding
   * represents the <i>imaginary spacing between the rectangle bounding
   * the component and the actual rule graphic</i>.
   */
  public void setModelPaddings(Insets model_padding){
    topPadding = model_padding.top;
		leftPadding = model_padding.left;
		bottomPadding  = model_padding.bottom;
		rightPadding = model_padding.right;
  }
  
    /**
   * Get the model paddings in an <tt>Insets</tt> variable.
   * @return An <tt>Insets</tt> instance which represents the paddings 
   *         around the model of the object.
   */
  public Insets getModelPaddings() {
    return new Insets(Math.round(topPadding), Math.round(leftPadding), 
                      Math.round(bottomPadding), Math.round(rightPadding));
  }
  
  /**
   * Set the model top padding of the object. 
   */
  public void setModelTopPadding(int topPad){
    topPadding = topPad;
  }
  
  /**
   * Get the model top padding of the object in model coordinates. 
   * @return An integer representing the model top padding.
   */
  public int getModelTopPadding(){
    return topPadding;
  }
  
  /**
   * Set the model left padding of the object. 
   */
  public void setModelLeftPadding(int leftPad){
    leftPadding = leftPad;
  }
  
  /**
   * Get the model left padding of the object in model coordinates. 
   * @return An integer representing the model left padding.
   */
  public int getModelLeftPadding(){
    return leftPadding;
  }
  
  /**
   * Set the model bottom padding of the object.
   */
  public void setModelBottomPadding(int bottomPad){
    bottomPadding = bottomPad;
  }
  
  /**
   * Get the model bottom padding of the object.
   * @return An integer representing the model bottom padding.
   */
  public int getModelBottomPadding(){
    return bottomPadding;
  }
  
  /**
   * Set the model right padding of the object.
   */
  public void setModelRightPadding(int rightPad){
    rightPadding = rightPad;
  }
  
  /**
   * Get the model right padding of the object.
   * @return An integer representing the model right padding.
   */
  public int getModelRightPadding(){
    return rightPadding;
  }
  
  public void setLabel(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }
  
  /**
   * Control the visualization state of the object and of its graphic components.
   */ 
   public void setVisible (boolean state) {
    	
    // apply to the instance itself 
    super.setVisible(state);
    
    // apply to the components contained in the instance
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof GraphicObject)
        ((GraphicObject) getComponent(i)).setVisible(state);    
    
    // Decoration visibility and parent cache invalidation apply only to objects placed directly in
    // the canvas. A decoration is shown again only when the object is selected.
    if (getGraphCanvas() == getParent()) {
      if (selectionDecoration != null) {
        if (isSelected())
          selectionDecoration.setVisible(state);
      }
      setParentCachesValid(false);
    }
  }
  
  public Vector getAllParts() {
    Vector result = new Vector();
    
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof GraphicObject) {
        GraphicObject gObj = (GraphicObject) getComponent(i);
        result.addElement(gObj);
        // Depth-first: each part is followed by all of its own parts.
        Vector allSub  = gObj.getAllParts();
        for (int j = 0; j < allSub.size(); j++)
          result.addElement(allSub.elementAt(j));
      }
    return result;
  }
  
  public Vector getPartsAt(Point point) {
    Vector result = new Vector();
    
    GraphCanvas graphCanvas = getGraphCanvas();

    if (graphCanvas == null)
      return result;

    Rectangle compRect, thisRect = getBounds();
    
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof GraphicObject) {
        GraphicObject gObj = (GraphicObject) getComponent(i);
        compRect = gObj.getBounds();
        // The canvas point is made relative to this object and then to the part. The translation
        // is added because contains() subtracts it again.
        if (gObj.contains(point.x - compRect.x + graphCanvas.xTranslation - thisRect.x,
                          point.y - compRect.y + graphCanvas.yTranslation - thisRect.y))
          result.addElement(gObj);
      }
    return result;
  }
  
  public Vector getPartsAtModelPoint(Point modelPoint) {
    GraphCanvas graphCanvas = getGraphCanvas();

    if (graphCanvas == null)
      return null;
    
    // Returns null without a canvas, where getPartsAt returns an empty Vector.
    Point viewPoint = graphCanvas.transformToView(modelPoint);
    
    return getPartsAt(viewPoint);
  }
  
  /**
   * Get the selection state of the object.
   * @return <tt>boolean</tt> indicating the selection state.
   */
  public boolean isSelected() {
    // An object counts as selected if it or any nested part is selected.
    if (isSelected)
      return true;
    else
      for (int i = 0; i < getComponentCount(); i++)
        if (getComponent(i) instanceof GraphicObject && 
              ((GraphicObject) getComponent(i)).isSelected())
          return true;
    return false;
  }
  
  /**
   * Change the font for this object and for its graphic components.
   */
  public void setFont(Font font) {
    super.setFont(font);
    // apply to the components contained in the instance
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof GraphicObject)
        ((GraphicObject) getComponent(i)).setFont(font);    
  }
  
  public void setToolTipText(String comment) {
    super.setToolTipText(comment);
    // apply to the components contained in the instance
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof GraphicObject)
        ((GraphicObject) getComponent(i)).setToolTipText(comment);
  }
  
  /**
   * Set the selection state of the object.
   * @param newState The new state of the selected flag.
   */
  public void setSelected(boolean newState) {
    // The comparison is against isSelected(), which includes the children's state as well as this
    // object's own flag.
    if (newState == isSelected())
      return;
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (graphCanvas == null)
      return;
    
    // change the object's selection state
    isSelected = newState;
    
    // in the case of links, for which the selectionDecoration does not lie
    // in the parent canvas, this should be done only in the top-most object
    // level
    if (getParent() == graphCanvas) {
      // Only objects directly in the canvas manage a decoration. Nested parts just follow the flag
      // passed down by the loop below.
      if (selectionDecoration != null) {
        addSelectionDecoration();
        if (isSelected)
          selectionDecoration.setVisible(true);
        else
          selectionDecoration.setVisible(false);
      }
        invalidate();
        validate();
    } 
    
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof GraphicObject)
        ((GraphicObject) getComponent(i)).setSelected(newState);
  }
  
  /**
   * Get the GraphCanvas container of this GraphicObject
   */
  public GraphCanvas getGraphCanvas() {
  	Component topLevel = getTopLevelObject();
  	
    if (topLevel != null && topLevel.getParent() instanceof GraphCanvas)
      return (GraphCanvas) topLevel.getParent();
    return null;
  }
    
  /**
   * Whether this object is placed directly in a GraphCanvas.
   */
  public boolean isTopLevelObject() {
    return getParent() instanceof GraphCanvas;
  }
  
  /**
   * Get the top level object in a hierarchy of objects.
   */
  public GraphicObject getTopLevelObject() {
    // A chain that does not end in a GraphCanvas yields null, which makes getGraphCanvas() null
    // and turns most operations into no-ops.
    if (isTopLevelObject())
      return this;
    else if (getParent() instanceof GraphicObject)
      return ((GraphicObject) getParent()).getTopLevelObject();
    return null;
  }
  
  /**
   * Get the x coordinate of the model origin in the top-level parent of the instance.
   * @return A double value representing the model origin x coordinate.
   *         It is the <i>sum</i> of the parent model origin x and the object itself.
   */
  double getTopLevelModelOriginX() {
    if (isTopLevelObject())
      return getModelOriginX();
    else if (getParent() instanceof GraphicObject) {
      // Origins are summed through every GraphicObject level up to the top-level object, using the
      // stored values without a cache update.
      return getModelOriginX() + ((GraphicObject) getParent()).getTopLevelModelOriginX();
    }
    return Double.MIN_VALUE;
  }
  
  /**
   * Get the y coordinate of the model origin in the top-level parent of the instance.
   * @return A double value representing the model origin y coordinate.
   *         It is the <i>sum</i> of the parent model origin y and the object itself.
   */
  double getTopLevelModelOriginY() {
    if (isTopLevelObject())
      return getModelOriginY();
    else if (getParent() instanceof GraphicObject) {
      return getModelOriginY() +
             ((GraphicObject) getParent()).getTopLevelModelOriginY();
    }
    return Double.MIN_VALUE;
  }
  
  /**
   * Get the model origin location in the top-level parent corrdinate system.
   */
  Point getTopLevelModelOriginLocation() {
    if (isTopLevelObject())
      return getModelOriginLocation();
    else if (getParent() instanceof GraphicObject) {
      // Each level's origin is truncated toward zero before summing, so fractional offsets are
      // lost once per level.
      Point local = getModelOriginLocation();
      Point parentLocation = ((GraphicObject) getParent()).getTopLevelModelOriginLocation();
      local.x += parentLocation.x;
      local.y += parentLocation.y;
      return local;
    }
    return null;
  }

  /**
   * Get the x coordinate of the model in the top-level parent of the instance.
   * @return A double value representing the model x coordinate.
   *         It is the <i>sum</i> of the parent model origin x and the object itself.
   */
  double getTopLevelModelX() {
    if (isTopLevelObject())
      return getModelX();
    else if (getParent() instanceof GraphicObject) {
      // The object's own position is cache-updated, but the parents contribute their raw origins.
      return getModelX() + ((GraphicObject) getParent()).getTopLevelModelOriginX();
    }
    return Double.MIN_VALUE;
  }
  
  /**
   * Get the y coordinate of the model in the top-level parent of the instance.
   * @return A double value representing the model y coordinate.
   *         It is the <i>sum</i> of the parent model origin y and the object itself.
   */
  double getTopLevelModelY() {
    if (isTopLevelObject())
      return getModelY();
    else if (getParent() instanceof GraphicObject)
      return getModelY() + ((GraphicObject) getParent()).getTopLevelModelOriginY();
    return Double.MIN_VALUE;
  }
  
  /**
   * Get the model location in the top-level parent corrdinate system.
   */
  Point getTopLevelModelLocation() {
    if (isTopLevelObject())
      return getModelLocation();
    else if (getParent() instanceof GraphicObject) {
      Point local = getModelLocation();
      Point parentLocation = ((GraphicObject) getParent()).getTopLevelModelOriginLocation();
      local.x += parentLocation.x;
      local.y += parentLocation.y;
      return local;
    }
    return null;
  }

  /**
   * Get the location of the instance in the view coordinate system of
   * it's top level parent.
   */
  Point getTopLevelLocation() {
    if (isTopLevelObject())
      return getLocation();
    else if (getParent() instanceof GraphicObject) {
      Point local = getLocation();
      Point parentLocation = ((GraphicObject)getParent()).getTopLevelLocation();
      local.x += parentLocation.x;
      local.y += parentLocation.y;
      return local;
    }
    return null;
  }
  
  /**
   * Set the object's color
   * @param newColor
   */
  public void setColor(Color newColor) {
    color = newColor;
  }
  
  /**
   * Returns the color of this GraphicObject
   */
  public Color getColor() {
    return color;
  }
  
  /**
   * Set the default color for the GraphicObject
   * @param newColor
   */
  public static void setDefaultColor(Color newColor) {
    defaultColor = newColor;
  }
  
  /**
   * Returns the default color of the GraphicObject
   */
  public static Color getDefaultColor() {
    return defaultColor;
  }
  
   /**
   * Returns the selected color of this GraphicObject
   */
  public Color getSelectedColor() {
    return selectedColor;
  }
  
  /**
   * Set the default selected color for the GraphicObjects
   * @param newColor
   */
  public static void setDefaultSelectedColor(Color newColor) {
    defaultSelectedColor = newColor;
  }
  
  /**
   * Returns the default selected color of the GraphicObject
   */
  public static Color getDefaultSelectedColor() {
    return defaultSelectedColor;
  }
  
  /**
   * Check if a given point is contained in the instance.
   * <i>Use this method for view coorinates locations, as getX and getY are the
   * view coordinates of it's object</i>
   */
  public boolean contains(int x, int y) {
    // check for visibility
    
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (!isVisible() || graphCanvas == null)
      return false;
      
        // calculate the parameters
    final Dimension size = getSize();
    // The canvas translation is removed before the half-open range check 0 <= x < width.
    int newX = x - graphCanvas.xTranslation;
    int newY = y - graphCanvas.yTranslation;
        
    return (newX >= 0 && newX < size.width && newY >= 0 && newY < size.height);
  }
  
  public boolean contains(Point p) {
    return this.contains(p.x, p.y);
  }
  
  /**
   * Returns a Vector of references to all child links of the instance.
   */
  public Vector getChildLinks() {
    Vector result = new Vector();
    // collect the children links of the instance
    for (int i = 0; i < links.size(); i++) {
      LinkObject link = (LinkObject) links.elementAt(i);
      GraphicObject source = link.getSourceNode();
      GraphicObject target = link.getTargetNode();
      // A link qualifies as a child link when it is directional, starts at this object and is
      // visible, and its target is absent or visible.
      if (link.isDirectionEnabled() && source == this && link.isVisible() &&
          (target == null || target.isVisible()))
        result.addElement(link);
    }
    return result;
  }
  
  /**
   * Returns the number of the child links of the instance.
   */
  public int getChildCount() {
    int result = 0;
    
    // determine the number of children links of the instance
    for (int i = 0; i < links.size(); i++) {
      LinkObject link = (LinkObject) links.elementAt(i);
      GraphicObject source = link.getSourceNode();
      GraphicObject target = link.getTargetNode();
      if (link.isDirectionEnabled() && source == this && link.isVisible() &&
          (target == null || target.isVisible()))
        result++;
    }
    return result;
  }
  
  /**
   * Returns a Vector of references to all parent links of the instance.
   */
  public Vector getParentLinks() {
    Vector result = new Vector();
    for (int i = 0; i < links.size(); i++) {
      LinkObject link = (LinkObject) links.elementAt(i);
      GraphicObject source = link.getSourceNode();
      GraphicObject target = link.getTargetNode();
      // Unlike getChildLinks, the source is dereferenced, so a directional link with a null source
      // that targets this object throws a NullPointerException.
      if (link.isDirectionEnabled() && target == this && link.isVisible() && source.isVisible())
        result.addElement(link);
    }
    return result;
  }
  
  /**
   * Returns the number of parent links of the instance.
   */
  public int getParentCount() {
    int result = 0;
    for (int i = 0; i < links.size(); i++) {
      LinkObject link = (LinkObject) links.elementAt(i);
      GraphicObject source = link.getSourceNode();
      GraphicObject target = link.getTargetNode();
      if (link.isDirectionEnabled() && target == this && link.isVisible() && source.isVisible())
        result++;
    }
    return result;
  }
  
  /**
   * Returns a Vector of references to all non directional links of the instance.
   */
  public Vector getNonDirectionalLinks() {
    Vector result = new Vector();
    for (int i = 0; i < links.size(); i++) {
      LinkObject link = (LinkObject) links.elementAt(i);
      // Non-directional links are counted whatever their endpoints are, as long as they are
      // visible.
      if (!link.isDirectionEnabled() && link.isVisible())
        result.addElement(link);
    }
    return result;
  }
  
  /**
   * Returns the number of non directional links of the instance.
   */
  public int getNonDirectionalLinksCount() {
    int result = 0;
    for (int i = 0; i < links.size(); i++) {
      LinkObject link = (LinkObject) links.elementAt(i);
      if (!link.isDirectionEnabled() && link.isVisible())
        result++;
    }
    return result;
  }
  
  /**
   * Sets the selection decoration of this GraphicObject
   * @param selDec The desired selection decoration
   */
  public void setSelectionDecoration(SelectionDecoration selDec) {
    // we allow only one selection decoration at a time. It must also be in the top level
    // object hierarchy (because of the Z - ordering)
    
  	Container canvas = getGraphCanvas();
    // Decorations are accepted only for objects placed directly in the canvas, which also covers
    // an object with no canvas. For anything else the call has no effect.
    if (canvas != getParent())
      return;
    if (canvas != null && selectionDecoration != null) {
      canvas.remove(selectionDecoration);
      wasAdded = false;
    }
    // set as the decoration of this object
    selectionDecoration = selDec;
    if (selectionDecoration != null) {
      selectionDecoration.setTarget(this);
    	// add the decoration to the canvas
      addSelectionDecoration();
      // set the visibility given this object's selection state
      if (isSelected)
        selectionDecoration.setVisible(true);
      else
        selectionDecoration.setVisible(false);
    }
    invalidate();
    validate();
  }
    
  /**
   * Add the selection decoration of the object to the drawing surface, when necessary.
   */
  private void addSelectionDecoration() {
    
    // wasAdded prevents adding the decoration twice. It is reset only when setSelectionDecoration
    // removes the old decoration.
    if (wasAdded)
      return;
      
    if (selectionDecoration == null) 
      return;

    final GraphCanvas canvas = getGraphCanvas();
    if (canvas == null)
      return;
    int position = 0;
    boolean foundPosition = false;
    // find the corresponding position in the canvas
    for (position = 0; position < canvas.getComponentCount(); position++)
      if (this == canvas.getComponent(position)) {
        foundPosition = true;
        break;
      }
    // add at the position of this object in the canvas
    if (foundPosition) {
      // Swing paints lower-index children last, so inserting at this object's own index puts the
      // decoration in front of the object.
      canvas.add(selectionDecoration, position);
      wasAdded = true;
    }
  }
  
  public void invalidate() {
    super.invalidate();
    if (selectionDecoration != null)
      selectionDecoration.invalidate();
  }
  
  public void validate() {
    super.validate();
    if (selectionDecoration != null)
      selectionDecoration.validate();
  }

  /**
   * Get the selection decoration of the object.
   */
  public SelectionDecoration getSelectionDecoration() {
    return selectionDecoration;
  }
  
  /** 
   * Start resizing of this object. Post the corresponding event to listeners
   * @param handle The resizing mode.
   */
  public void startResizing(int handle) {
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (graphCanvas == null)
      return;
    
    resizingIsOn = true;
    // The anchor is the corner opposite the dragged handle. Example: location (10, 20), size
    // 30x40, NORTHWEST gives anchor (40, 60); SOUTHEAST keeps (10, 20).
    Point anchor = getLocation();
    int width = getWidth(), height = getHeight();
    
    // move the fixed corner according to the dragged handle
    if (handle == ResizableDecoration.NORTH || handle == ResizableDecoration.NORTHWEST || handle == ResizableDecoration.NORTHEAST)
      anchor.y += height;
    if (handle == ResizableDecoration.WEST || handle == ResizableDecoration.NORTHWEST || handle == ResizableDecoration.SOUTHWEST)
      anchor.x += width;

    graphCanvas.rubberbandRectangle.anchor(anchor);
    graphCanvas.listenerManager.postGraphicObjectEvent(this, getBounds(), GraphListenerManager.OBJECT_RESIZED, GraphicObjectEvent.STARTED);
    
    // North or south handles change only the height, and west or east handles only the width, so
    // the other dimension is held constant.
    if (handle == ResizableDecoration.NORTH || handle == ResizableDecoration.SOUTH)
    	graphCanvas.rubberbandRectangle.setConstantWidth(width);
    if (handle == ResizableDecoration.WEST || handle == ResizableDecoration.EAST)
    	graphCanvas.rubberbandRectangle.setConstantHeight(height);
    graphCanvas.rubberbandRectangle.setGridRubberbandingEnabled(graphCanvas.isSnapToGridEnabled());
    // Clearing oldRect guarantees that the first CONTINUED event of this resize is posted.
    oldRect = null;
  }
  
  /**  
   * Continue resizing this object. Post the corresponding event to listeners.
   * @param continuePoint The point at which the event actually occurred.
   */
  public void continueResizing(Point continuePoint) {
    if (!resizingIsOn)
      return;
    
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (graphCanvas == null)
      return;
    
    graphCanvas.rubberbandRectangle.stretch(continuePoint);

    Point up = graphCanvas.rubberbandRectangle.getUpperLeft();
    
    if (up == null)
      return;
    
    Point down = graphCanvas.rubberbandRectangle.getLowerRight();
        
    if (down == null)
      return;
    
    final Rectangle tmp = new Rectangle(up.x, up.y, down.x - up.x, down.y - up.y);
    
    // CONTINUED is posted only when the rectangle actually changes, so repeated drags over the
    // same grid cell do not repeat events.
    if (oldRect == null || !oldRect.equals(tmp)) {
      oldRect = tmp;
      graphCanvas.listenerManager.postGraphicObjectEvent(this, tmp, GraphListenerManager.OBJECT_RESIZED, GraphicObjectEvent.CONTINUED);
    }
  }
  
  /**  
   * End resizing of this object. Post the corresponding event to listeners.
   * @param endPoint The point at which the event occured.
   */
  public void endResizing(Point endPoint) {
    if (!resizingIsOn)
      return;
    
    GraphCanvas graphCanvas = getGraphCanvas();
    
    if (graphCanvas == null)
      return;
    
    graphCanvas.rubberbandRectangle.end(endPoint);
    // Resizing ends before the corners are checked, so a missing corner ends the resize without an
    // ENDED event.
    resizingIsOn = false;
    
    Point up = graphCanvas.rubberbandRectangle.getUpperLeft();
    
    if (up == null)
      return;
    
    Point down = graphCanvas.rubberbandRectangle.getLowerRight();
    
    if (down == null)
      return;
    
    
    Rectangle tmp = new Rectangle(up.x, up.y, down.x - up.x, down.y - up.y);
    graphCanvas.listenerManager.postGraphicObjectEvent(this, tmp, GraphListenerManager.OBJECT_RESIZED, GraphicObjectEvent.ENDED);
    graphCanvas.paintGraph();
  }
  
  /**
   * Set the cache flag of this object and of all its child objects.
   * @param state State of the cache flag
   */
  protected void setChildCachesValid(boolean state) {
    // set the state of this object's cache
    setCacheValid(state);
    
    // set the state of the children caches
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof GraphicObject)
        ((GraphicObject) getComponent(i)).setChildCachesValid(state);
    
  }
  
  /**
   * Set the cache flag of this object only.
   * @param state State of the cache flag
   */
  protected void setCacheValid(boolean state) {
    validModelCache = state;
  }
  
  /**
   * Set only the caches of all the parents of this GraphicObject, up to the
   * top, to the given state. The current object's cache is not touched.
   * @param state State to be set to the parent caches of the current object.
   */
  protected void setParentCachesValid (boolean state) {
    // we do not touch the current object's cache
    if (getParent() instanceof GraphicObject)
      ((GraphicObject) getParent()).setParentCachesValidHelper(state);
  }
  
  /**
   * The actual implementation of the parent cache setting method.
   * @param state State of the cache flag.
   */
  private void setParentCachesValidHelper (boolean state) {
    // Walks upward through every GraphicObject ancestor and stops at the first parent that is not
    // one, such as the canvas.
    setCacheValid(state);
    if (getParent() instanceof GraphicObject)
      ((GraphicObject) getParent()).setParentCachesValidHelper(state);    
  }
  
  /**
   * The method checks whether the model cache of the GraphicObject is valid.
   * In case not, to recalculate it, e.g. calling the <tt>updateCache()</tt> method.
   */
  protected boolean isCacheValid() {
    return validModelCache;
  }
  
  /**
   * The method updates the cached model value of the GraphicObject.
   * <i>Should be reimplemented in subclasses</i>.
   */
  protected void updateCache()  {
    // The base class has nothing to recompute; subclasses that override this should still mark the
    // cache valid, or every read recomputes.
    setCacheValid(true);
  }
  
  /** 
   * Invalidate the caches of all the links of this object and of its parts.
   */ 
  void resetLinks()  {
    // Link caches are cleared for this object and every nested part, because links attached to
    // parts also move with it.
    for (int i = 0; i < links.size(); i++)
      ((LinkObject) links.elementAt(i)).setChildCachesValid(false);
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof GraphicObject)
        ((GraphicObject) getComponent(i)).resetLinks();
  }
  
  /**
   * Set the object's highlighted state, e.g. the GraphicObject is
   * highlit to show it's selected piece - rule.
   */
  void setHighlightingColor(Color newColor) {
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof GraphicObject)
        ((GraphicObject) getComponent(i)).setHighlightingColor(newColor);
  }  
  
  /**
   * Remove the object's highlighted state, e.g. the GraphicObject goes
   * out in the background again.
   */
  void removeHighlighting() {
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof GraphicObject)
        ((GraphicObject) getComponent(i)).removeHighlighting();
  }
  
  /**
   * Set the print color of all node and composite objects directly contained
   * in this GraphicObject.
   */
  void setPrintNodeColor (Color nodeFill) {
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof GraphicObject) {
        GraphicObject gObj = (GraphicObject) getComponent(i);
        if (gObj instanceof NodeObject)
          ((NodeObject) gObj).setPrintNodeColor(nodeFill);
        else if (gObj instanceof CompositeObject)
          ((CompositeObject) gObj).setPrintNodeColor(nodeFill);
      }    
  }
  
    
  /**
   * Restore the colors of all node and composite objects directly contained
   * in this GraphicObject.
   */
  void restoreNodeColors ()  {
    for (int i = 0; i < getComponentCount(); i++) 
      if (getComponent(i) instanceof GraphicObject) {
        GraphicObject gObj = (GraphicObject) getComponent(i);
        if (gObj instanceof NodeObject)
          ((NodeObject) gObj).restoreNodeColors();
        else if (gObj instanceof CompositeObject)
          ((CompositeObject) gObj).restoreNodeColors();        
      }
  }
  
  /**
   * Helper function for used only on CompositeGraphicObjects.
   */
  int getPlainView() {
    // Only the first composite part is queried; the values 0 and 1 are returned when no composite
    // part exists.
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof CompositeObject) 
          return ((CompositeObject) getComponent(i)).getPlainView();
    return 0;
  }
  
  /**
   * Helper function for used only on CompositeGraphicObjects. 
   */
  int getFocusedView() {
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof CompositeObject) 
        return ((CompositeObject) getComponent(i)).getFocusedView();
    return 1;
  }
  
  /**
   * Helper function for used only on CompositeGraphicObjects. 
   */
  void setPlainView(int pv) {
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof CompositeObject) 
        ((CompositeObject) getComponent(i)).setPlainView(pv);
  }
  
  /**
   * Helper function for used only on CompositeGraphicObjects.  
   */
  void setFocusedView(int fv) {
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof CompositeObject) 
        ((CompositeObject) getComponent(i)).setFocusedView(fv);
  }
  
  /**
   * Returns the model X. This is different as getModelX(), which calls the
   * <tt>updateCache()</tt> method when invoked. DO only use this method when
   * you are SURE the cache is already valid at the moment of the call.
   */
  double getModelXOnly() {
    return xPosModel;
  }
  
  double getModelYOnly() {
    return yPosModel;
  }
  
  /**
   * Returns the anchor location of the GraphicObject.
   * @return A new <tt>Point</tt> equivalent with the instance's.
   */
  Point getAnchor() {
    return new Point(anchor);
  }
  
  /**
   * Set the anchor of the instance.
   * @param newAnchor The point which is to be used for the new anchor location.
   */
  void setAnchor(Point newAnchor) {
    anchor.x = newAnchor.x;
    anchor.y = newAnchor.y;
  }
  
  /**
   * Get the absolute position of the cursor in the GraphicObject
   * @return A copy of the current <tt>Point</tt>-cursor location.
   */
  Point getCursorPosition() {
    return new Point((int) xCursor, (int) yCursor);
  }
  
  /**
   * Set the cursor position using the input parameter's coordinates.
   */
  void setCursorPosition(Point newPosition) {
    xCursor = newPosition.x;
    yCursor = newPosition.y;
  }
  
  /**
   * Get the visible position of the cursor in the GraphicObject
   * @return A copy of the current <tt>Point</tt>-cursor location.
   */
  Point getCursorVisiblePosition() {
    return new Point((int) xVisCursor, (int) yVisCursor);
  }
  
  /**
   * Set the visible cursor position using the input parameter's coordinates.
   */
  void setCursorVisiblePosition(Point newPosition) {
    xVisCursor = newPosition.x;
    yVisCursor = newPosition.y;
  }
  
  /**
   * Get the last <tt>Point</tt> of the instance.
   * @return Current point by reference.
   */
  Point getLast() {
    // The internal Point is returned, so changes made by the caller change this object's last
    // point.
    return lastPoint;
  }
  
  /**
   * Set the last <tt>Point</tt> of the instance.
   * @param point New point to be set as last point.
   */
  void setLast(Point point) {
    lastPoint.x = point.x;
    lastPoint.y = point.y;
  }
  
  /**
   * Get the links of the instance;
   * @return A reference to the Vector of links.
   */
  protected Vector getLinks() {
    return links;
  }
  
  /**
   * Get a <tt>Vector</tt> with all the links of the instance visible at the moment.
   * @return A <tt>Vector</tt> of instances of <tt>LinkObject</tt>-class.
   */
  Vector getVisibleLinks() {
    // construct the output vector
    Vector result = new Vector();
    
    // add all visible links of the object
    for (int i = 0; i < links.size(); i++) {
      final LinkObject temp = (LinkObject) links.elementAt(i);
      if (temp.isVisible())
        result.addElement(temp);
    }
    return result;
  }
  
  /**
   * Add a link to the object.
   * @param newLink New instance to add.
   */
  void addLink(LinkObject newLink) {
    links.addElement(newLink);
  }
  
  /**
   * Remove a link from the object.
   * @param oldLink Instance to be removed.
   */
  void removeLink(LinkObject oldLink) {
    links.removeElement(oldLink);
  }

  /**
   * Set the value of the snapped to grid flag
   * @param flag The value of the flag
   */
  void setSnapped(boolean flag) {
    isSnapped = flag;
  }

  /**
   * Get the value of the snapped to grid flag
   * @return The value of the flag
   */
  boolean isSnapped() {
    return isSnapped;
  }

  int getId() {
    return id;
  }

  void setId(int value) {
    id = value;
  }
  
  void superSetBounds(Rectangle currBounds) {
    super.setBounds(currBounds);
  }
  
  void superSetBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
  }
  
  /**
   * Check whether a Mouse event a popup trigger or not
   */
  static boolean isPopupTrigger(MouseEvent e) {
    // This checks only the button 3 modifier, whatever the platform's own popup trigger is.
    if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == 0)
      return false;
    return true;
  }
  
  // --------------------------------------------------
  //                       PRIVATE HELPER METHODS
  // --------------------------------------------------|
  
  /**
   * Set the view coordinates upon changing their corresponding model value.
   * Resets all the links of the current GraphicObject and the corresponding links
   * on the domain.
   * @param resetCache A boolean flag which, when <i>true</i> causes the object's
   *                   model cache to be set invalid.
   */
  private void syncModelView (boolean resetCache) {
    // initialize the links cache of the object
    resetLinks();
    
    // Location changes keep this object's own cache; size changes invalidate it so that
    // updateCache runs on the next read.
    if (resetCache)        
      setCacheValid(false);
    
    setParentCachesValid(false);
   
    GraphCanvas graphCanvas = getGraphCanvas();
   
   	// synchronize the view x, y, width and height of the component
    if (graphCanvas != null && isTopLevelObject())
    {
      // getBounds() derives view bounds from the model values that were just changed, so the Swing
      // bounds end up matching the model.
      Rectangle currBounds = getBounds();
      
      // superSetBounds goes straight to JComponent.setBounds. The overridden setBounds(Rectangle)
      // would convert the rectangle back into model space and call setModelX/setModelWidth, which
      // call this method again.
      superSetBounds(currBounds.x, currBounds.y, currBounds.width, currBounds.height);
      
      // The canvas is adjusted and the inverse link table is refreshed with this object's own
      // links after its bounds change.
      graphCanvas.adjustField(this, true);
      
      Vector allLinks = new Vector();
      
      // add the own links of the object
      for (int i = 0; i < links.size(); i++)
        allLinks.addElement(links.elementAt(i));
    
      // update the inverse look-up table with all links relative to the object
      graphCanvas.updateInverseTable(allLinks);
    
      allLinks.removeAllElements();
    
      invalidate();
      validate();
      // Observers are told about every model change of a top-level object, which can happen
      // several times during one setBounds call.
      if (graphCanvas.getNotifier() != null)
	    graphCanvas.getNotifier().notifyObservers(graphCanvas);
    }
  }
  
  /**
   * Returns the bounds of the underlying <tt>JComponent</tt>.
   */
  Rectangle superGetBounds() {
    return super.getBounds();
  }
  
  /**
   * A private function that redistributes the mouse event to the top object
   * @param ev
   * @param topLevelObject
   */
  private void distributeToTopObject(MouseEvent ev, GraphicObject topLevelObject) {
    // top level translation
    Point obj = getTopLevelLocation();
    // Other events are copied with the top-level object as their source, so the handlers there see
    // thisObj equal to the top-level object.
    Point point = topLevelObject.getLocation();
    
    // find out what kind of event was dispatched to the level
    int id = ev.getID();
    
    // if id was a move or a drag, just forward it directly to the top level
    if (id == MouseEvent.MOUSE_DRAGGED || id == MouseEvent.MOUSE_MOVED) {
      // Drags and moves are shifted into the top-level object's coordinates, forwarded, then
      // shifted back, because the caller still holds this event. obj minus point is this part's
      // offset inside its top-level object.
      ev.translatePoint(obj.x - point.x, obj.y - point.y);
      topLevelObject.processMouseMotionEvent(ev);
      ev.translatePoint(-(obj.x - point.x), -(obj.y - point.y));
    } else {
      // move event to the top level
      MouseEvent mev = new MouseEvent(topLevelObject,
                                      ev.getID(),
                                      ev.getWhen(),
                                      ev.getModifiers(),
                                      ev.getX() + obj.x - point.x,
                                      ev.getY() + obj.y - point.y,
                                      ev.getClickCount(),
                                      ev.isPopupTrigger());
      // distribute the mouse event top-level
      topLevelObject.processMouseEvent(mev);
    }
  }
  
  /**
   * Get the tool tip set on this GraphicObject
   */
  public Class getCustomToolTipClass() {
    return classCustomToolTip;
  }
  
  /**
   * Set a custom class for this GraphicObject's tool tip. Also set 
   * the custom class for this GraphicObject's children.
   * @param c The class to be used as a custom tool tip
   */
  public void setCustomToolTipClass(Class c) {
    classCustomToolTip = c;
    // update all tool tips of this GraphicObject's children
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof GraphicObject)
        ((GraphicObject) getComponent(i)).setCustomToolTipClass(c);
  }
  
  /**
   * Create the tooltip of this object
   */
  public JToolTip createToolTip() {
    if (classCustomToolTip != null) {
      try {
        // The class needs an accessible no-argument constructor. Any exception, including a failed
        // cast, falls back to the default tooltip.
        return (JToolTip) classCustomToolTip.newInstance();
      } catch (Exception ex) {
        return super.createToolTip();
      }
    }
    return super.createToolTip();
  }
}
