package com.ibm.jgraph;

import java.util.EventListener;

/**
 * Listener for SelectEvents.
 *
 * @see SelectMonitor
 */
public interface SelectListener extends EventListener
{
    /**
     * Receives each SelectEvent that this listener is given.
     */
    public void selectStateChanged(SelectEvent se);
}
