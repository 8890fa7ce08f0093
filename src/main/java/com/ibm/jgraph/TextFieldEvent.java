package com.ibm.jgraph;

import java.awt.Point;
import java.util.EventObject;

/**
 * Structure that encapsulates an event that occured on the GraphCanvas involving
 * the TextFieldObject.  Contains the type of event as well as the location
 * and object and the current <code>String</code> label of that object.
 *
 * @see TextFieldObject
 */
public class TextFieldEvent
    extends EventObject {

	/**
	 * Indicates event was issued because user started editing a node label
	 */
	public final static int START_ENTRY = 1;

	/**
	 * Indicates event was issued because user is done editing a node label, and
	 * the TextFieldObject has given us the result of the edit.
	 */
	public final static int END_ENTRY = 2;

	/**
	 * Indicates that the textfield lost focus.  It should be processed as
	 * END_ENTRY would be.
	 */
	public final static int FOCUS_LOST = 3;

	/**
	 * Specifies what event was generated.
	 */
	private int eventType;

	/**
	 * The location of the event on the GraphCanvas.
	 */
	private Point loc;

	/**
	 * Labelled GraphicObject.
	 */
	private GraphicObject nodeItem;

	/**
	 * <String> representation of the result of the edit.<String>
	 */
	private String text;

	/**
	 * Construct a TextFieldEvent.
	 *
	 * @param source the <code>GraphCanvas</code> that is the source of the event
	 * @param type can be either <code>START_ENTRY</code>, <code>END_ENTRY</code>, or <code>FOCUS_LOST</code>
	 * @param item the <code>GraphicObject</code> which the event is happening on
	 * @param loc the last placement of the mouse cursor when the event occured
	 * @param label<String> the label of the object being edited
	 */
	public TextFieldEvent(GraphCanvas source, int type, GraphicObject item, Point loc, String label) {
		// The source is the canvas that TextFieldMonitor casts back to GraphCanvas.
		super(source);

		this.eventType = type;

		if(loc != null) {
			// Copies the point so that later changes to the caller's Point do not alter the event.
			// getLocation returns null when loc was null.
			this.loc = new Point(loc);
		}

		if(label != null) {
			// getText returns null when no label was given.
			this.text = label;
		}

		nodeItem = item;
	}

	/**
	 * Retrieves the event type.
	 *
	 * @return int either START_ENTRY, END_ENTRY, or FOCUS_LOST.
	 */
	public int getEventType() {
		return eventType;
	}

	/**
	 * Retrieves the <code>GraphicObject</code> which the event is happening on
	 *
	 * @return the <code>GraphicObject</code> on which the event is transpiring
	 */
	public GraphicObject getItem() {
		return nodeItem;
	}

	/**
	 * Retrieves the location of the mouse click when this event occured.
	 *
	 * @return <code>Point</code> location on the GraphCanvas of the event
	 */
	public Point getLocation() {
		return loc;
	}

	/**
	 * Retrieves the label that the user just entered.
	 *
	 * @return <String> label of the object being edited<String/>
	 */
	public String getText() {
		return text;
	}
}
