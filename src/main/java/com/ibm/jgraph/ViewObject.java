package com.ibm.jgraph;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A composite whose children are alternative views. Only the view at currView is shown, drawn and
 * hit-tested, and view 0 stands in when currView is not below the child count.
 */
public class ViewObject
    extends CompositeObject {

	private int currView;	// index into components for the current view

	/**
	 * -1 means no view has been assigned yet.
	 */
	private int plainView = -1;      // index into components for the plain view (off/unselected)
	private int focusedView = -1;    // index into components for the focused view (on/selected)

	/**
	 * Once set explicitly, add no longer changes that index.
	 */
	private boolean plainWasSet = false;    // Has the user set the plain view
	private boolean focusedWasSet = false;  // Has the user set the focused view?

	/**
	 * Construct a <code>ViewObject</code> with name and location.
	 *
	 * @param str <code>String</code> for object name
	 * @param loc <code>Point</code> for object location
	 */
	public ViewObject(String str, Point loc) {
		super(str, loc);
	}
	/**
	 * Returns the modelX value of the current view object.
	 *
	 * If component's extents in the model coordinate space.
	 * X and Y are the upper corner points, given in the
	 * model coordinate system
	 *
	 * @return double modelX value
	 * @see GraphicObject#getModelX
	 */
	public double getModelX(){

		if(getComponentCount() == 0) {
			return 0.0;
		}

		int viewIndex;

		if(currView < getComponentCount()) {
			viewIndex = currView ;
		} else {
			viewIndex = 0;
		}

		if(getComponent(viewIndex) instanceof GraphicObject) {
			// The child's model X is taken as an offset from this object's origin, e.g. origin 100
			// plus child 5 gives 105.
			return getModelOriginX() + ((GraphicObject) getComponent(viewIndex)).getModelX();
		}

		return 0.0;
	}

	/**
	 * Returns the modelY value of the current view object.
	 *
	 * If component's extents in the model coordinate space.
	 * X and Y are the upper corner points, given in the
	 * model coordinate system
	 *
	 * @return double modelY value
	 * @see GraphicObject#getModelY
	 */
	public double getModelY(){

		if(getComponentCount() == 0) {
			return 0.0;
		}

		int viewIndex;

		if(currView < getComponentCount()) {
			viewIndex = currView ;
		} else {
			viewIndex = 0;
		}

		if(getComponent(viewIndex) instanceof GraphicObject) {
			return getModelOriginY() + ((GraphicObject) getComponent(viewIndex)).getModelY();
		}

		return 0.0;
	}

	/**
	 * Retrieves the model width of the current view within
	 * a <code>ViewObject</code>
	 *
	 * @see GraphicObject#getModelWidth
	 */
	public double getModelWidth(){
		// Falls back to view 0 when currView is past the last child.
		return getModelWidth(currView);
	}

	/**
	 * Retrieves the model height of the current view within
	 * a <code>ViewObject</code>
	 *
	 * @see GraphicObject#getModelHeight
	 */
	public double getModelHeight(){
		return getModelHeight(currView);
	}

	/**
	 * Returns the size and position of the current view in pixels as
	 * <code>Rectangle</code>.
	 *
	 * @return Rectangle containing size and position of current view.
	 * @see Component#getBounds
	 */
	public Rectangle getBounds() {
		// the current view's size, at this object's own place
		return super.getBounds();
	}

	/**
	 * Adds a view to the <code>ViewObject</code>.
	 *
	 * If the plain view index was not set explicitly and is still unset, it and the
	 * current view become 0.  If the focused view index was not set explicitly, it
	 * becomes 0 on the first add and 1 on the second add.
	 */
	public GraphicObject add(GraphicObject newMember) throws Exception {

		// Indices are set before super.add, so index 0 refers to the first view being added.
		// Defaults after two adds are plain 0 and focused 1; later adds change neither.
		if(!plainWasSet) { // case 1
			if(plainView == -1){
				currView = plainView = 0;
			}
		}

		if(!focusedWasSet) {
			if(focusedView == -1){
                		focusedView = 0;
			}
            		else if(focusedView == 0){
                      		focusedView = 1;
			}
		}

		// add the object to the view
		super.add(newMember);
		// Refreshes visibility so that the new child stays hidden unless it is the current view.
		showCurrentView();

		return newMember;
	}

	/**
	 * Sets current view of ViewObject
	 *
	 * @param view index to view
	 */
	public void setCurrentView(int view) {

		// An out-of-range index is ignored, but visibility is still refreshed.
		if(view >= 0 && view < getComponentCount()) {
			currView = view;
		}
		showCurrentView();

	}

	/**
	 * Returns current view index of ViewObject
	 *
	 * @return index to current view
	 */
	public int getCurrentView() {
		return currView;
	}

	/**
	 * Tests a point - if the point lies inside the ViewObject's bounds.
	 *
	 * @param x <code>int</code> x value
	 * @param y <code>int</code> y value
	 * @return true if the point containing x,y is contained within this object
	 */
	public boolean contains(int x, int y) {

		if(!isVisible()){
			return false;
		}

		if(getComponentCount() == 0) {
			return false;
		}

		// If the current view index is greater than the number
		// of objects in the view, default to the first object
		// in the view
		if(currView < getComponentCount()) {
			// Only the current view is hit-tested; x and y are passed to it unchanged.
			return getComponent(currView).contains(x, y);
		} else {
			return getComponent(0).contains(x, y);
		}

	}

    /**
     * Returns all the parts of the current view.
     *
     * Composite objects are transparent during edges opreations, so the call
	 * must be recursive to ensure that all parts are picked up.
     *
     * @return a <code>Vector</code> of the parts that are recursively contained within the current view
     */
   public Vector getAllParts() {

	   if(getComponentCount() == 0) {
			return new Vector();
		}

		Component c;

		// If the current view index is greater than the number
		// of objects in the view, default to the first object
		// in the view
		if(currView < getComponentCount()) {
			c = getComponent(currView);
		} else {
			c = getComponent(0);
		}

		if(c instanceof GraphicObject) {
			return((GraphicObject)c).getAllParts();
		} else {
			return new Vector();
		}
	}


	/**
	 * Returns the current components of the ViewObject's currView.
	 */
	public Component[] getComponents() {

		// Returns the current view's children, not the views themselves.
		if(getComponentCount() == 0) {
			return new Component[0];
		}

		Component c;

		// If the current view index is greater than the number
		// of objects in the view, default to the first object
		// in the view
		if(currView < getComponentCount()) {
			c = getComponent(currView);
		} else {
			c = getComponent(0);
		}

		if(c instanceof GraphicObject) {
			return((GraphicObject)c).getComponents();
		} else {
			return new Component[0];
		}
	}

	/**
	 * Returns a vector of all the components of the ViewObject's currView
	 * that contain the specified point.  The point is transformed into the
	 * model coordinates of the graph first.
	 *
	 * @see ViewObject#getPartsAtModelPoint
	 * @param loc <code>Point</code> of interest.
	 * @return Vector of parts at a specified Point
	 */
	public Vector getPartsAt(Point loc) {
		GraphCanvas graph = getGraphCanvas();
		if (graph == null) {
			// Returns null without a canvas, whereas getPartsAtModelPoint returns an empty Vector
			// when there are no views.
			return null;
		}

		return getPartsAtModelPoint(graph.transformToModel(loc));
	}

	/**
	 * Returns a vector of all the components of the ViewObject's currView
	 * that contain the specified modelPoint.
	 *
	 * @see ViewObject#getPartsAt
	 * @param modelpoint <code>Point</code> of interest.
	 * @return Vector of parts at a specified Point
	 */
	public Vector getPartsAtModelPoint(Point modelpoint) {
		if(getComponentCount() == 0) {
			return new Vector();
		}

		Component c;

		// If the current view index is greater than the number
		// of objects in the view, default to the first object
		// in the view
		if(currView < getComponentCount()) {
			c = getComponent(currView);
		} else {
			c = getComponent(0);
		}

		if(c instanceof GraphicObject) {
			return((GraphicObject)c).getPartsAtModelPoint(modelpoint);
		} else {
			return new Vector();
		}
	}

	/**
	 * Draws each component of the current view of the list into the Graphics context.
	 *
	 * @param g <code>Graphics</code> context
     */
	public void drawMe(Graphics g) {

		if(getComponentCount() == 0) {
			return;
		}

		if(!isVisible()){
			return;
		}

		// If the current view index is greater than the number
		// of objects in the view, default to the first object
		// in the view
		if(currView < getComponentCount()) {
			if(getComponent(currView) instanceof GraphicObject) {
				((GraphicObject)getComponent(currView)).drawMe(g);
			}
		} else {
			if(getComponent(0) instanceof GraphicObject) {
				((GraphicObject)getComponent(0)).drawMe(g);
			}
		}

	}

	/**
	 * Returns true if the <code>ViewObject</code> has been selected by the user.
	 *
	 * @return boolean true=selected
	 * @see ViewObject#setSelected
	 */
	public boolean isSelected() {

		// Any current view other than the plain one counts as selected. With a single view, where
		// plain and focused are both 0, this is never true.
		if(currView == plainView){
			return false;
		}else{
			return true;
		}


	}

	/**
	 * Sets the <code>ViewObject</code> view.
	 *
	 * @param b boolean true=selected
	 * @see ViewObject#isSelected
	 */
	public void setSelected(boolean b) {

		// No change when already in the requested state.
		if(isSelected() == b) {
			return;
		}

		if(b) {
			currView = focusedView;
		} else {
			currView = plainView;
		}
		showCurrentView();
	}

	public void setVisible(boolean state) {
		// Children follow this object's visibility, and only the current view is made visible.
		super.setVisible(state);
		showCurrentView();
	}

	// Only the current view is shown: Swing paints and finds the shown views.
	private void showCurrentView() {
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setVisible(isVisible() && i == currView);
		}
	}

	/**
	 * The method allows the user to individually select which view index
	 * should be used then the ViewObject is plain.
	 * Note that if the user does not use setPlainIndex than the default index of
	 * zero is used.
	 *
	 * @param newView <code>int</code> indicating what view should be used.  Must be a valid view
	 * of the <code>ViewObject</code>
     */
	void setPlainIndex(int  newView){

		// The valid range is 0 to the child count minus 1, so the view must be added first.
		if((newView < getComponentCount()) && (newView > -1)){
			plainView = newView;
			plainWasSet = true;
		}else{
			throw new IllegalArgumentException("attempt to set plainView outside container size");
		}
	}

	/**
	 * Retrieves the index for the plain view.
	 *
	 * @return int index of plain component
     */
	int getPlainIndex(){

		return plainView;
	}

	/**
	 * The method allows the user to individually select which view index
	 * should be used then the ViewObject is focused.
	 *
	 * @param newView <code>int</code> indicating what view should be used.  Must be a valid view
	 * of the <code>ViewObject</code>
     */
	void setSelectedIndex(int newView){


          // The valid range is 0 to the child count minus 1, so the view must be added first.
          if((newView < getComponentCount()) && (newView > -1)){

	    focusedView = newView;
            focusedWasSet = true;

          }else{
            throw new IllegalArgumentException("attempt to set focusedView outside container size");
          }
	}

	/**
	 * Retrieves the index for the focused view.
	 *
	 * @return int index for the focused component
     */
	int getSelectedIndex(){

		return focusedView;
	}

	/**
	 * Returns the object for the plainView index.
	 *
	 * @return GraphicObject representing plain view
     */
	GraphicObject getPlainObject(){
		// Returns null when no index has been assigned or the view is not a GraphicObject.
		if ((plainView == -1) || (!(getComponent(plainView) instanceof GraphicObject))) {
			return null;
		} else {
			return((GraphicObject)getComponent(plainView));
		}
	}

	/**
	 * Returns the object for the focusedView index.
	 *
	 * @return GraphicObject representing focused view
     */
	GraphicObject getSelectedObject(){
		if ((focusedView == -1) || (!(getComponent(focusedView) instanceof GraphicObject))) {
			return null;
		} else {
			return((GraphicObject)getComponent(focusedView));
		}
	}

	private double getModelWidth(int index){

		if(getComponentCount() == 0) {
			return 0;
		}

		// An index at or past the child count falls back to view 0.
		if(index < getComponentCount()) {

			if(getComponent(index) instanceof GraphicObject) {
				return (((GraphicObject)getComponent(index)).getModelWidth());
			}

		} else {

			if(getComponent(0) instanceof GraphicObject) {
				return (((GraphicObject)getComponent(0)).getModelWidth());
			}

		}

		return 0;
	}

	private double getModelHeight(int index){

		if(getComponentCount() == 0) {
			return 0;
		}

		if(index < getComponentCount()) {

			if(getComponent(index) instanceof GraphicObject) {
				return (((GraphicObject)getComponent(index)).getModelHeight());
			}

		} else {

			if(getComponent(0) instanceof GraphicObject) {
				return (((GraphicObject)getComponent(0)).getModelHeight());
			}

		}

		return 0;
	}

}
