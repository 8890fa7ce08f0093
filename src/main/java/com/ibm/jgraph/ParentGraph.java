package com.ibm.jgraph;

import java.awt.Dimension;

/**
 * The container that holds a GraphCanvas and scrolls it
 * (JScrollGraph, ScrollGraph).
 */
public interface ParentGraph
{
    /** Resets the scrollbars to the size of the graph. */
    public void resetScrollbars();

    /** Updates the scrollbars after the graph has changed. */
    public void updateScrollbars();

    /** Returns the size of the visible view area. */
    public Dimension getGraphCanvasSize();
}
