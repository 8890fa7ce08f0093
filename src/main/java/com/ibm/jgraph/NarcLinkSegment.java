package com.ibm.jgraph;

/**
 * A dummy node or link that NarcLayout inserts for a link that spans
 * more than one level.
 */
public interface NarcLinkSegment
{
    /** Writes the result of the layout back and detaches the segment. */
    public void finish();

    /** Attaches the segment again for a new layout. */
    public void reactivate();
}
