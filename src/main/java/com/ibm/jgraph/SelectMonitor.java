package com.ibm.jgraph;

public class SelectMonitor implements SelectListener {
  public SelectMonitor() {}

  /**
   * This method is a call-back listener method that is called
   * back by the event-source when its notifyListener method is
   * invoked.
   *
   * @see com.ibm.jgraph.GraphCanvas
   * @see SelectEvent
   */
  public void selectStateChanged(SelectEvent se) {
    // The source is cast to GraphCanvas, so these events must come from a canvas.
    GraphCanvas cnv = (GraphCanvas) se.getSource();

    // 1: select, 2: extend the selection
    if (se.getEventType() == 1) {
      cnv.selectObjects(se.getItems());
    }
    else if (se.getEventType() == 2) {
      GraphicObject[] objs = se.getItems();
      // A single item toggles its selection. Several items are all added, including any that are
      // already selected.
      if (objs.length == 1) {
	GraphicObject op = objs[0];
	// If the object is already selected, unselect it.
	if (op.isSelected())
	  cnv.unselectObject(op);
	else
	  cnv.addToSelectedObjects(op);
      }
      else
	cnv.addToSelectedObjects(objs);
    }
  }
}
