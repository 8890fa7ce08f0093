package com.ibm.jgraph;

import java.awt.Point;

/*
 * Generic text field monitor to be used in conjunction with
 * TextFieldEvents
 *
 * @see TextFieldEvent
 */

public class TextFieldMonitor
    implements TextFieldListener {

	/**
	 * Text field event handler for the GraphCanvas
	 */
	public void textFieldStateChanged(TextFieldEvent tfe) {
		// The source must be a GraphCanvas; TextFieldEvent's constructor only accepts one.
		GraphCanvas gc = (GraphCanvas)tfe.getSource();

		GraphicObject targetObj = tfe.getItem();

		// With no client, the label is set directly on the target.
		GraphCanvasClient client = gc.getGraphCanvasClient();

		switch (tfe.getEventType()) {
			case TextFieldEvent.START_ENTRY:
                
                if (targetObj instanceof StringObject) {
                    gc.setTextField((StringObject)targetObj);
                } else if (targetObj instanceof NodeObject) {
                    //hook into the new method of determining which text object the user clicked on
                    Point loc = tfe.getLocation();
                    // The click is converted to model coordinates because getStringAtModel works
                    // in model space.
                    Point modelLoc = gc.transformToModel(loc);
                    gc.setTextField(targetObj, ((NodeObject)targetObj).getStringAtModel(modelLoc));
                }
            
				break;
			case TextFieldEvent.END_ENTRY:
                if(client !=null){
                    client.textEntered(targetObj, tfe.getText());
                }
                else{
                    targetObj.setLabel(tfe.getText());
                }
				break;
			// Losing focus commits the edit the same way Enter does. Any other event type is
			// ignored.
			case TextFieldEvent.FOCUS_LOST:
                if (client !=null){
                    client.textEntered(targetObj,tfe.getText());
                }
                else{
                    targetObj.setLabel(tfe.getText());
                }
				break;
		} // switch
	}
}
