package com.ibm.jgraph;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

/**  Singleton class that controls all the Fonts and FontMetrics used in the model.
  *  These fonts are used for all the graphObject kinds (NodeObject, EdgeObject, EdgePoint, GraphicObject)
  *  Each Font is identified by an integer index; for each GraphCanvas
  *  the relative fonts and relative font metrics (zoom dependent) are created on demand.
  */

public class FontManager extends JComponent
{

// model fonts 
private Vector fontContainer = new Vector();

// model font metrics
private Vector fontMetricsContainer = new Vector();

// one vector for each view 
private static Hashtable viewFontTable = new Hashtable(10, .5f);	 
/**
 * These tables are keyed by view and shared across the class; no entry is ever removed from them.
 */
private static Hashtable viewMetricsTable = new Hashtable(10, .5f);
private static FontManager fontManager = null;

/**
  *  return the Singleton Instance of the FontManager
  */
 
public static FontManager get()
{
	// The single instance is created on the first call.
	if (fontManager == null) {
		fontManager = new FontManager(); }
	return fontManager;
}


/** 
  *  Add a new Font to the FontManager and return its id number
  */

public int addFont(Font f) {	 
	// Null gives -1, which every getter rejects as out of range.
	if (f == null) {
		return -1; }
	int fontSize = f.getSize();
	int fontStyle = f.getStyle();
	String fontName = f.getName();	
		
	// check if the font already exists 
	int count = fontContainer.size();
	for (int i = 0; i < count; i++) {
		Font currFont = (Font)fontContainer.elementAt(i);
		int currFontSize = currFont.getSize();
		int currFontStyle = currFont.getStyle();
		String currFontName = currFont.getName();
		// Fonts are deduplicated by size, style and name only. Ids are list indexes and stay
		// stable because nothing is ever removed.
		if (currFontSize == fontSize && currFontStyle == fontStyle && currFontName.equals(fontName)) {
			return i;
		}
	}	
	// the font doesn't exist, create it
	Font newfont = new Font(fontName, fontStyle, fontSize);	
	fontContainer.addElement(newfont);
 
    // compute and add the zoom independent font metrics
	FontMetrics metrics = getFontMetrics(newfont);
	fontMetricsContainer.addElement(metrics);	
	return fontContainer.size()-1;
}  

 
/** 
  *  get a model font
  *  @param id The id of the font to get
  */

public Font getModelFont(int id) {	
	if (id < 0 || id >= fontContainer.size()) {
		return null; }
	return (Font)fontContainer.elementAt(id);
}


/**
  *  get a model FontMetrics
  *  @param id The id of the metrics to get
  */

public FontMetrics getModelFontMetrics(int id) {	
	if (id < 0 || id >= fontMetricsContainer.size()) {
		return null; }
	return (FontMetrics)fontMetricsContainer.elementAt(id);
}

	  	 
/** 
  *  get the Font corresponding to a specified id according to the current zoomFactor of a View 
  *  @param view The view containing the current zoom factor
  *  @param id The id of the font to get
  */
	 
public Font getFont(GraphCanvas view, int id) {
	// Returns null while view.localCount is 0. The zoomed list for each view is created on first
	// use.
	if (view == null || view.localCount == 0 || id < 0 || id >= fontContainer.size()) {
		return null; }	
	Vector fonts = (Vector)viewFontTable.get(view);
	if (fonts == null) {
		// font vector not yet created for this view
		fonts = new Vector();		
		updateRelativeFonts(view, fonts);
		viewFontTable.put(view, fonts);
	} else {
		int fontCount = fonts.size();
		// Only fonts added since the list was built are appended, so existing entries keep the
		// zoom they were built with until changeFonts runs.
		if (id >= fontCount) {
			// the font vector was created but it is not large enough
			updateRelativeFonts(view, fonts);
		}
	}
	return (Font)fonts.elementAt(id);
} 
	 

/** 
  *  get the FontMetrics corresponding to a specified id and the current zoomFactor of a View 
  *  @param view The view containing the current zoom factor
  *  @param id The id of the font metrics to get
  */
	 

public FontMetrics getFontMetrics(GraphCanvas view, int id) {	 
	// Unlike getFont, this does not check localCount.
	if (view == null || id < 0 || id >= fontMetricsContainer.size()) { 
		return null; }
	Vector metrics = (Vector)viewMetricsTable.get(view);
	if (metrics == null) {
		// metrics vector not yet created for this view
		metrics = new Vector();	
		updateRelativeMetrics(view, metrics);
		viewMetricsTable.put(view, metrics);
	} else {
		if (id >= metrics.size()) {
			// metrics vector was created but it not large enough
		updateRelativeMetrics(view, metrics);
		}
	}
	return (FontMetrics)metrics.elementAt(id);
}


/**
 * Call this after a view's zoom changes. It clears both lists and rebuilds them for every font at
 * the current zoom.
 */
void changeFonts(GraphCanvas view) {
	 // rebuild the zoom dependent fonts and metrics of this view
	 if (view == null) { 
		 return; }
	 Vector fonts = (Vector)viewFontTable.get(view);		
	 if (fonts == null) {
		 Vector fonts2 = new Vector();
		 updateRelativeFonts(view, fonts2);
		 viewFontTable.put(view, fonts2);
	 } else {
		fonts.removeAllElements();
		updateRelativeFonts(view, fonts);
	 }
	 Vector metrics = (Vector)viewMetricsTable.get(view);		
	 if (metrics == null) {
		 Vector metrics2 = new Vector();
		 updateRelativeMetrics(view, metrics2);
		 viewMetricsTable.put(view, metrics2);
	 } else {
		metrics.removeAllElements();
		updateRelativeMetrics(view, metrics);
	 }
 }


private FontManager() {
	 // nothing to do
} 
	 
	 
/************************************************************
private methods to create the zoom dependent Vectors
*************************************************************/
	 
private void updateRelativeFonts(GraphCanvas view, Vector vector) {
	int currSize = vector.size();
	int dim = fontContainer.size();
	for (int i = currSize; i < dim; i++) {
		Font f = (Font)fontContainer.elementAt(i);
		// compute the relative font
		int fontSize = f.getSize();
		int fontStyle = f.getStyle();
		String fontName = f.getName();				
		// Only the Y zoom factor is used, because the X value is overwritten. For example, size 12
		// at zoom 0.5 gives 6.
		double zoomFactor = view.getZoomFactorX(); 
		zoomFactor = view.getZoomFactorY();
		fontSize = (int) (fontSize * zoomFactor);
		// Very small zooms truncate to 0, so the size is kept at least 1; for example, size 12 at
		// zoom 0.05 gives 1.
		if (fontSize < 1) {
			fontSize = 1; }
		Font rFont = new Font(fontName, fontStyle, fontSize);
		vector.addElement(rFont);
	}
}
	 

private void updateRelativeMetrics(GraphCanvas view, Vector vector) {
	int currSize = vector.size();
	int dim = fontContainer.size();
	for (int i = currSize; i < dim; i++) {
		Font f = (Font)fontContainer.elementAt(i);
		// compute the relative font metrics
		int fontSize = f.getSize();
		int fontStyle = f.getStyle();
		String fontName = f.getName();
		double zoomFactor = view.getZoomFactorX(); 
		zoomFactor = view.getZoomFactorY();
		fontSize = (int) (fontSize * zoomFactor);
		if (fontSize < 1) {
			fontSize = 1; }
		Font rFont = new Font(fontName, fontStyle, fontSize);
		// Metrics are computed for the zoomed font, so each entry matches the font at the same
		// index in the font list.
		FontMetrics rMetrics = getFontMetrics(rFont);
		vector.addElement(rMetrics);
	}
}
 	

}
