package com.ibm.jgraph;

/**
 * Marks a CompositeObject whose parts include LinkTerminalObjects.
 *
 * @see TerminalLinkCreateMonitor
 */
public interface ObjectWithTerminals
{
}
