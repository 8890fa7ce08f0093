package com.ibm.jgraph;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.Vector;

/**
 * A hierarchical layout algorithm for DAGs.
 */
public class NarcLayout implements GraphLayoutManager {
    private static final String kCBIBMCopyright = "(c) Copyright Sample Works 1998";
    // Level Assignment Modes: (see setLevelAssignmentMode)
    public static final int TOP_DOWN  = 1;
	public static final int BOTTOM_UP = 2;
	public static final int EVEN      = 3;

    // Sweep to Optimize Mode: (see setSTTMode)
    public static final int STT_SKIP = 0;
    public static final int STT_FAST = 1;
    public static final int STT_FULL = 2;

    /**
     * Greatest vertical offset between levels (unless it is below the least offset).
     */
	int MaxLevelOffset;

	/**
	 * Least vertical offset between levels is (The Largest Height of Nodes on the Level) + MinLevelOffset.
	 */
	int MinLevelOffset;
    /**
     * The minimum slope of Links. The vertical distance between levels containing 
     * the "caller" & "callee" Nodes is at least: 
     *    calleeNode.getHeight()/2 + callerNode.getHeight()/2 + MinSlopePercent * (abs(callerNode.x - calleeNode.x) + 1) / 100
     */
	int MinSlopePercent;

    // Private instance variables.
	// 
    private Vector nodes;  // GraphicObject
    private Vector links;  // LinkObject
    private Vector segmentObjects;  // NarcLinkSegment
    
    // on page glue
    private int xmin;
    private int xmax;
    private int ymin;
    private int ymax;
    private int hgap;
    private int vgap;
    private int zoomFontSize;
    private int originalFontSize;

    private Insets insets;
    

    static class Slot extends Vector {
        Slot(NarcLayout t) {
            owner = t;
            lEstNum = new int[3];
            lEstDenom = new int[3];
        }

        private NarcLayout owner;
        int          lEstNum[];
        int          lEstDenom[];
        int          height;
    }

    class Clump {
        int card;
        double gx;
        int width;
        int leftEdge;
        int rightEdge;

        void calculateEdges() {
            // Truncating gx and halving width with integer division can shorten the span by one:
            // gx 50 with width 11 gives 45..55.
            leftEdge = (int) gx - width / 2;
            rightEdge = (int) gx + width / 2;
        }

        void setNewCenter(int i) {
            gx = i;
            calculateEdges();
        }
        
        void print(String s) {
        }

        void reset() {
            card = 0;
            gx = 0.0;
            width = 0;
            leftEdge = 0;
            rightEdge = 0;
        }
    }

    class slotNode extends Clump {
        slotNode(GraphicObject n1) {
	    n = n1;
	    width = (int) n.getModelWidth();
	    card = 1;
	}

        public void reset() {
            super.reset();
            card = 1;
	    width = (int) n.getModelWidth();
        }

	/**
	 * With barySortHash at -1 this is the truncated x; otherwise it is that pass's barycenter
	 * scaled by 1000.
	 */
	public int hashCode() {
            if (barySortHash == -1)
	        return (int) n.x;
	    else
                return (int) (rBary[barySortHash]*1000);
        }
        
        void print(String s) {
            System.out.println(s + "Node: "+n.getLabel());
        }            	  

	GraphicObject n;
        float rBary[] = new float[3];   // bary center values;
    }

    class Cluster extends Clump {
        Cluster() {
            card = 0;
            width = 0;
        }

        Vector    clumps = new Vector();

        void addClump(Clump c) {
            if (clumps.size() > 0)
                width += hgap;
            width += c.width;
            card += c.card;
            if (clumps.size() > 0) {
                // card already includes c here. adj/card is c's weighted share of the shift needed
                // to put it hgap to the right of the cluster, and moving the left edge back by
                // that share keeps the weighted center about where it was. Example: a clump at
                // 0..10 plus a width-10 clump with left edge 8 and hgap 5 give adj 7, leftEdge -3,
                // width 25 and gx 9.
                int adj = c.card * (rightEdge + hgap - c.leftEdge);
                leftEdge -= adj / card;
                rightEdge = leftEdge + width;
                gx = leftEdge + width / 2;
            }
            else {
                gx = c.gx;
                calculateEdges();
            }
            clumps.addElement(c);
        }

        void spreadClumps() {
            int nclumps = clumps.size();

            // spread the clumps out from the left edge
            int left = leftEdge;

            for (int j = 0; j < nclumps; j++) {
                Clump c = (Clump) clumps.elementAt(j);
                int w = c.width;
                c.setNewCenter(left + w / 2);
                left += w + hgap;
            }
        }

        void setNewCenter(int i) {
            int off = i - (int) gx;
            for (int j = 0; j < clumps.size(); j++) {
                Clump c = (Clump) clumps.elementAt(j);
                c.setNewCenter((int) c.gx + off);
            }
            gx = i;
            calculateEdges();
        }

        void print(String s) {
            System.out.println(s + "Cluster:");
            for (int i = 0; i < clumps.size(); i++) {
                Clump c = (Clump) clumps.elementAt(i);
                c.print(s + "   ");
            }
        }
    }

    /**
     * Instantiates a new NarcLayout instance.
     */
    public NarcLayout() { 
      // LastBit[i] is the index of the highest set bit of i
      LastBit = new int[256];
      for (int i = 2; i < 256; i++)
          LastBit[i] = LastBit[i >> 1] + 1;
      barySortHash = -1;
      effort = STT_FULL;
      levelMode = TOP_DOWN;
    }


    /**
     * Sets the level assignment mode. One of: <UL>
     *   <LI> TOP_DOWN  -- Assign levels to Nodes treating them as directed graph with Links pointing 
     *        from the root to the leaves (level 0 is the root with the highest level number 
     *        being the leaves). <p> 
	 *   <li> BOTTOM_UP -- Assign levels to Nodes starting from the leaves, so that the
	 *		  leaves share the bottom level. <p>
	 *   <li> EVEN      -- Like TOP_DOWN, then moves each node lacking a parent down to the
	 *	      level just above its highest placed child. <p>
	 *	</UL>    
	 * 
	 * @param  mode int 
	 */
	public void setLevelAssignmentMode(int mode) {
	    levelMode = mode;
	}

    /**
     * Returns the level assignment mode. 
     * @returns int value of currently set level assignment mode.
     */
    public int  getLevelAssignmentMode() {return levelMode;}

    /**
     * Sets the sweep-to-optimize crossing minimization setting.
     * 
     * @param  mode int - one of STT_FULL, STT_FAST, STT_SKIP.
     */
    public void setSTTMode (int mode)   { effort = mode;}

    /**
     * Returns the sweep-to-optimize crossing minimization setting.
     * 
     * @returns int value of sweep-to-optimize setting.
     */
    public int  getSTTMode() {return effort;}


    /**
     * Sets the maximum vertical offset between levels.
     * @see NarcLayout
     * 
     * @param  i 
     */
    public void setMaxLevelOffset( int i) { MaxLevelOffset = i; }

    /**
     * Returns the maximum vertical offset between levels.
     * @see NarcLayout
     * 
     * @return  int
     */
    public int getMaxLevelOffset() { return MaxLevelOffset; }
    

    /**
     * Sets the minimum vertical offset between levels.
     * @see NarcLayout
     * 
     * @param  i 
     */
    public void setMinLevelOffset( int i) { MinLevelOffset = i; }
    
    
    /**
     * Returns the minimum vertical offset between levels.
     * @see NarcLayout
     * 
     * @return  int
     */
    public int getMinLevelOffset() { return MinLevelOffset; }
    

    /**
     * Sets the minimum slope of links.
     * @see NarcLayout
     * 
     * @param  i 
     */
    public  void setMinSlopePercent( int i) { MinSlopePercent = i; }
    
    
    /**
     * Returns the minimum slope of links.
     * @see NarcLayout
     * 
     * @return  int
     */
    public int getMinSlopePercent() { return MinSlopePercent; }
    

    /**
     * Adds the specified GraphicObject to the layout.
     *
     * @param target GraphicObject to be added to the layout
     */
    public void addGraphObject(GraphicObject target) {
        // We only need scan the full set of graph objects when doing the layout.
    }


    /**
     * Removes the specified GraphicObject from the layout.
     *
     * @param target the GraphicObject to be removed
     */
    public void removeGraphObject(GraphicObject target) {
        // We only need scan the full set of graph objects when doing the layout.
    }

    private   boolean isSorting=true;  // should we do the sort phase for cross minimization?
    
    
    int maxLevelCard;
    int UP;

    public void layoutGraph(GraphCanvas g) {
        graph = g;
        
        nodes = graph.getVisibleNodes();
        // lay out any invalid container nodes
        for(int i=0;i < nodes.size();i++){
            GraphicObject n = (GraphicObject)nodes.elementAt(i);
            if ( (! n.isValid() ) && ( n instanceof Container) ) {
                Container nc = (Container)n;
                LayoutManager lm = nc.getLayout();
                if (lm != null)
                    lm.layoutContainer(nc);
            }
        }
        links = graph.getAllLinks();

        // remove all non-processed links from our universe
        for(int i=0; i < links.size();i++) {
            LinkObject l = (LinkObject) links.elementAt(i);
            if (! l.isDirectionEnabled()) {
                // i-- makes the loop revisit the index that now holds the next link.
                links.removeElement(l);
                i--;
            }
        }

        if (nodes.size() == 0) {
            nodes = null;
            return;
        }

        // set up the layout parameters
        hgap = graph.getHgap();
        vgap = graph.getVgap();
        insets = new Insets(0, 0, 0, 0);
        orientation = graph.getGraphOrientation();

        // the vertical gap is the least offset between levels
        MinLevelOffset = graph.getVgap();  
	    
        // reset local info (levels, boundaries)
        reset();

        // In update mode the levels and in-level order are kept: dummies are reattached instead of
        // rebuilt, and crossing minimisation is skipped.
        if (! updateMode)
            // arrange the nodes into levels
            assignLevels();
        else
            activateCompositeLinks();
            
        // now place Y-coords of nodes such they match their level rank.
        fixLevelCoordinates();
        
        // sort the nodes within levels
        if (isSorting && !updateMode)
           minimizeCrossing();

        // now we can place the X-coords of the nodes within levels
        performFinalLayout();
    }

    public void layoutGraph(GraphCanvas g, boolean onlyRPosition) {
        graph = g;
        
        nodes = graph.getVisibleNodes();
        // lay out any invalid container nodes
        for(int i=0;i < nodes.size();i++){
            GraphicObject n = (GraphicObject)nodes.elementAt(i);
            if ( (! n.isValid() ) && ( n instanceof Container) ) {
                Container nc = (Container)n;
                LayoutManager lm = nc.getLayout();
                if (lm != null)
                    lm.layoutContainer(nc);
            }
        }
        links = graph.getAllLinks();

        // remove all non-processed links from our universe
        for(int i=0; i < links.size();i++) {
            LinkObject l = (LinkObject) links.elementAt(i);
            if (! l.isDirectionEnabled()) {
                links.removeElement(l);
                i--;
            }
        }

        if (nodes.size() == 0) {
            nodes = null;
            return;
        }

        // set up the layout parameters
        hgap = graph.getHgap();
        vgap = graph.getVgap();
        insets = new Insets(0, 0, 0, 0);
        orientation = graph.getGraphOrientation();

        // the vertical gap is the least offset between levels
        MinLevelOffset = graph.getVgap();  


        // With onlyRPosition true only horizontal placement runs again, relying on the slots and
        // levels of an earlier layout.
        if (!onlyRPosition) {
	    
          // reset local info (levels, boundaries)
          reset();
			  
          // arrange the nodes into levels
          if (! updateMode)
             assignLevels();
          else
             activateCompositeLinks();

          // now place Y-coords of nodes such they match their level rank.
          fixLevelCoordinates();
        
		  // sort the nodes within levels
		  if (isSorting && !updateMode)
             minimizeCrossing();
        }

        // now we can place the X-coords of the nodes within levels
        performFinalLayout();
    }

    public void setSortingEnabled(boolean s) { isSorting = s; }
    
    public boolean isSortingEnabled() { return isSorting; }
   
    
    /* reset ... reset the layout state.
                         */
    private void reset() {
        if (! updateMode ) {
            nlevels = 0;
            maxLevels = -1;
        }
        xmin = 0;
        xmax = 0;
        ymin = 0;
        ymax = 0;

        for (int i = 0; i < nodes.size(); i++)
            resetNode(((GraphicObject) nodes.elementAt(i)));
        if (segmentObjects != null && ! updateMode) {
            segmentObjects.removeAllElements();
        }
    }


    private void resetNode(GraphicObject n) {
        if (! updateMode )
	        n.level = -1;
        n.x = 0.0;
        n.y = 0.0;
    }

    /**
     * Longest-path layering: a child is only ever raised to at least one level below its parent,
     * never lowered. An invisible node adds no level, so its children share its level.
     */
    private void assignChildLevels(GraphicObject n, Vector cycleNodes) {
	GraphicObject cn;
        Vector children = n.getChildLinks();

	n.isVisited = true;
        int ll = n.level;
	
        if (n.isVisible()) {
            ll++;
        }
	
        for (int i = 0; i < children.size(); i++) {
	        LinkObject e = (LinkObject) children.elementAt(i);
            if ( ! e.isDirectionEnabled() ) 
                continue;
	        cn = e.getTargetNode();
	        if (cn == null) {
		       continue;
	        }
	        // cycleNodes holds the nodes on the current path, and a link back to one of them is
	        // skipped, which breaks cycles. The child is removed after the recursion so it can be
	        // reached again along another path; each visit can only raise its level.
	        if (cycleNodes.contains(cn)) {	// break cycles
		       continue;
	        }
	        cycleNodes.addElement(cn);

            if (cn.level < ll) {
                cn.level = ll;
                if (maxLevels < ll)
                    maxLevels = ll;
            }
            assignChildLevels(cn, cycleNodes);
            cycleNodes.removeElement(cn);
        }
    }


    private void assignParentLevels(GraphicObject n, Vector cycleNodes) {
	GraphicObject cp;
        Vector parents  = n.getParentLinks();
        
	n.isVisited = true;
        int ll = n.level;
        
	if (n.isVisible())
            ll++;
        for (int i = 0; i < parents.size(); i++) {
	        LinkObject e = (LinkObject) parents.elementAt(i);
            if (! e.isDirectionEnabled() )
                continue;	      
	        if ( e.getTargetNode() == null)  // links to nowhere
		    continue;

            cp = e.getSourceNode();
	    if ( cycleNodes.contains( cp ) ) { // break any cycles
		           continue;
            }
	    cycleNodes.addElement(cp);
            if (cp.level < ll) {
                cp.level = ll;
                if (maxLevels < ll)
                    maxLevels = ll;
            }

            assignParentLevels(cp, cycleNodes);
            cycleNodes.removeElement(cp);
        }
    }

    protected void assignLevels() {
	maxLevels = -1;
	
	for (int i = 0; i < nodes.size(); i++)
	    ((GraphicObject) nodes.elementAt(i)).isVisited = false;

	assignLevelsCircular(0);
	if (levelMode == BOTTOM_UP) {
	    for (int i = 0; i < nodes.size(); i++) {
		GraphicObject n = (GraphicObject) nodes.elementAt(i);
		// Flips the levels so the leaves, the roots of the bottom-up pass, end on the highest
		// level number.
		n.level = maxLevels - n.level;
	    }
	} 
        else if (levelMode == EVEN) //Rushdown all the roots.
            pushDownRoots();

	nlevels = maxLevels + 1;
	detectCompositeLinks();
    }

 
    void assignLevelsCircular(int i) {
        GraphicObject n;
	boolean allVisited=true;
	Vector cycleNodes;

	cycleNodes  = new Vector();
        for (int j = 0; j < nodes.size(); j++) {

	    n = (GraphicObject) nodes.elementAt(j);
	    if (n.isVisited)
	        continue;
	    allVisited = false;
	    cycleNodes.addElement(n);
	    
	    switch (levelMode) {
	    case TOP_DOWN:
		// Round i takes unvisited nodes with exactly i parents (children for BOTTOM_UP) as roots
		// at level 0. A cycle with no parentless node is therefore entered at its nodes with the
		// fewest parents. Rounds go on until every node is visited.
		if (n.getParentCount() == i) {
		    n.level = 0;
		    if (maxLevels == -1)
			maxLevels = 0;
		    assignChildLevels(n,cycleNodes);
		}
		break;
	    case BOTTOM_UP:
		if (n.getChildCount() == i) {
		    n.level = 0;
		    if (maxLevels == -1)
			maxLevels = 0;
		    assignParentLevels(n,cycleNodes);
		}
		break;
	    case EVEN:
		if (n.getParentCount() == i) {
		    n.level = 0;
		    if (maxLevels == -1)
			maxLevels = 0;
		    assignChildLevels(n,cycleNodes);
		}
		break;
	    }
	    cycleNodes.removeElement(n);	    
        }
	if (!allVisited)
	    assignLevelsCircular(i + 1);
    }


    void pushDownRoots() {

      for (int j = 0; j < nodes.size(); j++) {
        GraphicObject n = (GraphicObject) nodes.elementAt(j);
	    if (n.getParentCount() == 0) {
            int childRank = getHighestChildLevel( n ) ;
            if (childRank != -1) {
                // A root is only moved down and stays above an existing child level, so maxLevels
                // still holds afterwards.
                if (n.level < childRank - 1 )
                    n.level = childRank - 1;
            }
        }
      }
    }
    
    
    void pushDownAll() {   }
 
        
    // return the lowest level value (relative to 0) of its visible children below n,
    // pushing the children down first; -1 if there are none
    int getHighestChildLevel( GraphicObject n) {
        int curMin = -1;
        GraphicObject cc;
        
        Vector children = n.getChildLinks(); 
        if (children == null)
            return curMin;
        for (int i = 0; i < children.size(); i++) {
        
	        LinkObject e = (LinkObject) children.elementAt(i);
            if ( ! e.isDirectionEnabled() ) 
                continue;
            cc = e.getTargetNode();
            if (cc == null ) 
                continue;
                
            if (!cc.isVisible() ) 
                continue;   // collapsed composite's have been ignored
            // Children are pushed down first so that the level returned reflects their final
            // levels.
            int childDepth = getHighestChildLevel(cc);       
            if (cc.level < childDepth - 1 )
                    cc.level = childDepth - 1;
                
           if (curMin  == -1 )
                curMin = cc.level;
           else
            curMin = Math.min(curMin, cc.level);
        }
        return curMin;  
    }
    


    /*
                         * Detect any links that span multiple levels and create
                         * dummy nodes and segment links to cause them to hit every
                         * level between start and finish. Each dummy node is tied
                         * to a new bend point of the original link.
     */
    private void detectCompositeLinks() {
        LinkObject linkObj = null;
        GraphicObject sourceNode   = null;
        GraphicObject targetNode = null;
        Vector allLinks = graph.getAllLinks();
	

	// clear out any bend points left over from the last layout
        
        for (int i=0;i < allLinks.size(); i++) {
            // Bend points are cleared on every link with a target, including links dropped from
            // links because direction is disabled.
            linkObj = (LinkObject)allLinks.elementAt(i);
            if ( linkObj.getTargetNode() != null ) { 
	        linkObj.deleteBendPoints();
            }
        }

        for (int i = 0; i < links.size(); i++) {
            linkObj = (LinkObject) links.elementAt(i);
            sourceNode   = linkObj.getSourceNode();
            targetNode = linkObj.getTargetNode();
            if (targetNode == null) 
                continue;
            if (! sourceNode.isVisible() || ! targetNode.isVisible())
                continue;
            int levelDiff = targetNode.level - sourceNode.level;

            // Only links spanning two or more levels get dummies; links within a level or to the
            // adjacent level are left as they are.
            if (levelDiff > 1) {
                // then link spans more than one level, create dummy nodes
		
                GraphicObject prevNode = sourceNode;
		if (segmentObjects == null)
		    segmentObjects = new Vector();
                // The segment chain always runs from the upper node down through one dummy per
                // intermediate level, whichever way the link points.
                for (int m = sourceNode.level + 1; m < targetNode.level; m++) {
		    Point segPosition = new Point(0,0);
                    // the bend point is shared with the dummy node, which positions it
		    linkObj.addBendPoint(segPosition);
		    GraphicObject dummyNode = new NarcSegmentNode(segPosition);

		    NarcSegmentLink segmentInLink = new NarcSegmentLink(prevNode, dummyNode);

		    resetNode(dummyNode);
		    dummyNode.level = m;

                    segmentObjects.addElement( segmentInLink );
		    segmentObjects.addElement( dummyNode );
		    prevNode = dummyNode;
		}

		// add the final link from the last dummy node to the
                // target node

		NarcSegmentLink segmentInLink = new NarcSegmentLink(prevNode, targetNode);
                segmentObjects.addElement( segmentInLink );
                
            } 
            else if ( levelDiff < -1 ) { // link points upward across more than one level
                // then link spans more than one level, create dummy nodes
                GraphicObject prevNode = targetNode;

            	if (segmentObjects == null)
					segmentObjects = new Vector();

                for (int m = targetNode.level + 1; m < sourceNode.level; m++) {
    		        Point segPosition = new Point(0,0);
    		        // the bend point is shared with the dummy node, which positions it
    		        linkObj.insertBendPointAt(segPosition, 0 );
            		GraphicObject dummyNode = new NarcSegmentNode(segPosition);
    
        		    NarcSegmentLink segmentInLink = new NarcSegmentLink(prevNode, dummyNode);
        		    resetNode(dummyNode);
        		    dummyNode.level = m;
                    segmentObjects.addElement( segmentInLink );
            		segmentObjects.addElement( dummyNode );
    
            		prevNode = dummyNode;
        		}

        		// add the final link from the last dummy node to the
                // source node
        
        		NarcSegmentLink segmentInLink = new NarcSegmentLink(prevNode, sourceNode);
                segmentObjects.addElement( segmentInLink );               
            }
        }

        if (segmentObjects != null && segmentObjects.size() > 0 ) { 
            // now add in the dummy elements and crossing links to data structure
            for (int i = 0; i < segmentObjects.size(); i++) {
    			NarcLinkSegment lo = (NarcLinkSegment)segmentObjects.elementAt(i);
     	        // Dummies join nodes only after levels are assigned. They take part in slots,
     	        // crossing counts and placement, but never in level assignment.
     	        if ( lo instanceof LinkObject )
                    links.addElement(lo);
                else
                    nodes.addElement( lo );
            }
        }
    }

    void activateCompositeLinks() {
        if (segmentObjects != null && segmentObjects.size() > 0) {
           for (int i = 0; i < segmentObjects.size(); i++) {
              NarcLinkSegment lo = (NarcLinkSegment)segmentObjects.elementAt(i);
              lo.reactivate();
              if ( lo instanceof LinkObject )
                 links.addElement(lo);
              else
                 nodes.addElement( lo );
            }           
        }
    }


    /*
                         * fixLevelCoordinates ... places the Y-coords of the nodes
                         * by level and sets up the level slots.
                         */
    protected void fixLevelCoordinates() {
        int labelheight     = (int) ((GraphicObject) nodes.elementAt(0))
                .getModelHeight();
        int levelsHeight    = labelheight + vgap;
        int top              = insets.top;
	int midLevelHeight  = (labelheight / 2 + top);

	// Now place the level coordinates to match Nodes' levels.
	// (we may have adjusted their levels up above)
	for (int i = 0; i < nodes.size(); i++) {
	    GraphicObject n = (GraphicObject) nodes.elementAt(i);
	    // Every level here uses the first node's height. These y values only serve until
	    // spreadLevels sets the final ones.
	    n.y = midLevelHeight + levelsHeight * n.level;
	    n.fixedY = true;
	}
        ymax = top + levelsHeight * (nlevels - 1) + labelheight + insets.bottom;

        if ( ! updateMode )
	      createNodeSlots();
        else
              resetNodeSlots();
    }

    private void createNodeSlots() {
	// create the array of empty slots
	nodeSlots = new Vector();  // of Slots
	
	for (int i = 0; i < nlevels; i++)
	    nodeSlots.addElement(new Slot(this));

	for (int j = 0; j < nodes.size(); j++) {
	    GraphicObject n = (GraphicObject) nodes.elementAt(j);
	    slotNode sn = new slotNode(n);
	    // Every node must have a level in 0..nlevels-1 here, or elementAt throws.
	    Slot slot = (Slot) nodeSlots.elementAt(n.level);
	    slot.addElement(sn);
	}

	maxWidth = 0;
	widestLevel = -1;
	maxLevelCard = 0;

        // now calculate the total size of each level
	for (int i = 0; i < nlevels; i++) {
	    Slot slot = (Slot) nodeSlots.elementAt(i);
	    // A level's width counts a gap at both ends. Example: widths 40 and 60 with hgap 10 give
	    // 130.
	    int totalwidth = hgap;
	    for (int j = 0; j < slot.size(); j++) {
		slotNode sn = (slotNode) slot.elementAt(j);
		totalwidth += ((int) sn.n.getModelWidth() + hgap);
	    }
	    // maxLevelCard sizes the crossing-count trees, so it must cover the largest level, dummies
	    // included.
	    if (slot.size() > maxLevelCard)	// the count trees hold the fullest level
		maxLevelCard = slot.size();
	    if (totalwidth > maxWidth) {
		maxWidth = totalwidth;
		widestLevel = i;
	    }
	}
	orderNodesInSlot( (Vector) nodeSlots.elementAt(widestLevel) );
	for (int i1= widestLevel+1,i2=widestLevel-1;i1<nlevels || i2>=0;){
	  if (i1<nlevels)
            orderNodesInSlot( (Vector) nodeSlots.elementAt(i1++));
	  if (i2>=0)
            orderNodesInSlot( (Vector) nodeSlots.elementAt(i2--));

	}
    }

    /**
     * Update mode reuses the slots, the order and widestLevel left by an earlier full layout; only
     * the ranks and the widest level's width are refreshed.
     */
    private void resetNodeSlots() {
        // reset the slot nodes and recalculate the size of the widest level
	int totalwidth = hgap;
	for (int i = 0; i < nlevels; i++) {
	    Slot slot = (Slot) nodeSlots.elementAt(i);
	    boolean doTotal = i == widestLevel;
	    for (int j = 0; j < slot.size(); j++) {
		slotNode sn = (slotNode) slot.elementAt(j);
                sn.reset();
                sn.n.x = j + 1;
                if (doTotal)
    	    		totalwidth += ((int) sn.n.getModelWidth() + hgap);
			}
		}
		maxWidth = totalwidth;
    }

    private void sortNodeSlots() {
	for (int j = 0; j < nlevels; j++) {
	    Sorting.sort( (Vector) nodeSlots.elementAt(j));
	}
    }


    /**
                         * Reorders the nodes within their levels to reduce link crossings.
                         */
    protected void minimizeCrossing() {
        initBaryData();
        allocCrossTrees(maxLevelCard);
        // Any Exception from the sweeps ends minimisation and keeps the order reached so far; the
        // trees are freed either way.
        try {
           STTCrossMin();
        }
        catch(Exception e) {}
        freeCrossTrees();
    }

    void showNodes() {
      for(int i=0;i < nodeSlots.size();i++) {
        Slot sl = (Slot)nodeSlots.elementAt(i);
        System.out.println("*** Level " + i);
        for (int j=0;j < sl.size();j++) {
          slotNode sn = (slotNode) sl.elementAt(j);
          System.out.println(sn.n.getLabel() + " = " +sn.n.x + " " + ( sn.n instanceof LinkObject));
        } 
      }
    }

final int DN=1, UPDN=2;
int L1Count[], L2Count[], countSize;
int LastBit[];
	//don't make this private, we need to access it from inner sorting class.
int barySortHash;
	
int realMaxLevelOffset;
int realMinLevelOffset;
boolean updateMode = false;

private int effort = STT_FULL;
private int maximumIterations = 100;
private double errorTolerance = 0.000001;
private int levelMode;
private int nlevels;
private int maxLevels;
private int widestLevel;
private int maxWidth;
private GraphCanvas graph;
private Vector nodeSlots;  // of Slots
private int orientation;

void initBaryData() {
  Slot sl;
  int nmax0, nmax1, nmax2;

  if (nodeSlots.size() == 0) return;
  // nmax2, nmax1 and nmax0 roll through the sizes of the level above, this level and the level
  // below. The ratios stored are above/this for pass 0, below/this for pass 1 and above/below for
  // pass 2, with 1/1 where a neighbour is missing.
  nmax0 = ( (Slot) nodeSlots.elementAt(0)).size();
  nmax1 = 0;
  for (int i = 0; i < nodeSlots.size(); i++) {
    sl = (Slot) nodeSlots.elementAt(i);
    nmax2 = nmax1;
    nmax1 = nmax0;
    nmax0 = (i < (nodeSlots.size() - 1)) ?
            ( (Slot) nodeSlots.elementAt(i + 1)).size() : 0;

    // Initialize pass 1 slope terms:
    if (nmax0 == 0) {
      sl.lEstDenom[1] = sl.lEstNum[1] = 1;
    }
    else {
      sl.lEstNum[1] = nmax0;
      sl.lEstDenom[1] = nmax1;
    }

    // Initialize pass 0 slope terms:
    if (nmax2 == 0) {
      sl.lEstDenom[0] = sl.lEstNum[0] = 1;
    }
    else {
      sl.lEstNum[0] = nmax2;
      sl.lEstDenom[0] = nmax1;
    }
    // Initialize pass 2 slope terms:
    if (nmax2 == 0 || nmax0 == 0) {
      sl.lEstDenom[2] = sl.lEstNum[2] = 1;
    }
    else {
      sl.lEstNum[2] = nmax2;
      sl.lEstDenom[2] = nmax0;
    }

    // Fill in initial values for barycentric ordering positions.
    for (int j = 0; j < sl.size(); j++) {
      slotNode nd = (slotNode) sl.elementAt(j);
      nd.n.x = j + 1;
    }
  }

  for (int i = 0; i < nodeSlots.size(); i++) {
    sl = (Slot) nodeSlots.elementAt(i);
    CalcBary(sl, 0);
    CalcBary(sl, 1);
  }

}


/**
 * Pass 0 orders the levels by parent barycenters sweeping down, pass 1 by child barycenters
 * sweeping up, and pass 2 by both. The method returns 0 as soon as a count finds no crossings. It
 * returns -1 when the mode stops early or when neither first sweep changed any order. Otherwise it
 * returns the last count; minimizeCrossing ignores the value.
 */
int STTCrossMin() throws Exception
{
  boolean pass02, pass1;
  int value0, value1, valuemax;

  pass02 = BcAlign(0);
  if (effort == STT_SKIP)
    return -1;
  pass1 = BcAlign(1);
  if (pass02 || pass1) {
    BcAlign(0);
    value0 = totalCrossCnt();
    if (value0 == 0)
      return 0;
    BcAlign(1);
    value1 = totalCrossCnt();
    if (value1 == 0)
      return 0;
	// When the upward sweep left more crossings than the downward one, the downward sweep runs
	// again and value0 is refreshed.
	if (value1 > value0) {
	  BcAlign(0);
	  value0 = totalCrossCnt();
	  if (value0 == 0)
	    return 0;
	}
	if (effort == STT_FAST)
      return -1;

  BcAlign(2);

  valuemax = totalCrossCnt();
  if (valuemax == 0)
    return 0;
  // When the combined pass counted more than the better single sweep, the two sweeps are rerun so
  // the order ends on the one that had counted fewer crossings.
  if (valuemax > value0 && value1 >= value0) {
    BcAlign(1);        // swap ...
    BcAlign(0);
    return totalCrossCnt();
  }
  else {
      if (valuemax > value1 && value0 >= value1) {
        BcAlign(0);     // swap and align outgoing
        BcAlign(1);
        return totalCrossCnt();
      }
  }

  return valuemax;
 }
 return -1;
}


int totalCrossCnt() throws Exception
{
  int i, sum;

  sum = 0;
  for (i = 0; i < nodeSlots.size() - 1; i++)
	sum += countArcCross((Slot) nodeSlots.elementAt(i),
			     (Slot) nodeSlots.elementAt(i + 1));

  return sum;
}


void allocCrossTrees(int maxCard)
{
	// Each tree keeps per-rank counts in its leaves and subtree sums above them, with the root at
	// index 1. Leaves start at mask+1, and mask+1 is the next power of two at or above the level
	// size, so 4 * 2^findTopBit(maxCard) slots always cover them. Example: maxCard 5 gives
	// findTopBit 2 and countSize 16, and a level of 5 nodes uses leaves 8 to 12.
	countSize = 1 << ((findTopBit(maxCard)) + 2);
	L1Count = new int[countSize+1];
	L2Count = new int[countSize+1];
}

void freeCrossTrees()
{
	L1Count = L2Count = null;
	countSize = 0;
}


int countArcCross(Vector A1Code, Vector A2Code) throws Exception
{
  int N1, N2, size;
  int p, q, psum;
  int N2sum, m, mask1, mask2;
  int i1, i2, x1, x2;
  int cnt, ccnt;
  slotNode nd1, nd2;

	
  N1 = A1Code.size();
  N2 = A2Code.size();
  // All links of a single node start or end at one point, so a level of one node adds no crossings
  // between these two levels.
  if (N1 == 1 || N2 == 1) {
    return 0;
  }

  // mask is one less than the smallest power of two not below N, so rank y (1 to N) sits at leaf y
  // + mask. Example: N of 4 gives mask 3 and leaves 4 to 7; N of 5 gives mask 7 and leaves 8 to
  // 12.
  size = 1 << (findTopBit(N1));
  if (size == N1)
	mask1 = size - 1;
  else
	mask1 = (size << 1) - 1;

  size = 1 << (findTopBit(N2));
  if (size == N2)
	mask2 = size - 1;
  else
	mask2 = (size << 1) - 1;

  for (m = 0; m < L1Count.length; m++)
	L1Count[m] = 0;
  for (m = 0; m < L2Count.length; m++)
	L2Count[m] = 0;	// be sure it starts cleared

  cnt = 0;

  // Ranks in n.x must be the integers 1..N set by initBaryData or CalcOrdPositions, because they
  // are used directly as leaf offsets.
  nd1 = (slotNode) A1Code.elementAt(0);
  nd2 = (slotNode) A2Code.elementAt(0);
  x1 = (int) nd1.n.x;
  x2 = (int) nd2.n.x;
  i1 = 0;
  i2 = 0;

  for (;;) {  // loop for each subsequent position pair of A1 and A2
	// count the crossings with the links already held in the trees

	ccnt = 0;

	Vector children = nd1.n.getChildLinks();
	for (int j = 0; j < children.size(); j++) {
	  LinkObject e = (LinkObject) children.elementAt(j);
	  if ( ! e.isDirectionEnabled() ) continue;
	  GraphicObject cn = e.getTargetNode();	// target of edge
	  if (cn == null || ! cn.isVisible()) continue;
	  int y = (int) cn.x;
	  if (y >= x2) {
	    // sum the entries up to y, the rest lie to its right
	    p = y + mask2;
	    psum = L1Count[p];
	    for (q = p >> 1; q > 0; q >>= 1) {
	      if ((p & 1) != 0)
	        psum += L1Count[q << 1];
	      p = q;
	    }
	    ccnt += L1Count[1] - psum;
	  }
	}

	N2sum = 0;
	Vector parents = nd2.n.getParentLinks();
	for (int j = 0; j < parents.size(); j++) {
	  LinkObject e = (LinkObject) parents.elementAt(j);

	  if ( ! e.isDirectionEnabled() ) continue;
	  if (e.getTargetNode() == null)
	    continue;
	  GraphicObject pn = e.getSourceNode();	// source of edge

	  if (! pn.isVisible()) continue;
	  int y = (int) pn.x;
	  if (y > x1) {
	    p = y + mask1;
	    psum = L2Count[p];
	    for (q = p >> 1; q > 0; q >>= 1) {
	      if ((p & 1) != 0)
	        psum += L2Count[q << 1];
	      p = q;
	    }
	    N2sum += L2Count[1] - psum;
	  }
	}

	// now add in the crossings of the links at the current positions,
	// including those caused by equal ranks

	int countLeftCrossX = 0;
	int countEqRanks  = 0;
	int countRightCrossX = 0;

	int countLeftTotal  = L1Count[1];
	int countRightTotal = L2Count[1];

	for (int j = 0; j < children.size(); j++) {
	  LinkObject e = (LinkObject) children.elementAt(j);

	  GraphicObject outN = e.getTargetNode();	// target of edge
	  if (outN == null || ! outN.isVisible()) continue;
	  int opos = (int) outN.x;

	  // Links ending left of x2 are neither counted nor stored. Links ending exactly at x2 go into
	  // countEqRanks and are never inserted into L1Count.
	  if (opos < x2) continue;
	  if (opos == x2) {
	    countEqRanks++;
	    continue;
	  }

	  countLeftCrossX++;
	  // Insertion adds one at the leaf and at every ancestor, so each inner entry stays equal to
	  // the sum of its subtree.
	  for (p = opos + mask2; p > 0; p >>= 1) {
	    L1Count[p]++;
	  }
	}

	for (int j = 0; j < parents.size(); j++) {
	  LinkObject e = (LinkObject) parents.elementAt(j);

	  if (e.getTargetNode() == null)
	    continue;
	  GraphicObject pn = e.getSourceNode();	// source of edge
	  if (! pn.isVisible()) continue;
	  int ipos = (int) pn.x;
	  if (ipos <= x1) continue;
	  countRightCrossX++;
	  for (p = ipos + mask1; p > 0; p >>= 1) {
	    L2Count[p]++;
	  }
	}

	ccnt += (countLeftTotal * countRightCrossX)
	    + (countRightTotal * (countLeftCrossX + countEqRanks))
	    + (countLeftCrossX * countRightCrossX);

	cnt += ccnt + N2sum;

	// The sweep ends when either level runs out. Because of the ||, i2 is not advanced once i1
	// reaches N1.
	if (++i1 >= N1 || ++i2 >= N2)	// roll out?
	  return cnt;

	nd1 = (slotNode) A1Code.elementAt(i1);
	nd2 = (slotNode) A2Code.elementAt(i2);

	// Clear the tree for A2 at the new position.
	x2 = (int) nd2.n.x;
	// Subtracting the leaf's count from the leaf and from every ancestor drops all stored links at
	// that rank and keeps the subtree sums consistent.
	p = x2 + mask2;
	if ((size = L1Count[p]) > 0) {
	  while (p > 0) {
	    L1Count[p] -= size;
	    p >>= 1;
	  }
	}

	// Clear the tree for A1 at the new position.
	x1 = (int) nd1.n.x;
	p = x1 + mask1;
	if ((size = L2Count[p]) > 0) {
	  while (p > 0) {
	    L2Count[p] -= size;
	    p >>= 1;
	  }
	}
  }
}




int findTopBit(int num1)
{
  int          i, n;
  int          num2;

  for (i = 24, n = 0; n < 4; n++, i -= 8) {
  	// The four bytes are checked from the top, and the first non-zero one gives the answer through
  	// LastBit. Example: 300 has byte 1 at shift 8, which gives 8. Both 0 and 1 give 0.
  	num2 = toUnsignedInt( (num1 >> i) & 0xff);
	if (num2 != 0)
	    return LastBit[num2] + i;
  }
  return 0;
}

int toUnsignedInt(int n) {
  return ( (n < 0) ? ( (n & 0x7f) + 128 ) : n );

}

boolean BcAlign(int pass)

{
  Slot sl;

  // recalculate barycenters:
  boolean changeFlag=false;
  switch (pass) {
  case 0:
    // Pass 0 starts at level 1 because level 0 has no level above to take barycenters from; pass 1
    // likewise starts at the second-lowest level.
    for (int i = 1; i < nodeSlots.size(); i++) {
      sl = (Slot) nodeSlots.elementAt(i);
      // SortLevel stands before the ||, so every level is still sorted after an earlier level
      // reported a change; with the operands swapped, the remaining levels would be skipped.
      changeFlag = SortLevel(sl, pass, i) || changeFlag;
    }
    break;

  case 1:
    for (int i = nodeSlots.size() - 2; i >= 0; i--) {
      sl = (Slot) nodeSlots.elementAt(i);
      changeFlag = SortLevel(sl, pass, i) || changeFlag;
    }
    break;

  case 2:
    int level;
    // STT_FULL runs the down-and-up pair of pass-2 sweeps twice; other modes run it once.
    if ( this.effort == STT_FULL )
      level = 2;
    else
      level = 1;

    while (level-- != 0) {
      for (int i = 0; i < nodeSlots.size(); i++) {
        sl = (Slot) nodeSlots.elementAt(i);
        changeFlag = SortLevel(sl, pass, i) || changeFlag;
      }
      for (int i = nodeSlots.size() - 1; i >= 0; i--) {
        sl = (Slot) nodeSlots.elementAt(i);
        changeFlag = SortLevel(sl, pass, i) || changeFlag;
      }
    }
    break;
  }
  return changeFlag;
}




boolean SortLevel(Slot sl, int pass, int level)
{
  boolean changeFlag;

  // recalculate barycenters:
  if (pass == 2)
    CalcBary(sl, 2);

  //stable_sort sl using this comparison function comparison(x, y,sort_pass)
  changeFlag = RadixSort(sl, pass);
  if (changeFlag) {
	// recalculate the final order positions
    CalcOrdPositions(sl);
    // update barycenters for adjacent slots:
    if (level > 0)
      CalcBary((Slot) nodeSlots.elementAt(level - 1), 1);
    if (level < nodeSlots.size() - 1)
      CalcBary((Slot) nodeSlots.elementAt(level + 1), 0);
  }
  return changeFlag;
}




void CalcBary(Slot sl, int pass)
{
  // r1 rescales the own rank of nodes with no link in this pass's direction by the size ratio set
  // in initBaryData. Example: 4 nodes here and 8 above give r1 2 for pass 0, so a parentless node
  // at rank 3 gets barycenter 6.
  float r1 = (float) sl.lEstNum[pass] / (float) sl.lEstDenom[pass];

  Vector nEdges;

  switch (pass) {
  case 0:
    for (int i = 0; i < sl.size(); i++) {
      slotNode nd = (slotNode) sl.elementAt(i);
      if (nd.n.getParentCount() > 0) {
        // calculate parent barycenters:
        int summ = 0;
        int count = 0;
	nEdges = nd.n.getParentLinks();
        for (int i1 = 0; i1 < nEdges.size(); i1++) {
		  LinkObject e = (LinkObject) nEdges.elementAt(i1);
		  if (! e.isDirectionEnabled() )
	              continue;	      
		  if ( e.getTargetNode() == null)  // links to nowhere
		      continue;       

          GraphicObject sr = e.getSourceNode();

          if (! sr.isVisible()) continue;
          summ += (int) sr.x;
          ++count;
        }
        nd.rBary[0] = (float) summ / (float) count;

      }
      else
        nd.rBary[0] = r1 * (float) nd.n.x;

    }
    break;

  case 1:
    for (int i =0; i < sl.size(); i++) {
      slotNode nd = (slotNode) sl.elementAt(i);
      if (nd.n.getChildCount() > 0) {
        // calculate child barycenters:
        int summ = 0;
        int count = 0;
        nEdges = nd.n.getChildLinks();
        for (int i1 = 0; i1 < nEdges.size(); i1++) {
          LinkObject e = (LinkObject) nEdges.elementAt(i1);
          if (! e.isDirectionEnabled() ) continue;	      
		  GraphicObject sr = e.getTargetNode();

          if (sr == null || ! sr.isVisible()) continue;
          ++count;
          summ += (int) sr.x;
		}
        nd.rBary[1] = (float) summ / (float) count;
	  }
      else
        nd.rBary[1] = r1 * (float) nd.n.x;

	}
    break;

  case 2:
    int cntup, cntdwn;
    boolean hasUp, hasDown;

    for (int i = 0; i < sl.size(); i++) {
      slotNode nd = (slotNode) sl.elementAt(i);
      cntup = nd.n.getParentCount();
      cntdwn = nd.n.getChildCount();
      hasUp = cntup > 0;
      hasDown = cntdwn > 0;
      if (!hasUp && !hasDown)
        nd.rBary[2] = 0.0f;
      else if (!hasUp && hasDown)
        nd.rBary[2] = r1 * nd.rBary[1];
      else if (hasUp && !hasDown)
        nd.rBary[2] = nd.rBary[0];
      else
        nd.rBary[2] = (cntup * nd.rBary[0] + cntdwn * nd.rBary[1] * r1) / ( (
            cntup + cntdwn));
    }
    break;
  }

  return;
}





void CalcOrdPositions(Slot sl)
{
  float r1 = (float) sl.lEstNum[0] / (float) sl.lEstDenom[0];
  float r2 = (float) sl.lEstNum[1] / (float) sl.lEstDenom[1];
  for (int j = 0; j < sl.size(); j++) {

	slotNode nd = (slotNode) sl.elementAt(j);
	nd.n.x = j + 1;
	if (nd.n.getParentCount() == 0)
	  nd.rBary[0] = r1 * (float) nd.n.x;
	if (nd.n.getChildCount() == 0)
	  nd.rBary[1] = r2 * (float) nd.n.x;
  }
}



boolean RadixSort(Slot sl, int sort_pass)
{
  float rval;
  boolean flg = true;
  slotNode nd;
  int i;


  rval = 0.0f;
  for (i = 0; i < sl.size(); i++) {
	nd = (slotNode) sl.elementAt(i);
	// The sort is skipped only when the barycenters are strictly increasing and the first is above
	// 0. Equal neighbours force a sort.
	if (! (nd.rBary[sort_pass] > rval)) {
	  flg = false;
	  break;
	}
	else
	  rval = nd.rBary[sort_pass];
  }
  if (flg)
	return false;
  // slotNode.hashCode reads barySortHash. While it is set, a node hashes to its barycenter for
  // this pass times 1000, truncated (2.3456 gives 2345), so values closer than 0.001 can tie.
  // Resetting it to -1 makes hashCode fall back to n.x for sortNodeSlots.
  barySortHash = sort_pass;  // for Sorting class to differentiate nodes
  Sorting.sort(sl);
  barySortHash= -1;
  return true;
}



    /**
                         * PerformFinalLayout ... pulls out the level information and
                         * boundaries and calls the spread routine to arrange nodes
                         * within a given level. These are then mapped onto the
                         * original nodes; dummy nodes made for links spanning
                         * several levels are finished afterwards.
     */
    protected void performFinalLayout() {
        xmin     = 0;   // the bounding rectangle
        xmax    = 0;
        
	// sort the nodes within each level
    
	if ( ! updateMode )
           sortNodeSlots();

	xmax = insets.left + maxWidth + insets.right;

	// locate the nodes in the widest level appropriately.
	int curleft = hgap;
	int b;
	Slot slot = (Slot) nodeSlots.elementAt(widestLevel);
	for (int j = 0; j < slot.size(); j++) {
	    slotNode sn = (slotNode) slot.elementAt(j);
            b = (int) sn.n.getModelWidth();
	    sn.n.x = curleft + b / 2;
	    curleft += (b + hgap);
            sn.n.fixed = true;
        }

	// Levels are placed outward from the widest one, alternating below and above, so each level is
	// positioned from a neighbour that is already fixed: levels below use their parents, levels
	// above their children.
	for (int i1 = widestLevel + 1,i2 = widestLevel - 1; i1 < nlevels ||
            i2 >= 0;) {
	    if (i1 < nlevels)
		fixOneSlot((Vector) nodeSlots.elementAt(i1++), true);
	    if (i2 >= 0)
		fixOneSlot((Vector) nodeSlots.elementAt(i2--), false);
	}

        // spread the levels vertically providing routing space for edges.
	spreadLevels();

        // bump everything to correct for any negative coordinates.
	// by sliding right to be on page, ignores any over run to the right.
	double origx = 0;

	int stdx = 0;
	if (xmin < 0) {
	    // Example: xmin of -40 with hgap 10 shifts everything right by 50.
	    stdx = -xmin + hgap;
	    xmin = 0;
	    xmax += stdx;
	    origx = stdx;
	}

	// Set the node positions based on their x coordinate.

       Dimension dim = new Dimension(0,0);
        for (int j = 0; j < nodes.size(); j++) {
			GraphicObject n = (GraphicObject) nodes.elementAt(j);
			n.x += origx;
			int x0,y0,nx,ny;

            dim.width = (int) Math.round(n.getModelWidth());
            dim.height = (int) Math.round(n.getModelHeight());

			x0 = (int) Math.round(n.getModelOriginX());
			y0 = (int) Math.round(n.getModelOriginY());
			// n.x and n.y are centers, while the origin lies half a size back from them. The
			// rounded movement of the origin is passed on so that self links follow the node.
			n.setModelOriginX(n.x - (dim.width / 2.0));
			n.setModelOriginY(n.y - (dim.height / 2.0));
			nx = (int) Math.round(n.getModelOriginX());
			ny = (int) Math.round(n.getModelOriginY());

			Point dl = new Point(nx-x0,ny-y0);
			graph.moveSelfLinks(n,dl);
		}
	

		if (segmentObjects != null && segmentObjects.size() > 0) {
    		processLinkSegments();
 	    }
	
	    // The layout is always computed top to bottom and then turned about the middle of its
	    // bounding box to the requested orientation.
	    Point c = new Point((xmax+xmin)/2,(ymax+ymin)/2);
		double ang = 0.0;
		if (orientation == GraphCanvas.TOP_TO_BOTTOM)
			ang = 0.0;
		else if (orientation == GraphCanvas.BOTTOM_TO_TOP)
			ang = Math.PI;
		else if (orientation == GraphCanvas.LEFT_TO_RIGHT)
			ang = -Math.PI/2;
		if (orientation == GraphCanvas.RIGHT_TO_LEFT)
		   ang = Math.PI/2;

		graph.rotateGraph(c,ang);

        if (graph.isGraphCenteringEnabled())
           graph.centerOnModelPoint(c);

        graph.adjustField(null, false);
    }

    void processLinkSegments() {

	    for (int j = 0; j < segmentObjects.size(); j++) {
		NarcLinkSegment s = (NarcLinkSegment)segmentObjects.elementAt(j);
		s.finish();
    	}   
    }
      
   private boolean calculateCenterOfGravity(slotNode slotN, boolean parents) {
        GraphicObject n = slotN.n;
        Vector edges;
        LinkObject e;

	    int card = 0;
        slotN.gx = 0.0;
	    if (parents) {
            edges = n.getParentLinks();
            for (int j = 0; j < edges.size(); j++) {
              e = (LinkObject) edges.elementAt(j);
              if ( ! e.isDirectionEnabled() ) 
                  continue;	      
              if ( e.getTargetNode() == null)  // links to nowhere
                   continue;
              GraphicObject sn = e.getSourceNode(); 

	          slotN.gx += sn.x;
	          card += 1;
        }
	}
        else {
            edges = n.getChildLinks();
            for (int j = 0; j < edges.size(); j++) {
              e = (LinkObject) edges.elementAt(j);
              if ( ! e.isDirectionEnabled() ) 
                  continue;	      
			  GraphicObject tn = e.getTargetNode();
	          if (tn == null)		// links to nowhere
	             continue;
	          slotN.gx += tn.x;
	          card += 1;
	        }
        }

        // A single neighbour needs no division. With none, gx stays 0 and card 0, which
        // calculateCentersOfGravity treats as unplaced.
        if (card > 1)
	       slotN.gx /= (double) card;
	    
	    slotN.card = card;
	    
        slotN.calculateEdges();
	    if (card == 0)
	       return false;
	    else
	       return true;
    }


    private void calculateCentersOfGravity(Vector nodes, boolean parents) {
	boolean gGrav = false;
	boolean ngGrav = false;
	double lastx = 0.0;
	// fillWidth starts at -hgap so that, after adding width + hgap per unplaced node, it equals
	// their widths plus the gaps between them. Example: widths 20 and 30 with hgap 10 give -10 +
	// 30 + 40 = 60.
	int fillWidth = -hgap;

	for (int i = 0; i < nodes.size(); i++) {
	    slotNode slotN = (slotNode) nodes.elementAt(i);
	    if (calculateCenterOfGravity(slotN, parents) ) {
	        if (ngGrav) {
		        // then interpolate the fill to be placed after...
		        double f;
		        // An unplaced run before the first placed node is centered to its left with hgap
		        // clearance. A run between two placed nodes gets their midpoint. Every node of a
		        // run gets the same center, and mergeClumps pulls them apart later.
		        if (! gGrav)
		           f = slotN.gx - (hgap + fillWidth/2 + slotN.width / 2);
		        else
                   f = (slotN.gx + lastx) / 2;

		        estimateCentersOfGravity(nodes,i - 1, f );
		        fillWidth = -hgap;
		    }
		    lastx = slotN.gx;
	        gGrav = true;
		    ngGrav = false;
	    } 
        else {
		    // count the widths of the ungraded widths so that they can be
		    // spaced out in the middle of the old locations.
        	ngGrav = true;
		    fillWidth += slotN.width + hgap;
	    }
    }

	if (ngGrav) {
            //  then fill the remaining space
	    estimateCentersOfGravity(nodes, nodes.size() - 1, lastx + hgap + fillWidth/2);
	}
    }


    private void estimateCentersOfGravity(Vector nodes, int i, double gx) {
        for (; i >= 0; i--) {
            slotNode slotN =  (slotNode) nodes.elementAt(i);
	        // A node counts as unplaced while its gx is within 0.001 of 0. The walk back stops at
	        // the first node that is not, so a placed node centered at 0 is filled as well.
	        if (Math.abs(slotN.gx - 0.0) > 0.001 )
                break;
            slotN.gx = gx;
            slotN.card = 1;
        }
    }

    private boolean mergeClumps ( Vector vVec[] ) {
      Vector nodes = vVec[0];
      
      Vector newNodes = new Vector();
      vVec[1] = newNodes;
      
      Clump neighbor;
      Cluster curCluster = null;
      int nclusters = 0;


      for (int i = 0; i < nodes.size(); i++) {
         Clump slotN = (Clump) nodes.elementAt(i);
		 Clump last = slotN;
		 curCluster = null;

		 for (int j = i + 1; j < nodes.size(); j++) {
		    neighbor = (Clump) nodes.elementAt(j);
		    // A neighbour joins while its center is closer than the two half widths plus hgap. The
		    // scan stops at the first gap, so the list must be in left-to-right order.
		    if (((int) (neighbor.gx - last.gx)) >= neighbor.width / 2 + last.width / 2 + hgap)
		        break;
		    if (curCluster == null) {
	                curCluster = new Cluster();
	    		curCluster.addClump( last); // always add last
		        }
		    curCluster.addClump( neighbor);	// add new neighbor
    		    last = neighbor;		// ready for next adjacent
		   }
		
		if (curCluster != null) {   // then a cluster to add ...
		    curCluster.spreadClumps();

		    int curLeft = curCluster.leftEdge - insets.left;
		    int curRight = curCluster.rightEdge + insets.right;

		    if (xmax < curRight)
			   xmax = curRight;
		    if (xmin > curLeft)
		           xmin = curLeft;
		    // Merged clumps are skipped so that each clump joins at most one new cluster.
		    i += curCluster.clumps.size() - 1;	// skip the clumps
		    newNodes.addElement( curCluster);
      	            nclusters++;
		    }
                else {
		    newNodes.addElement( slotN);

		    // Add lone node
		    int curLeft = slotN.leftEdge - insets.left;
		    int curRight = slotN.rightEdge + insets.right;

		    if (xmax < curRight)
			    xmax = curRight;
		    if (xmin > curLeft)
		      xmin = curLeft;
		    }
	}

	if (nclusters > 0)
	    return true;
	else
	    return false;
    }


    private void orderNodesInSlot(Vector nodes) {
    for (int i = 0; i < nodes.size(); i++) {
	    slotNode slotN = (slotNode) nodes.elementAt(i);
	    slotN.n.x = i + 1;
	}
    }

    private void positionNodesInSlot(Vector nodes, boolean parents) {
	for (int i = 0; i < nodes.size(); i++) {
	    slotNode slotN = (slotNode) nodes.elementAt(i);
	    calculateCenterOfGravity(slotN, parents);
	    slotN.n.x = slotN.gx;
	 }
    }
    
    private void  fixOneSlot(Vector nodes, boolean parents) {
	// resort this level according to the barycenters of the parents/children

	calculateCentersOfGravity(nodes,parents);

	if (nodes.size() > 1) {	// need at least two clumps to merge.
	    Vector vVec[] = new Vector[2];
	    int k=0;
            vVec[0] = nodes;
	    boolean merged = true;
	    // Each round merges the clumps and clusters of the previous round, which can overlap again
	    // after spreading; 100 rounds bound the loop. Spreading moves members in place, so the
	    // slotNodes in nodes end up holding the centers read below.
	    while (k< 100  && merged) {	// until cant find any more clusters !
		merged = mergeClumps( vVec );
                vVec[0] = vVec[1];
		k++;
	    }
	}

	for (int i = 0; i < nodes.size(); i++) {	// finally, start assigning positions
	    slotNode slotN = (slotNode) nodes.elementAt(i);
            slotN.n.x = (int) (slotN.gx); 
            slotN.n.fixed = true;
	 }
    }


    /*
                         * spreadLevels ... spreads the levels out vertically,
                         * leaving room for the links between them given the
                         * sizes of the nodes.
     */
    void spreadLevels() {
        int           i;
        int spaceabove, stdx, stdx2;
        Slot	sl;
        int lvar[] = new int[1];

        if (nodeSlots.size() == 0)
            return;
	   // assert: at least one level wide...
        if (MaxLevelOffset <= 0)
           MaxLevelOffset = 10000;

	stdx = realMaxLevelOffset = MaxLevelOffset;
        realMinLevelOffset = MinLevelOffset;

        // Converts the percentage to 128ths with rounding, capped at 128 (100%). Example: 25%
        // gives (3200 + 50) / 100 = 32, that is 32/128.
        int p = ((MinSlopePercent << 7) + 50) / 100;
        if (p > 128)
            p = 128;
        sl = (Slot) nodeSlots.elementAt(0);
        stdx2 = GetMaxHeight(sl) / 2;
        sl.height = GetMaxHeight(sl);
        stdx = insets.top + stdx2;


        SetNodeCoords (sl, stdx, 0);

        for (i = 1; i < nodeSlots.size(); i++) {
            sl = (Slot) nodeSlots.elementAt(i);
            // Each level's y is the previous one plus the offset from SpaceToPrev; stdx2 carries
            // the previous level's largest half height.
            sl.height = SpaceToPrev(sl,p,lvar,stdx2);
            spaceabove = lvar[0];
            stdx2  = spaceabove;
            stdx += sl.height;
            SetNodeCoords(sl,stdx, 0);
        }

        ymax = stdx + insets.bottom + stdx2;

    }

    int GetMaxHeight(Slot sl) {
        int      maxh;
        slotNode nd;

        maxh = 0;
        for (int i = 0; i < sl.size(); i++) {
            nd = (slotNode) sl.elementAt(i);
            maxh = Math.max(maxh, (int) nd.n.getModelHeight());
        }
        return maxh;
    }

    void SetNodeCoords(Slot sl, int abovemc_y, int fudge) {
        slotNode nd;
        for (int i = 0; i < sl.size(); i++) {
            nd = (slotNode) sl.elementAt(i);
            nd.n.y = abovemc_y - (fudge / 2);
        }
    }

    int SpaceToPrev(Slot sl, int MinSlopePercent,
                    int farea[], int whgt)
    {
        slotNode nd, ud;
        Vector edges;
        LinkObject e;
        int totabove, maxhalf;
        int i, k, stdx, stdy;
        GraphicObject lb;

        // Find the largest half height on this level and the space
        // needed above it by the slopes of the incoming links.
	totabove = 0;
	maxhalf = 0;
	for (i = 0; i < sl.size(); i++) {
        	nd = (slotNode) sl.elementAt(i);
		stdx = (int) (nd.n.getModelHeight() / 2);
                if (stdx > maxhalf) maxhalf = stdx;
		edges = nd.n.getParentLinks();

            	for (k = 0; k < edges.size(); k++) {    // for each parent link
            	  e = (LinkObject) edges.elementAt(k);

                  if (! e.isDirectionEnabled() ) continue;	      
        	  if ( e.getTargetNode() == null)  // links to nowhere
		      continue;

		  ud = nd;		// bottom-most?
            	  lb = e.getSourceNode();

		  if (!lb.isVisible()) continue;

		  stdy = (int)(ud.n.x - lb.x);
		  if (stdy < 0)     // symmetric fix
		    stdy = -stdy;
		  // The MinSlopePercent parameter is in 128ths here, not percent. Example: slope 32,
		  // horizontal distance 100, parent height 40 and node height 30 give (32*101)>>7 = 25,
		  // plus 20 and 15, so 60.
		  stdy = ( (MinSlopePercent * (stdy + 1)) >> 7) +
		      (int) (lb.getModelHeight() / 2) + stdx;

		  if (stdy > totabove)
                    totabove = stdy;
		}

	}
	stdx = whgt + maxhalf;
	// This level's largest half height is handed back so the next level can use it as whgt.
	farea[0] = maxhalf;
	// The offset is at least MinLevelOffset plus both levels' largest half heights. It is at most
	// MaxLevelOffset, unless that cap lies below the minimum.
	if (totabove < realMinLevelOffset + stdx)
	    	totabove = realMinLevelOffset + stdx;
	    else if (totabove > realMaxLevelOffset) {
	    	if ( ( realMaxLevelOffset - stdx) < realMinLevelOffset)
	    	  	totabove = realMinLevelOffset + stdx;
	        else
	    	  	totabove = realMaxLevelOffset;
	    }
	    return totabove;
	 }

    /**
     * Lays the graph out again in update mode, keeping the current
     * level assignment and the order of the nodes within the levels.
     */
    public void updateLayout(GraphCanvas Graph) {
      // layoutGraph reads updateMode, so it is on only for this call.
      updateMode = true;
      layoutGraph(Graph);
      updateMode = false;
    }
}
