package com.ibm.jgraph;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextArea;

/**
 * This class provides the functionality to the text are object.
 * TextAreaObject is a TextArea that will be used to rename Objects within Compound Objects.
 * Nodes within Graph Canvas are done vial TextFieldObject and are not dealt with here.
 *
 * @see TextFieldObject
 */

 class  TextAreaObject
		extends JTextArea
		implements FocusListener {
    /**
     * This object receives the edited text as its label when editing ends.
     */
    private GraphicObject targetObject;

	/**
	 * Construct a <code>TextAreaObject</code>.
	 * Connects the FocusListener to the object.
	 */
    public TextAreaObject() {
        super();
        // Listens to its own focus so that clicking away commits the edit.
        addFocusListener(this);
    }

	/**
	 * Construct a <code>TextAreaObject</code> for Rows and Cols specified.
	 * Connects the FocusListener to the object.
	 *
	 * @param rows number of rows for the object
	 * @param columns number of columns for the object.
	 */
    public TextAreaObject(int rows, int columns) {
        super(rows,columns);
        addFocusListener(this);
    }

	/**
	 * Construct a <code>TextAreaObject</code>.
	 * Connects the FocusListener to the object.
	 *
	 * @param text initial text for the object.
	 * @param rows number of rows for the object
	 * @param columns number of columns for the object.
	 */
    public TextAreaObject(String text, int rows, int columns) {
       super(text,rows,columns);
        addFocusListener(this);
    }

	/**
	 * Sets the GraphicObject that this objects Text will be owned by.
	 *
	 * @param target object that will be owner of the text from this object
	 */
	public void setTargetObject(GraphicObject target){
		targetObject = target;
	}

	/**
	 * Required by the Focus Listener interface.
	 * Called when this object receives Focus.  Does nothing.
	 *
	 * @param fe FocusEvent that caused this
	 */
    public void focusGained(FocusEvent fe) {
    }

	/**
	 * Required by the Focus Listener interface.
	 * Called when this object loses Focus.  Causes the target's label to be set.
	 *
	 * @param fe FocusEvent that caused this
	 */
    public void focusLost(FocusEvent fe) {
    	 done();
    }


    void done(){
		// Hiding before setting the label means a second call does nothing, so the label is set
		// once per showing. setTargetObject must be called before this runs.
		if (isVisible()) {
			setVisible(false);
			targetObject.setLabel(getText());
		}
    }
}
