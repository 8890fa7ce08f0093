package com.ibm.jgraph;

/**
 * Class to process ExpandEvents to perform Expand/Collapse Node/Tree.
 * Calls expandParents/collapseParents/expandChildren/collapseChildren method of GraphCanvas.
 */
public class ExpandMonitor implements ExpandListener
{


public ExpandMonitor()
{
}


public void expandStateChanged(ExpandEvent evt)
{
	GraphCanvas graphCanvas = (GraphCanvas)(evt.getSource());
	NodeObject node = evt.getItem();
	
	// Types 1 and 2 expand and collapse parents, and 3 and 4 do the same for children; any other
	// type is ignored.
	switch(evt.getEventType()) {
		case 4:
			graphCanvas.collapseChildren(node);
			break;
			
		case 3:
			graphCanvas.expandChildren(node);
			break;
		
		case 2:
			graphCanvas.collapseParents(node);
			break;
			
		case 1:
			graphCanvas.expandParents(node);
			break;	
	}
}


}
