package com.ibm.jgraph;

import java.awt.Point;
import java.util.EventObject;

/**
  *    LinkCreateEvent reports the start or the end of a link creation
  * on a GraphCanvas, together with the connection point involved.
  */

public class LinkCreateEvent extends EventObject
{
    /**
      * Value that indicates a LinkCreateEvent starting a connection.
      */
    public final static int START_LINK = 1;

    /**
      * Value that indicates a LinkCreateEvent ending a connection.
      */
    public final static int END_LINK = 2;

    private GraphicObject nodeItem;

    /**
     * Constructs a new link create event.
     *
     * @param source the GraphCanvas generating the event
     * @param nodeItem the GraphicObject representing the connection point of interest
     * @param p location of the event in model coordinates
     * @param linkType START_LINK or END_LINK constant value
     */
    public LinkCreateEvent(GraphCanvas source, GraphicObject nodeItem,
			   Point p, int linkType)
    {
        super(source);
	this.nodeItem = nodeItem;
        // The coordinates are copied, so later changes to the caller's Point do not affect the
        // event. p must not be null.
        newLoc.x = p.x;
        newLoc.y = p.y;
        eventType = linkType;
    }

    /**
     * Return the type of this event.
     *
     * @return Constant indicating if this is a START_LINK or END_LINK event
     */
    public int getEventType()
    {
        return eventType;
    }

    /**
     * Returns the position of this event. The location is provided
     * in model coordinates.
     *
     * @return a copy of the event location
     */
    public Point getLocation()
    {
        // Returns a copy so callers cannot alter the stored location.
        return new Point(newLoc);
    }

    /**
     * Returns the connection point GraphicObject.
     *
     * @return the connection point GraphicObject
     */
    public GraphicObject getItem()
    {
	return nodeItem;
    }

    /**
     * Field initializers run before the constructor body, so newLoc already exists when the
     * constructor writes to it.
     */
    private Point newLoc = new Point(0, 0);
    private int eventType;
}
