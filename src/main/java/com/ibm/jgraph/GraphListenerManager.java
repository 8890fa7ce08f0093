package com.ibm.jgraph;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.EventObject;
import java.util.Vector;

/**
 * Turns raw mouse events on the canvas into graph events. It tracks three states: normal, "adding
 * a GraphicObject" and "creating a link". It also holds the listener lists that postEvent
 * dispatches to.
 */
class GraphListenerManager implements MouseListener, MouseMotionListener {

    /**
     * The graph to which this manager belongs.
     */
    private GraphCanvas graph;

    private Point movePoint = new Point(0, 0);

    /** The point where the mouse button was last pressed. */
    Point anchorPoint = new Point(0, 0);

    /** The current mouse position during a drag operation. */
    private Point dragPoint = new Point(0, 0);

    /** The GraphicObjects that are currently highlighted because of a link drag operation. */
    private Vector highlightedObj = new Vector();

    /** Dragging sensitivity. This value is the distance from the anchor
      * point at which a dragging operation starts. */
    private int dragSens = 4;

    /** Whether the graph is in the "adding a GraphicObject" state. */
    private boolean isObjectCreation = false;

    /** Whether the graph is in the "creating a link" state. */
    boolean isLinkCreation = false;

    /** The graph was put in the "adding" or "creating" state, should it go back to the 
        "normal" state after one operation? */
    boolean isSingle = true;

    /**
     * Set when an object was created on mouse down, so the release that follows is swallowed and
     * does not also create or select.
     */
    private boolean ignoreNextMouseUp = false;
    /**
     * Whether a GraphicObject is added to the graph as soon as
     * the mouse button is pressed, after a drag or only after the mouse button 
     * has been released.
     */
    private int creationTrigger = GraphCanvas.ON_MOUSE_UP;
    /**
     * The factory used to generate objects in the graph.
     */
    private GraphicObjectFactory objFactory;

    /**
     * The objects that a node movement operation started with.
     */
    GraphicObject[] moveObjects;
    /**
     * The point where the move operation started.
     */
    Point anchor;
    /**
     * The bounding box of the objects to be moved.
     */
    Rectangle moveBounds;

    /*
     * Vectors to hold the listeners.
     */
    Vector selectListeners = new Vector();
    Vector expandListeners = new Vector();
    Vector textFieldListeners = new Vector();
    Vector moveListeners = new Vector();
    Vector linkCreateListeners = new Vector();
    Vector graphicObjectListeners = new Vector();

    /** Event indicating that the user creates a GraphicObject */
    static final int OBJECT_CREATED = 0;

    /** Event indicating that the user removes a GraphicObject */
    static final int OBJECT_REMOVED = 1;

    /** Event indicating that the user resizes a GraphicObject */
    static final int OBJECT_RESIZED = 2;

    /**
     * The last point sent with a CONTINUED MoveEvent, used to drop repeats. It is reset to null on
     * every STARTED.
     */
    private Point oldPoint;


    /**
     * Constructs a graph listener manager.
     * @param graph The graph to which the manager should belong.
     */
    public GraphListenerManager(GraphCanvas graph) {
        this.graph = graph;
    }

    /**
     * Sets the state of the graph so that it accepts input to create a 
     * GraphicObject of a given kind. 
     * @param creationTrigger Whether the object is created when the mouse 
     * button is pressed, dragged or released.
     * @param cursor The cursor that is used in the graph while it is in this state.
     * @param isSingleObject Whether only one GraphicObject should be created before 
     * the graph exits the state.
     */
    void createObject(GraphicObjectFactory oFactory, int creationTrigger,
                      Cursor cursor, boolean isSingleObject) {
        isObjectCreation = true;
        isLinkCreation = false;
        isSingle = isSingleObject;
        objFactory = oFactory;
        this.creationTrigger = creationTrigger;
        graph.setCursor(cursor);
    }

    /**
     * Creates a link-create state.
     * @param cursor The cursor to show while in the state.
     * @param isSingleOP Should the link creation only last for one
     * operation?
     */
    void createLink(Cursor cursor, boolean isSingleOP) {
        // The canvas gets the default cursor. The link cursor is set only on non-link
        // GraphicObjects, so it shows only while the pointer is over one of them.
        graph.setCursor(Cursor.getDefaultCursor());
        for (int i = 0; i < graph.getObjectCount(); i++) {
            if ((graph.elementAt(i) instanceof GraphicObject) && 
                !(graph.elementAt(i) instanceof LinkObject)) {
                ((GraphicObject)graph.elementAt(i)).setCursor(cursor);
            }
        }
        this.isLinkCreation = true;
        isObjectCreation = false;
        isSingle = isSingleOP;
    }

    /**
     * Cancels the currently active creation state going back to 
     * the "no extra state" state.
     */
    void cancelCreation() {
        // This also resets the per-object cursors that createLink set, not just the canvas cursor.
        graph.setCursor(Cursor.getDefaultCursor());
        for (int i = 0; i < graph.getObjectCount(); i++) {
            if ((graph.elementAt(i) instanceof GraphicObject) && 
                !(graph.elementAt(i) instanceof LinkObject)) {
                ((GraphicObject)graph.elementAt(i)).setCursor(Cursor.getDefaultCursor());
            }
        }
        isObjectCreation = false;
        isLinkCreation = false;
        isSingle = true;
    }

    /**
     * Creates a GraphicObject at a given Point.
     * @param point The position at which the object is to be inserted.
     */
    private void createObjectHelper(Point point, Rectangle r) {
        // In single mode the state is left before the object is created, so listeners called below
        // already see the normal state.
        if (isSingle) {
            isObjectCreation = false;
            graph.setCursor(Cursor.getDefaultCursor());
        }
        // The factory receives model coordinates, while r stays in view coordinates;
        // GraphicObjectMonitor divides its size by the zoom factor.
        GraphicObject obj = objFactory.createObject(graph.transformToModel(point));
        postGraphicObjectEvent(obj, r, OBJECT_CREATED, GraphicObjectEvent.ENDED);
    }

    /**
     * Handles the case that a mouse button is pressed.
     * @param evt The mouse event that is to be handled.
     */
    public void mousePressed(MouseEvent evt) {
        mousePressedHelper(evt);
    }

    /**
     * Handles the case that a mouse button is pressed.
     * @param evt The mouse event that is to be handled.
     */
    void mousePressedHelper(MouseEvent evt) {
        graph.requestFocus();
        Point p = new Point(evt.getX(), evt.getY());
        boolean mouseEventFired = true;
        // With MOUSE_BUTTON1 only presses that include button 1 count. Any other eventButton
        // setting accepts every button.
        if (graph.eventButton == GraphCanvas.MOUSE_BUTTON1) {
            mouseEventFired = ((evt.getModifiers() & MouseEvent.BUTTON1_MASK) != 0);
        }
        if (mouseEventFired) {
            if (isObjectCreation) {
                switch (creationTrigger) {
                    case GraphCanvas.ON_MOUSE_DOWN: {
                        // This must be set here so the matching mouseReleased returns early
                        // instead of creating a second object.
                        ignoreNextMouseUp = true;
                        createObjectHelper(p, new Rectangle(p.x, p.y, 0, 0));
                        break;
                    }
                    case GraphCanvas.ON_MOUSE_DRAG: {
                        // With upper-left snapping the anchor itself is snapped, so the rubberband
                        // corner starts on the grid.
                        if (graph.isSnapToGridEnabled() && graph.getSnapType() == GraphCanvas.UPPERLEFT_SNAP) {
                            Point p2 = graph.getSnapPoint(p.x, p.y);
                            graph.rubberbandRectangle.anchor(p2);
                        } else {
                            graph.rubberbandRectangle.anchor(p);
                        }
                        graph.isRubberbandingEnabled = true;
                        graph.rubberbandRectangle.setGridRubberbandingEnabled(graph.isSnapToGridEnabled());
                        break;
                    }
                }
            } else {
                // Enabling rubberbanding is what lets mouseDraggedHelper act on the drag that
                // follows.
                anchorPoint = p;
                graph.isRubberbandingEnabled = true;

                // A marquee drag is started only when someone listens for selections.
                if (getSelectListeners().size() != 0) {
                    graph.startDragging(p, null, GraphCanvas.RECTANGLERUBBERBAND);
                }

                if (graph.selectionTrigger == GraphCanvas.ON_MOUSE_DOWN) {
                    // Ctrl+press posts select type 2 and a plain press posts type 1. Both carry an
                    // empty object array.
                    if((evt.getModifiers() & MouseEvent.CTRL_MASK)!=0) {
                        graph.listenerManager.postSelect(null, 2);
                        return;
                    }
                    graph.listenerManager.postSelect(null, 1);
                }
            }
        }
    }

    /**
     * Handles the case that a mouse button is released.
     * @param evt The mouse event that is to be handled.
     */
    public void mouseReleased(MouseEvent evt) {
        mouseReleasedHelper(evt);
    }

    /**
     * Handles the case that a mouse button is released.
     * @param evt The mouse event that is to be handled.
     */
    public void mouseReleasedHelper(MouseEvent evt) {

        // This release belongs to a press that already created an object, so only rubberbanding is
        // switched off.
        if (ignoreNextMouseUp) {
            ignoreNextMouseUp = false;
            graph.isRubberbandingEnabled = false;
            return;
        }
        Point p = new Point(evt.getX(), evt.getY());
        boolean mouseEventFired = true;
        if (graph.eventButton == GraphCanvas.MOUSE_BUTTON1) {
            mouseEventFired = ((evt.getModifiers() & MouseEvent.BUTTON1_MASK) != 0);
        }
        if (mouseEventFired) {
            // Observers are notified on every accepted release, before any state-specific
            // handling.
            if (graph.getNotifier() != null) {
                graph.getNotifier().notifyObservers(graph);
            }
            if (isObjectCreation) {
                if (creationTrigger == GraphCanvas.ON_MOUSE_UP) {
                    createObjectHelper(p, new Rectangle(p.x, p.y, 0, 0));
                    graph.isRubberbandingEnabled = false;
                    return;
                } else if (creationTrigger == GraphCanvas.ON_MOUSE_DRAG) {
                    // The rubberband corners give the new object's view bounds. For example,
                    // (10,20) and (60,50) give Rectangle(10,20,50,30). If either corner is null, a
                    // zero-size rectangle at the release point is used, which GraphicObjectMonitor
                    // treats as a click.
                    Point p1 = graph.rubberbandRectangle.getUpperLeft();
                    Point p2 = graph.rubberbandRectangle.getLowerRight();
                    if (p1 != null && p2 != null) {
                        createObjectHelper(p1, new Rectangle(p1, new Dimension(p2.x - p1.x, p2.y - p1.y)));
                    } else {
                        createObjectHelper(p, new Rectangle(p.x, p.y, 0, 0));
                    }
                    graph.isRubberbandingEnabled = false;
                    return;
                }
                graph.isRubberbandingEnabled = false;
                return;
            } else {
                graph.setAutoScrolling(false);
                graph.transformToModel(p);
                // The drag state is cleared whether or not the marquee was handled. A handled
                // marquee skips the click selection below.
                if (graph.isRubberbanding) {

                    boolean handled = postMarqueeSelect(p);
                    graph.setDraggedObject(null);
                    graph.dragAnchor = null;
                    graph.isRubberbanding = false;
                    if (handled) {
                        return;
                    }

                }


                // This mirrors the press handler: Ctrl gives type 2, otherwise type 1, both with
                // no objects.
                if (graph.selectionTrigger == GraphCanvas.ON_MOUSE_UP) {
                    if ((evt.getModifiers() & MouseEvent.CTRL_MASK) != 0) {
                        postSelect(null, 2);
                    } else {
                        postSelect(null, 1);
                    }
                }
                graph.isRubberbandingEnabled = false;
                return;
            }
        }
    }

    /**
     * Handles the case that the mouse enters the canvas.
     * @param evt The mouse event that is to be handled.
     */
    public void mouseEntered(MouseEvent evt) {
        mouseEnteredHelper(evt);
    }


    /**
     * Handles the case that the mouse enters the canvas.
     */
    public void mouseEnteredHelper(MouseEvent evt) {
        graph.setMouseInside(true);
        graph.setAutoScrolling(false);
        graph.setStoppedNodeRubberbanding(false);
    }

    /**
     * Handles the case that the mouse exits the canvas.
     * @param e The mouse event that is to be handled.
     */
    public void mouseExited(MouseEvent e) {
        mouseExitedHelper(e);
    }

    /**
     * Handles the case that the mouse exits the canvas.
     */
    public void mouseExitedHelper(MouseEvent e) {
        graph.setMouseInside(false);
    }

    /**
     * Handles the case that the mouse is clicked.
     * @param evt The mouse event that is to be handled.
     */
    public void mouseClicked(MouseEvent evt) {
        mouseClickedHelper(evt);
    }

    /**
     * Handles the case that the mouse is clicked.
     * @param evt The mouse event that is to be handled.
     */
    public void mouseClickedHelper(MouseEvent evt) {
    }

    /**
     * Handles the case that the mouse is moved while a button is held down.
     * @param evt The mouse event that is to be handled.
     */
    public void mouseDragged(MouseEvent evt) {
        mouseDraggedHelper(evt);
    }

    /**
     * Handles the case that the mouse is moved while a button is held down.
     * @param evt The mouse event that is to be handled.
     */
    public void mouseDraggedHelper(MouseEvent evt) {
        // Drags are ignored unless the press enabled rubberbanding.
        if (!graph.isRubberbandingEnabled) {
            return;
        }
        if (isObjectCreation && creationTrigger == GraphCanvas.ON_MOUSE_DRAG) {
            graph.rubberbandRectangle.stretch(evt.getPoint());
        } else {
            dragPoint.x = evt.getX();
            dragPoint.y = evt.getY();

            // A drag starts only once the pointer is dragSens (4) pixels or more from dragAnchor
            // on either axis. For example, from (100,100), (103,103) does not start it and
            // (104,101) does. Once started, isRubberbanding keeps it going even back inside that
            // distance.
            if (graph.dragAnchor != null && (graph.isRubberbanding ||
                    Math.abs(graph.dragAnchor.x - dragPoint.x) >= dragSens ||
                    Math.abs(graph.dragAnchor.y - dragPoint.y) >= dragSens)) {
                graph.isRubberbanding = true;

                graph.continueDragging(dragPoint);

                if (graph.isHighlightingEnabled() && graph.getHasFocus()) {
                    if (graph.getCurrRubberbandType() == GraphCanvas.LINKRUBBERBAND) {
                        // nothing to do if the object under the cursor is already highlighted
                        GraphicObject obj = graph.getObjectAt(dragPoint);
                        for (int m = 0; m < highlightedObj.size(); m++) {
                            GraphicObject temp = (GraphicObject) highlightedObj.elementAt(
                                    m);
                            if (temp == obj) {
                                return;
                            }
                        }

                        // Painting is held off while highlighting changes and is restored only if
                        // it was on before. One paintObjects call then redraws everything at once.
                        boolean paintStatus = graph.isPaintEnabled();
                        graph.setPaintEnabled(false);
                        boolean repaintNeeded = false;

                        if (highlightedObj.size() != 0) {
                            repaintNeeded = true;
                        }

                        for (int m = 0; m < highlightedObj.size(); m++) {
                            GraphicObject temp = (GraphicObject) highlightedObj.elementAt(
                                    m);
                            // Each highlighting change is bracketed by endStretch and
                            // setFirstStretch/continueDragging, so the rubber band is ended before
                            // the change and restarted after it.
                            graph.endStretch(dragPoint);
                            temp.removeHighlighting();
                            graph.setFirstStretch();
                            graph.continueDragging(dragPoint);
                        }

                        // At most one object stays highlighted after this step.
                        highlightedObj.removeAllElements();

                        if (obj != null) {
                            graph.endStretch(dragPoint);
                            obj.setHighlightingColor(graph.getHighlightingColor());
                            graph.setFirstStretch();
                            graph.continueDragging(dragPoint);
                            highlightedObj.addElement(obj);
                            repaintNeeded = true;
                        }

                        if (paintStatus) {
                            graph.setPaintEnabled(true);
                        }
                        if (repaintNeeded) {
                            graph.paintObjects();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the case that the mouse is moved.
     * @param evt The mouse event that is to be handled.
     */
    public void mouseMoved(MouseEvent evt) {
        mouseMovedHelper(evt);
    }

    /**
     * Handles the case that the mouse is moved.
     * @param evt The mouse event that is to be handled.
     */
    public void mouseMovedHelper(MouseEvent evt) {}


    /**
     * Clears the highlighting of an object and drops it from highlightedObj, so a later link drag
     * does not touch it. Painting is suppressed meanwhile and restored only if it was on.
     */
    void removeObject(GraphicObject element) {
        boolean oldPaintState = graph.isPaintEnabled();
        graph.setPaintEnabled(false);
        element.removeHighlighting();
        highlightedObj.removeElement(element);
        if (oldPaintState) {
            graph.setPaintEnabled(true);
        }
    }

    /**
     * Returns the Vector of SelectListeners.
     */
    Vector getSelectListeners() {
        return (selectListeners);
    }

    Vector getExpandListeners() {
        return (expandListeners);
    }

    Vector getTextFieldListeners() {
        return (textFieldListeners);
    }

    Vector getMoveListeners() {
        return (moveListeners);
    }

    Vector getLinkCreateListeners() {
        return (linkCreateListeners);
    }
    
    Vector getGraphicObjectListeners() {
        return (graphicObjectListeners);
    }



    /**
     * Posts a ExpandEvent, if an expand (collapse)
     *  operation is started.
     * @param obj The GraphicObject on which the expand (collapse) operation is started.
     * @param point The mouse event location
     */
    boolean postExpand(GraphicObject obj, Point point) {
        // The parent box is tested before the child box. Codes 1 and 2 mean the parent box was hit
        // while collapsed or not; 3 and 4 mean the same for the child box. The method returns true
        // only if an event was posted.
        if (obj != null && obj instanceof NodeObject) {
            NodeObject nObj = (NodeObject) obj;
            ExpandEvent expandEvent = null;
            if (nObj.isInsideParentBox(point.x, point.y)) {
                if (nObj.getParentState() == ExpandStateObject.COLLAPSED) {
                    expandEvent = new ExpandEvent(graph, 1, nObj);
                } else {
                    expandEvent = new ExpandEvent(graph, 2, nObj);
                }
                postEvent(expandEvent);
            }
            else if(nObj.isInsideChildBox(point.x, point.y)) {
                if(nObj.getChildState() == ExpandStateObject.COLLAPSED) {
                    expandEvent = new ExpandEvent(graph, 3, nObj);
                }
                else {
                    expandEvent = new ExpandEvent(graph, 4, nObj);
                }
                postEvent(expandEvent);
            }
            return expandEvent != null;
        }
        return false;
    }

    /**
     * A non-null object always gets a START_ENTRY event; null posts nothing and returns false.
     */
    boolean postTextField(GraphicObject nObj, Point p) {
        if(nObj != null) {
            TextFieldEvent textFieldEvent = new TextFieldEvent(graph, TextFieldEvent.START_ENTRY, nObj, p, null);
            postEvent(textFieldEvent);
            return true;
        }
        return false;
    }
    
    /**
     * This acts only for a rectangle rubberband. It posts select type 1 with the objects between
     * dragAnchor and p, and the array may be empty.
     */
    boolean postMarqueeSelect(Point p) {
        if(graph.getCurrRubberbandType() == GraphCanvas.RECTANGLERUBBERBAND) {
            // the area that "Selection box" prints
            graph.setSelectedArea(p, graph.dragAnchor);
            Vector v = graph.getObjectsAt(graph.dragAnchor, p);
            GraphicObject []nObj = new GraphicObject[v.size()];
            for(int i = 0; i < v.size(); i++) {
                nObj[i] = (GraphicObject)v.elementAt(i);
            }
            postEvent(new SelectEvent(graph, 1, nObj));
            return true;
        }
        return false;
    }

    /**
     * Returns the new upper-left corner of moveBounds: the original corner shifted by the pointer
     * offset from anchor. For example, bounds (10,10,50,30), anchor (20,20) and p (35,25) give
     * (25,15). A single LinkObject instead moves with the raw pointer. postMove with STARTED must
     * have set moveObjects, anchor and moveBounds first.
     */
    private Point getMovePoint(Point p) {
        if (moveObjects.length == 1 && moveObjects[0] instanceof LinkObject) {
            return new Point(p);
        }
        int cornerX = moveBounds.x + p.x - anchor.x;
        int cornerY = moveBounds.y + p.y - anchor.y;
        // Width and height minus 1 make the right and bottom edges the last covered pixel, which
        // is what the clamps below compare against.
        int width = moveBounds.width - 1;
        int height = moveBounds.height - 1;
        if (graph.isFixedSizeEnabled()) {
            Dimension canvasSize = graph.getSize();
            Insets canvasInsets = graph.getInsets();
            // Left and top are clamped first, then right and bottom. For a box larger than the
            // canvas the right or bottom clamp wins and the corner may go negative.
            if (cornerX < 0) {
                cornerX = 0;
            }
            if (cornerX + width > canvasSize.width - canvasInsets.right - canvasInsets.left - 1) {
                cornerX = canvasSize.width - canvasInsets.right - canvasInsets.left - width - 1;
            }
            if (cornerY < 0) {
                cornerY = 0;
            }
            if (cornerY + height > canvasSize.height - canvasInsets.bottom - canvasInsets.top -1) {
                cornerY = canvasSize.height - canvasInsets.bottom - canvasInsets.top - height - 1;
            }
        }
        if (graph.isSnapToGridEnabled()) {
            if (graph.getSnapType() == GraphCanvas.UPPERLEFT_SNAP) {
                Point snapPoint = graph.getSnapPoint(cornerX, cornerY);
                cornerX = snapPoint.x;
                cornerY = snapPoint.y;
            } else {
                // Centre snapping moves the box so that its centre falls on the grid point. For a
                // width of 49, width / 2 is 24.
                Point snapPoint = graph.getSnapPoint(cornerX + width / 2, cornerY + height / 2);
                cornerX = snapPoint.x - width / 2;
                cornerY = snapPoint.y - height / 2;
            }
        }
        return new Point(cornerX, cornerY);
    }

    /**
     * On STARTED this records the objects and the anchor and takes the union of the non-link
     * bounds. For example, (0,0,10,10) and (20,5,10,10) give (0,0,30,15). CONTINUED events are
     * posted only when the computed point changes; STARTED and ENDED are always posted.
     */
    void postMove(Point p, int uType, GraphicObject[] moveObjects) {
        if (uType == MoveEvent.STARTED) {
            oldPoint = null;
            this.moveObjects = moveObjects;
            this.anchor = p;
            int x1=0, x2=0, y1=0, y2=0;
            boolean gotFirst = false;
            for (int i = 0; i < this.moveObjects.length; i++) {
                if (!(this.moveObjects[i] instanceof LinkObject)) {
                    Rectangle bounds = this.moveObjects[i].getBounds();
                    if (gotFirst) {
                        if (x1 > bounds.x) {
                            x1 = bounds.x;
                        }
                        if (x2 < bounds.x+bounds.width) {
                            x2 = bounds.x+bounds.width;
                        }
                        if (y1 > bounds.y) {
                            y1 = bounds.y;
                        }
                        if (y2 < bounds.y+bounds.height) {
                            y2 = bounds.y+bounds.height;
                        }
                    }
                    else {
                        gotFirst = true;
                        x1 = bounds.x;
                        x2 = bounds.x+bounds.width;
                        y1 = bounds.y;
                        y2 = bounds.y+bounds.height;
                    }
                }
            }
            // If every moved object is a link, moveBounds keeps its previous value.
            if (gotFirst) {
                moveBounds = new Rectangle(x1, y1, x2-x1, y2-y1);
            }
        }
        Point pMove = getMovePoint(p);
        if (pMove != null) {
            MoveEvent moveEvent = new MoveEvent(graph, uType, this.moveObjects, pMove);
            if (uType == MoveEvent.CONTINUED) {
                if (oldPoint == null || !oldPoint.equals(pMove)) {
                    oldPoint = pMove;
                    postEvent(moveEvent);
                }
            }
            else {
                postEvent(moveEvent);
            }
        }
    }

    boolean postLinkCreate(GraphicObject nObj, Point p) {
        LinkCreateEvent linkEvent = null;
        // An END_LINK event is posted only while a link rubberband is active and rubberbanding is
        // enabled.
        if (graph.getCurrRubberbandType() == GraphCanvas.LINKRUBBERBAND && graph.isRubberbandingEnabled) {
            linkEvent = new LinkCreateEvent(graph, nObj, p, LinkCreateEvent.END_LINK);
            postEvent(linkEvent);
            return true;
        }
        return false;
    }


    /**
     * Posts a SelectEvent at the start and end of a marquee select operation.
     * @param type The kind of select operation (start or end).
     */
    boolean postSelect(GraphicObject obj, int type) {
            // A null obj gives an empty array. The method always posts and returns true.
            SelectEvent sE = null;
            GraphicObject[] objs;
            if (obj != null) {
                objs=new GraphicObject[1];
                objs[0]=obj;
            }
            else {
                objs=new GraphicObject[0];
            }
            sE = new SelectEvent(graph, type, objs);
            postEvent(sE);
            return true;
    }

    /**
     * A null obj returns false without calling any listener. objAction picks the listener method;
     * any other value calls none but still returns true.
     */
    boolean postGraphicObjectEvent(GraphicObject obj, Rectangle bounds, int objAction, int eventType) {
        if (obj == null) {
            return  false;
        }
        GraphicObjectEvent goE = new GraphicObjectEvent(graph, eventType, obj, bounds);
        Vector listeners = getGraphicObjectListeners();
        for (int i = 0; i < listeners.size(); i++) {
            GraphicObjectListener g = (GraphicObjectListener)listeners.elementAt(i);
            if (objAction == OBJECT_CREATED) {
                g.objectCreated(goE);
            } else if (objAction == OBJECT_REMOVED) {
                g.objectRemoved(goE);
            } else if (objAction == OBJECT_RESIZED) {
                g.objectResized(goE);
            }
        }
        return true;
    }

    /**
     * Posts an event to the canvas listeners registered for its kind.
     * @param e The ExpandEvent, MoveEvent, TextFieldEvent, SelectEvent or
     * LinkCreateEvent to send to the canvas listeners.
     */
    public void postEvent(EventObject e) {
        // Listeners of the matching kind are called in list order on the calling thread. Events of
        // any other class are ignored.
        if (e instanceof ExpandEvent) {
            Vector listeners = getExpandListeners();
            for (int i = 0; i < listeners.size(); i++) {
                ((ExpandListener) listeners.elementAt(i)).expandStateChanged((ExpandEvent)e);
            }
        }
        else if(e instanceof MoveEvent) {
            Vector listeners = getMoveListeners();
            for(int i = 0; i < listeners.size(); i++) {
                ((MoveListener) listeners.elementAt(i)).moveStateChanged((MoveEvent)e);
            }
        }
        else if(e instanceof TextFieldEvent) {
            Vector listeners = getTextFieldListeners();
            for(int i = 0; i < listeners.size(); i++) {
                ((TextFieldListener) listeners.elementAt(i)).textFieldStateChanged((TextFieldEvent) e);
            }
        }
        else if(e instanceof SelectEvent) {
            Vector listeners = getSelectListeners();
            for(int i = 0; i < listeners.size(); i++) {
                ((SelectListener) listeners.elementAt(i)).selectStateChanged((SelectEvent) e);
            }
        }
        else if(e instanceof LinkCreateEvent) {
            Vector listeners = getLinkCreateListeners();
            for(int i = 0; i < listeners.size(); i++) {
                ((LinkCreateListener) listeners.elementAt(i)).linkCreateStateChanged((LinkCreateEvent) e);
            }
        }
    }
}
