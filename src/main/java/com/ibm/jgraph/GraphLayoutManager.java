package com.ibm.jgraph;

/**
 * Lays out the nodes and links of a GraphCanvas.
 *
 * @see NarcLayout
 */
public interface GraphLayoutManager
{
    /** Lays out the graph of the specified GraphCanvas. */
    public void layoutGraph(GraphCanvas graph);
}
