/*
 * Receives GraphicObjectEvents through three callbacks: one when an object is created, one when it
 * is removed and one when it is resized.
 */
package com.ibm.jgraph;

import java.util.EventListener;

/**
 * Listener for GraphicObjectEvents.
 *
 * @see GraphicObjectMonitor
 */
public interface GraphicObjectListener extends EventListener
{
    public void objectCreated(GraphicObjectEvent event);

    public void objectRemoved(GraphicObjectEvent event);

    public void objectResized(GraphicObjectEvent event);
}
