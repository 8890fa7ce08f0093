package com.ibm.jgraph;

import java.util.EventObject;

/**
 * ExpandEvent reports a click in the expand box of a node:
 * 1 expand the parents, 2 collapse the parents,
 * 3 expand the children, 4 collapse the children.
 */
public class ExpandEvent extends EventObject
{
    /**
     * Constructor.
     */
    public ExpandEvent(GraphCanvas canvas, int type, NodeObject item)
    {
        // The canvas is the event source.
        super(canvas);
        eventType = type;
        nodeItem = item;
    }

    /**
     * Returns the event type
     */
    public int getEventType()
    {
        return eventType;
    }

    /**
     * Returns the node whose box was clicked.
     */
    public NodeObject getItem()
    {
        return nodeItem;
    }

    /**
     * One of 1 to 4, as listed on the class; nothing here checks the range.
     */
    private int eventType;
    private NodeObject nodeItem;
}
