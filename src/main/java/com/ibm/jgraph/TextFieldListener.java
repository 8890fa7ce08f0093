package com.ibm.jgraph;

import java.util.EventListener;

/**
 * Listener for TextFieldEvents.
 *
 * @see TextFieldMonitor
 */
public interface TextFieldListener extends EventListener
{
    /**
     * Receives each TextFieldEvent that this listener is given.
     */
    public void textFieldStateChanged(TextFieldEvent tfe);
}
