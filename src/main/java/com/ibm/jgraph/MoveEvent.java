package com.ibm.jgraph;

import java.awt.Point;
import java.util.EventObject;

public class MoveEvent extends EventObject
{
    /** Indicates that an object has started moving */
    public static final int STARTED = 0;

    /** Indicates that an object is continuing to move */
    public static final int CONTINUED = 1;

    /** Indicates that an object has ended moving */
    public static final int ENDED = 2;

    /**
     * Constructor.
     */
    public MoveEvent(GraphCanvas canvas, int type, GraphicObject[] items, Point loc)
    {
        super(canvas);
        eventType = type;
        nodeItems = items;
        // A null location leaves the event at view point (0, 0). The point is copied, so later
        // changes to the caller's Point do not reach the event.
        if (loc != null) {
            this.loc.x = loc.x;
            this.loc.y = loc.y;
        }
    }

    /**
     * Returns the event type
     */
    public int getEventType()
    {
        return eventType;
    }

    /**
     * Returns the model coordinates
     */
    public Point getModelLocation()
    {
        // Converted through the source canvas on each call.
        return ((GraphCanvas)getSource()).transformToModel(loc);
    }

    /**
     * Returns the view coordinates for the event.
     */
    public Point getLocation()
    {
        return new Point(loc);
    }

    /**
     * Returns the items that started or ended, according to the type of this event.
     */
    public GraphicObject[] getItems()
    {
        // Returns the array given to the constructor, not a copy.
        return nodeItems;
    }

    private Point loc = new Point(0,0);
    private int eventType;
    private GraphicObject[] nodeItems;
}
