/*
 * Draws a sticky-note node on a GraphCanvas: a body with a folded upper-right corner, holding text
 * as a stack of one-line string objects. The constructor puts a hidden rectangle into child slots
 * 0 and 1. setLabel builds a composite view and puts it into slots 2 and 3, and edit() and
 * setLabel switch between the two pairs with setPlainView and setFocusedView. setLabel must run
 * before collapse, expand or setNoteFont, because it creates the composites they work on. The font
 * is kept as a FontManager key and resolved to a model font, with the canvas font as fallback.
 */
package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

class NoteObject extends NodeObject
{
    private Color      noteColor, textColor, selectionColor, borderColor;
    private int        textMargin;
    private int        selectionMargin;
    /**
     * Size of the folded corner in model units; drawMe scales it by the smaller zoom factor, and
     * setLabel and edit() add it to the right-hand space so text clears the fold.
     */
    private int        dogEar;
    private CompositeObject pView;
    /**
     * Holds whichever of expandedObj or collapsedObj is at index 0 of pView; isExpanded compares
     * by reference.
     */
    private GraphicObject  textObj;
    private CompositeObject expandedObj;
    private StringObject    collapsedObj;
    private RectObject      baseObj;
    private RectObject      rObj;
    private boolean         isEdit = false;
    /**
     * Key returned by FontManager.addFont; each setNoteFont call replaces it with a new key.
     */
    private int             fontKey;

    public NoteObject(String stringValue, Point position,
                      Color noteColor, Color borderColor, Color selectionColor, Color textColor,
		      int selectionMargin, int textMargin,
		      int dogEar, Font font, GraphCanvas graphContainer)
    {
	super(stringValue, position, null);

	this.noteColor = noteColor;
	this.textColor = textColor;
	this.borderColor = borderColor;
	this.selectionColor = selectionColor;
	this.selectionMargin = selectionMargin;
	this.textMargin = textMargin;
	this.dogEar = dogEar;
	this.fontKey = FontManager.get().addFont(font);
	// Hidden rectangle whose model size edit() sets from the text area's preferred size.
	this.rObj = new RectObject(new Point(0,0), new Dimension(0,0));
        this.rObj.setColor(noteColor);
        this.rObj.setVisible(false);
	try
	{
	  // Added twice so that it fills child indices 0 and 1, the plain and focused pair that edit()
	  // selects.
	  add(rObj);
	  add(rObj);
	}
	catch (Exception e)
	{
	}
    }

    public void setLabel(String str)
    {
	super.setLabel(str);

	GraphCanvas graphContainer = getGraphCanvas();

	// build a vector of lines within the note

	String s = str;
	// Splits the label at each newline; the loop stops once no newline is left in the remainder.
	Vector v = new Vector();

	for (int nlocn = -1; true;)
	{
	    nlocn = s.indexOf("\n");
	    if (nlocn == -1)
	       break;
	    v.addElement(s.substring(0, nlocn));
	    s = s.substring(nlocn + 1);
	}

	// The remainder after the last newline is always added, so "a\nb\n" gives "a", "b" and an
	// empty line, and an empty label gives a single empty line.
	v.addElement(s);


	// Build composite objects for use instead of text area

	this.expandedObj = new CompositeObject("expandedObj", new Point(0,0));
	this.pView = new CompositeObject("pView", new Point(0,0));

	FontMetrics fm = FontManager.get().getModelFontMetrics(this.fontKey);
	// Without a model font or metrics from FontManager, the canvas supplies them; with no canvas,
	// the method returns here and leaves the new, empty composites unattached.
	if (fm == null)
	{
	    if (graphContainer == null)
	       return;
	    fm = graphContainer.getModelFontMetrics();
	}

	Font mf = FontManager.get().getModelFont(this.fontKey);
	if (mf == null)
	{
	    if (graphContainer == null)
	       return;
	    mf = graphContainer.getModelFont();
	}

        // Lines are stacked one font height apart: with a height of 14, line index 2 sits at y =
        // 28.
        int nfh = fm.getHeight();

	for (int i=0; i<v.size(); i++)
	{
	    String line = (String )v.elementAt(i);
	    StringObject textObj = new StringObject(line, new Point(0, i*nfh),
				      textColor, mf);
	    try
	    {
		(this.expandedObj).add(textObj);
	    }
	    catch (Exception e)
	    {
	    }

	}
        this.collapsedObj = new StringObject("", new Point(0,0),
					     borderColor, mf);

	Point pNew = new Point(textMargin, textMargin);
	// Painting is turned off while both text objects are moved to the margin offset, and is then
	// set back to its earlier state.
	boolean isPaintEnable = graphContainer != null && graphContainer.isPaintEnabled();
	if (graphContainer != null)
	    graphContainer.setPaintEnabled(false);

        this.expandedObj.setModelOriginX(pNew.x);
	this.expandedObj.setModelOriginY(pNew.y);
	this.collapsedObj.setModelOriginX(pNew.x);
	this.collapsedObj.setModelOriginY(pNew.y);

	if (graphContainer != null)
	    graphContainer.setPaintEnabled(isPaintEnable);

	this.textObj = this.expandedObj;


        // Insets run top, left, bottom, right, so only the right side adds the fold: a margin of 4
        // and a dogEar of 10 give 4, 4, 4, 14.
        Insets containerInsets = new Insets(textMargin, textMargin,
		                            textMargin, textMargin+dogEar);

	this.baseObj = new RectObject(new Point(0,0), new Dimension(0,0));
	try
	{
	    baseObj.setContainerInsets(containerInsets);
	    baseObj.setVisible(false);
	    pView.add(textObj);
	    pView.add(baseObj);
	    // On a repeated setLabel, the previous pView still holds slots 2 and 3; index 3 is removed
	    // first so that index 2 still points at the other copy.
	    if (getComponentCount() == 4)
	    {
		remove(3);
		remove(2);
	    }
	    // Added twice to fill indices 2 and 3, which become the plain and focused views.
	    add(pView);
	    add(pView);
	    setPlainView(2);
	    setFocusedView(3);
	    setSelected(false);
	    this.expand();
	}
	catch (Exception e)
	{
	}
    }

    public void drawMe(Graphics g)
    {
	// Fill the note body with a folded upper right corner (and the
	// selection background when selected), then outline it.

	Rectangle rObj = getBounds();
	GraphCanvas graphContainer = getGraphCanvas();

	double rz, zx, zy;
	// The fold shrinks with the smaller of the two zoom factors: dogEar 10 at zooms 0.5 and 0.8
	// gives 5 pixels.
	zx = graphContainer.getZoomFactorX();
	zy = graphContainer.getZoomFactorY();
        rz = (zx < zy) ? zx : zy;
	int zoomThickEffect = (int )((double )this.dogEar * rz);

	if (isSelected() && getFocusedView() != 0)
	{
	    Polygon p = new Polygon();
	    // The selection margin is not zoomed; a margin of 4 gives 4 * 0.7 = 2.8, truncated to 2,
	    // which pushes the cut corner of the selection shape outward.
	    int zoomDogEarWidth = (int )((double )this.selectionMargin * 0.7);

	    // The selection shape encloses the body by selectionMargin on every side, with its
	    // upper-right corner cut diagonally like the note.
	    p.addPoint(rObj.x+rObj.width-zoomThickEffect+zoomDogEarWidth,
		       rObj.y-this.selectionMargin);
	    p.addPoint(rObj.x-this.selectionMargin,
		       rObj.y-this.selectionMargin);
	    p.addPoint(rObj.x-this.selectionMargin,
		       rObj.y+rObj.height+this.selectionMargin+1);
	    p.addPoint(rObj.x+rObj.width+this.selectionMargin+1,
		       rObj.y+rObj.height+this.selectionMargin+1);
	    p.addPoint(rObj.x+rObj.width+this.selectionMargin+1,
		       rObj.y+zoomThickEffect-zoomDogEarWidth);
	    g.setColor(this.selectionColor);
	    g.fillPolygon(p);
	}

	// Five-point body: the upper-right corner is replaced by a diagonal from (right - fold, top)
	// to (right, top + fold).
	Polygon p = new Polygon();
	p.addPoint(rObj.x,                 rObj.y);
	p.addPoint(rObj.x+rObj.width-zoomThickEffect,
				           rObj.y);
	p.addPoint(rObj.x+rObj.width,      rObj.y+zoomThickEffect);
	p.addPoint(rObj.x+rObj.width,      rObj.y+rObj.height);
	p.addPoint(rObj.x,                 rObj.y+rObj.height);
	g.setColor(this.noteColor);
	g.fillPolygon(p);

	// Called between the fill and the outline, so whatever the superclass draws lies over the body
	// and under the border.
	super.drawMe(g);

        g.setColor(this.borderColor);

	// Straight sides: the top edge stops where the fold starts and the right edge runs up only to
	// the bottom of the fold.
	g.drawLine(rObj.x, rObj.y,
                   rObj.x+rObj.width-zoomThickEffect, rObj.y);

	g.drawLine(rObj.x, rObj.y,
                   rObj.x, rObj.y+rObj.height);

	g.drawLine(rObj.x, rObj.y+rObj.height,
		   rObj.x+rObj.width, rObj.y+rObj.height);

	g.drawLine(rObj.x+rObj.width, rObj.y+rObj.height,
		   rObj.x+rObj.width, rObj.y+zoomThickEffect);


	// Diagonal crease of the fold.
	g.drawLine(rObj.x+rObj.width-zoomThickEffect, rObj.y,
		   rObj.x+rObj.width, rObj.y+zoomThickEffect);

	// The inner vertical and horizontal lines close the folded-back triangle.
	g.drawLine(rObj.x+rObj.width-zoomThickEffect, rObj.y,
		   rObj.x+rObj.width-zoomThickEffect, rObj.y+zoomThickEffect);

	g.drawLine(rObj.x+rObj.width-zoomThickEffect, rObj.y+zoomThickEffect,
		   rObj.x+rObj.width, rObj.y+zoomThickEffect);
    }

    /**
     * Replaces the text child at index 0 of pView with the empty collapsed text and repaints;
     * pView comes from setLabel, so that must have run first.
     */
    void collapse() throws Exception
    {
	isEdit = false;
	textObj = collapsedObj;
	pView.remove(0);
	pView.add(textObj, 0);
	getGraphCanvas().paintObjects();
    }

    /**
     * Puts the multi-line text back at index 0 of pView and repaints; setLabel also calls this to
     * show the new lines.
     */
    void expand() throws Exception
    {
	isEdit = false;
        textObj = expandedObj;
	pView.remove(0);
	pView.add(textObj, 0);
	getGraphCanvas().paintObjects();
    }

    /**
     * Switches to the hidden rectangle views (indices 0 and 1), resizes that rectangle to fit the
     * canvas text area plus margins and fold, and opens the text area on the label.
     */
    void edit()
    {
	isEdit = true;
	setPlainView(0);
	setFocusedView(1);
	setSelected(false);

	GraphCanvas graphContainer = getGraphCanvas();
	if (graphContainer == null)
	    return;

	double zx, zy;
	zx = graphContainer.getZoomFactorX();
	zy = graphContainer.getZoomFactorY();

	graphContainer.getTextArea().setBackground(Color.white);
	graphContainer.getTextArea().setForeground(Color.black);

	Font f = FontManager.get().getFont(graphContainer, this.fontKey);
	if (f == null)
	   f = graphContainer.getFont();
	graphContainer.getTextArea().setFont(f);

	Dimension d = graphContainer.getTextArea().getPreferredSize();

        // Margins and fold are added in screen pixels and then the whole size is divided back into
        // model units: preferred 100x40, margin 4, dogEar 10 and zoom 2 give 136x56 pixels, then
        // 68x28.
        d.width += (int ) ((2 * textMargin + dogEar) * zx);
        d.height += (int ) (2 * textMargin * zy);

        d.width = (int )((double )d.width / zx);
        d.height = (int )((double )d.height / zy);

	this.rObj.setModelSize(d);
        this.setParentCachesValid(false);
	graphContainer.paintObjects();

	// The text area is placed at the text margin inside this node and starts from the current
	// label.
	graphContainer.setTextArea((NodeObject )this, getLabel(),
				   new Point(textMargin, textMargin));
    }

    boolean isExpanded()
    {
	if (textObj != expandedObj)
	    return false;
	else
	    return true;
    }

    boolean isEdit()
    {
	return this.isEdit;
    }

    /**
     * A null argument keeps that colour unchanged; the rest are applied to the existing text
     * objects.
     */
    void setNoteColors(Color nc, Color bc, Color sc, Color tc)
    {
	if (nc != null)
	   this.noteColor = nc;
	if (tc != null)
	   this.textColor = tc;
	if (bc != null)
	   this.borderColor = bc;
	if (sc != null)
	   this.selectionColor = sc;

	// the lines of text show the text and border colours
	for (int i=0; this.expandedObj != null && i<this.expandedObj.getComponentCount(); i++)
	    ((StringObject )this.expandedObj.getComponent(i)).setColor(this.textColor);
	// The collapsed text uses the border colour rather than the text colour.
	if (this.collapsedObj != null)
	    this.collapsedObj.setColor(this.borderColor);

	GraphCanvas graphContainer = getGraphCanvas();
	// A canvas must be attached here, since paintObjects is called on it without a null check.
	graphContainer.paintObjects();
    }

    /**
     * A null font is ignored; otherwise the new font is registered and set on every existing line,
     * which requires setLabel to have built expandedObj.
     */
    void setNoteFont(Font f)
    {
	if (f == null)
	    return;

	GraphCanvas graphContainer = getGraphCanvas();
	this.fontKey = FontManager.get().addFont(f);

	StringObject so;
	for (int i=0; i<this.expandedObj.getComponentCount(); i++)
	{
	    so = (StringObject )this.expandedObj.getComponent(i);
	    so.setFontOnly(f);
	}

	// Parent caches are marked invalid before the repaint, as edit() does after a resize.
	this.setParentCachesValid(false);
	graphContainer.paintObjects();

    }
}
