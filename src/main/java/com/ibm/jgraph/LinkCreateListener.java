package com.ibm.jgraph;

import java.util.EventListener;

/**
 * Listener for LinkCreateEvents.
 *
 * @see LinkCreateMonitor
 */
public interface LinkCreateListener extends EventListener
{
    /**
     * Unlike the other listeners, this one answers with a GraphicObject.
     */
    public GraphicObject linkCreateStateChanged(LinkCreateEvent e);
}
