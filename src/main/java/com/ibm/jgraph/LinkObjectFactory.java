package com.ibm.jgraph;

/**
 * The factory of the LinkObjects that LinkCreateMonitor creates with
 * the mouse.
 */
public interface LinkObjectFactory
{
    /**
     * Returns a new link between the two objects; the first is the
     * object the drag ended on, the second the one it started from.
     */
    public LinkObject createLink(GraphicObject toObj, GraphicObject fromObj);
}
