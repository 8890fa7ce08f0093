package com.ibm.jgraph;

/**
 * An internal object for use by NARC in routing links.
 *
 * @see	NodeObject
 */

class NarcSegmentLink extends LinkObject implements NarcLinkSegment {

  /**
   * An internal constructor.  This is called for every dummy link we 
   * make during link expansion.
   */
  public NarcSegmentLink(GraphicObject from, GraphicObject to) {
    super(from, to);
  }

  /**
   * Used for removing references when we remove a dummy node.
   */
  public void finish() {
    GraphicObject source = getSourceNode();
    GraphicObject target = getTargetNode();
    
    // Both ends are detached only when a target exists, and the source must then be non-null.
    // reactivate undoes this by re-adding the link to the same two nodes.
    if (target != null) {
      source.removeLink(this);
      target.removeLink(this);
    }
  }
  
  /**
   * Used for adding the references back to the source and target nodes.
   */
  public void reactivate() {
    GraphicObject source = getSourceNode();
    GraphicObject target = getTargetNode();
    
    if (target != null) {
      source.addLink(this);
      target.addLink(this);
    }
  }

}
