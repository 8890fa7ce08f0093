package com.ibm.jgraph;

/**
 * A part of an ObjectWithTerminals where links start or end.
 *
 * @see TerminalLinkCreateMonitor
 */
public interface LinkTerminalObject
{
    /** Returns true if links may start at this terminal. */
    public boolean isOutTerminal();

    /** Returns true if links may end at this terminal. */
    public boolean isInTerminal();
}
