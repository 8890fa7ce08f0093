package com.ibm.jgraph;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A Swing panel that holds graph nodes and links. It maps model coordinates to view coordinates
 * through zoom factors and an origin offset, and handles rubberband dragging, text entry, grid
 * snapping, overviews and printing.
 */
public class GraphCanvas extends JPanel implements ComponentListener, FocusListener {
	// Constant used to specify that no rubberband is drawn.
	public static final int NONERUBBERBAND = 0;

	// Constant used to specify the rubberband type for dragging a node.
	public static final int NODERUBBERBAND = 1;

	// Constant used to specify the rubberband type for drawing a link.
	public static final int LINKRUBBERBAND = 2;

	// Constant used to specify the rubberband type for dragging a previously drawn link.
	public static final int LINKDRAGRUBBERBAND = 3;

	// Constant used to draw a rubberband rectangle.
	public static final int RECTANGLERUBBERBAND = 4;

	// Constant used to specify snap type.  See <CODE>{@link #setSnapType}</CODE>.
	public static final int CENTER_SNAP = 5;

	// Constant used to specify snap type.  See <CODE>{@link #setSnapType}</CODE>.
	public static final int UPPERLEFT_SNAP = 6;

	// Constant used to specify orientation.  See <CODE>{@link #setGraphOrientation}</CODE>.
	public static final int TOP_TO_BOTTOM = 7;

	// Constant used to specify orientation.  See <CODE>{@link #setGraphOrientation}</CODE>.
	public static final int BOTTOM_TO_TOP = 8;

	// Constant used to specify orientation.  See <CODE>{@link #setGraphOrientation}</CODE>.
	public static final int LEFT_TO_RIGHT = 9;

	// Constant used to specify orientation.  See <CODE>{@link #setGraphOrientation}</CODE>.
	public static final int RIGHT_TO_LEFT = 10;

	// Constant used to specify alignment.  See <CODE>{@link #alignVertically}</CODE>.
	public static final int ALIGN_LEFT = 11;

	// Constant used to specify alignment.  See <CODE>{@link #alignHorizontally}</CODE> or <CODE>{@link #alignVertically}</CODE>.
	public static final int ALIGN_CENTER = 12;

	// Constant used to specify alignment.  See <CODE>{@link #alignVertically}</CODE>.
	public static final int ALIGN_RIGHT = 13;

	// Constant used to specify alignment.  See <CODE>{@link #alignHorizontally}</CODE>.
	public static final int ALIGN_TOP = 14;

	// Constant used to specify alignment.  See <CODE>{@link #alignHorizontally}</CODE>.
	public static final int ALIGN_BOTTOM = 15;

	/** Handle the event as soon as the mouse button is released. */
	public static final int ON_MOUSE_UP = 16;

	/** Handle the event as soon as the mouse button is pressed. */
	public static final int ON_MOUSE_DOWN = 17;

	/** Handle the event as soon as the mouse is detected to be dragged. */
	public static final int ON_MOUSE_DRAG = 18;

	/** Used to specify that only events caused by button 1 should be handled. */
	public static final int MOUSE_BUTTON1 = 19;

	/** Used to specify that events caused by any mouse button should be handled. */
	public static final int MOUSE_BUTTON_ANY = 20;

	private GraphLayoutManager layoutManager = new NarcLayout();
	private int vgap = 40;
	private int hgap = 15;
	private Insets insets = new Insets(0, 0, 0, 0);
	private int graphOrientation = TOP_TO_BOTTOM;
	private boolean isAdjustGraphCenter = false;
	private boolean isNarcLinks = false;
	private boolean isDirty = true;
	private Rectangle graphRectangleCache = new Rectangle(0, 0, 0, 0);
	private Rectangle graphBoundsCache = new Rectangle(0, 0, 0, 0);

	private JFrame frame;
	/**
	 * Held by paint while it runs; see accuireToken.
	 */
	private boolean token = true;
	private boolean isAutoScrolling = false;
	private boolean isPaint = true;
	private int scrollHorizontal;
	private int scrollVertical;
	private Point stretchPoint = new Point(0, 0);
	private boolean isFirstInit = true;
	private boolean firstAutoScroll = true;
	private static int autoScrollCount;
	private GraphicObject draggedObject;
	/**
	 * Origin offset in unzoomed units; getRelativePosition scales it.
	 */
	private double xPos;
	private double yPos;
	private double xCur = Double.NaN;
	private double yCur = Double.NaN;
	private double widthCur = Double.NaN;
	private double heightCur = Double.NaN;
	private boolean stoppedNodeRubberbanding;
	private Dimension draggedObjectSize;
	private Point draggedObjectCursorPos;
	private Point anchorWinPos;
	private Image offscreenImage;
	private Graphics offscreenGraphics;
	private Image gridImage;
	private Image offscreenImageRect;
	private Graphics offscreenGraphicsRect;
	private Dimension offscreenSize;
	private Vector selectedObjects = new Vector();
	ParentGraph parentGraphCanvas;
	private Color backgroundColor;
	TextFieldObject textField;
	private TextAreaObject textArea;
	private double zoomFactorX;
	private double zoomFactorY;
	private int fontKey;
	private boolean isGridEnabled;
	private boolean isGridShown;
	private Color gridColor = Color.black;
	private int snapType;
	private double xSpace;
	private double ySpace;

	// One of the constants NONERUBBERBAND, NODERUBBERBAND, LINKRUBBERBAND,
	// LINKDRAGRUBBERBAND or RECTANGLERUBBERBAND
	private int currRubberbandType = NONERUBBERBAND;
	private boolean mouseInside = true;
	private boolean isHighlightingOn = false;
	private Color highlightingColor = Color.orange;
	private boolean isSetFirstStretch = true;
	private boolean hasFocus = false;
	private Rectangle clipRegion = new Rectangle(0, 0, 0, 0);
	private int unit;
	private long scrollTime;
	private double[][] ST_CURRENT;
	private double[][] ST = new double[3][3];
	private double[][] ST_PRINT = new double[3][3];
	private double[][] TRANSFORM = new double[3][3];

	// Holds references to each of the graphic objects
	// in this GraphCanvas instance.
	private Vector objectContainer = new Vector();
	GraphListenerManager listenerManager;
	private static final double PAGEWIDTH = 8.0;
	private static final double PAGEHEIGHT = 10.5;
	private double printZoomFactorX;
	private double printZoomFactorY;
	private boolean printOn;
	private boolean printDialogOn;
	private Point currentPrintPosition = new Point(0, 0);
	private Rectangle printRange;
	private boolean groupSelected = false;
	private Point startPrint = new Point(0, 0);
	private int printWidth;
	private int printHeight;
	private boolean printSelectionArea;
	private Vector horPoints;
	private Vector verPoints;
	private Point horPoint;
	private Point verPoint;
	private boolean drawPages = false;
	private boolean previewOn = false;
	private String pageNumber = "";
	private String timeStamp = "";
	private String modelName = "";
	private boolean needLayout = true;
	private NodeObject expandObj;
	private int expandType = -1;
	private int nBetween = 4;
	private boolean isFixedSizeEnabled = false;
	private Dimension fixedSize = new Dimension(0, 0);
	boolean notReady = false;
	boolean noFieldAdjustment = false;
	/**
	 * Offset between the Swing child frame and the model-origin frame, applied to mouse events and
	 * lookups.
	 */
	int xTranslation;
	int yTranslation;
	int xTranslationNew;
	int yTranslationNew;
	int xTranslationOld;
	int yTranslationOld;
	boolean needToSync = false;
	RubberbandLinkObject rubberbandLinkObject = new RubberbandLinkObject(this);
	RubberbandLinkDragObject rubberbandLinkDragObject = new RubberbandLinkDragObject(this);
	RubberbandNodeObject rubberbandNodeObject = new RubberbandNodeObject(this);
	RubberbandRectangle rubberbandRectangle = new RubberbandRectangle(this);
	private ObservableClass notifier;
	private OVFrame OViewFrame;
	OVCanvas ovCanvas;
	private Vector nodeLinks;
	private Vector rubberbandNodeLinkDragObjects;
	private static int count;
	int localCount;

	// The id to assign to each new GraphicObject added to this GraphCanvas.
	// These are automatically assigned by the GraphCanvas instance.
	private int currId;
	private boolean OVResizingOn = false;

	// scrollHorizontal, scrollVertical values
	private static final int INCREMENT = 15;
	private static final int DECREMENT = 16;
	private static final int NONE = 17;
	private static final int VERTICAL_AND_HORIZONTAL = 18;
	Point dragAnchor;
	boolean isRubberbanding = false;
	boolean isRubberbandingEnabled = true;
	// One of:
	// GraphCanvas.ON_MOUSE_UP, GraphCanvas.ON_MOUSE_DOWN, or
	// GraphCanvas.ON_MOUSE_DRAG
	int selectionTrigger = ON_MOUSE_UP;
	// One of:
	// GraphCanvas.MOUSE_BUTTON1 or GraphCanvas.MOUSE_BUTTON_ANY
	int eventButton = MOUSE_BUTTON1;

	// Clip region saved by paintChildren().
	Rectangle newClip;

	// To indicate that this is the main paint for this instance
	// and not (for example) a paint from the OV drawing in this window.
	boolean isMainPaint = true;
	boolean autoCentered = true;
	private boolean scaleToFit = true;
	private String selectedFontName = "";
	private String selectedFontSize = "";
	private boolean printTime = false;
	private boolean textPrint = false;
	private String savedText = "";
	private int myPageHeight = 750;
	private int myPageWidth = 550;
	private Point relPosSave;
	private double zoomXSave;
	private double zoomYSave;

	/** Constructs a GraphCanvas instance. */
	public GraphCanvas() {
		this(Color.white, new Font("SansSerif", Font.PLAIN, 14));
	}

	/** Constructs a GraphCanvas instance with the given background color and font.
	  */
	public GraphCanvas(Color bkgnd, Font f) {
		this(null, bkgnd, f);
	}

	public GraphCanvas(ParentGraph parentGraphCanvas, Color bkgnd, Font f) {
		count++;
		// localCount numbers canvases in creation order, starting at 1.
		localCount = count;
		this.parentGraphCanvas = parentGraphCanvas;
		setBackground(bkgnd);
		offscreenSize = new Dimension(0, 0);
		zoomFactorY = 1;
		zoomFactorX = 1;
		fontKey = FontManager.get().addFont(f);
		// The relative position is still (0, 0) here, so the matrix starts with no translation.
		Point winPos = getRelativePosition();
		ST[0][0] = zoomFactorX;
		ST[0][1] = 0.0;
		ST[0][2] = winPos.x;
		ST[1][0] = 0.0;
		ST[1][1] = zoomFactorY;
		ST[1][2] = winPos.y;
		ST[2][0] = 0.0;
		ST[2][1] = 0.0;
		ST[2][2] = 1.0;
		ST_PRINT[0][0] = 1.0;
		ST_PRINT[0][1] = 0.0;
		ST_PRINT[0][2] = 0.0;
		ST_PRINT[1][0] = 0.0;
		ST_PRINT[1][1] = 1.0;
		ST_PRINT[1][2] = 0.0;
		ST_PRINT[2][0] = 0.0;
		ST_PRINT[2][1] = 0.0;
		ST_PRINT[2][2] = 1.0;
		// ST_CURRENT starts as an alias of ST, so writes through it change ST. resetPositions
		// relies on that identity.
		ST_CURRENT = ST;
		listenerManager = new GraphListenerManager(this);
		super.addMouseListener(listenerManager);
		super.addMouseMotionListener(listenerManager);
		addFocusListener(this);
		addComponentListener(this);
		setLayout(new BulletinLayout());
		isGridEnabled = false;
		isGridShown = false;
		snapType = UPPERLEFT_SNAP;
		xSpace = 50;
		ySpace = 50;
	}

	/** Returns true if this component and its parent are enabled.
	  */
	public boolean isEnabled() {
		boolean superEnabled = super.isEnabled();
		if (parentGraphCanvas != null && parentGraphCanvas instanceof JComponent) {
			if (((JComponent) parentGraphCanvas).getParent() == null)
				return false;
			if (superEnabled && ((JComponent) parentGraphCanvas).getParent().isEnabled())
				return true;
			return false;
		} else {
			if (getParent() == null)
				return false;
			if (superEnabled && getParent().isEnabled())
				return true;
			return false;
		}
	}

	/** Ignores all events while this component is disabled.
	  */
	protected void processEvent(AWTEvent e) {
		// Detached or disabled canvases drop every event, not only input events.
		if (isEnabled() == false)
			return;
		super.processEvent(e);
	}

	/** Sets both zoom factors of this graph canvas
	  * instance to the given value.
	  */
	public void setScaleFactor(double zoom) {
		zoomFactorX = zoom;
		zoomFactorY = zoom;
		// Sets the zoom absolutely without recentering the view. Object caches are invalidated so
		// they rebuild at the new scale.
		FontManager.get().changeFonts(this);
		for (int i = 0; i < getObjectCount(); i++) {
			if (elementAt(i) instanceof GraphicObject) {
				((GraphicObject) elementAt(i)).setChildCachesValid(false);
			}
		}
		resetPositions();
	}

	/*
	* Translates incoming mouse events by the current
	* (xTranslation, yTranslation) while they are processed.
	*/
	protected void processMouseEvent(MouseEvent e) {
		// Moves the event into the canvas's model-origin frame for the listeners, then moves it
		// back, so the same event object is unchanged for anything that handles it later.
		e.translatePoint(-xTranslation, -yTranslation);
		super.processMouseEvent(e);
		e.translatePoint(xTranslation, yTranslation);
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		e.translatePoint(-xTranslation, -yTranslation);
		super.processMouseMotionEvent(e);
		e.translatePoint(xTranslation, yTranslation);
	}

	/** Gets the behind-the-scenes translation.
	  */
	public Point getOriginLocation() {
		return new Point(xTranslation, yTranslation);
	}

	//--------- Graph listener/notification methods --------------------------
	/** Adds an ExpandListener.
	  */
	public void addExpandListener(ExpandListener listener) {
		if (listener != null)
			listenerManager.expandListeners.addElement(listener);
	}

	/** Removes an ExpandListener.
	  */
	public void removeExpandListener(ExpandListener listener) {
		if (listener != null)
			listenerManager.expandListeners.removeElement(listener);
	}

	/** Adds a SelectListener.
	  */
	public void addSelectListener(SelectListener listener) {
		if (listener != null)
			listenerManager.selectListeners.addElement(listener);
	}

	/** Removes a SelectListener.
	  */
	public void removeSelectListener(SelectListener listener) {
		if (listener != null)
			listenerManager.selectListeners.removeElement(listener);
	}

	/** Adds a TextFieldListener.
	  */
	public void addTextFieldListener(TextFieldListener listener) {
		if (listener != null)
			listenerManager.textFieldListeners.addElement(listener);
	}

	/** Removes a TextFieldListener.
	  */
	public void removeTextFieldListener(TextFieldListener listener) {
		if (listener != null)
			listenerManager.textFieldListeners.removeElement(listener);
	}

	/** Adds a MoveListener.
	  */
	public void addMoveListener(MoveListener listener) {
		if (listener != null)
			listenerManager.moveListeners.addElement(listener);
	}

	/** Removes a MoveListener.
	  */
	public void removeMoveListener(MoveListener listener) {
		if (listener != null)
			listenerManager.moveListeners.removeElement(listener);
	}

	/** Adds a LinkCreateListener.
	  */
	public void addLinkCreateListener(LinkCreateListener listener) {
		if (listener != null)
			listenerManager.linkCreateListeners.addElement(listener);
	}

	/** Removes a LinkCreateListener.
	  */
	public void removeLinkCreateListener(LinkCreateListener listener) {
		if (listener != null)
			listenerManager.linkCreateListeners.removeElement(listener);
	}

	/** Adds a GraphicObjectListener.
	  */
	public void addGraphicObjectListener(GraphicObjectListener listener) {
		if (listener != null)
			listenerManager.graphicObjectListeners.addElement(listener);
	}

	/** Removes a GraphicObjectListener.
	  */
	public void removeGraphicObjectListener(GraphicObjectListener listener) {
		if (listener != null)
			listenerManager.graphicObjectListeners.removeElement(listener);
	}

	/** Returns the currently selected objects. 
	 * @return an array of GraphicObjects currently
	 * selected in this GraphCanvas instance. 
	 */
	public GraphicObject[] getSelectedObjects() {
		GraphicObject[] selected = new GraphicObject[selectedObjects.size()];
		for (int i = 0; i < selectedObjects.size(); i++) {
			selected[i] = (GraphicObject) selectedObjects.elementAt(i);
		}
		return selected;
	}

	/** Returns the fixed width scaled by the zoom factor,
	  * plus the left and right insets.
	  */
	private int getFixedW() {
		Insets insets = getInsets();
		return (int) (fixedSize.width * zoomFactorX) + insets.left + insets.right;
	}

	/** Returns the fixed height scaled by the zoom factor,
	  * plus the top and bottom insets.
	  */
	private int getFixedH() {
		Insets insets = getInsets();
		return (int) (fixedSize.height * zoomFactorY) + insets.top + insets.bottom;
	}

	/** setBounds public override */
	public void setBounds(int x, int y, int width, int height) {
		// With a fixed size the requested size is ignored but the location is kept. A fixed
		// 400x300 at zoom 1.5 with no insets becomes 600x450.
		if (isFixedSizeEnabled()) {
			super.setBounds(x, y, getFixedW(), getFixedH());
			return;
		}
		super.setBounds(x, y, width, height);
	}

	/** setBounds public override */
	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}

	/** setSize public override */
	public void setSize(int width, int height) {
		if (isFixedSizeEnabled()) {
			super.setSize(getFixedW(), getFixedH());
			return;
		}
		super.setSize(width, height);
	}

	/** setSize public override */
	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}

	/** getSize public override */
	public Dimension getSize() {
		// The reported size is computed, not stored. It is the fixed size or the graph rectangle,
		// which layout managers then use.
		if (isFixedSizeEnabled()) {
			return new Dimension(getFixedW(), getFixedH());
		}
		Rectangle gr = getGraphRect();
		return gr.getSize();
	}

	/** JComponent override - return getSize(). */
	public Dimension getMinimumSize() {
		return getSize();
	}

	/** JComponent override - return getSize(). */
	public Dimension getPreferredSize() {
		return getSize();
	}

	/** Gets the horizontal gap, taking the graph orientation into account. */
	public int getHgap() {
		// In horizontal orientations hgap and vgap swap roles, so callers read gaps relative to
		// the flow. LEFT_TO_RIGHT returns vgap here.
		if (graphOrientation == TOP_TO_BOTTOM || graphOrientation == BOTTOM_TO_TOP)
			return hgap;
		else
			return vgap;
	}

	/** Sets the horizontal gap, taking the graph orientation into account. */
	public void setHgap(int hgap) {
		if (graphOrientation == TOP_TO_BOTTOM || graphOrientation == BOTTOM_TO_TOP)
			this.hgap = hgap;
		else
			this.vgap = hgap;
	}

	/** Gets the vertical gap, taking the graph orientation into account. */
	public int getVgap() {
		if (graphOrientation == TOP_TO_BOTTOM || graphOrientation == BOTTOM_TO_TOP)
			return vgap;
		else
			return hgap;
	}

	/** Sets the vertical gap, taking the graph orientation into account. */
	public void setVgap(int vgap) {
		if (graphOrientation == TOP_TO_BOTTOM || graphOrientation == BOTTOM_TO_TOP)
			this.vgap = vgap;
		else
			this.hgap = vgap;
	}

	/** Gets the insets placed around the graph. */
	public Insets getGraphInsets() {
		return insets;
	}

	/** Sets the insets placed around the graph. */
	public void setGraphInsets(Insets insets) {
		this.insets = insets;
	}

	/** Return the <CODE>graphOrientation</CODE> setting for this
	  * GraphCanvas. The value returned may be one of:
	  * <UL> <LI>GraphCanvas.TOP_TO_BOTTOM </LI>
	  * <LI>GraphCanvas.BOTTOM_TO_TOP </LI>
	  * <LI>GraphCanvas.LEFT_TO_RIGHT </LI>
	  * <LI>GraphCanvas.RIGHT_TO_LEFT </LI>
	  * </UL> 
	  * The value returned depends on the most recently
	  * set value. For example, if the value has been set
	  * by a call to setGraphOrientation(LEFT_TO_RIGHT), then
	  * LEFT_TO_RIGHT is returned.
	  * 
	  * @see #setGraphOrientation
	  */
	public int getGraphOrientation() {
		return graphOrientation;
	}

	/** Sets the graph orientation.  The <CODE>graphOrientation</CODE>
	  * is set to one of the possible orientation values:
	  * <UL> <LI>GraphCanvas.TOP_TO_BOTTOM </LI>
	  * <LI>GraphCanvas.BOTTOM_TO_TOP </LI>
	  * <LI>GraphCanvas.LEFT_TO_RIGHT </LI>
	  * <LI>GraphCanvas.RIGHT_TO_LEFT </LI>
	  * </UL> 
      * 
	  * @see #getGraphOrientation
	  */
	public void setGraphOrientation(int orientation) {
		this.graphOrientation = orientation;
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * The grid tile matches the window, so a resize drops it to be rebuilt.
	 */
	public void componentResized(ComponentEvent e) {
		if (notifier != null)
			notifier.notifyObservers(this);
		if (parentGraphCanvas != null) {
			parentGraphCanvas.resetScrollbars();
		}
		if (isJScroll()) {
			adjustField(null, true);
		}
		gridImage = null;
	}

	public void componentShown(ComponentEvent e) {
	}

	public void finalizer() {
		if (offscreenGraphics != null)
			offscreenGraphics.dispose();
		offscreenImage = null;
		if (offscreenGraphicsRect != null)
			offscreenGraphicsRect.dispose();
		if (OViewFrame != null)
			OViewFrame.dispose();
	}

	/** Returns the font used by this GraphCanvas instance. 
	  * Note that this method returns the value that 
	  * is set in the GraphCanvas instance, not any
	  * value that is set for a parent container.
	  * It then scales the value, if necessary, according
	  * to the current zoom factor.
	  * @see #getModelFont
	  */
	public Font getFont() {
		return FontManager.get().getFont(this, fontKey);
	}

	/** Gets the font without scaling it up or down based
	  * on the current zoom factor.
	  * Returns the font used by this GraphCanvas instance. 
	  * Note that this method returns the value that 
	  * is set in the GraphCanvas instance, not any
	  * value that is set for a parent container.
	  * @see #getFont
	  */
	public Font getModelFont() {
		return FontManager.get().getModelFont(fontKey);
	}

	/** Returns the fontMetrics for the font used by this GraphCanvas instance. 
	  * The value returned is scaled, if necessary, according
	  * to the current zoom factor.
	  * @see #getModelFontMetrics
	  */
	public FontMetrics getFontMetrics() {
		return FontManager.get().getFontMetrics(this, fontKey);
	}

	/** Returns the fontMetrics for the font used by this GraphCanvas
	 * instance, without scaling it by the current zoom factor.
	 * @see #getFontMetrics
	 */
	public FontMetrics getModelFontMetrics() {
		return FontManager.get().getModelFontMetrics(fontKey);
	}

	/** Sets the font for this graph canvas instance. */
	public void setFont(Font font) {
		fontKey = FontManager.get().addFont(font);
	}

	public void focusGained(FocusEvent e) {
		hasFocus = true;
		// Focus is asked for again while a text field exists but is hidden.
		if (textField != null && textField.isVisible() == false) {
			requestFocus();
		}
	}

	public void focusLost(FocusEvent e) {
		hasFocus = false;
	}

	void superAdd(Component comp) {
		super.add(comp);
	}

	/** Adds a graph object to this GraphCanvas instance. */
	public GraphicObject add(GraphicObject obj) {
		this.add(obj, true);
		return obj;
	}

	/** Adds a graph object to this GraphCanvas instance. 
	* @param obj the object to add to this GraphCanvas
	* @param adjust indicates whether to adjust the object
	*  position with respect to the current location of this 
	*  GraphCanvas instance.
	*/
	public GraphicObject add(GraphicObject obj, boolean adjust) {
		if (obj != null) {
			addObjectOnly(obj, adjust);
			if (obj instanceof NoteObject) {
				((NoteObject) obj).edit();
			}
			if (isGridEnabled && obj instanceof NodeObject) {
				snapGraphicObject(obj);
			}
			paintObjects();
			if (notifier != null)
				notifier.notifyObservers(this);
		}
		return obj;
	}

	/** Removes a graph object from this GraphCanvas instance. */
	public GraphicObject remove(GraphicObject obj) {
		Component oldObj = deleteObjectOnly(obj);

		if (oldObj == null)
			return (GraphicObject) oldObj;

		//  Make sure that the window size gets adjusted
		//  to fit snugly around all of the objects.
		adjustField(obj, false);
		paintObjects();
		if (notifier != null)
			notifier.notifyObservers(this);
		return (GraphicObject) oldObj;
	}

	/** Sets the layout manager. 
	*/
	public void setLayoutManager(GraphLayoutManager m) {
		this.layoutManager = m;
	}

	/** Returns the layout manager. 
	*/
	public GraphLayoutManager getLayoutManager() {
		return layoutManager;
	}

	/** Update the existing layout without changing its
	  * basic structure.  Does nothing unless the layout
	  * manager is a NarcLayout.
	  */
	public void updateLayout() {
		// If LayoutManager is not a NarcLayout, forget it.
		if (!(getLayoutManager() instanceof NarcLayout))
			return;
		// Keep the view centered on the same part of the graph
		// after the layout has changed its bounds.
		NarcLayout narcLayout = (NarcLayout) getLayoutManager();
		Rectangle before = getGraphModelBounds();
		int oldX = before.x;
		int oldY = before.y;
		int oldWidth = before.width;
		int oldHeight = before.height;
		narcLayout.layoutGraph(this, true);
		isDirty = true;
		noFieldAdjustment = false;
		adjustField(null, false);
		updateMultipleLinks();
		Rectangle b = getGraphModelBounds();
		Point relPos = getWindowPosition();
		Dimension size = getWindowSize();
		Point centerPoint = new Point(size.width / 2, size.height / 2);
		centerPoint.x += relPos.x;
		centerPoint.y += relPos.y;
		Point centerModelPoint = transformToModel(centerPoint);
		// Maps the old view center proportionally into the new bounds. With old bounds x 0, width
		// 400 and new width 800, center x 100 becomes 200. Math.max(1, ...) avoids dividing by
		// zero when the old width or height was 0.
		centerModelPoint.x = b.x + (int) ((b.width / (double) Math.max(1, oldWidth)) * (centerModelPoint.x - oldX));
		centerModelPoint.y = b.y + (int) ((b.height / (double) Math.max(1, oldHeight)) * (centerModelPoint.y - oldY));
		centerOnModelPoint(centerModelPoint);
	}

	/** Lays out the graph based on the layout manager logic. */
	public void layoutGraph() {
		layoutGraph(true);
	}

	/** Lays out the graph based on the layout manager logic. */
	public void layoutGraph(boolean isCentered) {
		// Holding noFieldAdjustment during the layout suppresses per-move adjustField,
		// resetPositions and paints. It is cleared before a single adjustField runs at the end.
		noFieldAdjustment = true;
		if (layoutManager != null) {
			layoutManager.layoutGraph(this);
		}
		// Box flags are recomputed after layout from the links that are now visible.
		setBoxFlags();
		isDirty = true;
		if (isCentered) {
			Rectangle c = getGraphModelBounds();
			centerOnModelPoint(new Point(c.x + c.width / 2, c.y + c.height / 2));
		}
		noFieldAdjustment = false;
		// The layout manager moves nodes around, so the
		// effective window size has to be adjusted.
		adjustField(null, false);
		updateMultipleLinks();
		paintObjects();
	}

	private void updateMultipleLinks() {
		Vector links = getAllLinks();
		for (int i = 0; i < links.size(); i++) {
			LinkObject link = (LinkObject) links.elementAt(i);
			LinkObject.linkCreateHelper(link, link.getSourceNode(), link.getTargetNode());
		}
	}

	/** Tells the layout manager to lay out links in a NARC
	* format; that is, to draw a line from the outer boundary
	* of the source node to the outer boundary of the 
	* target node.
	* @see #getNarcLinksEnabled
	*/
	public void setNarcLinksEnabled(boolean setNarcLinks) {
		this.isNarcLinks = setNarcLinks;
	}

	/** Gets the NARC links setting.
	* @see #setNarcLinksEnabled
	*/
	public boolean getNarcLinksEnabled() {
		return isNarcLinks;
	}

	public Component getComponentAt(Point location) {
		return getComponentAt(location.x, location.y);
	}

	public Component getComponentAt(int x, int y) {
		// This is the inverse of the mouse-event translation. Points arrive in origin-relative
		// form and are shifted back to Swing child coordinates for the lookup.
		return super.getComponentAt(x + xTranslation, y + yTranslation);
	}

	/** Returns the object at the given coordinates.
	  * @param point the location at which to find the object
	  */
	public GraphicObject getObjectAt(Point point) {
		Component comp = getComponentAt(point);
		if (comp instanceof GraphicObject) {
			return ((GraphicObject) comp).getTopLevelObject();
		} else {
			return null;
		}
	}

	/** Returns all objects located between the two
	  * given coordinates.  This method determines which objects
	  * are in the given view.  The term "view" refers to 
	  * the current zoom factor and view position.
	  * @param point1 one of the corners of a rectangular section
	  *  of the screen.
	  * @param point2 the opposite corner of the rectangular
	  *  section of the screen.
	  */
	public Vector getObjectsAt(Point point1, Point point2) {
		return getObjectsAt(point1, point2, true);
	}

	/** Returns all objects located between the two
	  * given coordinates.  This method determines which objects
	  * are in the given view.  The term "view" refers to 
	  * the current zoom factor and view position.
	  * @param point1 one of the corners of a rectangular section
	  *  of the screen.
	  * @param point2 the opposite corner of the rectangular
	  *  section of the screen.
	  * @param model true if the points are already view points,
	  *  or false if they are model points that are first
	  *  transformed to the view.
	  */
	public Vector getObjectsAt(Point point1_, Point point2_, boolean model) {
		// Take the min and max of the two points to produce a
		// true rectangle.
		Point point1 = new Point(point1_);
		Point point2 = new Point(point2_);
		if (model == false) {
			point1 = transformToView(point1_);
			point2 = transformToView(point2_);
		}
		// The two corners are normalized into one rectangle, whichever corner comes first. With
		// model false the corners are first transformed to view.
		Rectangle area = new Rectangle(point1.x < point2.x ? point1.x : point2.x, point1.y < point2.y ? point1.y : point2.y, Math.abs(point1.x - point2.x), Math.abs(point1.y - point2.y));
		Vector v = new Vector();
		for (int i = 0; i < getObjectCount(); i++) {
			if (elementAt(i) instanceof GraphicObject) {
				GraphicObject obj = (GraphicObject) elementAt(i);
				if (obj instanceof LinkObject) {
					LinkObject link = (LinkObject) obj;
					Rectangle sourceBounds = link.getSourceNode().getBounds();
					Rectangle targetBounds;
					GraphicObject linkTarget = link.getTargetNode();
					// A link may not have a target yet while it is
					// being created.
					if (linkTarget != null) {
						targetBounds = linkTarget.getBounds();
					} else {
						targetBounds = sourceBounds;
					}
					// A link is included only when both end nodes and the box of its line points
					// lie inside the area. A link still being created uses its source box for both
					// ends.
					if (isRectInside(sourceBounds, area) && isRectInside(targetBounds, area)) {
						Vector bds = link.getLinePoints();
						Point min = null;
						Point max = null;
						for (int e = 0; e < bds.size(); e++) {
							Point mp = (Point) bds.elementAt(e);
							mp = transformToView(mp);
							if (e == 0) {
								min = new Point(mp);
								max = new Point(mp);
							} else {
								if (mp.x < min.x)
									min.x = mp.x;
								if (mp.y < min.y)
									min.y = mp.y;
								if (mp.x > max.x)
									max.x = mp.x;
								if (mp.y > max.y)
									max.y = mp.y;
							}
						}
						if (min != null && max != null) {
							Dimension linkSize = new Dimension(max.x - min.x, max.y - min.y);
							if (isRectInside(new Rectangle(min, linkSize), area) && obj.isVisible())
								v.addElement(obj);
						}
					}
				} else {
					if (isRectInside(obj.getBounds(), area) && obj.isVisible())
						v.addElement(obj);
				}
			}
		}
		return v;
	}

	/** Selects a single object and appends it to the
	* list of objects that are selected for
	* operations such as selecting and moving.  If the
	* given object is already selected, this method does
	* nothing.
	* @param obj the object to add to the list of selected objects.
	*/
	public void addToSelectedObjects(GraphicObject obj) {
		if (obj == null)
			return;
		// Adding an object that is already selected leaves the order unchanged, but a repaint
		// still happens.
		if (!selectedObjects.contains(obj)) {
			obj.setSelected(true);
			selectedObjects.addElement(obj);
		}
		paintObjects();
	}

	/** Selects all objects in the given array and
	* adds them to the list of objects that are selected for
	* operations such as selecting and moving.
	* @param objs an array of GraphicObject instances to add 
	*  to the list of already selected objects.
	*/
	public void addToSelectedObjects(GraphicObject[] objs) {
		for (int i = 0; i < objs.length; i++) {
			if (!selectedObjects.contains(objs[i])) {
				objs[i].setSelected(true);
				selectedObjects.addElement(objs[i]);
			}
		}
		paintObjects();
	}

	/** Unselects a single object so that it is no longer
	* included in the list of objects that are selected for
	* operations such as selecting and moving.  If the object
	* is not currently selected, this method does nothing.
	* @param obj the object to remove from the list of selected objects
	*/
	public void unselectObject(GraphicObject obj) {
		if (obj == null)
			return;
		obj.setSelected(false);
		selectedObjects.removeElement(obj);
		paintObjects();
	}

	/** Selects only the given object, unselecting any previously
	* selected objects.  If obj is null, unselects all selected objects.
	* @param obj the object to be set as the new selection, or null
	*  to unselect all selected objects.
	*/
	public void selectObject(GraphicObject obj) {
		// Selection changes are batched with painting off, then the earlier paint state is
		// restored and one repaint is requested.
		boolean isPainted = isPaintEnabled();
		setPaintEnabled(false);
		for (int i = 0; i < selectedObjects.size(); i++) {
			// The object that stays selected is not turned off first, so its state does not flip.
			if (obj != selectedObjects.elementAt(i))
				((GraphicObject) selectedObjects.elementAt(i)).setSelected(false);
		}
		selectedObjects.removeAllElements();
		if (obj != null) {
			obj.setSelected(true);
			selectedObjects.addElement(obj);
			listenerManager.removeObject(obj);
		}
		setPaintEnabled(isPainted);
		paintObjects();
	}

	private boolean arrayContains(Object[] objs, GraphicObject obj) {
		for (int i = 0; i < objs.length; i++) {
			if (obj == objs[i])
				return true;
		}
		return false;
	}

	/** Sets the current selection to the given array
	  * of objects.  Elements of the given array that are
	  * not GraphicObjects are silently ignored.
	  * If objs is null, unselects all selected objects.
	  * @param objs an array of objects to be set as the new selection, 
	  *  or null to unselect all objects that are currently selected.
	  */
	public void selectObjects(Object[] objs) {
		for (int i = 0; i < selectedObjects.size(); i++) {
			GraphicObject obj = (GraphicObject) selectedObjects.elementAt(i);
			// A null array clears the whole selection. Objects kept in the new selection are not
			// unselected first.
			if (objs == null || !arrayContains(objs, obj)) {
				obj.setSelected(false);
			}
		}
		selectedObjects.removeAllElements();
		if (objs != null) {
			for (int i = 0; i < objs.length; i++) {
				if (objs[i] instanceof GraphicObject) {
					GraphicObject obj = (GraphicObject) objs[i];
					if (obj.isSelected() == false)
						obj.setSelected(true);
					selectedObjects.addElement(obj);
				}
			}
		}
		paintObjects();
	}

	/** Sets the zoom level in both directions.
	  */
	public void setZoomFactor(double value) {
		setZoomFactor(value, value);
	}

	/** Sets the zoom level in the x and y directions.
	  */
	public void setZoomFactor(double valueX, double valueY) {
		// Converts an absolute zoom into a ratio for changeZoomFactor. For example, going from 2
		// to 3 multiplies by 1.5.
		changeZoomFactor(valueX / getZoomFactorX(), valueY / getZoomFactorY());
	}

	/** Returns the smaller of this instance's x and y zoom factors.
	  */
	public double getZoomFactor() {
		if (zoomFactorX < zoomFactorY) {
			return zoomFactorX;
		} else {
			return zoomFactorY;
		}
	}

	/** Returns this instance's zoom factor/level
	  * in the x direction.
	  */
	public double getZoomFactorX() {
		return zoomFactorX;
	}

	/** Returns this instance's zoom factor/level
	  * in the y direction.
	  */
	public double getZoomFactorY() {
		return zoomFactorY;
	}

	/** Changes the zoom factor on this GraphCanvas.
	  * @param factor the factor by which both the x and
	  *  y zoom factors are multiplied.
	  */
	public void changeZoomFactor(double factor) {
		changeZoomFactor(factor, factor);
	}

	/** Changes the zoom factor on this GraphCanvas.
	  */
	public void changeZoomFactor(double factorX, double factorY) {
		gridImage = null;
		Point relPos = this.getWindowPosition();
		Dimension size = getWindowSize();
		Point centerPoint = new Point(size.width / 2, size.height / 2);
		// Keep the current view center in place while zooming.
		if (isJScroll()) {
			centerPoint.x += relPos.x;
			centerPoint.y += relPos.y;
		}
		// The model point is taken before the zoom changes, so the same part of the graph can be
		// centered after resetPositions.
		Point centerModelPoint = transformToModel(centerPoint);
		zoomFactorX *= factorX;
		zoomFactorY *= factorY;
		FontManager.get().changeFonts(this);
		ImageManager.instance().changeImages(this);
		doneEntering(true);
		adjustField(null, true);
		resetPositions();
		centerOnModelPoint(centerModelPoint);

		// Objects that were snapped are snapped again, because rescaling with rounding can move
		// them off the grid.
		for (int i = 0; i < getObjectCount(); i++) {
			if (elementAt(i) instanceof LinkObject) {
				LinkObject l = (LinkObject) elementAt(i);
				if (l.isSnapped()) {
					l.snapBendPoints();
				}
			} else if (elementAt(i) instanceof GraphicObject) {
				GraphicObject obj = (GraphicObject) elementAt(i);
				if (obj.isSnapped()) {
					snapGraphicObject(obj);
				}
			}
		}
		// With a fixed size, getSize depends on the zoom, so the parent is revalidated to pick up
		// the new size.
		if (isFixedSizeEnabled()) {
			getParent().invalidate();
			getParent().validate();
		}
	}

	/** Collapses all children of this node and repaint.
	  */
	public void collapseChildren(NodeObject obj) {
		if (obj == null)
			return;
		expandObj = obj;
		expandType = 1;
		expandObj.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		repaint();
	}
	
	/** Expands this nodes children and repaint.
	  */
	public void expandChildren(NodeObject obj) {
		if (obj == null)
			return;
		expandObj = obj;
		expandType = 2;
		expandObj.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		repaint();
	}
	
	/** Collapses all parents of this node and repaint.
	  */
	public void collapseParents(NodeObject obj) {
		if (obj == null)
			return;
		expandObj = obj;
		expandType = 3;
		expandObj.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		repaint();
	}
	
	/** Expands all parents of this node and repaint.
	  */
	public void expandParents(NodeObject obj) {
		if (obj == null)
			return;
		expandObj = obj;
		expandType = 4;
		expandObj.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		repaint();
	}
	
	/** Transform the given Point to the current view.
	 * @param p the Point to transform.
	 * @return the Point after transformation to a window view.
	 */
	public Point transformToView(Point p) {
		// Model to view: scale, round, then add the relative position. With model (100, 40), zoom
		// 2 and relative position (-50, 0), the result is (150, 80).
		int x = (int) Math.round(p.x * zoomFactorX);
		int y = (int) Math.round(p.y * zoomFactorY);
		Point pos = getRelativePosition();
		return new Point(x + pos.x, y + pos.y);
	}

	/** Transform the given Point to the given model.
	  */
	public Point transformToModel(Point p) {
		Point pos = getRelativePosition();
		Point newPoint = new Point(p.x - pos.x, p.y - pos.y);
		// View to model reverses transformToView, with rounding on both sides. Example: (150 -
		// (-50)) / 2 = 100. Round trips at non-integer zoom can differ by one unit.
		newPoint.x = (int) Math.round(newPoint.x / zoomFactorX);
		newPoint.y = (int) Math.round(newPoint.y / zoomFactorY);
		return newPoint;
	}

	/** Sets the graph centering flag.
	  */
	public void setGraphCenteringEnabled(boolean autoCenter) {
		isAdjustGraphCenter = autoCenter;
	}

	/** Returns the graph centering flag.
	  */
	public boolean isGraphCenteringEnabled() {
		return isAdjustGraphCenter;
	}

	/** Rotates a graph about the given point.
	  * @param point the point around which to rotate.
	  * @param radians the number of radians to rotate around
	  *  the given point.
	  */
	public void rotateGraph(Point point, double radians) {
		boolean tempPaintOn = isPaintEnabled();
		setPaintEnabled(false);
		//  Translate to the origin
		double[][] trans_to_origin = new double[3][3];
		trans_to_origin[0][0] = 1.0;
		trans_to_origin[0][1] = 0.0;
		trans_to_origin[0][2] = -point.x;
		trans_to_origin[1][0] = 0.0;
		trans_to_origin[1][1] = 1.0;
		trans_to_origin[1][2] = -point.y;
		trans_to_origin[2][0] = 0.0;
		trans_to_origin[2][1] = 0.0;
		trans_to_origin[2][2] = 1.0;
		// Rotation
		double[][] rotate_mat = new double[3][3];
		rotate_mat[0][0] = Math.cos(radians);
		rotate_mat[0][1] = -Math.sin(radians);
		rotate_mat[0][2] = 0.0;
		rotate_mat[1][0] = Math.sin(radians);
		rotate_mat[1][1] = Math.cos(radians);
		rotate_mat[1][2] = 0.0;
		rotate_mat[2][0] = 0.0;
		rotate_mat[2][1] = 0.0;
		rotate_mat[2][2] = 1.0;
		// Translate back from the origin
		double[][] trans_from_origin = new double[3][3];
		trans_from_origin[0][0] = 1.0;
		trans_from_origin[0][1] = 0.0;
		trans_from_origin[0][2] = point.x;
		trans_from_origin[1][0] = 0.0;
		trans_from_origin[1][1] = 1.0;
		trans_from_origin[1][2] = point.y;
		trans_from_origin[2][0] = 0.0;
		trans_from_origin[2][1] = 0.0;
		trans_from_origin[2][2] = 1.0;
		// Perform the final transformation matrix.
		double[][] transform = multiplyMatrices(trans_from_origin, multiplyMatrices(rotate_mat, trans_to_origin));
		for (int i = 0; i < getObjectCount(); i++) {
			if (elementAt(i) instanceof LinkObject) {
				LinkObject l = (LinkObject) elementAt(i);
				Vector bends = l.getBendPoints();
				l.deleteBendPoints();
				for (int j = 0; j < bends.size(); j++) {
					Point p = (Point) bends.elementAt(j);
					// Bend points are re-added one by one after the link's points are cleared,
					// truncated to int.
					l.addBendPoint(new Point((int) (transform[0][0] * p.x + transform[0][1] * p.y + transform[0][2]), (int) (transform[1][0] * p.x + transform[1][1] * p.y + transform[1][2])));
				}
			} else if (elementAt(i) instanceof GraphicObject) {
				GraphicObject obj = (GraphicObject) elementAt(i);
				double xNew = obj.getModelX();
				double yNew = obj.getModelY();
				double wNew = obj.getModelWidth();
				double hNew = obj.getModelHeight();
				// Nodes turn about their own center and keep their orientation. Only the origin
				// moves, truncated to int.
				double midx = xNew + wNew / 2.0;
				double midy = yNew + hNew / 2.0;
				double newX = (int) (transform[0][0] * midx + transform[0][1] * midy + transform[0][2]);
				double newY = (int) (transform[1][0] * midx + transform[1][1] * midy + transform[1][2]);
				newX = (int) (newX - (wNew / 2.0));
				newY = (int) (newY - (hNew / 2.0));
				obj.setModelOriginX(newX);
				obj.setModelOriginY(newY);
			}
		}
		setPaintEnabled(tempPaintOn);
		paintObjects();
	}

	/** Gets the total number of objects in this 
	  * GraphCanvas instance.  This number includes all links
	  * and all nodes and graphic objects.
	  * @see #elementAt
	  */
	public int getObjectCount() {
		// Objects are stored in one of two places. Without a scroll pane they live in
		// objectContainer. Inside a JScrollPane, or with no parent at all, they are Swing
		// children, and those children can include other components; that is why callers test
		// instanceof.
		if (isJScroll() == false)
			return objectContainer.size();
		return getComponentCount();
	}

	/** Returns the object at the specified index. 
	  * @param index the index in the Vector container of graph objects
	  */
	public Object elementAt(int index) {
		if (isJScroll() == false) {
			return objectContainer.elementAt(index);
		} else {
			if (getComponent(index) instanceof GraphicObject)
				return (GraphicObject) getComponent(index);
			else
				return getComponent(index);
		}
	}

	/** Gets a value indicating whether the given
	  * GraphicObject is contained in this GraphCanvas
	  * instance.
	  * @param obj the object in question
	  * @return true if the given object belongs to this GraphCanvas
	  */
	public boolean contains(GraphicObject obj) {
		if (obj == null)
			return false;
		for (int i = 0; i < getObjectCount(); i++) {
			if (elementAt(i) == obj)
				return true;
		}
		return false;
	}

	/** Returns all the LinkObjects in this GraphicCanvas. 
	*/
	public Vector getAllLinks() {
		Vector links = new Vector();
		for (int i = 0; i < getObjectCount(); i++) {
			if (elementAt(i) instanceof LinkObject)
				links.addElement((LinkObject) elementAt(i));
		}
		return links;
	}

	/** Returns all of the nodes in this GraphCanvas. 
	 * However just returns children of this
	 * container - does not traverse the hierarchy.
	 */
	public Vector getAllNodes() {
		Vector nodes = new Vector();
		for (int i = 0; i < getObjectCount(); i++) {
			if (elementAt(i) instanceof GraphicObject && (elementAt(i) instanceof LinkObject) == false)
				nodes.addElement((GraphicObject) elementAt(i));
		}
		return nodes;
	}

	/** Returns all visible nodes in this GraphCanvas.
	 */
	public Vector getVisibleNodes() {
		Vector nodes = new Vector();
		for (int i = 0; i < getObjectCount(); i++) {
			if (elementAt(i) instanceof GraphicObject && (elementAt(i) instanceof LinkObject) == false) {
				GraphicObject obj = (GraphicObject) elementAt(i);
				if (obj.isVisible() == true)
					nodes.addElement(obj);
			}
		}
		return nodes;
	}

	/** Centers the view on the given view location.
	  * @param loc the point around which to center the view
	  */
	public void centerOn(Point loc) {
		centerOnModelPoint(transformToModel(loc));
	}

	/** Centers the view on the given model location.
	  * @param modelLoc the model location around which to center the view
	  */
	public void centerOnModelPoint(Point modelLoc) {
		// The window's top left is placed so the model point lands at the window center. With
		// model (300, 200), zoom 1 and a 400x300 window, the window moves to (100, 50), plus the
		// relative position.
		Point loc = new Point((int) (modelLoc.x * zoomFactorX), (int) (modelLoc.y * zoomFactorY));
		Dimension winSize = getWindowSize();
		// A window not yet laid out (0x0) cannot be centered, so the call is ignored.
		if (winSize.width == 0 && winSize.height == 0)
			return;
		Point relPos = new Point(loc.x - winSize.width / 2, loc.y - winSize.height / 2);
		Point pos = getRelativePosition();
		relPos.x += pos.x;
		relPos.y += pos.y;
		setWindowPosition(relPos);
		paintObjects();
	}

	/** Sets the client of this canvas. */
	public void setGraphCanvasClient(GraphCanvasClient s) {
		putClientProperty("GraphCanvasClient", s);
	}

	/** Gets the client of this canvas, or null if none is set. */
	public GraphCanvasClient getGraphCanvasClient() {
		Object gcc = getClientProperty("GraphCanvasClient");
		if (gcc instanceof GraphCanvasClient) {
			return (GraphCanvasClient) gcc;
		} else {
			return null;
		}
	}

	/** Sets a user object for this canvas.
	  */
	public void setUserObject(Object o) {
		putClientProperty("UserObject", o);
	}

	/** Gets the user object for this canvas.
	  */
	public Object getUserObject() {
		return getClientProperty("UserObject");
	}

	/** Sets the window position for this GraphCanvas instance,
	  * scrolling the view to the given position.
	  * @param winPos the new position of the window view.
	  */
	void setWindowPosition(Point winPos) {
		// Scrolling is blocked while printing, so page positioning cannot move the view.
		if (printTime)
			return;
		if (isJScroll()) {
			// Clamps so the viewport position, window plus origin offset, is never negative.
			if (winPos.x + xTranslation < 0) {
				winPos.x = -xTranslation;
			}
			if (winPos.y + yTranslation < 0) {
				winPos.y = -yTranslation;
			}
			if (parentGraphCanvas != null) {
				((JScrollPane) parentGraphCanvas).getViewport().setViewPosition(new Point(winPos.x + xTranslation, winPos.y + yTranslation));
			}
		} else {
			setRelativePosition(new Point(-winPos.x, -winPos.y));
			if (parentGraphCanvas != null) {
				parentGraphCanvas.updateScrollbars();
			}
		}
	}

	/** Gets this GraphCanvas instance window location and
	  * returns the value.
	  */
	public Point getWindowPosition() {
		if (isJScroll()) {
			if (parentGraphCanvas != null) {
				Point p = ((JScrollPane) parentGraphCanvas).getViewport().getViewPosition();
				return new Point(p.x - xTranslation, p.y - yTranslation);
			} else {
				return new Point(0, 0);
			}
		} else {
			Point pos = getRelativePosition();
			return new Point(-pos.x, -pos.y);
		}
	}

	/** Sets a text field over the given object.
	  * @param obj the GraphicObject over which to set the text field.
	  */
	public void setTextField(GraphicObject obj, String text) {
		Rectangle entryBounds;
		if (obj instanceof NodeObject) {
			entryBounds = ((NodeObject) obj).getEntryBounds();
		} else {
			entryBounds = obj.getBounds();
		}
		setTextField(entryBounds, obj, getFont(), text);
	}

	/** Sets a text field over the given string object.
	  * @param so the string object contained by the given graphic object.
	  * Note that a StringObject offers a text input field by 
	  * double-clicking on it.
	  */
	public void setTextField(GraphicObject container, StringObject so) {
		Rectangle entryBounds = null;
		if (container instanceof NodeObject) {
			entryBounds = ((NodeObject) container).getEntryBounds(so);
		}
		if (entryBounds == null)
			return;
		setTextField(entryBounds, so, so.getFont(), so.getLabel());
	}
	
	/** Sets a text field over the given string object.
	  * @param so the string object contained by the given graphic object.
	  * Note that a StringObject offers a text input field by 
	  * double-clicking on it.
	  */
	public void setTextField(StringObject so) {
		setTextField(so.getBounds(), so, so.getFont(), so.getLabel());
	}

	/** Sets a text area input field over the given string object.
	  * @param obj the graphic object over which to draw the text area.
	  *  @param offset the offset from the upper left corner of the graph
	  *   object where the new text region should be located.
	  */
	public void setTextArea(GraphicObject obj, String newText, Point offset) {
		// getTextArea creates and adds the area on first use.
		getTextArea();	// made on first use
		textArea.setFont(getFont());
		textArea.setText(newText);
		textArea.setTargetObject(obj);
		textArea.requestFocus();
		Point winPos = getWindowPosition();
		Rectangle objRect = obj.getBounds();
		// The offset is in model units and is scaled here. The size is 0x0.
		textArea.setBounds(objRect.x + (int) (offset.x * zoomFactorX) - winPos.x, objRect.y + (int) (offset.y * zoomFactorY) - winPos.y, 0, 0);
	}

	/** Sets this GraphCanvas instance's paint state.  
	  * This method is used primarily by layout managers,
	  * so that the layout manager can make multiple changes and
	  * then render them all at once in a second pass.
	  * @param on a boolean value indicating whether the
	  *  GraphCanvas instance should paint its objects,
	  *  or just hold off on the repaints for now.
	  */
	public void setPaintEnabled(boolean on) {
		isPaint = on;
	}

	/** Gets this GraphCanvas instance's paint state.
	  * This method is used primarily by layout managers,
	  * so that the layout manager can find out what the state
	  * of this GraphCanvas instance is.
	  * @return true if this GraphCanvas instance will
	  *  paint objects (which is the default), or 
	  *  false if not.
	  */
	public boolean isPaintEnabled() {
		return isPaint;
	}

	/** Return the 3x3 matrix with all of the
	  * current model transformation values.
	  */
	public double[][] getTransform() {
		return ST_CURRENT;
	}

	/** Shows the overview of this GraphCanvas if
	  * it has a valid parent.
	  * @return the overview panel, or null.
	  */
	public JPanel showOverview(JFrame f) {
		// An overview needs a canvas without a fixed size and with a parent graph.
		if (isFixedSizeEnabled() || getParentGraphCanvas() == null)
			return null;
		// An existing overview is closed first, so only one observer follows this canvas.
		if (ovCanvas != null)
			ovCanvas.winCmd.windowClosing(null);
		notifier = new ObservableClass();
		ovCanvas = new OVCanvas(f, this);
		if (f != null) {
			// Removing before adding keeps a single listener registration when called repeatedly.
			f.removeComponentListener(this);
			f.addComponentListener(this);
		}
		notifier.addObserver(ovCanvas);
		if (notifier != null)
			notifier.notifyObservers(this);
		return ovCanvas;
	}

	/** Shows the overview window of this GraphCanvas if
	  * it has a valid parent.
	  * @return the overview frame, or null if this canvas
	  * has a fixed size or no parent.
	  */
	public JFrame showOverviewWindow(Point loc, String text, JFrame f) {
		if (isFixedSizeEnabled() || getParentGraphCanvas() == null)
			return null;
		// An existing overview frame is shown again rather than rebuilt.
		if (OViewFrame != null) {
			OViewFrame.setVisible(true);
			return OViewFrame;
		}
		notifier = new ObservableClass();
		OViewFrame = new OVFrame(loc, text, this);
		ovCanvas = OViewFrame.ovCanvas;
		if (f != null) {
			Image img = f.getIconImage();
			if (img != null)
				OViewFrame.setIconImage(Toolkit.getDefaultToolkit().createImage(img.getSource()));
			f.removeComponentListener(this);
			f.addComponentListener(this);
		}
		notifier.addObserver(ovCanvas);
		if (notifier != null)
			notifier.notifyObservers(this);
		return OViewFrame;
	}

	/** Aligns the given objects along a vertical line.  All links passed into this method are ignored.
	 * @param objs an array of objects to align.
	 * @param align one of ALIGN_LEFT,ALIGN_CENTER or ALIGN_RIGHT
	 * @see #alignHorizontally
	  */
	public void alignVertically(Object[] objs, int align) {
		int x = 0, count = 0;
		for (int i = 0; i < objs.length; i++) {
			if (objs[i] instanceof LinkObject == false && objs[i] instanceof Component) {
				Rectangle bounds = ((Component) objs[i]).getBounds();
				if (align == ALIGN_CENTER) {
					x += bounds.x + bounds.width / 2;
				} else if (align == ALIGN_RIGHT) {
					if (count == 0) {
						x = bounds.x + bounds.width;
					} else {
						if (bounds.x + bounds.width > x) {
							x = bounds.x + bounds.width;
						}
					}
				} else {
					// default is left-alignment
					if (count == 0) {
						x = bounds.x;
					} else {
						if (bounds.x < x) {
							x = bounds.x;
						}
					}
				}
				count++;
			}
		}
		if (count > 0) {
			if (align == ALIGN_CENTER) {
				// Center alignment uses the mean of the centers. Centers at 100 and 200 align at
				// 150. Left and right use the extreme edge.
				x = (int) (x / (double) count);
			}
			Point origin_xy = this.transformToModel(new Point(x, 0));
			for (int i = 0; i < objs.length; i++) {
				if (objs[i] instanceof LinkObject == false && objs[i] instanceof Component) {
					Component com = (Component) objs[i];
					Rectangle bounds = com.getBounds();
					Point viewP = transformToView(origin_xy);
					if (align == ALIGN_CENTER) {
						com.setLocation(new Point(viewP.x - bounds.width / 2, bounds.y));
					} else if (align == ALIGN_RIGHT) {
						com.setLocation(new Point(viewP.x - bounds.width, bounds.y));
					} else {
						com.setLocation(new Point(viewP.x, bounds.y));
					}
				}
			}
			paintObjects();
		}
	}

	/** Aligns the given objects along a horizontal line.  All links passed into this method are ignored.
	 * @param objs an array of objects to align.
	 * @param align one of ALIGN_TOP,ALIGN_CENTER or ALIGN_BOTTOM
	 * @see #alignVertically
	  */
	public void alignHorizontally(Object[] objs, int align) {
		int y = 0, count = 0;
		for (int i = 0; i < objs.length; i++) {
			if (objs[i] instanceof LinkObject == false && objs[i] instanceof Component) {
				Rectangle bounds = ((Component) objs[i]).getBounds();
				if (align == ALIGN_CENTER) {
					y += bounds.y + bounds.height / 2;
				} else if (align == ALIGN_BOTTOM) {
					if (count == 0) {
						y = bounds.y + bounds.height;
					} else {
						if (bounds.y + bounds.height > y) {
							y = bounds.y + bounds.height;
						}
					}
				} else {
					// default is top alignment
					if (count == 0) {
						y = bounds.y;
					} else {
						if (bounds.y < y) {
							y = bounds.y;
						}
					}
				}
				count++;
			}
		}
		if (count > 0) {
			if (align == ALIGN_CENTER) {
				y = (int) (y / (double) count);
			}
			Point origin_xy = this.transformToModel(new Point(0, y));
			for (int i = 0; i < objs.length; i++) {
				if (objs[i] instanceof LinkObject == false && objs[i] instanceof Component) {
					Component com = (Component) objs[i];
					Rectangle bounds = com.getBounds();
					Point viewP = transformToView(origin_xy);
					if (align == ALIGN_CENTER) {
						com.setLocation(new Point(bounds.x, viewP.y - bounds.height / 2));
					} else if (align == ALIGN_BOTTOM) {
						com.setLocation(new Point(bounds.x, viewP.y - bounds.height));
					} else {
						com.setLocation(new Point(bounds.x, viewP.y));
					}
				}
			}
			paintObjects();
		}
	}

	void syncObject(GraphicObject gobj) {
		gobj.setChildCachesValid(false);
		Rectangle r = gobj.getBounds();
		gobj.superSetBounds(r.x, r.y, r.width, r.height);
	}

	/** Groups the given objects using the default group decoration.
      * 
      * @param objs the objects to be grouped that are currently
       present on this GraphCanvas
      * @return the group object created
      * @throws java.lang.Exception may be thrown by the add method     
      */
	public CompositeObject groupObjects(Object[] objs) throws Exception {
		BoxDecoration dec = new BoxDecoration(new Dimension(7, 7), false);
		dec.setOutline(true);
		return groupObjects(objs, dec);
	}

	/** Groups the given graph objects, adding them to a new
	  * <CODE>CompositeObject</CODE> and returning the new composite
	  * object. The newly created group object is automatically added
	  * to the <CODE>GraphCanvas</CODE> instance and selected.
	  * Elements that are not GraphicObjects are ignored.
	  * @param objs the objects to be added to the new group object.
	  * @param dec the selection decoration used to specify the way
	  *  in which the selected group should be highlighted.
      * @return the group object created, or null if objs is null
      * @throws java.lang.Exception may be thrown by the add method
	  */
	public CompositeObject groupObjects(Object[] objs, SelectionDecoration dec) throws Exception {
		if (objs == null)
			return null;
		boolean isPainted = isPaintEnabled();
		setPaintEnabled(false);
		CompositeObject newObj = new CompositeObject("Group", new Point(0, 0));
		for (int i = 0; i < objs.length; i++) {
			if (objs[i] instanceof GraphicObject) {
				GraphicObject obj = (GraphicObject) objs[i];
				// Each object leaves the canvas but keeps its links, so links between grouped and
				// ungrouped nodes survive the grouping.
				deleteFromGraphCanvas(obj);
				newObj.add(obj);
			}
		}
		newObj.setSelectionDecoration(dec);
		addObjectOnly(newObj, false);
		syncObject(newObj);
		// The new group becomes the only selection. Painting stays off until the group is
		// complete.
		selectObject(newObj);
		setPaintEnabled(isPainted);
		paintObjects();
		return newObj;
	}

	/** Removes the given object from this GraphCanvas instance
	  * and adds it to the given group object.
	  */
	public void addToGroup(GraphicObject obj, CompositeObject parentObj) throws Exception {
		if (parentObj == null)
			return;
		deleteFromGraphCanvas(obj);
		// into the group's coordinates, as ungroupObjects takes it out
		obj.setModelOriginX(obj.getModelOriginX() - parentObj.getModelOriginX());
		obj.setModelOriginY(obj.getModelOriginY() - parentObj.getModelOriginY());
		parentObj.add(obj);
		syncObject(parentObj);
	}

	/** Ungroups the given group object by removing it and returning
	  * its children to this GraphCanvas instance.  If the group
	  * was selected, each of the ungrouped objects is selected.
	  * @param obj the object specifying the group to break up.
	  */
	public void ungroupObjects(CompositeObject obj) {
		if (obj == null || obj instanceof LinkObject)
			return;

		boolean isPainted = isPaintEnabled();
		setPaintEnabled(false);

		// save selected objects of parent/group object
		boolean isSelected = obj.isSelected();

		// remove group object from canvas
		deleteFromGraphCanvas(obj);
		double originX = obj.getModelOriginX();
		double originY = obj.getModelOriginY();
		for (int i = 0; i < obj.getComponentCount(); i++) {
			if (obj.getComponent(i) instanceof GraphicObject) {
				GraphicObject subObj = (GraphicObject) obj.getComponent(i);
				if (subObj instanceof NodeObject) {
					((NodeObject) subObj).setSnapped(false);
				}
				if (subObj instanceof LinkObject) {
					LinkObject l = (LinkObject) subObj;
					Vector linePoints = l.getBendPoints();
					for (int e = 0; e < linePoints.size(); e++) {
						Point p = (Point) linePoints.elementAt(e);
						// Bend points are shifted in place by the group origin. Nodes are shifted
						// through their model origin instead.
						p.x += (int) Math.round(originX);
						p.y += (int) Math.round(originY);
						l.setChildCachesValid(false);
						l.updateCache();
					}
				} else {
					double xNew = subObj.getModelOriginX();
					double yNew = subObj.getModelOriginY();
					xNew += originX;
					yNew += originY;
					subObj.setModelOriginX(xNew);
					subObj.setModelOriginY(yNew);
				}
				obj.remove(subObj);
				// The child was just removed, so the index steps back to avoid skipping the next
				// child.
				i--;
				addObjectOnly(subObj, false);
				if (isSelected)
					addToSelectedObjects(subObj);
			}
		}
		// Reasserts the selection flag on everything selected, including objects selected before
		// the ungroup.
		for (int i = 0; i < selectedObjects.size(); i++) {
			((GraphicObject) selectedObjects.elementAt(i)).setSelected(true);
		}

		setPaintEnabled(isPainted);
	}

	public void saveWindowPosition() {
		relPosSave = getRelativePosition();
	}
	
	public void setPrintGraphRect(Rectangle r) {
		isMainPaint = false;
		setPosition(new Point(-r.x, -r.y));
	}
	
	public boolean isBiggerThanAPage_PrintSetup() {
		// Sizes are divided by the zoom to compare unzoomed graph size against the page.
		int Height = (int) (getGraphHeight() / getZoomFactorY());
		int pageHeight = getPageHeight();
		int Width = (int) (getGraphWidth() / getZoomFactorX());
		int pageWidth = getPageWidth();
		if (Height > pageHeight || Width > pageWidth)
			return true;
		else
			return false;
	}
	
	public boolean isBiggerThanAPage() {
		int Height = getGraphHeight();
		int pageHeight = getPageHeight();
		int Width = getGraphWidth();
		int pageWidth = getPageWidth();
		if (Height > pageHeight || Width > pageWidth)
			return true;
		else
			return false;
	}

	public boolean isBiggerThanAPageForText() {
		if (getTextGraphHeight() > getPageHeight())
			return true;
		else
			return false;
	}
	
	void setGraphRect(Rectangle r, Dimension d) {
		relPosSave = getRelativePosition();
		zoomXSave = getZoomFactorX();
		zoomYSave = getZoomFactorY();
		// Fits rectangle r into d. A 1000 px wide rect in 200 px gives 0.2. The zoom and position
		// are saved for restoreGraphRect.
		double scaleX = (double) d.width / r.width;
		double scaleY = (double) d.height / r.height;
		isMainPaint = false;
		setOVZoomFactorTemp(scaleX, scaleY);
		setPosition(new Point(-r.x, -r.y));
	}
	
	public void restorePrintGraphRect() {
		Point pos = new Point();
		if (relPosSave != null) {
			// relPosSave is in zoomed pixels and setPosition takes unzoomed units, so it is
			// divided by the zoom.
			pos.x = (int) (relPosSave.x / zoomFactorX);
			pos.y = (int) (relPosSave.y / zoomFactorY);
			setPosition(pos);
		}
		isMainPaint = true;
		getLayout().layoutContainer(this);
	}
	
	public void restoreGraphRect() {
		setOVZoomFactorTemp(zoomXSave, zoomYSave);
		setRelativePosition(relPosSave);
		isMainPaint = true;
		getLayout().layoutContainer(this);
	}

	/** Sets the colors of all DveNodeObjects of this GraphCanvas;
	  * NoteObjects are skipped.
	  * @param fill the fill color of the nodes.
	  * @param border the border color of the nodes.
	  * @param unused not applied to any node.
	  * @param label the label color of the nodes.
	  * @param attributesText the color of the attributes text.
	  * @param methodsText the color of the methods text.
	  */
	public void setDveNodeColors(Color fill, Color border, Color unused, Color label, Color attributesText, Color methodsText) {
		boolean paintState = isPaintEnabled();
		setPaintEnabled(false);
		for (int i = 0; i < getObjectCount(); i++) {
			if (elementAt(i) instanceof NoteObject) {
				continue;
			}
			if (elementAt(i) instanceof DveNodeObject) {
				DveNodeObject node = (DveNodeObject) elementAt(i);
				node.setColor(fill);
				node.setBorderColor(border);
				node.setLabelColor(label);
				node.setAttributesTextColor(attributesText);
				node.setMethodsTextColor(methodsText);
			}
		}
		if (paintState)
			setPaintEnabled(true);
		paintObjects();
	}

	/** Sets the fonts of all DveNodeObjects of this GraphCanvas;
	  * NoteObjects are skipped.
	  * @param labelFont the font of the node labels.
	  * @param attributesFont the font of the attributes text.
	  * @param methodsFont the font of the methods text.
	  */
	public void setDveNodeFonts(Font labelFont, Font attributesFont, Font methodsFont) {
		boolean paintState = isPaintEnabled();
		setPaintEnabled(false);
		for (int i = 0; i < getObjectCount(); i++) {
			if (elementAt(i) instanceof NoteObject) {
				continue;
			}
			if (elementAt(i) instanceof DveNodeObject) {
				DveNodeObject node = (DveNodeObject) elementAt(i);
				node.setLabelFont(labelFont);
				node.setAttributesFont(attributesFont);
				node.setMethodsFont(methodsFont);
			}
		}
		if (paintState)
			setPaintEnabled(true);
		paintObjects();
	}

	/** Turns snap on or off.
	  */
	public void setSnapToGridEnabled(boolean snap) {
		isGridEnabled = snap;
	}

	/** Returns the state the grid is in.
	  */
	public boolean isSnapToGridEnabled() {
		return isGridEnabled;
	}

	/** Set the snap type, either CENTER_SNAP or UPPERLEFT_SNAP.
	  */
	public void setSnapType(int snapType) {
		this.snapType = snapType;
		paintObjects();
	}

	/** Returns the snap type, either CENTER_SNAP or UPPERLEFT_SNAP.
	  */
	public int getSnapType() {
		return this.snapType;
	}

	/** Turns visible grid on or off.
	  */
	public void setGridVisible(boolean visible) {
		isGridShown = visible;
		paintObjects();
	}

	/** Returns true if the grid is visible.
	  */
	public boolean isGridVisible() {
		return isGridShown;
	}

	/** Sets the number of little dots between major horizontal
	  * and vertical grid lines.  The default is four.
	  */
	public void setGridDotsBetween(int between) {
		nBetween = between;
	}

	/** Gets the number of little dots between major horizontal
	  * and vertical grid lines.
	  */
	public int getGridDotsBetween() {
		return nBetween;
	}

	/** Sets model grid spacing.
	  */
	public void setModelGridSpacing(int x, int y) {
		xSpace = x;
		ySpace = y;
	}

	/** Gets model grid spacing.
	  */
	public Dimension getModelGridSpacing() {
		return new Dimension((int) Math.round(xSpace), (int) Math.round(ySpace));
	}

	/** Sets screen grid spacing.
	  */
	public void setGridSpacing(int x, int y) {
		xSpace = (x / zoomFactorX);
		ySpace = (y / zoomFactorY);
	}

	/** Gets screen grid spacing.
	  */
	public Dimension getGridSpacing() {
		return new Dimension((int) Math.round(xSpace * zoomFactorX), (int) Math.round(ySpace * zoomFactorY));
	}

	/** Sets the grid color.
	  */
	public void setGridColor(Color color) {
		gridColor = color;
	}

	/** Returns the color of the grid.
	  */
	public Color getGridColor() {
		return gridColor;
	}

	/** Turns highlighting off/on.
	  */
	void setHighlightingEnabled(boolean onOff) {
		isHighlightingOn = onOff;
	}

	/** Returns true if highlighting is on.
	  */
	boolean isHighlightingEnabled() {
		return isHighlightingOn;
	}

	/** Sets the highlighting color.
	  */
	void setHighlightingColor(Color color) {
		highlightingColor = color;
	}

	/** Gets the highlighting color.
	  */
	Color getHighlightingColor() {
		return highlightingColor;
	}

	/**
	 * Limits the clip to the area inside the insets. A 400x300 canvas with 10 px insets allows
	 * (10, 10, 380, 280).
	 */
	private void setClipHelper(Graphics g, Rectangle clip) {
		// Restrict the clip to the area inside the insets.
		Insets ins = getInsets();
		Rectangle r = getBounds();
		r.x = ins.left;
		r.y = ins.top;
		r.width -= ins.left + ins.right;
		r.height -= ins.top + ins.bottom;
		Rectangle tempR = r.intersection(clip);
		g.setClip(tempR.x, tempR.y, tempR.width, tempR.height);
	}

	/** Sets whether the graph is recentered when it is laid out
	 * again after expanding or collapsing nodes.
	 */
	public void setAutoCentered(boolean autoCentered) {
		this.autoCentered = autoCentered;
	}

	public void paint(Graphics g) {
		// Paints are skipped during layouts and while painting is disabled. paintObjects still
		// requests a repaint in that state.
		if (noFieldAdjustment || isPaintEnabled() == false)
			return;
		// Reject the paint while the overview is being resized.
		if (OVResizingOn == true) {
			return;
		}

		// accuireToken is a non-blocking test-and-set. A paint that starts while another one holds
		// the token is dropped rather than queued. continueDragging also skips rubberband drawing
		// while the token is held.
		if (accuireToken() == false) {
			return;
		}
		// syncObjects can move the window through bounds updates. The graphics is shifted back by
		// the difference, so this paint still lines up with the position it started from.
		Point winPos = getWindowPosition();
		syncObjects();
		Point winPos2 = getWindowPosition();
		// Compensate for any window movement caused by syncing.
		g.translate(-(winPos2.x - winPos.x), -(winPos2.y - winPos.y));
		if (g instanceof PrintGraphics) {
			// Set the transformation to scale the print graphics.
			Point currWinPos = getWindowPosition();
			// Print order is: switch to the print matrix, move the window to this page, paint at
			// the print zoom, then undo each step in reverse. Restoring ST last, by identity,
			// returns resetPositions to screen mode.
			setTransformation(ST_PRINT);
			setWindowPosition(currentPrintPosition);
			// Paint the page: the graph at the print scale, moved to the page.
			g.translate(-currentPrintPosition.x, -currentPrintPosition.y);
			// Only the part of the chosen range that falls on this page.
			if (printRange != null)
				g.clipRect((int) Math.round(printRange.x * printZoomFactorX), (int) Math.round(printRange.y * printZoomFactorY),
						(int) Math.round(printRange.width * printZoomFactorX), (int) Math.round(printRange.height * printZoomFactorY));
			boolean mainPaint = isMainPaint;
			double zoomX = zoomFactorX, zoomY = zoomFactorY;
			isMainPaint = false;
			// The temporary zoom also ends any text entry and rescales fonts and images, because
			// setOVZoomFactorTemp calls doneEntering(true).
			setOVZoomFactorTemp(printZoomFactorX, printZoomFactorY);
			paintChildren(g);
			setOVZoomFactorTemp(zoomX, zoomY);
			isMainPaint = mainPaint;
			setTransformation(ST);
			setWindowPosition(currWinPos);
		} else {
			// A pending expand or collapse runs here, in the next paint, so the wait cursor set by
			// the request shows until the relayout finishes. expandType 1 to 4 are: collapse
			// children, expand children, collapse parents, expand parents.
			if (isNeedLayout()) {
				((BulletinLayout) getLayout()).layoutContainerNow(this);
			}
			if (expandObj != null) {
				if (expandType == 1) {
					expandObj.traverseChildren(false);
				} else if (expandType == 2) {
					expandObj.traverseChildren(true);
				} else if (expandType == 3) {
					expandObj.traverseParents(false);
				} else if (expandType == 4) {
					expandObj.traverseParents(true);
				}
				layoutGraph(autoCentered);
				expandObj.setCursor(Cursor.getDefaultCursor());
				// Cleared after the work so the request runs once. A second request before this
				// paint replaces the first one.
				expandObj = null;
			}
			super.paint(g);
			notReady = false;
		}
		releaseToken();
	}

	public void paintComponent(Graphics g) {
		// Background and grid are drawn only for the main paint. Overview and print passes draw
		// just the children.
		if (isMainPaint == true) {
			Rectangle clip = g.getClipBounds();
			setClipHelper(g, clip);
			super.paintComponent(g);
			paintGrid(g);
			// The graphics keeps the origin offset from here on, and the original clip is restored
			// for what paints after this.
			g.translate(-xTranslation, -yTranslation);
			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}
	}

	protected void paintChildren(Graphics g) {
		Rectangle clip = g.getClipBounds();
		// Restrict the children to the area inside the insets, on screen:
		// an overview or a page shows the graph beyond this canvas's size.
		if (isMainPaint)
			setClipHelper(g, clip);
		newClip = g.getClipBounds();
		super.paintChildren(g);
		g.setClip(clip.x, clip.y, clip.width, clip.height);
	}

	/**
	 * Repaints the graph.
	 */
	public void paintGraph() {
		paintObjects();
	}

	/** Enables or disables rubberbanding.
	  */
	public void setRubberbandingEnabled(boolean enabled) {
		isRubberbandingEnabled = enabled;
	}

	/** Disables rubberbanding. */
	public void cancelLinkCreation() {
		isRubberbandingEnabled = false;
	}

	/** Sets the width and height of this GraphCanvas
	  * nailing it to that particular width and height.
	  * To set the graph to one which allows the graph
	  * to be free of these restriction, call setFixedSizeEnabled(false).
	  */
	public void setFixedSize(Dimension size) {
		fixedSize.width = size.width;
		fixedSize.height = size.height;
	}

	/** Gets a copy of the fixed size.
	  */
	public Dimension getFixedSize() {
		return new Dimension(fixedSize);
	}

	/** Sets the fixed size state.
	*/
	public void setFixedSizeEnabled(boolean isEnabled) {
		isFixedSizeEnabled = isEnabled;
		isDirty = true;
	}

	/** Returns true if the size of this GraphCanvas is fixed.
	  */
	public boolean isFixedSizeEnabled() {
		return isFixedSizeEnabled;
	}

	/** Helper method to bring the object to the top.
	*/
	public void bringToTop(GraphicObject obj) {
		// In Swing the child at index 0 paints on top. The decoration is inserted at 0 after the
		// object, so it sits above the object.
		super.remove(obj);
		super.add(obj, 0);
		// puts the selection decoration at position 0
		if (obj.selectionDecoration != null) {
			super.remove(obj.selectionDecoration);
			super.add(obj.selectionDecoration, 0);
		}
		// The object's bounds are re-applied after the remove and re-add.
		obj.superSetBounds(obj.getBounds());
		paintObjects();
	}

	/** Bring the object to the bottom 
	*/
	public void bringToBottom(GraphicObject obj) {
		// Appending puts the object, and its decoration just before it, at the bottom of the
		// stacking order.
		super.remove(obj);
		if (obj.selectionDecoration != null) {
			super.remove(obj.selectionDecoration);
			super.add(obj.selectionDecoration);
		}
		super.add(obj);
		obj.superSetBounds(obj.getBounds());
		paintObjects();
	}

	/**
	* Sets the trigger event for selecting objects in this GraphCanvas instance.
	* By default, the selection is triggered when the mouse button is released.
	*
	* @param eventTrigger one of ON_MOUSE_UP, ON_MOUSE_DOWN or ON_MOUSE_DRAG
	* @see #setEventButton
	*/
	public void setSelectionTrigger(int eventTrigger) {
		selectionTrigger = eventTrigger;
	}

	/**
	* Sets the event button for triggering selection of objects.  By default,
	* only mouse button 1 is used.
	*
	* @param eventBtn either MOUSE_BUTTON1 or MOUSE_BUTTON_ANY
	*/
	public void setEventButton(int eventBtn) {
		eventButton = eventBtn;
	}

	/** Creates an instance of a graph object representing a node.
	  * Objects are added to a constrained hidden rubberband area until the user
	  * finishes dropping the object onto this graph area.  At this point,
	  * the object is added to the graph.
	  *
	  * @param prototype the factory of the GraphicObject to be added.
	  * @param trigger either ON_MOUSE_DOWN or ON_MOUSE_UP
	  */
	public void createObject(GraphicObjectFactory prototype, int trigger) {
		listenerManager.createObject(prototype, trigger, Cursor.getPredefinedCursor(Cursor.HAND_CURSOR), true);
	}

	/** Creates an instance of a graph object representing a node.
	  * Objects are added to a constrained hidden rubberband area until the user
	  * finishes dropping the object onto this graph area.  At this point,
	  * the object is added to the graph.
	  *
	  * @param prototype the factory of the GraphicObject to be added
	  * @param trigger either ON_MOUSE_DOWN or ON_MOUSE_UP
	  * @param cursor the cursor type used to signify dragging an object onto the canvas
	  * @param createOnce indicates whether to create only one object or several objects.
	  */
	public void createObject(GraphicObjectFactory prototype, int trigger, Cursor cursor, boolean createOnce) {
		listenerManager.createObject(prototype, trigger, cursor, createOnce);
	}

	/** Enables link creation by allowing the user to click once
	  * on a port source on the source node, or to click on
	  * the source node, and then move the mouse to the desired
	  * target node, clicking again to create the link.  This method
	  * uses a default cursor type and specifies that only one
	  * link should be created before the user has to turn link
	  * creation back on by this method again.
	  */
	public void createLink() {
		listenerManager.createLink(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR), true);
	}

	/** Enables link creation by allowing the user to click once
	  * on a port source on the source node, or to click on
	  * the source node, and then move the mouse to the desired
	  * target node, clicking again to create the link.  This method
	  * uses the given cursor type and allows the programmer to specify
	  * whether only one link should be created; if so, the user has to
	  * re-enable creation of object instances by calling this method again.
	  */
	public void createLink(Cursor cursor, boolean createOnce) {
		listenerManager.createLink(cursor, createOnce);
	}

	/** Cancels the creation of a node or of a link.
	  * This method should only be called after first calling
	  * the createObject or createLink method.
	  */
	public void cancelCreation() {
		listenerManager.cancelCreation();
	}

	// Make sure the object caches match object reality.
	void updateInverseTable(Vector objs) {
		for (int i = 0; i < objs.size(); i++) {
			GraphicObject obj = (GraphicObject) objs.elementAt(i);
			obj.setChildCachesValid(false);
			Rectangle r = obj.getBounds();
			// needLayout is saved and restored so that syncing a cache does not change whether the
			// next paint lays out.
			boolean needLayout = this.needLayout;
			obj.superSetBounds(r.x, r.y, r.width, r.height);
			adjustField(obj, true);
			setNeedLayout(needLayout);
		}
	}

	// Make sure the object caches match object reality.
	void updateInverseTable(GraphicObject obj) {
		Vector newVector = new Vector();
		newVector.addElement(obj);
		updateInverseTable(newVector);
	}

	/**
	 * A canvas with no parent graph counts as scroll mode, so its objects are kept as Swing
	 * children.
	 */
	boolean isJScroll() {
		if (parentGraphCanvas == null) {
			return true;
		}
		return (parentGraphCanvas instanceof JScrollPane);
	}

	void setNeedLayout(boolean needLayout) {
		this.needLayout = needLayout;
	}

	boolean isNeedLayout() {
		return needLayout;
	}

	// Multiplies the current transformation by the given matrix.
	double[][] getTransform(double[][] trans) {
		// The result is written into the shared TRANSFORM array, so the next call overwrites the
		// previous result.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				double sum = 0.0;
				for (int k = 0; k < 3; k++) {
					sum += ST_CURRENT[i][k] * trans[k][j];
				}
				TRANSFORM[i][j] = sum;
			}
		}
		return TRANSFORM;
	}

	/**
	 * Recomputes the canvas size and origin offset after objects change. With isBoundAdjustment
	 * false the bounds cache is marked dirty; with true and an object given, the cache grows to
	 * include that object. Hidden objects and calls made during a layout (noFieldAdjustment) do
	 * nothing.
	 */
	void adjustField(GraphicObject obj, boolean isBoundAdjustment) {
		if (obj != null && obj.isVisible() == false) {
			return;
		}
		if (noFieldAdjustment) {
			return;
		}
		
		if (obj != null && !obj.isValid()) {
			if (obj instanceof Container) {
				Container cont = (Container) obj;
				LayoutManager manager = cont.getLayout();
				if (manager != null) {
					manager.layoutContainer(cont);
				}
			}
		}
		Insets ins = getInsets();
		// With a fixed size the origin offset is just the insets and the graph is never centered
		// or grown.
		if (isFixedSizeEnabled()) {
			xTranslationNew = ins.left;
			yTranslationNew = ins.top;
			setRelativePosition(new Point(xTranslationNew, yTranslationNew));
			return;
		}

		// Since we may have made changes to the nodes positions,
		// the cache may be invalid.  Set it to dirty:
		if (isBoundAdjustment == false) {
			isDirty = true;
		} else {
			// Grow the cached bounds to include the given object.
			if (obj != null) {
				Rectangle b = getGraphModelBounds();
				int xNew = b.x;
				int yNew = b.y;
				int wNew = b.x + b.width;
				int hNew = b.y + b.height;
				// The object's box is padded by the graph insets before being merged. With left
				// inset 10 and an object at model x 50, the bounds reach down to x 40.
				int xTemp = (int) Math.round(obj.getModelX()) - insets.left;
				int yTemp = (int) Math.round(obj.getModelY()) - insets.top;
				int wTemp = xTemp + (int) Math.round(obj.getModelWidth()) + insets.left + insets.right;
				int hTemp = yTemp + (int) Math.round(obj.getModelHeight()) + insets.top + insets.bottom;
				xNew = xNew < xTemp ? xNew : xTemp;
				yNew = yNew < yTemp ? yNew : yTemp;
				wNew = wNew > wTemp ? wNew : wTemp;
				hNew = hNew > hTemp ? hNew : hTemp;
				graphBoundsCache.x = xNew;
				graphBoundsCache.y = yNew;
				graphBoundsCache.width = wNew - xNew;
				graphBoundsCache.height = hNew - yNew;
			}
		}
		// Adjust the translation variables as well as the size
		// and position.
		if (isJScroll()) {
			Rectangle bounds = getGraphBounds();
			Dimension windowSize = getWindowSize();
			// The canvas is at least as large as the window, so the scroll pane never shows empty
			// space outside the panel.
			int width = bounds.width > windowSize.width ? bounds.width : windowSize.width;
			int height = bounds.height > windowSize.height ? bounds.height : windowSize.height;
			if (isFixedSizeEnabled()) {
				super.setSize(getFixedSize());
			} else {
				super.setSize(new Dimension(width, height));
			}
			// Keep the visible window within the graph canvas.
			int xTemp = -bounds.x;
			int yTemp = -bounds.y;
			Point relPos = getWindowPosition();
			// Center the graph when it is smaller than the window.
			if (bounds.width < windowSize.width) {
				// Centers a graph narrower than the window. With bounds x 10, width 200 and window
				// width 500: xTemp = -((200 - 500) / 2 + 10) = 140, so the object at model x 10 is
				// drawn at 150, which is (500 - 200) / 2.
				xTemp = -((bounds.width - windowSize.width) / 2 + bounds.x);
				relPos.x = 0;
			}
			if (bounds.height < windowSize.height) {
				yTemp = -((bounds.height - windowSize.height) / 2 + bounds.y);
				relPos.y = 0;
			}
			// Since setSize has been changed above,
			// our relative positions have been invalidated.
			// We update them here to be correct.
			if (isFixedSizeEnabled() == false) {
				xTranslationNew = xTemp + ins.left;
				yTranslationNew = yTemp + ins.top;
			}
			// The window position is set before the new relative position, because
			// setRelativePosition runs resetPositions, which reads the window position.
			setWindowPosition(relPos);
			setRelativePosition(new Point(xTranslationNew, yTranslationNew));
		}
		if (parentGraphCanvas != null) {
			parentGraphCanvas.resetScrollbars();
		}
	}

	Color removeShading() {
		Color saveColor = Color.lightGray;
		for (int i = 0; i < this.getObjectCount(); i++) {
			if (elementAt(i) instanceof NodeObject) {
				((NodeObject) elementAt(i)).setPrintNodeColor(Color.white);
			}
		}
		return saveColor;
	}

	void resetShading(Color savedColor) {
		for (int i = 0; i < this.getObjectCount(); i++) {
			if (elementAt(i) instanceof NodeObject) {
				((NodeObject) elementAt(i)).setPrintNodeColor(savedColor);
			}
		}
	}

	void setSelectedArea(Point diff, Point pOrigin) {
		// Stores the dragged rectangle in model units, with the start at its upper-left corner. A
		// zero width or height leaves no selection.
		printWidth = (int) (Math.abs(pOrigin.x - diff.x) / zoomFactorX);
		printHeight = (int) (Math.abs(pOrigin.y - diff.y) / zoomFactorY);
		// the model point at the upper left, as transformToModel finds it
		if (pOrigin.x < diff.x)
			startPrint.x = (int) ((pOrigin.x - getRelativePosition().x) / zoomFactorX);
		else
			startPrint.x = (int) ((diff.x - getRelativePosition().x) / zoomFactorX);
		if (pOrigin.y < diff.y)
			startPrint.y = (int) ((pOrigin.y - getRelativePosition().y) / zoomFactorY);
		else
			startPrint.y = (int) ((diff.y - getRelativePosition().y) / zoomFactorY);
		if (printWidth != 0 && printHeight != 0)
			groupSelected = true;
		else
			groupSelected = false;
	}
	
	void removeSelectedArea() {
		groupSelected = false;
		drawPages = false;
	}

	void setPrintZoomFactor(PrintJob printJob) {
		// A model pixel is a screen pixel: scale it to the page resolution.
		printZoomFactorX = (double) printJob.getPageResolution() / Toolkit.getDefaultToolkit().getScreenResolution();
		printZoomFactorY = printZoomFactorX;
		ST_PRINT[0][0] = printZoomFactorX;
		ST_PRINT[1][1] = printZoomFactorY;
	}

    public boolean getScaleToFit()
    {
      return scaleToFit;
    }
	
	public void setPrintTime(boolean ifPrint)
	{
	  printTime = ifPrint;
    }
	
	public boolean getPrintTime()
	{
      return printTime;
    }

    public String getSelectedFontName()
    {
      return selectedFontName;
    }

    public String getSelectedFontSize()
    {
      return selectedFontSize;
    }

    public void setSelectedFontName (String fontName)
    {
      selectedFontName = fontName;
    }

    public void setSelectedFontSize (String fontSize)
    {
      selectedFontSize = fontSize;
    }

    public void setScaleToFit(boolean ifFits)
    {
      scaleToFit = ifFits;
    }

    public int getGraphHeight()
    {
      Rectangle bound = getModifiedGraphModelBounds();
      return bound.height;
    }

    public int getTextGraphHeight()
    {
      Rectangle bound = getGraphRect();
      return bound.height;
    }
    
    public int getGraphWidth()
    {
      Rectangle bound = getModifiedGraphModelBounds();
      return bound.width;
    }

    public double getScaleToFitFactor()
    {
      double fac = 1.0;
      Rectangle bound = getModifiedGraphModelBounds();
      // Reduces the zoom in steps of 0.05 (1.0, 0.95, 0.90, ...) until the bounds fit the page. It
      // changes the canvas zoom as a side effect and leaves it at the returned factor.
      while ((bound.width > getPageWidth()) || bound.height > getPageHeight()) {
        fac = fac - .05;
        setScaleFactor(fac);
        bound = getModifiedGraphModelBounds();
      }
      return fac;
    }
	
	public int getPageHeight()
	{
      return myPageHeight;
	}
    
    public int getPageWidth()
    {
      return myPageWidth;
	}

	public void setPageHeight(int myHeight)
	{
	  myPageHeight = myHeight;
	}

	public void setPageWidth(int weight)
	{
	  myPageWidth = weight;
	}

	public void setTextPrint(boolean text)
	{
	  textPrint = text;
	}

	public boolean getTextPrint()
	{
      return textPrint;
    }

    public void saveText(String content)
    {
      savedText = content;
    }

    public String getSavedText()
    {
      return savedText;
    }

	void setPrintPosition(int printType, int pageX, int pageY) {
		// The range that a page shows, and the model point at the top left of the printed area.
		if (printType == PrintDialog.SPCURRENTVIEW || printType == PrintDialog.MPCURRENTVIEW)
			printRange = getViewArea();
		else if (printType == PrintDialog.SPSELECTIONAREA || printType == PrintDialog.MPSELECTIONAREA)
			printRange = getSelectedArea();
		else
			printRange = null;
		Point origin = (printRange != null) ? printRange.getLocation() : getGraphModelBounds().getLocation();
		// Page origin in printed pixels. For page column 2, origin x 100, page width 550 and
		// factor 1.5: (100 + 550) * 1.5 = 975.
		currentPrintPosition.x = (int) Math.round((origin.x + (pageX - 1) * getPageWidth()) * printZoomFactorX);
		currentPrintPosition.y = (int) Math.round((origin.y + (pageY - 1) * getPageHeight()) * printZoomFactorY);
	}

    private void paintGrid(Graphics g) {
        if (isMainPaint == false)
            return;
        // The grid is buffered in an image that is tiled over the window.
        if (isGridShown == true) {
            if (gridImage == null) {
                Dimension d = getWindowSize(); 
                double xSpaceT = xSpace * zoomFactorX;
                double ySpaceT = ySpace * zoomFactorY;
                double xL = 0;
                double yL = 0;
                int maxSize = 300;
                // The grid tile is sized to a whole number of grid spacings near 300 px. For an
                // 800 px window at spacing 50: round(850 / 300) = 3 repeats, round(850 / 3) = 283,
                // round(283 / 50) = 6 cells, so the tile is 300 px wide and tiles line up on grid
                // lines.
                int numRepeatsW = (int) Math.round(((double) d.width + xSpaceT) / (double) maxSize);
                int numRepeatsH = (int) Math.round(((double) d.height + ySpaceT) / (double) maxSize);
                // At least one repeat, so a small window still gets a tile.
                if (numRepeatsW < 1)
                    numRepeatsW = 1;
                if (numRepeatsH < 1)
                    numRepeatsH = 1;
                int compWidth = (int) Math.round(((double) d.width + xSpaceT) / (double) numRepeatsW);
                int compHeight = (int) Math.round(((double) d.height + ySpaceT) / (double) numRepeatsH);
                int numWidth = (int) Math.round((double) compWidth / xSpaceT);
                int numHeight = (int) Math.round((double) compHeight / ySpaceT);
                int finalWidth = (int) (xSpaceT * numWidth);
                int finalHeight = (int) (ySpaceT * numHeight);
                gridImage = createImage(finalWidth, finalHeight);
                // Waits until the new image is ready before drawing into it.
                ImageManager.waitForImage(this, gridImage);
                Graphics offG = gridImage.getGraphics();
                offG.setColor(getBackground());
                offG.fillRect(0, 0, finalWidth, finalHeight);
                offG.setColor(gridColor);
                double offX = xL;
                double offY = yL;
                double[][] currentST = getTransform();
                for (int x = 0; x < numWidth; x++) {
                    // Steps in model units and scales by the current zoom, so each major dot is
                    // xSpace * zoom apart.
                    int newXL = (int) Math.round(currentST[0][0] * offX);
                    offY = yL;
                    for (int y = 0; y < numHeight; y++) {
                        int newYL = (int) Math.round(currentST[1][1] * offY);
                        offG.drawLine(newXL, newYL, newXL, newYL);
                        // Minor dots split each cell evenly. With nBetween 4 and spacing 50, they
                        // fall every 10 px.
                        double offX2 = xSpaceT / (double) (nBetween + 1);
                        double offY2 = ySpaceT / (double) (nBetween + 1);
                        for (int j = 0; j < nBetween; j++) {
                            int tempX = (int) Math.round(newXL + offX2 * (j + 1));
                            offG.drawLine(tempX, newYL, tempX, newYL);
                        }
                        for (int j = 0; j < nBetween; j++) {
                            int tempY = (int) Math.round(newYL + offY2 * (j + 1));
                            offG.drawLine(newXL, tempY, newXL, tempY);
                        }
                        offY += ySpace;
                    }
                    offX += xSpace;
                }
                offG.dispose();
            }
            Dimension d = getWindowSize(); 
            double xSpaceT = xSpace * zoomFactorX;
            double ySpaceT = ySpace * zoomFactorY;
            double startX = getGridStartX();
            double startY = getGridStartY();
            // The tiled area is one spacing larger than the window, because the start is rounded
            // down by up to one spacing before the window edge.
            tileImage(g, gridImage, (int) startX, (int) startY, d.width + (int) xSpaceT, d.height + (int) ySpaceT);
        }
    }

    /** Returns the model x coordinate of the grid origin.
      */
    private double getModelGridStartX() {
        return 0.0;
    }

    /** Returns the model y coordinate of the grid origin.
      */
    private double getModelGridStartY() {
        return 0.0;
    }

    /** Returns the leftmost point from which to start drawing grid vertical lines.
      */
    private double getGridStartX() {
        double xPt = transformToModel(getWindowPosition()).x;
        // Round down to the nearest grid line.
        int xStart;
        if (xPt >= 0) {
            // Rounds down to a grid line. A cast to int truncates toward zero, so negative
            // positions step one more line left. At spacing 50, x 130 gives 100 and x -30 gives
            // -50.
            xStart = (int) Math.round(xSpace * (int) (xPt / xSpace));
        } else {
            xStart = (int) Math.round(xSpace * ((int) (xPt / xSpace) - 1));
        }
        double[][] currentST = getTransform();
        // Converts the model grid start back to a view x using the current scale and translation.
        return currentST[0][0] * xStart + currentST[0][2];
    }

    /** Returns the topmost point from which to start drawing grid horizontal lines.
     */
    private double getGridStartY() {
        double yPt = transformToModel(getWindowPosition()).y;
        // Round down to the nearest grid line.
        int yStart;
        if (yPt >= 0) {
            yStart = (int) Math.round(ySpace * (int) (yPt / ySpace));
        } else {
            yStart = (int) Math.round(ySpace * ((int) (yPt / ySpace) - 1));
        }
        double[][] currentST = getTransform();
        return currentST[1][1] * yStart + currentST[1][2];
    }

    private void tileImage(Graphics g, Image image, int startX,
			   int startY, int totalWidth, int totalHeight) {
	int imageWidth = image.getWidth(null);
	int imageHeight = image.getHeight(null);
	int numRepeats = 0;
	for(int y=startY; y < startY + totalHeight; y += imageHeight) {
	    for(int x=startX; x < startX + totalWidth; x += imageWidth) {
		g.drawImage(image, x, y, null);
		numRepeats++;
	    }
	}
    }
    
    // This will invoke repaint even if setPaintEnabled(false).
    synchronized void paintObjects() {
	if (isJScroll()) {
	    if (parentGraphCanvas != null) {
		((JScrollPane) parentGraphCanvas).getViewport().repaint();
	    } else {
		repaint();
	    }
	} else {
	    repaint();
	}
    }

    void startDragging(Point e, GraphicObject eventObj, int rubberbandType) {
	if (this.mouseInside == false) {
	    return;
	}
	setAutoScrolling(false);
	stoppedNodeRubberbanding = false;
	isSetFirstStretch = false;
	firstAutoScroll = true;

	draggedObject = eventObj;
	dragAnchor = e;
	anchorWinPos = getWindowPosition();
	Point mpCursor = transformToModel(e);
	if (rubberbandType == NODERUBBERBAND) {
	    if (eventObj != null) {
		currRubberbandType = NODERUBBERBAND;
		int originX = (int) Math.round(eventObj.getModelOriginX());
		int originY = (int) Math.round(eventObj.getModelOriginY());
		eventObj.setCursorPosition(new Point(mpCursor.x - originX, mpCursor.y - originY));
		Rectangle bounds = eventObj.getBounds();
		eventObj.setCursorVisiblePosition(new Point(e.x - bounds.x, e.y - bounds.y));
		rubberbandNodeObject.setup(0, 0, listenerManager.moveBounds.width, listenerManager.moveBounds.height);
		rubberbandNodeObject.anchor(e);
		if (eventObj instanceof LinkObject) {
		    nodeLinks = null;
		} else {
		    nodeLinks = eventObj.getVisibleLinks();
		}

		// Here we determine whether or not to show and move any of
		// the links that are attached to the current
		// rubberband node object.
		if (eventObj.isSelected() == true) {
		    // Attached links follow the drag only when the dragged node is the only selected
		    // non-link object.
		    GraphicObject[] selObjs = this.getSelectedObjects();
		    for (int i = 0; i < selObjs.length; i++) {
			if (selObjs[i] instanceof LinkObject)
			    continue;
			if (selObjs[i] != eventObj) {
			    nodeLinks = null;
			    break;
			}
		    }
		}
		if (nodeLinks != null) {
		    rubberbandNodeLinkDragObjects = new Vector();
		    for (int i = 0; i < nodeLinks.size(); i++) {
			LinkObject link = (LinkObject) nodeLinks.elementAt(i);
			// Links without a target node get no rubberband.
			if (link.getTargetNode() == null)
			    continue;
			RubberbandNodeLinkDragObject rubberbandNodeLinkDragObject = new RubberbandNodeLinkDragObject(this);
			rubberbandNodeLinkDragObjects.addElement(rubberbandNodeLinkDragObject);
			link.setAnchor(mpCursor);
			rubberbandNodeLinkDragObject.anchor(mpCursor);
			// Each link rubberband gets the press point's offset within the move bounds, so link
			// ends track the node outline.
			rubberbandNodeLinkDragObject.setObject(link, eventObj, listenerManager.anchor.x - listenerManager.moveBounds.x, listenerManager.anchor.y - listenerManager.moveBounds.y);
		    }
		} else if (rubberbandNodeLinkDragObjects != null) {
		    rubberbandNodeLinkDragObjects.removeAllElements();
		    rubberbandNodeLinkDragObjects = null;
		}
	    }
	} else if (rubberbandType == LINKRUBBERBAND) {
	    if (eventObj != null) {
		rubberbandLinkObject.anchor(e);
		rubberbandLinkObject.setWinPos(getWindowPosition());
		currRubberbandType = LINKRUBBERBAND;
	    }
	} else if (rubberbandType == LINKDRAGRUBBERBAND) {
	    if (eventObj != null) {
		eventObj.setAnchor(e);
		rubberbandLinkDragObject.anchor(e);
		rubberbandLinkDragObject.setObject(eventObj);
		currRubberbandType = LINKDRAGRUBBERBAND;
	    }
	} else if (rubberbandType == RECTANGLERUBBERBAND) {
	    rubberbandRectangle.anchor(e);
	    rubberbandRectangle.setWinPos(getWindowPosition());
	    currRubberbandType = rubberbandType;
	}
    }

    void setFirstStretch() {
	isSetFirstStretch = false;
	if (currRubberbandType == NODERUBBERBAND) {
	    rubberbandNodeObject.setFirstNodeStretch(true);
	    // Now turn on the corresponding links
	    if (rubberbandNodeLinkDragObjects != null) {
		for (int i = 0; i < rubberbandNodeLinkDragObjects.size(); i++) {
		    RubberbandNodeLinkDragObject rubberbandNodeLinkDragObject = (RubberbandNodeLinkDragObject) rubberbandNodeLinkDragObjects.elementAt(i);
		    rubberbandNodeLinkDragObject.setFirstStretch(true);
		}
	    }
	} else if (currRubberbandType == LINKRUBBERBAND) {
	    rubberbandLinkObject.setFirstStretch(true);
	} else if (currRubberbandType == LINKDRAGRUBBERBAND) {
	    rubberbandLinkDragObject.setFirstStretch(true);
	} else if (currRubberbandType == RECTANGLERUBBERBAND) {
	    rubberbandRectangle.setFirstStretch(true);
	}
    }

    void endStretch(Point e) {
	if (currRubberbandType == NODERUBBERBAND) {
	    rubberbandNodeObject.end(e);
	    // Now end the corresponding links
	    if (rubberbandNodeLinkDragObjects != null) {
		for (int i = 0; i < rubberbandNodeLinkDragObjects.size(); i++) {
		    RubberbandNodeLinkDragObject rubberbandNodeLinkDragObject = (RubberbandNodeLinkDragObject) rubberbandNodeLinkDragObjects.elementAt(i);
		    rubberbandNodeLinkDragObject.end(e);
		}
	    }
	} else if (currRubberbandType == LINKRUBBERBAND) {
	    rubberbandLinkObject.end(e);
	} else if (currRubberbandType == LINKDRAGRUBBERBAND) {
	    rubberbandLinkDragObject.end(e);
	} else if (currRubberbandType == RECTANGLERUBBERBAND) {
	    rubberbandRectangle.end(e);
	}
    }

    void continueDragging(Point e) {
	continueDragging(e, draggedObject, currRubberbandType, true);
    }

    // Does nothing.
    void continueDragging(Point e, GraphicObject eventObj, int rubberbandType) {
    }

    void continueDragging(Point e, GraphicObject eventObj, int rubberbandType, boolean doAutoScroll) {
	// isSetFirstStretch becomes true again when node rubberbanding stops because the pointer left.
	// The next drag then begins a new first stretch.
	if (this.isSetFirstStretch == true) {
	    setFirstStretch();
	}
	stretchPoint.x = e.x;
	stretchPoint.y = e.y;
	setAutoScrolling(false);
	// With no dragged object only rectangle rubberbanding continues. checkAutoScroll relies on
	// this for node drags.
	if (eventObj == null && rubberbandType != RECTANGLERUBBERBAND) {
	    return;
	}
	if (getToken() == false) {
	    return;
	}
	// Node drags check for auto-scroll only while the pointer is inside. Other rubberbands check
	// all the time.
	if (mouseInside == true || rubberbandType != NODERUBBERBAND) {
	    checkAutoScroll(e);
	}
	if (rubberbandType == NODERUBBERBAND) {
	    // Stop the rubberbanding using the stoppedNodeRubberbanding instance variable.
	    if (mouseInside == true && stoppedNodeRubberbanding == false) {
		rubberbandNodeObject.stretch(e);
		// Now move the corresponding links
		if (rubberbandNodeLinkDragObjects != null) {
		    for (int i = 0; i < rubberbandNodeLinkDragObjects.size(); i++) {
			RubberbandNodeLinkDragObject rubberbandNodeLinkDragObject = (RubberbandNodeLinkDragObject) rubberbandNodeLinkDragObjects.elementAt(i);
			rubberbandNodeLinkDragObject.stretch(e);
		    }
		}
	    } else if (stoppedNodeRubberbanding == true) {
		return;
	    } else {
		rubberbandNodeObject.end(e);
		// Now end the corresponding links
		if (rubberbandNodeLinkDragObjects != null) {
		    for (int i = 0; i < rubberbandNodeLinkDragObjects.size(); i++) {
			RubberbandNodeLinkDragObject rubberbandNodeLinkDragObject = (RubberbandNodeLinkDragObject) rubberbandNodeLinkDragObjects.elementAt(i);
			rubberbandNodeLinkDragObject.end(e);
		    }
		}
		stoppedNodeRubberbanding = true;
		isSetFirstStretch = true;
	    }
	} else if (rubberbandType == LINKRUBBERBAND) {
	    rubberbandLinkObject.stretch(e);
	} else if (rubberbandType == LINKDRAGRUBBERBAND) {
	    rubberbandLinkDragObject.stretch(e);
	} else if (rubberbandType == RECTANGLERUBBERBAND) {
	    rubberbandRectangle.stretch(e);
	}
    }

    // Used by MoveListener:
    void startDragging(Point e, Dimension size, Point cursorP, int rubberbandType) {
	setAutoScrolling(false);
	if (rubberbandType == NODERUBBERBAND) {
	    draggedObject = null;
	    isSetFirstStretch = false;
	    // The node box is offset by the cursor position inside the dragged object, so the
	    // rubberband stays under the cursor.
	    rubberbandNodeObject.setup(-cursorP.x, -cursorP.y, size.width, size.height);
	    rubberbandNodeObject.anchor(e);
	    draggedObjectSize = size;
	    draggedObjectCursorPos = cursorP;
	    currRubberbandType = rubberbandType;
	}
    }

    // Used by MoveListener:
    void continueDragging(Point e, Dimension size, Point cursorP, int rubberbandType) {
	if (rubberbandType == NODERUBBERBAND) {
	    // Stop the rubberbanding using the stoppedNodeRubberbanding instance variable.
	    if (mouseInside == true && stoppedNodeRubberbanding == false) {
		System.out.println("stoppedNodeRubberbanding " + stoppedNodeRubberbanding);
		rubberbandNodeObject.stretch(e);
	    } else if (stoppedNodeRubberbanding == false) {
		System.out.println("stoppedNodeRubberbanding " + stoppedNodeRubberbanding);
		rubberbandNodeObject.end(e);
		stoppedNodeRubberbanding = true;
		isSetFirstStretch = true;
	    }
	}
    }

    void endDragging(Point e, Dimension size, Point cursorP, int rubberbandType) {
	if (rubberbandType == NODERUBBERBAND) {
	    rubberbandNodeObject.end(e);
	    // We are no longer drawing any rubberband nodes
	    currRubberbandType = NONERUBBERBAND;
	}
    }

    //// 
    // ------ text editing methods ------
    ////
    /** Ends any text entry in progress on this canvas, notifying
      * the text field listeners, and removes the text area.
      * @param finished selects the event type posted to the
      *  text field listeners.
      */
    void doneEntering(boolean finished) {
	if (textField != null) {
	    if (isJScroll()) {
		if (parentGraphCanvas != null) {
		    ((JScrollPane) parentGraphCanvas).remove(textField);
		} else {
		    remove(textField);
		}
	    } else {
		remove(textField);
	    }
	    Vector v = listenerManager.getTextFieldListeners();
	    if (v.size() != 0) {
		TextFieldEvent tfe;
		// finished false posts END_ENTRY and finished true posts FOCUS_LOST. Zoom changes call
		// this with true.
		if (finished == false) {
		    tfe = new TextFieldEvent(this, TextFieldEvent.END_ENTRY, textField.getTargetObject(), null, textField.getText());
		} else {
		    tfe = new TextFieldEvent(this, TextFieldEvent.FOCUS_LOST, textField.getTargetObject(), null, textField.getText());
		}
		for (int i = 0; i < v.size(); i++) {
		    ((TextFieldListener) v.elementAt(i)).textFieldStateChanged(tfe);
		}
	    }
	    // Dropping the field means the next setTextField builds a fresh one.
	    textField = null;
	}
	if (textArea != null) {
	    textArea.done();
	    remove(textArea);
	    textArea = null;
	}

	paintObjects();
    }

    // Used by the overview: sets the zoom factors without adjusting positions.
    void setOVZoomFactorTemp(double x, double y) {
	zoomFactorX = x;
	zoomFactorY = y;
	FontManager.get().changeFonts(this);
	ImageManager.instance().changeImages(this);
	// Any text entry is ended, since its position depends on the zoom.
	doneEntering(true);
    }

    // Used by the overview: sets the zoom factors and adjusts positions.
    void setOVZoomFactor(double x, double y) {
	zoomFactorX = x;
	zoomFactorY = y;
	FontManager.get().changeFonts(this);
	ImageManager.instance().changeImages(this);
	resetPositions();
	doneEntering(true);
	adjustField(null, true);
    }

    // Used by the overview: multiplies the zoom factors only.
    void changeOVZoom(double factorX, double factorY) {
	zoomFactorX *= factorX;
	zoomFactorY *= factorY;
    }

    /**
     * Rebuilds the translation column of the current transform from the relative position and
     * keeps the scroll position steady when the origin offset changes. The noFieldAdjustment test
     * stops re-entry: without a scroll pane, setWindowPosition calls setRelativePosition, which
     * calls this method again. While it runs, paint and adjustField also return early.
     */
    void resetPositions() {
	if (noFieldAdjustment) {
	    return;
	}
	noFieldAdjustment = true;
	// ST_CURRENT is compared by identity. It is ST during normal painting and ST_PRINT while a
	// page is printed, and only the screen matrix takes the screen zoom factors.
	if (ST_CURRENT == ST) {
	    // A tolerance of 1e-5 keeps floating-point noise from marking every object for a bounds
	    // resync on the next paint.
	    if (Math.abs(ST_CURRENT[0][0] - zoomFactorX) > .00001 || Math.abs(ST_CURRENT[1][1] - zoomFactorY) > .00001) {
		needToSync = true;
	    }
	    ST_CURRENT[0][0] = zoomFactorX;
	    ST_CURRENT[1][1] = zoomFactorY;
	} else {
	    ST_CURRENT[0][0] = printZoomFactorX;
	    ST_CURRENT[1][1] = printZoomFactorY;
	}
	// A moved origin offset means every child's Swing bounds are stale, so syncObjects must push
	// them again before the next paint.
	if (xTranslationNew != (int) Math.round(ST_CURRENT[0][2]) || yTranslationNew != (int) Math.round(ST_CURRENT[1][2])) {
	    needToSync = true;
	}

	// The old translation is captured only for the main paint. Overview and print passes change
	// the transform temporarily and must not shift the saved scroll position.
	Point winPos = getRelativePosition();
	if (isMainPaint) {
	    xTranslationOld = (int) Math.round(ST_CURRENT[0][2]);
	    yTranslationOld = (int) Math.round(ST_CURRENT[1][2]);
	}
	ST_CURRENT[0][2] = winPos.x;
	ST_CURRENT[1][2] = winPos.y;
	if (isMainPaint == true) {
	    Point relPos = getWindowPosition();
	    // Shifts the window by the change in origin offset so the same model area stays visible.
	    // For example, if xTranslationNew goes from 20 to 50, the window x moves by 30.
	    relPos.x = relPos.x + (xTranslationNew - xTranslationOld);
	    relPos.y = relPos.y + (yTranslationNew - yTranslationOld);
	    setWindowPosition(relPos);
	}
	noFieldAdjustment = false;
    }

    private void syncObjects() {
	if (isMainPaint == false || needToSync == false) {
	    return;
	}
	needToSync = false;
	for (int i = 0; i < getObjectCount(); i++) {
	    if (elementAt(i) instanceof GraphicObject) {
		GraphicObject s = (GraphicObject) elementAt(i);
		syncObject(s);
	    }
	}
    }

    /** 
     * Return the relative position, scaled by the zoom factors.
     */
    Point getRelativePosition() {
	// xPos and yPos are kept in unzoomed units, so changing the zoom rescales the offset
	// automatically. For example, xPos -100 at zoom 1.5 gives -150.
	return new Point((int) Math.round(xPos * zoomFactorX), (int) Math.round(yPos * zoomFactorY));
    }

    void setRelativePosition(Point relPos) {
	// This is the inverse of getRelativePosition. It stores the pixel offset divided by the zoom,
	// and then resyncs the transform.
	xPos = relPos.x / zoomFactorX;
	yPos = relPos.y / zoomFactorY;
	resetPositions();
    }

    /**
     * Return the window size (the size of the window that shows the graph canvas).
     */
    Dimension getWindowSize() {
	// Without a scroll pane, a canvas still 0x0 falls back to the parent graph's reported size.
	if (parentGraphCanvas == null) {
	    return super.getSize();
	} else if (isJScroll()) {
	    if (parentGraphCanvas != null) {
		return parentGraphCanvas.getGraphCanvasSize();
            } else {
                return super.getSize();
            }
	} else {
	    Dimension d = super.getSize();
	    if (d.equals(new Dimension(0, 0))) {
		return parentGraphCanvas.getGraphCanvasSize();
	    } else {
		return d;
	    }
	}
    }

    /**
     * Unlike getWindowPosition, this ignores the zoom factors and the scroll pane. It negates the
     * stored unzoomed offset.
     */
    Point getWinPos() {
	return new Point(-(int) Math.round(xPos), -(int) Math.round(yPos));
    }

    void setWinPos(Point winPos) {
	xPos = -winPos.x;
	yPos = -winPos.y;
    }

    /**
      * Used internally by the Framework.
      */
    boolean isAutoScrolling() {
	return this.isAutoScrolling;
    }

    void setAutoScrolling(boolean b) {
	isAutoScrolling = b;
    }

    synchronized boolean accuireToken() {
	if (token == true) {
	    token = false;
	    return true;
	} else {
	    return false;
	}
    }

    synchronized void releaseToken() {
	token = true;
    }

    private boolean getToken() {
	return token;
    }

    void setFrame(JFrame f) {
	this.frame = f;
    }

    // Return current font key
    int getFontKey() {
	return fontKey;
    }

    void iconifyOverview() {
    }

    void deiconifyOverview() {
    }

    void setDraggedObject(GraphicObject draggedObject) {
	this.draggedObject = draggedObject;
    }

    GraphicObject getDraggedObject() {
	return draggedObject;
    }

    void setStoppedNodeRubberbanding(boolean stoppedNodeRubberbanding) {
	this.stoppedNodeRubberbanding = stoppedNodeRubberbanding;
    }

    Dimension getDraggedObjectSize() {
	return draggedObjectSize;
    }

    Point getDraggedObjectCursorPos() {
	return draggedObjectCursorPos;
    }

    int getCurrRubberbandType() {
	return currRubberbandType;
    }

    void setMouseInside(boolean set) {
	mouseInside = set;
    }

    boolean isMouseInside() {
	return mouseInside;
    }

    boolean getHasFocus() {
	return hasFocus;
    }

    TextAreaObject getTextArea() {
	if (textArea == null) {
		textArea = new TextAreaObject("", 5, 30);
		add(textArea);
	}
	return textArea;
    }

    void setParentGraphCanvas(ParentGraph parentGraphCanvas) {
	this.parentGraphCanvas = parentGraphCanvas;
    }

    ParentGraph getParentGraphCanvas() {
	return parentGraphCanvas;
    }

    double getPrintZoomFactorX() {
	return printZoomFactorX;
    }

    double getPrintZoomFactorY() {
	return printZoomFactorY;
    }

    void setPrintState(boolean set) {
	printOn = set;
    }

    boolean isPrintOn() {
	return printOn;
    }

    void setPreviewOn(boolean set) {
	previewOn = set;
    }

    boolean isPreviewOn() {
	return previewOn;
    }

    Point getStartPrint() {
	return startPrint;
    }

    Rectangle getSelectedArea() {
	return new Rectangle(startPrint.x, startPrint.y, printWidth, printHeight);
    }

    // The model area that the window shows.
    Rectangle getViewArea() {
	Dimension d = getWindowSize();
	return new Rectangle(transformToModel(getWindowPosition()), new Dimension((int) (d.width / zoomFactorX), (int) (d.height / zoomFactorY)));
    }

    void setPrintSelectionArea(boolean set) {
	printSelectionArea = set;
    }

    void setDrawPages(boolean set) {
	drawPages = set;
    }

    void setTimeStamp(String pageNo) {
	timeStamp = pageNo;
    }

    ObservableClass getNotifier() {
	return notifier;
    }

    void setOvResizingOn(boolean isResizing) {
	OVResizingOn = isResizing;
    }

    void setOvCanvas(OVCanvas ovCanvas) {
	this.ovCanvas = ovCanvas;
    }

    void setOvFrame(OVFrame frame) {
	this.OViewFrame = frame;
    }

    void setNoteColors(Color fill, Color line, Color nodeFill, Color text) {
	boolean paintState = isPaintEnabled();
	setPaintEnabled(false);
	for (int i = 0; i < getObjectCount(); i++) {
	    if (elementAt(i) instanceof NoteObject) {
                ((NoteObject) elementAt(i)).setNoteColors(fill, line, nodeFill, text);
	    }
	}
	if (paintState)
	    setPaintEnabled(true);
	paintObjects();
    }

    void setNoteFont(Font font) {
	boolean paintState = isPaintEnabled();
	setPaintEnabled(false);
	for (int i = 0; i < getObjectCount(); i++) {
	    if (elementAt(i) instanceof NoteObject) {
		((NoteObject) elementAt(i)).setNoteFont(font);
	    }
	}
	if (paintState)
	    setPaintEnabled(true);
	paintObjects();
    }

    Rectangle getObjectBounds() {
	int minx = Integer.MAX_VALUE, maxx = Integer.MIN_VALUE, miny = Integer.MAX_VALUE, maxy = Integer.MIN_VALUE;

	for (int i = 0; i < getObjectCount(); i++) {
	    if (elementAt(i) instanceof GraphicObject && ((GraphicObject) elementAt(i)).isVisible()) {

		Rectangle r;
		GraphicObject obj = (GraphicObject) elementAt(i);
		if (obj instanceof NodeObject) {
		    r = ((NodeObject) obj).getBounds();
		} else {
		    r = obj.getBounds();
		}
		int x = r.x;
		int y = r.y;
		int wb = r.x + r.width;
		int hb = r.y + r.height;

		if (x < minx) {
		    minx = x;
		}
		if (wb > maxx) {
		    maxx = wb;
		}
		if (y < miny) {
		    miny = y;
		}
		if (hb > maxy) {
		    maxy = hb;
		}
	    }
	}
	return new Rectangle(minx, miny, maxx - minx, maxy - miny);
    }

    Point getModelSnapPoint(int x, int y) {
	double tempX = xSpace;
	double tempY = ySpace;
	double startX = getModelGridStartX();
	double startY = getModelGridStartY();
	// Snaps to the nearest grid line, with halves rounding up. At spacing 50, x 130 becomes 150, x
	// 124 becomes 100 and x 125 becomes 150.
	int newX = (int) Math.round(tempX * Math.round((x - startX) / tempX) + startX);
	int newY = (int) Math.round(tempY * Math.round((y - startY) / tempY) + startY);
	return new Point(newX, newY);
    }

    Point getSnapPoint(int x, int y) {
	double tempX = xSpace * zoomFactorX;
	double tempY = ySpace * zoomFactorY;
	double startX = getGridStartX();
	double startY = getGridStartY();
	// Same as getModelSnapPoint but in view pixels: the spacing is scaled by the zoom and measured
	// from the visible grid start.
	int newX = (int) Math.round(tempX * Math.round((x - startX) / tempX) + startX);
	int newY = (int) Math.round(tempY * Math.round((y - startY) / tempY) + startY);
	return new Point(newX, newY);
    }

    void snapGraphicObject(GraphicObject obj) {
	int xNew = (int) Math.round(obj.getModelX());
	int yNew = (int) Math.round(obj.getModelY());
	int wNew = (int) Math.round(obj.getModelWidth());
	int hNew = (int) Math.round(obj.getModelHeight());
	if (getSnapType() == UPPERLEFT_SNAP) {
	    Point newPos = getModelSnapPoint(xNew, yNew);
	    xNew = newPos.x;
	    yNew = newPos.y;
	} else {
	    // Center snap moves the node's center onto the grid. A node at x 110 with width 60 has
	    // center 140, which snaps to 150, giving x 120.
	    Point newPos = getModelSnapPoint(xNew + wNew / 2, yNew + hNew / 2);
	    xNew = newPos.x - wNew / 2;
	    yNew = newPos.y - hNew / 2;
	}
	obj.setModelX(xNew);
	obj.setModelY(yNew);
    }

    void scrollTo(Point r) {
	// Moves the origin; JScrollPanes are left untouched.
	if (isJScroll() == false) {
	    setRelativePosition(new Point(-r.x, -r.y));
	}
	if (ovCanvas != null)
	    ovCanvas.scrollMe();
   }

	/** Returns the graph model bounds enlarged by a fixed margin
	* and with the size scaled by the zoom factors.
	*/
	public Rectangle getModifiedGraphModelBounds() {
		int ADDER = 15;
		double xF = this.getZoomFactorX();
		double yF = this.getZoomFactorY();
		Rectangle rect = this.getGraphModelBounds();
		// Swaps the insets for a fixed 15 px margin and scales by the zoom. With insets of 10 on
		// each side and zoom 2, a width of 200 becomes (200 - 20 + 15) * 2 = 390.
		rect.width -= insets.left + insets.right - ADDER;
		rect.height -= insets.top + insets.bottom - ADDER;
		rect.width = (int) (rect.width * xF);
		rect.height = (int) (rect.height * yF);
		rect.x += insets.left - (ADDER);
		rect.y += insets.top - (ADDER);
		return rect;
	}

	public double getWidthChangeFactor() {
		Rectangle newM = new Rectangle();
		double xF = this.getZoomFactorX();
		Rectangle rect = this.getModifiedGraphModelBounds();
		newM.width = (int) (rect.width * xF);
		return newM.width / (double) rect.width;
	}

	public double getHeightChangeFactor() {
		Rectangle newM = new Rectangle();
		double yF = this.getZoomFactorY();
		Rectangle rect = this.getModifiedGraphModelBounds();
		newM.height = (int) (rect.height * yF);
		return newM.height / (double) rect.height;
	}

    /** Returns the graph bounds.  Includes all insets even if the
      * bounds go into a negative range.
      */
    public Rectangle getGraphModelBounds() {
	// With a fixed size, the bounds are the component location plus the fixed model size, whatever
	// objects exist.
	if (isFixedSizeEnabled()) {
	    Point p = getLocation();
	    graphBoundsCache.x = p.x;
	    graphBoundsCache.y = p.y;
	    graphBoundsCache.width = fixedSize.width;
	    graphBoundsCache.height = fixedSize.height;
	    return graphBoundsCache;
	} else {
	    int objectCount = 0;
	    int ulX = 0, lrX = 0, ulY = 0, lrY = 0;

	    // Compute the model bounds of all visible objects.
	    for (int i = 0; i < this.getObjectCount(); i++) {
		if (elementAt(i) instanceof GraphicObject && ((GraphicObject) elementAt(i)).isVisible()) {
		    GraphicObject graphObj = (GraphicObject) elementAt(i);
			// An invalid container is laid out first so its model size is current before it is
			// measured.
			if (!graphObj.isValid() && graphObj instanceof Container) {
				Container cont = (Container)graphObj;   
				LayoutManager manager = cont.getLayout();
				if (manager != null) {
					manager.layoutContainer(cont);
				}
			}

		    int xNew = (int) Math.round(graphObj.getModelX());
		    int yNew = (int) Math.round(graphObj.getModelY());
		    int wNew = xNew + (int) Math.round(graphObj.getModelWidth());
		    int hNew = yNew + (int) Math.round(graphObj.getModelHeight());

		    // Extend the bounds if the objectCount is greater
		    // than zero; otherwise this block sets the first values.
		    if (objectCount != 0) {
			if (xNew < ulX) {
			    ulX = xNew;
			}
			if (wNew > lrX) {
			    lrX = wNew;
			}
			if (yNew < ulY) {
			    ulY = yNew;
			}
			if (hNew > lrY) {
			    lrY = hNew;
			}
		    } else {
			objectCount = 1;
			ulX = xNew;
			lrX = wNew;
			ulY = yNew;
			lrY = hNew;
		    }
		}
	    }
	    // An empty graph gets a zero-size box at the window center. The insets then still give it
	    // a size, so the canvas never collapses to nothing.
	    if (objectCount == 0) {
		Dimension d = getWindowSize();
		ulX = d.width / 2;
		lrX = ulX;
		ulY = d.height / 2;
		lrY = ulY;
	    }
	    isDirty = false;
	    // The returned Rectangle is the shared graphBoundsCache, not a copy, and the next call
	    // overwrites it. getGraphBounds copies it before scaling.
	    graphBoundsCache.x = ulX - insets.left;
	    graphBoundsCache.y = ulY - insets.top;
	    graphBoundsCache.width = lrX - ulX + insets.left + insets.right;
	    graphBoundsCache.height = lrY - ulY + insets.top + insets.bottom;
	    return graphBoundsCache;
	}
    }

    Rectangle getGraphBounds() {
	Rectangle retVal = new Rectangle(getGraphModelBounds());
	double zoomFactorX = getZoomFactorX();
	double zoomFactorY = getZoomFactorY();
	retVal.x = (int) (retVal.x * zoomFactorX);
	retVal.y = (int) (retVal.y * zoomFactorY);
	retVal.width = (int) (retVal.width * zoomFactorX);
	retVal.height = (int) (retVal.height * zoomFactorY);
	return retVal;
    }

    Point getPosition() {
	return new Point((int) xPos, (int) yPos);
    }

    /**
     * setPosition stores model units directly. getPosition truncates them, and getRelativePosition
     * scales them.
     */
    void setPosition(Point p) {
	xPos = p.x;
	yPos = p.y;
	resetPositions();
    }

    ////
    // -------- private methods, helper methods, etc ------
    ////
    /** Returns the visible rectangle for this GraphCanvas.
      */
    private Rectangle getGraphRect() {
	// While painting for the overview, use the overview size.
	if (isMainPaint == false) {
	    // When painting for the overview, the overview's own size is used.
	    return new Rectangle(new Point(0, 0), ovCanvas.getSize());
	}
	if (isFixedSizeEnabled() == true) {
	    return getGraphBounds();
	}
	Dimension d = getWindowSize();
	boolean resized = false;
	if (graphRectangleCache.width != d.width) {
	    graphRectangleCache.width = d.width;
	    resized = true;
	}
	if (graphRectangleCache.height != d.height) {
	    graphRectangleCache.height = d.height;
	    resized = true;
	}
	// Each window size change adjusts the field once for the main paint.
	if (resized == true && isMainPaint == true) {
	    adjustField(null, true);
	}
	if (isJScroll() == false) {
	    return new Rectangle(new Point(0, 0), getWindowSize());
	} else {
	    return super.getBounds();
	}
    }
	
	/**
	 * Sets each visible node's expand boxes from its links. A box is enabled only when links exist
	 * in that direction. The state is EXPANDED only when every link is visible, so a partly
	 * expanded node shows as COLLAPSED.
	 */
	private void setBoxFlags() {
		Vector objs = getVisibleNodes();
		for (int i = 0; i < objs.size(); i++) {
			if (objs.elementAt(i) instanceof NodeObject) {
				NodeObject obj = (NodeObject) objs.elementAt(i);
				Vector cLinks = obj.getChildLinksAll();
				Vector vCLinks = obj.getChildLinks();
				if (cLinks.size() == 0) {
					obj.enableChildBox(false);
				} else {
					obj.enableChildBox(true);
				}
				if (cLinks.size() == 0) {
					// No Children
					obj.setChildState(ExpandStateObject.COLLAPSED);
				} else if (vCLinks.size() == cLinks.size()) {
					// Fully Expanded
					obj.setChildState(ExpandStateObject.EXPANDED);
				} else {
					// Partially Expanded
					obj.setChildState(ExpandStateObject.COLLAPSED);
				}
				Vector pLinks = obj.getParentLinksAll();
				Vector vPLinks = obj.getParentLinks();
				if (pLinks.size() == 0) {
					obj.enableParentBox(false);
				} else {
					obj.enableParentBox(true);
				}
				if (pLinks.size() == 0) {
					// No Parents
					obj.setParentState(ExpandStateObject.COLLAPSED);
				} else if (vPLinks.size() == pLinks.size()) {
					// Fully Expanded
					obj.setParentState(ExpandStateObject.EXPANDED);
				} else {
					// Partially Expanded
					obj.setParentState(ExpandStateObject.COLLAPSED);
				}
			}
		}
	}

    /** Multiplies two 3x3 matrices. */
    private double[][] multiplyMatrices(double[][] a, double[][] b) {
	double[][] result = new double[3][3];
	for (int i = 0; i < 3; i++) {
	    for (int j = 0; j < 3; j++) {
		double sum = 0.0;
		for (int k = 0; k < 3; k++) {
		    sum += a[i][k] * b[k][j];
		}
		result[i][j] = sum;
	    }
	}
	return result;
    }

    /** Adds a graph object to this GraphCanvas instance. */
    private GraphicObject addObjectOnly(GraphicObject obj) {
	addObjectOnly(obj, true);
	return obj;
    }

    /** Adds a graph object to this GraphCanvas instance. 
	* @param obj the object to add to this GraphCanvas
	* @param adjust indicates whether to transform the object
	*  position from view to model coordinates.
	*/
    private GraphicObject addObjectOnly(GraphicObject obj, boolean adjust) {
	if (obj != null) {
	    boolean oldFixedPaint = this.isPaintEnabled();
	    this.setPaintEnabled(false);
	    // Ids are pre-incremented, so the first object gets 1. currId only increases, so ids are
	    // not reused within one canvas.
	    obj.setId(++currId);

	    // If it already has a parent, then remove it...
	    Container temp = obj.getParent();
	    // A component has one parent, so the object is detached from any earlier container,
	    // including a group, first.
	    if (temp != null) {
		temp.remove(obj);
	    }
	    // Treats the incoming origin as a view point and replaces it with the model point. At zoom
	    // 2 and relative position 0, (200, 100) becomes (100, 50).
	    if (adjust) {
		// Note: This alters the position of the incoming object!
		int xPos = (int) Math.round(obj.getModelOriginX());
		int yPos = (int) Math.round(obj.getModelOriginY());
		Point p = transformToModel(new Point(xPos, yPos));
		obj.setModelOriginX(p.x);
		obj.setModelOriginY(p.y);
	    }
	    if (isJScroll() == false) {
		objectContainer.addElement(obj);
	    } else {
		super.add(obj);
	    }
	    // The caller's paint state is restored rather than forced on.
	    this.setPaintEnabled(oldFixedPaint);
	    this.updateInverseTable(obj);
	    this.getLayout().layoutContainer(this);
	}
	return obj;
    }

    /** Computes the corners of the area covered by the visible
	* objects and the window.
	* @param point1 receives the upper left corner
	* @param point2 receives the lower right corner
	*/
    private void getCorners(Point point1, Point point2) {
	int xMost = Integer.MAX_VALUE;
	int xLeast = Integer.MIN_VALUE;
	int yMost = Integer.MAX_VALUE;
	int yLeast = Integer.MIN_VALUE;
	for (int i = 0; i < getObjectCount(); i++) {
	    if (elementAt(i) instanceof GraphicObject && ((GraphicObject) elementAt(i)).isVisible()) {
		GraphicObject obj = (GraphicObject) elementAt(i);
		Rectangle rect = obj.getBounds();
		int xNew = rect.x;
		int yNew = rect.y;
		int wNew = rect.x + rect.width;
		int hNew = rect.y + rect.height;
		if (xNew < xMost) {
		    xMost = xNew;
		}
		if (wNew > xLeast) {
		    xLeast = wNew;
		}
		if (yNew < yMost) {
		    yMost = yNew;
		}
		if (hNew > yLeast) {
		    yLeast = hNew;
		}
	    }
	}
	Dimension d = getWindowSize();
	Point relPos = getWindowPosition();
	// Now check the size of the window view.
	if (xMost > 0) {
	    if (xLeast > d.width) {
		if (xMost > (xLeast - d.width))
		    xMost = xLeast - d.width;
	    } else {
		xMost = 0;
	    }
	}
	if (yMost > 0) {
	    if (yLeast > d.height) {
		if (yMost > (yLeast - d.height))
		    yMost = yLeast - d.height;
	    } else {
		yMost = 0;
	    }
	}
	if (xLeast < d.width) {
	    if (xMost < 0) {
		if (xLeast < (xMost + d.width))
		    xLeast = xMost + d.width;
	    } else {
		xLeast = d.width;
	    }
	}
	if (yLeast < d.height) {
	    if (yMost < 0) {
		if (yLeast < (yMost + d.height))
		    yLeast = yMost + d.height;
	    } else {
		yLeast = d.height;
	    }
	}
	point1.x = xMost + relPos.x;
	point1.y = yMost + relPos.y;
	point2.x = xLeast + relPos.x;
	point2.y = yLeast + relPos.y;
    }

    private GraphicObject deleteObjectOnly(GraphicObject obj) {
	// Removing an object that is not on this canvas returns null and posts no event.
	if (contains(obj) == false)
	    return null;

	// The removal event is posted while the object is still on the canvas.
	listenerManager.postGraphicObjectEvent(obj, obj.getBounds(), GraphListenerManager.OBJECT_REMOVED, GraphicObjectEvent.ENDED);

	if (isJScroll() == false) {
	    objectContainer.removeElement(obj);
	} else {
	    super.remove(obj);
	}
	if (obj.selectionDecoration != null) {
	    super.remove(obj.selectionDecoration);
	}
	listenerManager.removeObject(obj);
	selectedObjects.removeElement(obj);
	obj.setSelected(false);
	if (obj instanceof LinkObject) {
	    LinkObject link = (LinkObject) obj;
	    GraphicObject sourceNode = link.getSourceNode();
	    GraphicObject targetNode = link.getTargetNode();
	    sourceNode.removeLink(link);
	    if (targetNode != null) {
		targetNode.removeLink(link);
	    }
	} else if (obj instanceof NodeObject) {
	    // Delete the links of the node as well.
	    Vector v = (Vector) obj.getLinks().clone();
	    for (int i = 0; i < v.size(); i++) {
		deleteObjectOnly((LinkObject) v.elementAt(i));
	    }
	}
	this.getLayout().layoutContainer(this);
	return obj;
    }

    /** Removes the given object as appropriate,
      * not disturbing the objects links.
      */
    private void deleteFromGraphCanvas(GraphicObject obj) {
	// Unlike deleteObjectOnly, this leaves links attached and posts no event. The object stays
	// valid for regrouping.
	if (obj != null) {
	    // deselect while on the canvas: off it, setSelected does nothing
	    obj.setSelected(false);
	    if (isJScroll() == false) {
		objectContainer.removeElement(obj);
	    } else {
		super.remove(obj);
	    }
	    listenerManager.removeObject(obj);
	    selectedObjects.removeElement(obj);
	}
    }

    /** Draws a background image. */
    private void drawBackground(Graphics g) {
	g.drawImage(offscreenImageRect, 0, 0, this);
    }

    /**
     * Edges are inclusive, so a rectangle touching the area boundary still counts as inside.
     */
    private boolean isRectInside(Rectangle r1, Rectangle r2) {
	if (r1.x >= r2.x && r1.y >= r2.y && (r1.x + r1.width) <= (r2.x + r2.width) && (r1.y + r1.height) <= (r2.y + r2.height)) {
	    return true;
	} else {
	    return false;
	}
    }

    private void checkAutoScroll(Point p) {
	Dimension d = getWindowSize();
	Point topLeft;
	Point bottomRight;
	if (currRubberbandType == NODERUBBERBAND) {
	    Point objPos = draggedObject.getCursorVisiblePosition();
	    Rectangle bounds = draggedObject.getBounds();
	    // For node drags the whole node box is tested against the window edges, not just the
	    // cursor.
	    topLeft = new Point(p.x - objPos.x, p.y - objPos.y);
	    bottomRight = new Point(topLeft.x + bounds.width, topLeft.y + bounds.height);
	} else {
	    topLeft = p;
	    bottomRight = p;
	}
	// Horizontal and vertical are checked in turn. The vertical check can turn auto-scroll on, but
	// its NONE branch does not clear it, so a horizontal result stands.
	if (topLeft.x < 0) {
	    setAutoScrolling(true);
	    scrollHorizontal = DECREMENT;
	} else if (bottomRight.x > d.width) {
	    setAutoScrolling(true);
	    scrollHorizontal = INCREMENT;
	} else {
	    setAutoScrolling(false);
	    scrollHorizontal = NONE;
	}
	if (topLeft.y < 0) {
	    setAutoScrolling(true);
	    scrollVertical = DECREMENT;
	} else if (bottomRight.y > d.height) {
	    setAutoScrolling(true);
	    scrollVertical = INCREMENT;
	} else {
	    scrollVertical = NONE;
	}
    }

    void moveSelfLinks(GraphicObject obj, Point movePoint) {
	Vector v = obj.getLinks();
	for (int i = 0; i < v.size(); i++) {
	    LinkObject l = (LinkObject) v.elementAt(i);
	    if (l.isSelfLink() == true) {
		Vector bPoints = l.getBendPoints();
		for (int j = 0; j < bPoints.size(); j++) {
		    Point p = (Point) bPoints.elementAt(j);
		    p.x += movePoint.x;
		    p.y += movePoint.y;
		}
		l.setChildCachesValid(false);
		l.updateCache();
		syncObject(l);
	    }
	}
    }

    private void setTransformation(double[][] transform) {
	ST_CURRENT = transform;
    }

    /**
     * No text field is opened while an overview canvas exists. The field is created once and
     * reused until doneEntering discards it.
     */
    private synchronized void setTextField(Rectangle objRect, GraphicObject obj, Font f, String text) {
	if (ovCanvas != null) {
	    return;
	}
	if (textField == null) {
	    textField = new TextFieldObject(this);
	    if (isJScroll()) {
		if (parentGraphCanvas != null) {
		    ((JScrollPane) parentGraphCanvas).add(textField, 0);
		} else {
		    add(textField, 0);
		}
	    } else {
		add(textField, 0);
	    }
	}
	textField.setFont(f);
	textField.setText(text);
	textField.setTargetObject(obj);
	textField.requestFocus();
	//  Position it vertically in the area given by objRect.
	int h = textField.getPreferredSize().height;
	// Centers the field vertically in the entry area. A 40 px area with a 24 px field moves it
	// down 8.
	int diff = (objRect.height - h) / 2;
	objRect.y += diff;
	objRect.height = h;
	Point windowPos = getWindowPosition();
	if (isJScroll()) {
	    // In scroll mode the field may live in the scroll pane, so it is placed relative to the
	    // window.
	    textField.setBounds((objRect.x) - windowPos.x, objRect.y - windowPos.y, objRect.width, objRect.height);
	} else {
	    textField.setBounds(objRect.x, objRect.y, objRect.width, objRect.height);
	}
    }
}
