package com.ibm.jgraph;

import java.util.EventListener;

/**
 * Listener for ExpandEvents.
 *
 * @see ExpandMonitor
 */
public interface ExpandListener extends EventListener
{
    /**
     * Receives one event per click in an expand box.
     */
    public void expandStateChanged(ExpandEvent evt);
}
