package com.ibm.jgraph;

import java.util.EventObject;

/**
 * SelectEvent asks to select objects on a GraphCanvas:
 * 1 replaces the selection with the items, 2 toggles the item or
 * adds the items to the selection.
 */
public class SelectEvent extends EventObject
{
    /**
     * Constructor.
     */
    public SelectEvent(GraphCanvas canvas, int type, GraphicObject[] items)
    {
        super(canvas);
        eventType = type;
        // The array is kept as given, and getItems returns that same array.
        nodeItems = items;
    }

    /**
     * Returns the event type
     */
    public int getEventType()
    {
        return eventType;
    }

    /**
     * Returns the items to select.
     */
    public GraphicObject[] getItems()
    {
        return nodeItems;
    }

    /**
     * 1 or 2, as listed on the class; nothing here checks the range.
     */
    private int eventType;
    private GraphicObject[] nodeItems;
}
