package com.ibm.jgraph;

/**
 * An object whose text can be justified: 0 left, 1 right, 2 centre.
 */
public interface JustifiableObject
{
    /**
     * Takes 0, 1 or 2, as listed on the interface.
     */
    public void setJustification(int justification);

    public int getJustification();
}
