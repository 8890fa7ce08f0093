package com.ibm.jgraph;

import java.util.EventListener;

/**
 * Listener for MoveEvents.
 *
 * @see MoveMonitor
 */
public interface MoveListener extends EventListener
{
    /**
     * Receives each MoveEvent that this listener is given.
     */
    public void moveStateChanged(MoveEvent me);
}
