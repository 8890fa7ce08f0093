package com.ibm.jgraph;

import java.awt.Point;
import java.util.Vector;

/**
 * Creates a LinkObject between two ObjectWithTerminals.
 */
public class TerminalLinkCreateMonitor
    implements LinkCreateListener {

	/**
	 * This state carries over from START_LINK to END_LINK, so one monitor tracks one link gesture
	 * at a time.
	 */
	private GraphicObject 	fromObj; 		// object that first selected
	private GraphicObject 	toObj;			// object that stopped at
	private GraphicObject 	fromTerminal; 		// terminal that first selected
	private GraphicObject 	toTerminal;			// terminal that stopped at
	private LinkObjectFactory linkObjFactory;
	
	public TerminalLinkCreateMonitor(LinkObjectFactory linkObjFactory) {
		this.linkObjFactory = linkObjFactory;
	}

	/**
	 * Handles the LinkCreationEvents.
	 *
	 * Once created, returns the LinkObject that was created.
	 */
	public GraphicObject linkCreateStateChanged(LinkCreateEvent lce) {
		// The event source must be a GraphCanvas or this cast throws.
		GraphCanvas gc = (GraphCanvas)lce.getSource();
		Point loc = lce.getLocation();

		// Items without terminals are ignored at either end. In that case fromObj keeps its value
		// from the last start.
		if(!(lce.getItem() instanceof ObjectWithTerminals)) {
			return null;
		}

		switch (lce.getEventType()) {
			case LinkCreateEvent.START_LINK: // link start

				fromObj = lce.getItem();

				// start a new link on mouse down
				// only if one of the object's out terminals is clicked on
				fromTerminal = getTerminalAt(fromObj, loc, true);

				if (fromTerminal == null) {
					// Rubberbanding is enabled only when the press lands on an out terminal.
					gc.setRubberbandingEnabled(false);
				} else {
					gc.setRubberbandingEnabled(true);
				}

				return fromTerminal;

			case LinkCreateEvent.END_LINK: // link end

				toObj = lce.getItem();
				toTerminal = getTerminalAt(toObj, loc, false);

				// if fromObj still inside graph, complete new link
				if ((fromObj != null) && (fromTerminal != null) && 
									     (toTerminal != null) && (toObj   != null)) {

					if (linkObjFactory != null) {
						// The factory receives the target object first, then the source object.
						LinkObject linkObj = linkObjFactory.createLink(toObj, fromObj);
		
						// Any exception from the terminal setters is dropped, and the link is
						// still added to the graph.
						try {
							linkObj.setSourceTerminal(fromTerminal);
							linkObj.setTargetTerminal(toTerminal);
						} catch (Exception e) {
						}
						
						gc.add(linkObj); 				// add new link to graph
		
						// Clearing fromObj makes a later END_LINK without a new START_LINK fail
						// the check above.
						fromObj = null;
		
						// return LinkObject that was created so can change params if needed
						return(linkObj);
					} else {
						// Without a factory no link is made; the in terminal is returned to show
						// that a valid target was hit.
						gc.paintGraph();
						fromObj = null;
						return toTerminal;
					}

				}

				gc.paintGraph();
				fromObj = null;

				// send null back to indicate that connection attempt ended without an object being created
				return null;

			default:
				return null;
		} // switch

	}

	/**
	 *
	 * If out terminal set to true, search for out terminal
	 */
	private GraphicObject getTerminalAt(GraphicObject theObj, Point loc, boolean outTerminal) {

		// Only composite objects are searched. The first terminal of the wanted direction, in
		// parts order, wins.
		if(!(theObj instanceof CompositeObject)) {
			return null;
		}

		Vector parts = ((CompositeObject)theObj).getPartsAt(loc);

		for(int i = 0; i < parts.size(); i++) {

			GraphicObject  part = ((GraphicObject) parts.elementAt(i));

			if(part instanceof LinkTerminalObject) {
				LinkTerminalObject terminal = (LinkTerminalObject)part;

				if(outTerminal) {
					if(terminal.isOutTerminal()) {
						return part;
					}
				} else {
					if(terminal.isInTerminal()) {
						return part;
					}
				}
			}
		}

		return null;
	}
}
