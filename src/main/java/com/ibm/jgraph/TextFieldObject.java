package com.ibm.jgraph;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * This class provides the functionality to the text field object.
 * TextFieldObject is a TextField that will be used to rename Objects within the canvas.
 * The TextFieldObject is owned by GraphCanvas and is not actually a part of the object
 * to be renamed.
 *
 * @see TextAreaObject
 *
 */

 class  TextFieldObject
		extends JTextField
		implements KeyListener, FocusListener {

	private GraphicObject targetObject;
    /**
     * Null when built from text alone, until setTargetObject supplies the target's canvas.
     */
    private GraphCanvas  graph;

	/**
	 * Construct a <code>TextFieldObject</code>.
	 * The GraphCanvas is notified through doneEntering when editing ends.
	 *
	 * @param gc <code>GraphCanvas</code> to use
	 */
    public TextFieldObject(GraphCanvas gc) {
        super();
		graph = gc;
        addKeyListener(this);
        addFocusListener(this);
    }

	/**
	 * Construct a <code>TextFieldObject</code>.
	 * Connects the KeyandFocusListeners to the TextFieldObject.
	 *
	 * @param text initial text for the object.
     */
    public TextFieldObject(String text) {
        super(text);
        addKeyListener(this);
        addFocusListener(this);
    }

	/** Get the preferred size of the TextFieldObject.
	 *
	 * @return <code>Dimension</code> the current width and the preferred height.
	 */
	public Dimension getPreferredSize() {

		// The width is the current width, so layout does not resize the field to fit its text.
		// Only the height comes from the superclass.
		int width = getSize().width;
		int height = super.getPreferredSize().height;

		return new Dimension(width, height);
	}

	/**
	 * Set the "Target Object" the object that will own the changes the
	 * user makes to the TextFieldObject.
	 *
	 * @param targetObj <code>GraphicObject</code>
     */
	public void setTargetObject(GraphicObject targetObj){
		targetObject = targetObj;
		if (graph == null)	// built from text alone: the edit ends on the target's canvas
			graph = targetObj.getGraphCanvas();
	}

	/**
	 * Retrieve the "Target Object" the object that will own the changes the
	 * user makes to the TextFieldObject.  Retrieves value last passed to setTargetObject.
	 *
	 * @return <code>GraphicObject</code> that owns the changes this object makes.
     */
	public GraphicObject getTargetObject() {
		return targetObject;
	}


	/**
	 * Executed when user pressed a key in the TextFieldObject.
	 * Done Electing the results occurs when Key press was a Return.
	 *
	 * @param ke KeyEvent that caused this
     */
    public void  keyPressed(KeyEvent ke) {
        switch(ke.getKeyCode()){
            case KeyEvent.VK_ENTER:
               // Enter passes false and focus loss passes true, so doneEntering can tell the two
               // apart. graph must be set before either happens.
               graph.doneEntering(false);
               break;
            default:
                break;
        }
    }

	/**
	 * Executed when user released a key in the TextFieldObject.
	 * Created to fufill the KeyListener interface.
	 *
	 * @param ke KeyEvent that caused this
     */
    public void keyReleased(KeyEvent ke) {
    }

	/**
	 * Executed when user pressed a key in the TextFieldObject.
	 * Created to fufill the KeyListener interface.
	 *
	 * @param ke KeyEvent that caused this
     */
    public void keyTyped(KeyEvent ke) {
    }

	/**
	 * Executed when TextFieldObject obtains Focus.  Called to fulfill the requirements of the
	 * FocusListener interface.
	 *
	 * @param fe FocusEvent that caused this
     */
    public void focusGained(FocusEvent fe) {

    }

	/**
	 * Executed when TextFieldObject loses Focus.  Called to fulfill the requirements of the
	 * FocusListener interface.
	 *
	 * @param fe FocusEvent that caused this
     */
    public void focusLost(FocusEvent fe) {
	    graph.doneEntering(true);
    }

}
