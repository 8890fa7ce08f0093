package com.ibm.jgraph;

import java.awt.Rectangle;
import java.util.EventObject;

/**
  A GraphicObjectEvent is passed to the methods of its  
  <CODE>GraphicObjectListener</CODE> to indicate events such as creating, removing
  or resizing <CODE>GraphicObject</CODE>s.
  */
public class GraphicObjectEvent extends EventObject {
    /**
     * The constant event type indicating that a certain action
     * has started but not completed yet.
     */
    public static final int STARTED = 0;

    /**
     * The constant event type indicating that a certain action
     * continues.
     */
    public static final int CONTINUED = 1;

    /**
     * The constant event type indicating that a certain action
     * has completed.
     */
    public static final int ENDED = 2;

    /**
     * The event type is one of <CODE>STARTED, CONTINUED, ENDED</CODE>
     */
    private int eventType;

    /**
     * The item being modified
     */
    private GraphicObject nodeItem;

    /**
     * Constructs a GraphicObjectEvent.
     * @param source The graph where the action took place
     * @param eventType The event type (STARTED, CONTINUED or ENDED)
     * @param item The item being modified 
     * @param bounds The bounds of the item
     */
    public GraphicObjectEvent(GraphCanvas  source, int eventType,
                           GraphicObject item, Rectangle bounds) {
        super(source);
        this.eventType = eventType;
        this.nodeItem = item;
        // The bounds are copied field by field, so later changes to the caller's rectangle do not
        // reach the event. bounds must not be null. The field initializer at the bottom of the
        // class runs before this body.
        this.bounds.x=bounds.x;
        this.bounds.y=bounds.y;
        this.bounds.width=bounds.width;
        this.bounds.height=bounds.height;
    }

    public int getEventType() {
        return(eventType);
    }

    public Rectangle getBounds() {
        // A copy is returned, so callers cannot change the event's bounds.
        return new Rectangle(bounds);
    }

    public GraphicObject getItem() {
        return(nodeItem);
    }

    private Rectangle bounds=new Rectangle(0, 0, 0, 0);
}
