package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.Vector;

/**
 * 		LinkObject links two NodeObjects together.  Each LinkObject must
 * 		have a source node.
 *******************************************************************************/
public class LinkObject extends CompositeObject {

	/**
	 * Side codes for setAttachmentPoint. getAttachmentPoint switches on them, so the values must
	 * stay distinct.
	 */
	public static final int NORTH = 1;
	public static final int NORTHEAST = 2;
	public static final int NORTHWEST = 3;
	public static final int SOUTH = 4;
	public static final int SOUTHEAST = 5;
	public static final int SOUTHWEST = 6;
	public static final int WEST = 7;
	public static final int WESTNORTH = 8;
	public static final int WESTSOUTH = 9;
	public static final int EAST = 10;
	public static final int EASTNORTH = 11;
	public static final int EASTSOUTH = 12;
	public static final int NORTHEASTCORNER = 13;
	public static final int NORTHWESTCORNER = 14;
	public static final int SOUTHEASTCORNER = 15;
	public static final int SOUTHWESTCORNER = 16;

	/**
	 * Arc types for the three-argument constructor. They select only the source decoration.
	 */
	public static final int INHERITANCE = 17;
	public static final int ASSOCIATION = 18;
	public static final int CONTAINMENT_BY_VALUE = 19;
	public static final int CONTAINMENT_BY_REFERENCE = 20;
	public static final int ARROW = 21;

	private Color selectionColor;
	private boolean notYetSet = true;
	private LinkDecorationObject sourceDecoration;
	private LinkDecorationObject targetDecoration;
	LineObject plainLine;

	private Color lineColor;
	private Color lineSelectionColor;

	private boolean setAdjustment = false;
	private int adjSourceOrientation;
	private int adjTargetOrientation;

	private GraphicObject sourceObj;
	private GraphicObject targetObj;
	private GraphicObject sourceTerminal;
	private GraphicObject targetTerminal;
	private Point sourcePoint;
	private Point targetPoint;

	private boolean isDirectional = true;
	/**
	 * These static flags apply to every link in the program, not to a single instance.
	 */
	private static boolean isSmartConstructor = false;
	private static boolean isChopBoxAttachment = false;

	/**
	 * 			Creates a LinkObject that connects two nodes
	 * 
	 * @param source		The object this arc starts from
	 * @param dest 			The object this arc ends at.
	 * @param arc_type 		The type of arrow, making this a particular
	 * 							kind of relationship
	 *******************************************************************************/
	public LinkObject(GraphicObject source, GraphicObject dest, int arc_type) {
		this(source, dest);

		LinkDecorationObject sDecor = null;

		LinkDecorationObject tDecor = new LinkDecorationObject(LinkDecorationObject.NONE, LinkDecorationObject.EMPTY);

		// The arc type chooses only the source-end decoration. An unrecognised value leaves sDecor
		// null, so the link gets no source decoration. The target end always gets a NONE/EMPTY
		// decoration.
		if (arc_type == INHERITANCE)
			sDecor = new LinkDecorationObject(LinkDecorationObject.TRIANGLE, LinkDecorationObject.EMPTY);
		else if (arc_type == ASSOCIATION)
			sDecor = new LinkDecorationObject(LinkDecorationObject.NONE, LinkDecorationObject.EMPTY);
		else if (arc_type == CONTAINMENT_BY_VALUE)
			sDecor = new LinkDecorationObject(LinkDecorationObject.DIAMOND, LinkDecorationObject.SOLID);
		else if (arc_type == CONTAINMENT_BY_REFERENCE)
			sDecor = new LinkDecorationObject(LinkDecorationObject.DIAMOND, LinkDecorationObject.EMPTY);
		else if (arc_type == ARROW)
			sDecor = new LinkDecorationObject(LinkDecorationObject.ARROW, LinkDecorationObject.EMPTY);

		// Runs after this(source, dest), so the line is already a child. Exceptions raised while
		// adding the decorations are dropped.
		try {
			setSourceDecoration(sDecor);
			setTargetDecoration(tDecor);
		} catch (Exception e) {
		}
	}

	/**
	 * 			Creates a LinkObject that connects two nodes
	 * 
	 * @param source		The object this arc starts from
	 * @param dest 			The object this arc ends at.
	 * 
	 *******************************************************************************/
	public LinkObject(GraphicObject source, GraphicObject dest) {

		super("", new Point(0, 0));
		plainLine = new LineObject();

		// Bend points are set up before the link is added to its nodes, so both helpers see only
		// the links that existed before this one.
		if ((source == dest) || (dest == null))
			createSelfLink(this, source, 25);
		else
			linkCreateHelper(this, source, dest);

		// A null destination, or one equal to the source, is stored as a self link with a null
		// target. isSelfLink and the count in createSelfLink both rely on targetObj being null
		// here.
		if ((source == dest) || (dest == null)) {
			source.addLink(this);
			sourceObj = source;
			targetObj = null;
			setLabel(source.getLabel() + " - " + source.getLabel());
		} else {
			source.addLink(this);
			dest.addLink(this);

			sourceObj = source;
			targetObj = dest;
			setLabel(source.getLabel() + " - " + dest.getLabel());
		}

		// The counts are taken after this link has been added to its nodes. The child state is
		// EXPANDED only when the visible child links match the full list; otherwise it is
		// COLLAPSED.
		if (source instanceof NodeObject) {
			NodeObject nSource = (NodeObject) source;

			ExpandStateObject b = nSource.getChildBox();
			if (b != null)
				b.enableBox(true);

			Vector vAll = nSource.getChildLinksAll();
			if (nSource.getChildLinks().size() == vAll.size())
				nSource.setChildState(ExpandStateObject.EXPANDED);
			else
				nSource.setChildState(ExpandStateObject.COLLAPSED);
		}
		// When dest equals source, this also updates the source node's parent box. A null dest
		// skips this block.
		if (dest instanceof NodeObject) {
			NodeObject nTarget = (NodeObject) dest;

			ExpandStateObject b = nTarget.getParentBox();
			if (b != null)
				b.enableBox(true);

			Vector vAll = nTarget.getParentLinksAll();
			if (nTarget.getParentLinks().size() == vAll.size())
				nTarget.setParentState(ExpandStateObject.EXPANDED);
			else
				nTarget.setParentState(ExpandStateObject.COLLAPSED);
		}

		try {
			// The line is added to the composite last, after the bend points are in place.
			// Failures while adding it are ignored.
			add(plainLine);
		} catch (Exception e) {
		}

	}

	/**
	 * Dictates whether links with both ends attached to boxes are drawn up to the target node box. 
	 *******************************************************************************/
	public static void setChopBoxAttachmentEnabled(boolean flag) {
		isChopBoxAttachment = flag;
	}

	/**
	 *  Returns true if links with both ends attached to boxes are drawn up to the target node box.
	 *******************************************************************************/
	public static boolean isChopBoxAttachmentEnabled() {
		return isChopBoxAttachment;
	}

	/**
	 * Dictates whether the linkobject contains source and target for directionality
	 *******************************************************************************/
	public void setDirectionEnabled(boolean flag) {
		isDirectional = flag;
	}

	/**
	 *  Returns true if the linkobject has only the source NodeObject, and neither the target NodeObject nor a location.
	 *******************************************************************************/
	public boolean isSelfLink() {
		if (this.targetObj == null)
			return true;
		else
			return false;
	}

	/**
	 * Returns true if the linkobject contains source and target for directionality
	 *******************************************************************************/
	public boolean isDirectionEnabled() {
		return isDirectional;
	}

	/**
	 * Dictates whether new links get bend points set up automatically so that
	 * parallel links between the same two nodes do not overlap.
	 *******************************************************************************/
	public static void setSmartConstructorEnabled(boolean flag) {
		isSmartConstructor = flag;
	}

	static void createSelfLink(
		LinkObject l,
		GraphicObject source,
		int offset) {
		Vector vLinks = source.getLinks();
		int count = 0;

		// Counts the node's existing self links, meaning links with a null target. Every entry in
		// the node's link vector must be a LinkObject or the cast fails. The new link is not
		// counted, because the constructor registers it with its node only after this call.
		for (int i = 0; i < vLinks.size(); i++) {
			if ((((LinkObject) vLinks.elementAt(i)).getTargetNode()) == null)
				count++;
		}

		int x = (int) Math.round(source.getModelX());
		int y = (int) Math.round(source.getModelY());
		int width = (int) Math.round(source.getModelWidth());
		int height = (int) Math.round(source.getModelHeight());

		// Each existing self link pushes the new loop one offset further out. With x=100, y=50,
		// width=80, height=40, offset 25 and no earlier self link: p0=(205,70), p1=(205,115),
		// p2=(140,115). A second self link uses 50 instead and gets p0=(230,70).
		Point p0 = new Point(x + width + (offset * (count + 1)), y + height / 2);
		Point p1 =
			new Point(
				x + width + (offset * (count + 1)),
				y + height + (offset * (count + 1)));
		Point p2 = new Point(x + width / 2, y + height + (offset * (count + 1)));

		l.addBendPoint(p0);
		l.addBendPoint(p1);
		l.addBendPoint(p2);

		return;
	}

	static void linkCreateHelper(
		LinkObject l,
		GraphicObject source,
		GraphicObject dest) {
		Vector linksSource = source.getLinks();

		// Bends are only added to a link that has none yet, only when the smart constructor is
		// enabled, and never to self links.
		if (l.getBendPoints().size() != 0)
			return;
		if (isSmartConstructor == false)
			return;
		if ((dest == source) || (dest == null))
			return;

		int i, count;
		LinkObject lTemp;

		Vector vTwin = new Vector();

		count = 0;
		// Links between the same two nodes in either direction count as twins. This link is
		// skipped in case it is already listed.
		for (i = 0; i < linksSource.size(); i++) {

			lTemp = (LinkObject) linksSource.elementAt(i);

			if (lTemp == l)
				continue;
			if ((lTemp.getSourceNode() == source)
				&& (lTemp.getTargetNode() == dest)) {
				vTwin.addElement((LinkObject) linksSource.elementAt(i));
			} else if (
				(lTemp.getSourceNode() == dest)
					&& (lTemp.getTargetNode() == source)) {
				vTwin.addElement((LinkObject) linksSource.elementAt(i));
			}
		}

		count = vTwin.size();

		if (count <= 0)
			return;

		int x1 = (int) Math.round(source.getModelX());
		int y1 = (int) Math.round(source.getModelY());
		int width1 = (int) Math.round(source.getModelWidth());
		int height1 = (int) Math.round(source.getModelHeight());

		int x2 = (int) Math.round(dest.getModelX());
		int y2 = (int) Math.round(dest.getModelY());
		int width2 = (int) Math.round(dest.getModelWidth());
		int height2 = (int) Math.round(dest.getModelHeight());

		// The midpoint between the two node centres, using integer division. Only X is offset
		// below, so every parallel link bends on the same horizontal line. For example, centres at
		// x=50 and x=250 give newBendX=150.
		int newBendX = (x1 + width1 / 2 + x2 + width2 / 2) / 2;
		int newBendY = (y1 + height1 / 2 + y2 + height2 / 2) / 2;

		Point pLoc;
		int z = 1;
		// Twins alternate sides. With two twins that have no bend points, they get X=155 and
		// X=140, and the new link gets 150 + 3*5 = 165. z flips even for twins that already have
		// bend points, so the side depends on list position.
		for (i = 0; i < count; i++) {
			lTemp = (LinkObject) vTwin.elementAt(i);
			if (lTemp.getBendPoints().size() == 0) {
				pLoc =
					new Point(
						newBendX + (z) * 5 * (i + 1),
						newBendY);
				lTemp.addBendPoint(pLoc);
			}
			z = z * (-1);
		}
		pLoc = new Point(newBendX + (count + 1) * 5 * z, newBendY);
		l.addBendPoint(pLoc);

		return;
	}

	/**
	 * Defines the sides of the source and target nodes the line attaches to. Recognized values are 
	 * NORTH, NORTHEAST, NORTHWEST, SOUTH, SOUTHEAST, SOUTHWEST, WEST, WESTNORTH,
	 * WESTSOUTH, EAST, EASTNORTH, EASTSOUTH, NORTHEASTCORNER, NORTHWESTCORNER,
	 * SOUTHEASTCORNER and SOUTHWESTCORNER.
	 *******************************************************************************/
	public void setAttachmentPoint(
		int adjSourceOrientation,
		int adjTargetOrientation) {
		// Fixed sides override the centre-based attachment and the terminals until
		// removeAttachmentPoint is called. The values are not range-checked.
		setAdjustment = true;
		this.adjSourceOrientation = adjSourceOrientation;
		this.adjTargetOrientation = adjTargetOrientation;
		setCacheValid(false);
	}

	/**
	 * Clears the orientation of source and target centers.
	 *******************************************************************************/
	public void removeAttachmentPoint() {
		setAdjustment = false;
		setCacheValid(false);
	}

	/**
	 * Returns the source NodeObject of a LinkObject.
	 *******************************************************************************/
	public GraphicObject getSourceNode() {
		return sourceObj;
	}

	/**
	 * Sets the source NodeObject of a LinkObject. Argument is the new source NodeObject.
	 *******************************************************************************/
	public void setSourceNode(GraphicObject go) {
		// sourceObj is always set by the constructor, and go must not be null. The link is moved
		// between the two nodes' link lists before the field changes.
		sourceObj.removeLink(this);
		go.addLink(this);
		sourceObj = go;
		setCacheValid(false);
		return;
	}

	/**
	 * Returns the target NodeObject of a LinkObject, or null if this is a self link.
	 *******************************************************************************/
	public GraphicObject getTargetNode() {
		return targetObj;
	}

	/**
	 * Sets the target NodeObject of a LinkObject.
	 *******************************************************************************/
	public void setTargetNode(GraphicObject go) {
		// A self link has no target to detach from. Setting a target here makes isSelfLink return
		// false.
		if (targetObj != null)
			targetObj.removeLink(this);
		go.addLink(this);
		targetObj = go;
		setCacheValid(false);
		return;
	}

	/**
	 * Returns the source decoration of a LinkObject, or null if none is set.
	 *******************************************************************************/
	public LinkDecorationObject getSourceDecoration() {
		return sourceDecoration;
	}

	/**
	 * Sets the source decoration of a LinkObject. The object is the 
	 * new source decoration, or null.
	 *******************************************************************************/
	public void setSourceDecoration(LinkDecorationObject goSource)
		throws Exception {
		// The new decoration is bound to this link before the old one is removed. Passing null
		// only removes the current one. Exceptions from add or remove reach the caller.
		if (goSource != null)
			goSource.setLink(this, LinkDecorationObject.SOURCE);
		if (sourceDecoration != null)
			remove(sourceDecoration);
		sourceDecoration = goSource;
		if (goSource != null)
			add(sourceDecoration);
		return;
	}

	/**
	 * Returns the target decoration of a LinkObject, or null if none is set.
	 *******************************************************************************/
	public LinkDecorationObject getTargetDecoration() {
		return targetDecoration;
	}

	/**
	 * Sets the target decoration of a LinkObject. The object is the 
	 * new target decoration, or null.
	 *******************************************************************************/
	public void setTargetDecoration(LinkDecorationObject goTarget)
		throws Exception {
		if (goTarget != null)
			goTarget.setLink(this, LinkDecorationObject.TARGET);
		if (targetDecoration != null)
			remove(targetDecoration);
		targetDecoration = goTarget;
		if (goTarget != null)
			add(targetDecoration);
		return;
	}

	/**
	 * Sets the colors associated with a LinkObject. The first argument sets the color of the
	 * line, the second argument is the source decoration color, the third is the target decoration
	 * color, the fourth is the text color, and the fifth is the color of the selection box that 
	 * appears around the line when the line if clicked and dragged. The arguments are instances of the 
	 * java.awt.Color class.
	 *******************************************************************************/
	public void setColors(
		Color lineColor,
		Color sourceColor,
		Color targetColor,
		Color textColor,
		Color selectionColor) {

		this.lineColor = lineColor;
		if (plainLine != null) {
			plainLine.setColor(lineColor);
			plainLine.setTextColor(textColor);
			plainLine.setSelectionColor(selectionColor);
		}

		if (sourceDecoration != null) {
			sourceDecoration.setColor(sourceColor);
			sourceDecoration.setTextColor(textColor);
			sourceDecoration.setSelectionColor(selectionColor);
		}

		if (targetDecoration != null) {
			targetDecoration.setColor(targetColor);
			targetDecoration.setTextColor(textColor);
			targetDecoration.setSelectionColor(selectionColor);
		}

		GraphCanvas canvas = getGraphCanvas();
		if (canvas != null)
			canvas.paintObjects();

		return;
	}

	/**
	 * Returns the color object associated with the line of a LinkObject.
	 *******************************************************************************/
	public Color getLineColor() {
		if (plainLine != null)
			return plainLine.getColor();
		else
			return null;
	}

	/**
	 * Returns the color object associated with the text of the line of a LinkObject.
	 *******************************************************************************/
	public Color getTextColor() {
		if (plainLine != null)
			return plainLine.getTextColor();
		else
			return null;
	}

	/**
	 * Returns the color object associated with the color of the line selection box for a LinkObject.
	 *******************************************************************************/
	public Color getSelectionColor() {
		if (plainLine != null)
			return plainLine.getSelectionColor();
		else
			return null;
	}

	/**
	 * Returns the color object associated with the source decoration of a LinkObject, or null
	 * if no source decoration exists.
	 *******************************************************************************/
	public Color getSourceDecorationColor() {
		if (sourceDecoration != null)
			return sourceDecoration.getColor();
		else
			return null;
	}

	/**
	 * Returns the color object associated with the target decoration of a LinkObject, or null
	 * if no target decoration exists.
	 *******************************************************************************/
	public Color getTargetDecorationColor() {
		if (targetDecoration != null)
			return targetDecoration.getColor();
		else
			return null;
	}

	/**
	 * Sets the fonts of the text associated with a LinkObject. The three arguments are instances
	 * of the java.awt.Font class. The first argument is the font of the linetext, the second
	 * argument is the font of the source decoration text, and the third argument is the font of 
	 * the target decoration text.
	 *******************************************************************************/
	public void setFonts(Font lineFont, Font sourceFont, Font targetFont) {
		plainLine.setFont(lineFont);
		if (sourceDecoration != null)
			sourceDecoration.setFont(sourceFont);
		if (targetDecoration != null)
			targetDecoration.setFont(targetFont);

		GraphCanvas canvas = getGraphCanvas();
		if (canvas != null)
			canvas.paintObjects();

		return;
	}

	/**
	 * Sets text belonging to the line of a LinkObject. The first argument is the String to set the
	 * text to, and the second argument is the text index.
	 *******************************************************************************/
	public void setLineText(String label, int index) {
		// A negative index is ignored. The canvas table is updated only when the link is on a
		// canvas.
		if (index >= 0) {
			plainLine.setText(label, index);
			if (getGraphCanvas() != null)
				getGraphCanvas().updateInverseTable(this);
		}
	}

	/**
	 * Sets text belonging to the line of a LinkObject, by calling setLineText(String label, 0)
	 *******************************************************************************/
	public void setLineText(String label) {
		setLineText(label, 0);
	}

	/**
	 * Sets text belonging to the source decoration of a LinkObject. The first argument is the 
	 * String to set the text to, and the second argument is the text index.
	 *******************************************************************************/
	public void setSourceText(String label, int index) {
		// A missing decoration is created as NONE/EMPTY to hold the text. This happens even when
		// index is negative and no text is then set.
		if (sourceDecoration == null) {
			LinkDecorationObject goDecor = new LinkDecorationObject(LinkDecorationObject.NONE, LinkDecorationObject.EMPTY);
			try {
				setSourceDecoration(goDecor);
			} catch (Exception e) {
			}
		}

		if ((index >= 0) && (sourceDecoration != null)) {
			sourceDecoration.setText(label, index);
			if (getGraphCanvas() != null)
				getGraphCanvas().updateInverseTable(this);
		}
	}

	/**
	 * Sets text belonging to the source decoration of a LinkObject, by calling setSourceText(String label, 0)
	 *******************************************************************************/
	public void setSourceText(String label) {
		setSourceText(label, 0);
	}

	/**
	 * Sets text belonging to the source decoration of a LinkObject, by
	 * calling setSourceText(String label, 0)
	 *******************************************************************************/
	public void setHeaderText(String label) {
		setHeaderText(label, 0);
	}

	/**
	 * Sets text belonging to the source decoration of a LinkObject. The first argument is the 
	 * String to set the text to, and the second argument is the text index.
	 *******************************************************************************/
	public void setHeaderText(String label, int index) {
		setSourceText(label, index);
	}

	/**
	 * Sets text belonging to the target decoration of a LinkObject. The first argument is the 
	 * String to set the text to, and the second argument is the text index.
	 *******************************************************************************/
	public void setTargetText(String label, int index) {
		// A missing decoration is created as NONE/EMPTY to hold the text, even when index is
		// negative.
		if (targetDecoration == null) {
			LinkDecorationObject goDecor = new LinkDecorationObject(LinkDecorationObject.NONE, LinkDecorationObject.EMPTY);
			try {
				setTargetDecoration(goDecor);
			} catch (Exception e) {
			}
		}
		if ((index >= 0) && (targetDecoration != null)) {
			targetDecoration.setText(label, index);
			if (getGraphCanvas() != null)
				getGraphCanvas().updateInverseTable(this);
		}
	}

	/**
	 * Sets text belonging to the target decoration of a LinkObject, by calling setTargetText(String label, 0)
	 *******************************************************************************/
	public void setTargetText(String label) {
		setTargetText(label, 0);
	}

	/**
	 * Sets text belonging to the target decoration of a LinkObject, by
	 * calling setTargetText(String label, 0)
	 *******************************************************************************/
	public void setFooterText(String label) {
		setFooterText(label, 0);
	}

	/**
	 * Sets text belonging to the target decoration of a LinkObject. The first argument is the 
	 * String to set the text to, and the second argument is the text index.
	 *******************************************************************************/
	public void setFooterText(String label, int index) {
		setTargetText(label, index);
	}

	/**
	 * Deletes text belonging to the line at the specified index.
	 *******************************************************************************/
	public void removeLineText(int index) {
		if (index >= 0) {
			plainLine.removeText(index);
			if (getGraphCanvas() != null)
				getGraphCanvas().updateInverseTable(this);
		}
	}

	/**
	 * Deletes the text belonging to the source decoration at the specified index.
	 *******************************************************************************/
	public void removeSourceText(int index) {
		if (index >= 0) {
			if (sourceDecoration != null) {
				sourceDecoration.removeText(index);
				if (getGraphCanvas() != null)
					getGraphCanvas().updateInverseTable(this);
			}

		}
	}

	/**
	 * Deletes the text belonging to the target decoration at the specified index.
	 *******************************************************************************/
	public void removeTargetText(int index) {
		if (index >= 0) {
			if (targetDecoration != null) {
				targetDecoration.removeText(index);
				if (getGraphCanvas() != null)
					getGraphCanvas().updateInverseTable(this);
			}

		}
	}

	/**
	 * Sets the points of the line, by overwriting the entire vector of points to draw.
	 *******************************************************************************/
	public void setLinePoints(Vector points) {
		plainLine.setLinePoints(points);
	}

	/**
	 * Returns the points for the line as cached for display on screen.
	 *******************************************************************************/
	public Vector getLinePointsCache() {
		return plainLine.getLinePointsCache();
	}

	/**
	 * Returns the points of the line.
	 *******************************************************************************/
	public Vector getLinePoints() {
		return plainLine.getLinePoints();
	}

	/**
	 * Resets the bendpoints entire for this line.
	 *******************************************************************************/
	public void setBendPoints(Vector bendpoints) {
		setCacheValid(false);
		plainLine.setBendPoints(bendpoints);
	}

	/**
	 * Returns the bendpoints of the line. Bendpoints are defined as a vector of points that
	 * the line attempts to traverse through, when points are not processed by the autolayout function,
	 * or by any means is the line forced to travel through these points.
	 *******************************************************************************/
	public Vector getBendPoints() {
		return plainLine.getBendPoints();
	}

	public int isBendPoint(int x, int y) {
		return plainLine.isBendPoint(x, y);
	}

	/**
	 * Automatically updates the existing bendpoints to account for changes in the source or target
	 * NodeObjects.
	 *******************************************************************************/
	public void updateBendPoints() {
		plainLine.updateBendPoints();
	}

	/**
	 * Changes a bendpoint at the specified index. The first argument is the new location for the
	 * bendpoint, and the second argument is the index.
	 *******************************************************************************/
	public void setBendPoint(Point p, int index) {
		setCacheValid(false);
		plainLine.setBendPoint(p, index);
	}

	/**
	 * Deletes all bendpoints to the line.
	 *******************************************************************************/
	public void deleteBendPoints() {
		plainLine.deleteBendPoints();
	}

	/**
	 * Adds a point to the end of the existing bendpoints.
	 *******************************************************************************/
	public void addBendPoint(Point p) {
		plainLine.addBendPoint(p);
		setCacheValid(false);
	}

	/**
	 * Inserts the specified point at the specified index of the bendpoints.
	 *******************************************************************************/
	public void insertBendPointAt(Point p, int index) {
		plainLine.insertBendPointAt(p, index);
	}

	/**
	 * Returns the numeric value of the position of the point with respect to the line.
	 * 
	 * @param p			The java.awt.Point object to be used as a reference for comparison to the line points
	 *******************************************************************************/
	public int getPointLocation(Point p) {
		return plainLine.getPointLocation(p);
	}

	/**
	 * Sets the thickness of the line.
	 *******************************************************************************/
	public void setLineThickness(int thickness) {
		plainLine.setLineThickness(thickness);
	}

	/**
	 * Returns the thickness of the line.
	 *******************************************************************************/
	public int getLineThickness() {
		return plainLine.getLineThickness();
	}

	/**
	 * Sets the path for the source side of the line
	 *******************************************************************************/
	public void setSourceTerminal(GraphicObject go) {
		sourceTerminal = go;
	}

	/**
	 * Gets the path for the source side of the line
	 *******************************************************************************/
	public GraphicObject getSourceTerminal() {
		return sourceTerminal;
	}

	/**
	 * Sets the path for the target side of the line
	 *******************************************************************************/
	public void setTargetTerminal(GraphicObject go) {
		targetTerminal = go;
	}

	/**
	 * Gets the path for the target side of the line
	 *******************************************************************************/
	public GraphicObject getTargetTerminal() {
		return targetTerminal;
	}

	/**
	 * Sets the x origin point.
	 *******************************************************************************/
	public void setModelOriginX() {
		// A link has no origin of its own. The origin setters do nothing, and the getters always
		// report (0,0).
		return;
	}

	/**
	 * Sets the y origin point.
	 *******************************************************************************/
	public void setModelOriginY() {
		return;
	}

	/**
	 * Sets the origin point.
	 *******************************************************************************/
	public void setModelOriginLocation(Point p) {
		return;
	}

	/**
	 * Gets the x origin point.
	 *******************************************************************************/
	public double getModelOriginX() {
		return 0.0;
	}

	/**
	 * Gets the y origin point.
	 *******************************************************************************/
	public double getModelOriginY() {
		return 0.0;
	}

	/**
	 * Gets the origin point.
	 *******************************************************************************/
	public Point getModelOriginLocation() {
		return new Point(0, 0);
	}

	/**
	 * Gets the origin point.
	 *******************************************************************************/
	public Point getOriginLocation() {
		return new Point(0, 0);
	}

	/**
	 *	updateCache tells the object to recompute stuff that can be cached inside the object.
	 * 		It is called when state that affects the displayed location/appearance/etc changes,
	 * 		such as a location change, bend point change, etc.  We must update our link points
	 * 		and some other stuff.
	 ************************************************************************************/
	protected void updateCache() {
		// linePoints must hold at least two points. The first and last are overwritten below, and
		// indexes 1 and numPoints - 2 are read as the neighbours of the two ends.
		Vector linePoints = getLinePoints();
		int numPoints = linePoints.size();

		// First compute the source/target attachment points
		if (setAdjustment == true) {
			// We've specified a side for line to attach to

			sourcePoint =
				getAttachmentPoint(sourceObj, adjSourceOrientation);

			// A self link has no target, so both ends attach to the source node, the second using
			// the target orientation. Fixed sides ignore terminals and use the node's own
			// position.
			if (targetObj != null) {
				targetPoint =
					getAttachmentPoint(
						targetObj,
						adjTargetOrientation);
			} else {
				targetPoint =
					getAttachmentPoint(
						sourceObj,
						adjTargetOrientation);
			}
		} else {
			GraphicObject sGO, tGO;
			Point sCenter, tCenter;

			// A terminal's centre is relative to its parent, so it is shifted into the link's
			// coordinate space before use.
			if (sourceTerminal != null) {
				sGO = sourceTerminal;
				sCenter =
					getTopLevelCoordinates(sGO, sGO.getModelCenterLocation());
			} else {
				sGO = sourceObj;
				sCenter = sourceObj.getModelCenterLocation();
			}

			if (targetTerminal != null) {
				tGO = targetTerminal;
				tCenter =
					getTopLevelCoordinates(tGO, tGO.getModelCenterLocation());
			} else {
				if (targetObj != null)
					tGO = targetObj;
				else
					tGO = sourceObj;
				tCenter = tGO.getModelCenterLocation();
			}

			GraphCanvas canvas = getGraphCanvas();
			// Narc attachment applies only between two distinct objects. It is also used when no
			// canvas is attached.
			if ((targetObj != null)
				&& ((canvas == null) || (canvas.getNarcLinksEnabled() == true))) {
				// both endpoints are different objects - draw narc link

				sourcePoint =
					getNarcIntersectionPoint(sGO, sCenter, tCenter);
				targetPoint =
					getNarcIntersectionPoint(tGO, tCenter, sCenter);
				// Ends within 2 units of each other on an axis are snapped to the source value, so
				// a nearly straight link is drawn straight. For example, a source x of 100 and a
				// target x of 102 both become 100.
				if (Math.abs(sourcePoint.x - targetPoint.x) <= 2)
					targetPoint.x = sourcePoint.x;
				if (Math.abs(sourcePoint.y - targetPoint.y) <= 2)
					targetPoint.y = sourcePoint.y;
			} else {
				// With no bend points, each end aims at the other end's centre. Otherwise each end
				// aims at its nearest bend point.
				if (numPoints == 2) {
					// single-segment line

					sourcePoint =
						getIntersectionPoint(sGO, sCenter, tCenter);
					targetPoint =
						getIntersectionPoint(tGO, tCenter, sCenter);
				} else {
					if (isChopBoxAttachmentEnabled()) {
						// chop box style attachments
						sourcePoint =
							getIntersectionPoint(
								sGO,
								sCenter,
								(Point) linePoints.elementAt(1));
						targetPoint =
							getIntersectionPoint(
								tGO,
								tCenter,
								(Point) linePoints.elementAt(
									numPoints - 2));
					} else {
						sourcePoint =
							getOrthoIntersectionPoint(
								sGO,
								sCenter,
								(Point) linePoints.elementAt(1));
						targetPoint =
							getOrthoIntersectionPoint(
								tGO,
								tCenter,
								(Point) linePoints.elementAt(
									numPoints - 2));
					}
				}
			}
		}

		// With a decoration, the line's end is the decoration's entry point instead of the
		// computed attachment point. The decoration cache is invalidated before that point is
		// read.
		if (sourceDecoration == null)
			linePoints.setElementAt(sourcePoint, 0);
		else {
			sourceDecoration.setCacheValid(false);
			linePoints.setElementAt(
				sourceDecoration.getLinkModelEntry(),
				0);
		}

		if (targetDecoration == null)
			linePoints.setElementAt(targetPoint, numPoints - 1);
		else {
			targetDecoration.setCacheValid(false);
			linePoints.setElementAt(
				targetDecoration.getLinkModelEntry(),
				numPoints - 1);
		}

		// All children are invalidated before the composite update runs. The link marks itself
		// valid only after everything has been recomputed.
		plainLine.setCacheValid(false);

		if (sourceDecoration != null)
			sourceDecoration.setCacheValid(false);
		if (targetDecoration != null)
			targetDecoration.setCacheValid(false);

		super.updateCache();

		setCacheValid(true);
	}

	/**
	 * Returns a copy so callers cannot move the cached end point. It is valid only after
	 * updateCache has set sourcePoint.
	 */
	Point getSourcePoint() {
		return new Point(sourcePoint);
	}

	Point getTargetPoint() {
		return new Point(targetPoint);
	}

	void snapBendPoints() {
		plainLine.snapBendPoints();
	}

	void setBendPoint(Point p1, Point p2, int index) {
		setCacheValid(false);
		plainLine.setBendPoint(p1, p2, index);
	}

	/**
	 * Adds the parent's model origin to p in place and returns the same object. Only one level of
	 * nesting is applied, and a parent that is not a GraphicObject leaves p unchanged.
	 */
	private Point getTopLevelCoordinates(GraphicObject child, Point p) {
		if (child.getParent() instanceof GraphicObject) {
			int xDelta =
				(int) Math.round(
					((GraphicObject) child.getParent()).getModelOriginX());
			int yDelta =
				(int) Math.round(
					((GraphicObject) child.getParent()).getModelOriginY());
			p.x = p.x + xDelta;
			p.y = p.y + yDelta;
		}

		return p;
	}

	/**
	 * Attaches to the middle of a side. Left-to-right and right-to-left graphs use the east or
	 * west side; every other case uses north or south, including when no canvas is attached. A tie
	 * on the compared axis picks the west or north side.
	 */
	private Point getNarcIntersectionPoint(
		GraphicObject goNode,
		Point objectCenter,
		Point lineStart) {
		int x = (int) Math.round(goNode.getModelX());
		int y = (int) Math.round(goNode.getModelY());
		int width = (int) Math.round(goNode.getModelWidth());
		int height = (int) Math.round(goNode.getModelHeight());
		Point p;

		// Terminal positions are relative to their parent and are converted the same way as the
		// centres in updateCache.
		if ((sourceTerminal == goNode) || (targetTerminal == goNode)) {
			Point adjustLocation =
				getTopLevelCoordinates(goNode, new Point(x, y));
			x = adjustLocation.x;
			y = adjustLocation.y;
		}

		GraphCanvas graphCanvas = getGraphCanvas();
		if (graphCanvas != null) {

			int orientation = graphCanvas.getGraphOrientation();
			// horizontally oriented graphs attach to the east or west side
			if ((orientation == GraphCanvas.LEFT_TO_RIGHT)
				|| (orientation == GraphCanvas.RIGHT_TO_LEFT)) {
				p = new Point(0, y + height / 2);
				if (lineStart.x > objectCenter.x)
					p.x = x + width;
				else
					p.x = x;
				return p;
			}

		}
		p = new Point(x + width / 2, 0);
		if (lineStart.y > objectCenter.y)
			p.y = y + height;
		else
			p.y = y;

		return p;
	}

	private Point getIntersectionPoint(
		GraphicObject goNode,
		Point objectCenter,
		Point lineStart) {
		int x = (int) Math.round(goNode.getModelX());
		int y = (int) Math.round(goNode.getModelY());
		int width = (int) Math.round(goNode.getModelWidth());
		int height = (int) Math.round(goNode.getModelHeight());

		if ((sourceTerminal == goNode) || (targetTerminal == goNode)) {
			Point adjustLocation =
				getTopLevelCoordinates(goNode, new Point(x, y));
			x = adjustLocation.x;
			y = adjustLocation.y;
		}

		// A node with zero width and zero height has no walls, so its corner point is returned.
		if ((width == 0) && (height == 0))
			return new Point(x, y);

		// slope = rise/run

		// find the object's center slope

		double slope1 = Math.abs((double) height / (double) width);

		// find the line's slope. Careful with vertical lines!

		double slope2;

		// A vertical line gets the largest slope, so it is treated as steeper than any box with a
		// nonzero width and meets the top or bottom wall.
		if (lineStart.x != objectCenter.x)
			slope2
				= Math.abs(
					(double) (lineStart.y - objectCenter.y)
						/ (double) (lineStart.x - objectCenter.x));
		else
			slope2 = Double.MAX_VALUE;

		// Now find the correct intersection point.

		Point pLocation = new Point(0, 0);

		// Compares the line's steepness with the box diagonal. For example, a box at (0,0) sized
		// 100x50 has slope1 0.5. From centre (50,25) towards (250,75), slope2 is 0.25, so the east
		// wall is hit at x=100 and y=25+0.25*50, which truncates to 37.
		if (slope2 > slope1) {
			// The line usually attaches to the top or bottom wall

			// first determine the Y value

			if (lineStart.y > objectCenter.y) {
				// The line comes from the south, attach to south wall
				pLocation.y = y + height;
			} else {
				// The line comes from the north, attach to north wall
				pLocation.y = y;
			}

			// Use the slope of the line to find the X anchor point

			pLocation.x
				= (int) (objectCenter.x
					+ ((((double) (lineStart.x - objectCenter.x))
						/ ((double) (lineStart.y - objectCenter.y)))
						* (pLocation.y - objectCenter.y)));
		} else {
			// The line usually attaches to an east or west wall

			if (lineStart.x > objectCenter.x) {
				// The line comes from the east, attach to east wall
				pLocation.x = x + width;
			} else {
				// The line comes from the west, attach to west wall
				pLocation.x = x;
			}

			// Use the slope of the line to find the Y anchor point

			pLocation.y
				= (int) (objectCenter.y
					+ ((((double) (lineStart.y - objectCenter.y))
						/ ((double) (lineStart.x - objectCenter.x)))
						* (pLocation.x - objectCenter.x)));
		}

		return pLocation;
	}

	private Point getOrthoIntersectionPoint(
		GraphicObject goNode,
		Point objectCenter,
		Point lineStart) {

		int x = (int) Math.round(goNode.getModelX());
		int y = (int) Math.round(goNode.getModelY());
		int width = (int) Math.round(goNode.getModelWidth());
		int height = (int) Math.round(goNode.getModelHeight());

		if ((sourceTerminal == goNode)
			|| (targetTerminal == goNode)) {
			Point adjustLocation =
				getTopLevelCoordinates(goNode, new Point(x, y));
			x = adjustLocation.x;
			y = adjustLocation.y;
		}

		// The result starts at the centre, which is kept for case 4, where the start lies inside
		// the box. Box edges count as the middle row or column. For example, a box at (0,0) sized
		// 100x50 with a start of (150,20) is case 5 and gives (100,20).
		Point pLocation = new Point(objectCenter.x, objectCenter.y);

		// If the line start is outside the box, then the result is based
		// on the quadrant in which the line start lies relative to this
		// box (in a 3 by 3 grid).  Thus there are 9 cases - the middle
		// one is the case where the start is in the middle row and column.
		// case 0 1 2
		//      3 4 5
		//      6 7 8

		// if the line start is in the four corner cases, then the anchor point
		// is the corner point; for the side cases, the anchor lies on that
		// side of the box, aligned with the line start.

		if (lineStart.x < x) {
			if (lineStart.y < y) { // 0
				pLocation.x = x;
				pLocation.y = y;
			} else if (lineStart.y > y + height) { // 6
				pLocation.x = x;
				pLocation.y = y + height;
			} else { // 3
				pLocation.x = x;
				pLocation.y = lineStart.y;
			}
		} else if (lineStart.x > x + width) {
			if (lineStart.y < y) { // 2
				pLocation.x = x + width;
				pLocation.y = y;
			} else if (lineStart.y > (y + height)) { // 8
				pLocation.x = x + width;
				pLocation.y = y + height;
			} else { // 5
				pLocation.x = x + width;
				pLocation.y = lineStart.y;
			}
		} else {
			if (lineStart.y < y) { // 1
				pLocation.x = lineStart.x;
				pLocation.y = y;
			} else if (lineStart.y > (y + height)) { // 7
				pLocation.x = lineStart.x;
				pLocation.y = y + height;
			} // else 4: connect to center;
		}

		return pLocation;
	}

	private Point getAttachmentPoint(
		GraphicObject goNode,
		int orientation) {
		// Position and size are truncated here rather than rounded as in the other helpers. For
		// example, x=10 and width=80 give x=70 for NORTHEAST and x=30 for NORTHWEST. An
		// orientation outside 1 to 16 yields (0,0).
		Point goSource = new Point(0, 0);
		Dimension goDimension = new Dimension(0, 0);

		goSource.x = (int) goNode.getModelX();
		goSource.y = (int) goNode.getModelY();

		goDimension.width = (int) goNode.getModelWidth();
		goDimension.height = (int) goNode.getModelHeight();

		int x = 0, y = 0;

		switch (orientation) {
			case NORTH :
				x = goSource.x + (int) (.5 * goDimension.width);
				y = goSource.y;
				break;

			case NORTHEAST :
				x = goSource.x + (int) (.75 * goDimension.width);
				y = goSource.y;
				break;

			case NORTHWEST :
				x = goSource.x + (int) (.25 * goDimension.width);
				y = goSource.y;
				break;

			case SOUTH :
				x = goSource.x + (int) (.5 * goDimension.width);
				y = goSource.y + goDimension.height;
				break;

			case SOUTHEAST :
				x = goSource.x + (int) (.75 * goDimension.width);
				y = goSource.y + goDimension.height;
				break;

			case SOUTHWEST :
				x = goSource.x + (int) (.25 * goDimension.width);
				y = goSource.y + goDimension.height;
				break;

			case WEST :
				x = goSource.x;
				y = goSource.y + (int) (.5 * goDimension.height);
				break;

			case WESTNORTH :
				x = goSource.x;
				y = goSource.y + (int) (.25 * goDimension.height);
				break;

			case WESTSOUTH :
				x = goSource.x;
				y = goSource.y + (int) (.75 * goDimension.height);
				break;

			case EAST :
				x = goSource.x + goDimension.width;
				y = goSource.y + (int) (.5 * goDimension.height);
				break;

			case EASTNORTH :
				x = goSource.x + goDimension.width;
				y = goSource.y + (int) (.25 * goDimension.height);
				break;

			case EASTSOUTH :
				x = goSource.x + goDimension.width;
				y = goSource.y + (int) (.75 * goDimension.height);
				break;

			case NORTHEASTCORNER :
				x = goSource.x + goDimension.width;
				y = goSource.y;
				break;

			case NORTHWESTCORNER :
				x = goSource.x;
				y = goSource.y;
				break;

			case SOUTHEASTCORNER :
				x = goSource.x + goDimension.width;
				y = goSource.y + goDimension.height;
				break;

			case SOUTHWESTCORNER :
				x = goSource.x;
				y = goSource.y + goDimension.height;
				break;
		}

		return new Point(x, y);
	}

}
