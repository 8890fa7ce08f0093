package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JFrame;

/**
 * Lays out a text string as a graph of StringObjects wrapped to the page width.
 */

public class ConvertTextToGraph extends JFrame{
	GraphCanvas graph;
	int pageWidth = 545;
	Font savedFont = new Font("Serif", Font.BOLD, 16);
	String fontName = "TimesRoman";
	String fontSize = "12";
        boolean scale = true;
	String savedString = "";
	int    EXTRA_SPACE = 13; // Offset of the text from the top left corner
	/**
	 * This padding is appended to the end of every wrapped line.
	 */
	String space = "              ";
	/**
	 * Each tab character is replaced by this string before wrapping, so widths are measured on
	 * blanks.
	 */
	String tab = "       ";
	boolean gotSetupInfo = false;
	
	public ConvertTextToGraph(String str) {
		super("");
		setBounds(100,100, 600, 600);
		savedString = str;

		// graph is still null here, so no setup info is read from a canvas.
		setUpGraph(str);
	}	
	public ConvertTextToGraph(String str, int width, GraphCanvas g) {
		super("");
		setBounds(100,100, 600, 600);
		savedString = str;
		graph = g;
		// get width
		setPageWidth(width);	
			
		// The passed canvas is only a source of font and scale choices; setUpGraph replaces graph
		// with a new canvas.
		setUpGraph(str);
	}
	
	public void setPageWidth(int width) {
		pageWidth = width;
	}
	
	private void normalPrint(FontMetrics fontMetrics, String message, int pageWidth, Font font) {
		String partialMessage;
		getInsets();
		int startX = EXTRA_SPACE;
       		int startY = EXTRA_SPACE;
		int midpos = 0;
		String messages[] = new String[2];
		String curmessage = new String();
		// need to deal with blank chars
		StringObject spaceDummy = new StringObject(" ", new Point (startX, startY), new Color(255, 0, 0) , font);
		graph.add(spaceDummy);
		while (message.length() != 0) {
			int nextReturn = message.indexOf("\n",0);
			if (nextReturn != -1) {
				// there is a return in the string
				if (fontMetrics.stringWidth(message.substring(0,nextReturn)) < pageWidth) {
					// got a full line
					// need to append a space to the text
					partialMessage = new StringBuffer(String.valueOf(message.substring(0, nextReturn))).append(space).toString();
					if (nextReturn < message.length()) {
						message = message.substring(nextReturn + 1);
					}
					else message = "";
				}
				else {
					// took us more than a page to get to the return
					messages = getProperSizedString(fontMetrics, message, pageWidth);
					partialMessage = messages[0];
					message = messages[1];
				}	
			}
			else {
				// There is no return in the string
				messages = getProperSizedString(fontMetrics, message, pageWidth);
				partialMessage = messages[0];
				message = messages[1];
			}
       			StringObject messageString = new StringObject(partialMessage, new Point (startX, startY), 
					new Color(0, 0, 0), font); 
			graph.add(messageString);
			// Lines stack downward, each placed below the previous one by its own model height.
			startY = (int) (startY + messageString.getModelHeight());
       		}
	}
	
	private String[] getProperSizedString(FontMetrics fontMetrics, String message, int pageWidth) {
		int midpos = 0;
		int oldpos = 0;
		int skip = 1; // the blank where the line breaks is dropped
		String[] messages = new String[2];
		// midpos stops at the first prefix as wide as the page, or at the end of the message when
		// all of it fits.
		while (((fontMetrics.stringWidth(message.substring(0,midpos))) < pageWidth)
			&& (midpos < message.length()))
		{
			midpos++;
		}
		// the character at midpos made the line too wide
		if (midpos > 1 && fontMetrics.stringWidth(message.substring(0,midpos)) >= pageWidth) midpos--;
		// now get rid of word fragments
		oldpos= midpos;
		// When the whole message fits, midpos equals the length and no word search is done.
		while (((midpos < message.length()) && (midpos >= 0)) && (message.charAt(midpos) != ' ')) {
			midpos--;
		}
		if (midpos == -1) {
			// no blanks in whole line so break the word where the line is full
					midpos = oldpos;
					skip = 0;
		}
		// For example, with "hello world" where "hello wo" overflows, midpos goes 8 → 7 → 5. The
		// line is "hello" and the remainder is "world", because skip drops the blank. A positive
		// pageWidth guarantees each call consumes at least one character.
		String partMessage = new StringBuffer(String.valueOf(message.substring(0,midpos))).append(space).toString();
		// Remove what has been stored in the partMessage from the original string. 
		if (midpos < message.length()) {
			message = message.substring(midpos+skip);
		}
		else message = "";
		messages[0] = partMessage;
		messages[1] = message;
		return messages;
	}
	
	private String inserttabs(String message) {
		int startpos = 0;
		int pos = 0;
		while ((startpos < message.length()) && ((pos = message.indexOf("\t", startpos)) != -1)) {
			message = new StringBuffer(String.valueOf(message.substring(0, pos))).append(tab).append(message.substring(pos + 1)).toString();
			// Scanning resumes inside the inserted blanks, which hold no tab, so each original tab
			// is replaced once.
			startpos = pos + 1;
		}
		return message;
	}
	
	private void createStringObject(String message, Font font) {
		String [] messages = new String [2];
		String partMessage;
		getInsets();
		int startX = EXTRA_SPACE;
       		int startY = EXTRA_SPACE;

		// The native peer must exist for getGraphics to return a context before the frame is
		// shown.
		addNotify();
		Graphics frameGraphics = getGraphics();
		FontMetrics fontMetrics = frameGraphics.getFontMetrics(font);
		frameGraphics.dispose();
		int totalWidth = fontMetrics.stringWidth(message);
		
		// need to deal with blank chars
		StringObject spaceDummy = new StringObject(" ", new Point (startX, startY), new Color(255, 0, 0) , font);
		graph.add(spaceDummy);
		// replace each tab in the string with spaces
		message = inserttabs(message);
		if (message.indexOf("\n") != -1) {
			// The string contains a hard carriage return
			normalPrint(fontMetrics, message, pageWidth, font);
		}
		else {
			// The string doesn't contain a hard carriage return
			while (message.length() != 0) {
				messages = getProperSizedString(fontMetrics, message, pageWidth);
				partMessage = messages[0];
				message = messages[1];
				// Create a StringObject contains just the proper amount of string without hard carriage return. 
       		 		StringObject messageString = new StringObject(partMessage, new Point (startX, startY), 
							new Color(0, 0, 0), font); 
				graph.add(messageString);
				startY = (int) (startY + messageString.getModelHeight());
       			}
		}
	}	

	private void setUpGraph(String str) {
		// if this was painted not from print info setup
		if ((graph != null) && (!gotSetupInfo)) {
			// This is only done once per frame, because getPrintSetupInfo re-enters setUpGraph
			// through the font-size search.
			getPrintSetupInfo();
		}
		graph = new GraphCanvas(); 
		graph.setTextPrint(true);
		// set the initial font etc. for the font selector on GraphCanvas
		graph.saveText(str);
		if (fontName != "" && fontSize != "") {
			graph.setSelectedFontName(fontName);
			graph.setSelectedFontSize(fontSize);
		}
		graph.setScaleToFit(scale);
		createStringObject(str, savedFont);
		JScrollGraph scrollGraph = new JScrollGraph(graph);
		getContentPane().add(scrollGraph);
	}

	public GraphCanvas getTextGraphCanvas() {
		return graph;
	}

	// Get specific info from the GraphCanvas 
	// These info are used for making the font and scaling choices. 
	public void getPrintSetupInfo() {
		// This is set first so the setUpGraph calls made by binarysearch skip this method.
		gotSetupInfo = true;
		if ((graph.getSelectedFontName() != null) && (graph.getSelectedFontSize() != null)
			&& !"".equals(graph.getSelectedFontName()) && !"".equals(graph.getSelectedFontSize())) {
			fontName = graph.getSelectedFontName();	
			fontSize = graph.getSelectedFontSize();	
		}
		scale = graph.getScaleToFit();
		if (scale && graph.isBiggerThanAPageForText()) {
			// Sizes 0 to 16 are tried, and the largest that fits on one page is kept. Each trial
			// rebuilds the whole graph.
			int newSize = binarysearch(0, 16);
			savedFont = new Font(fontName, Font.PLAIN, newSize);
		}
		else {
			// fontSize must be a decimal integer string, or construction throws
			// NumberFormatException.
			savedFont = new Font(fontName, Font.PLAIN, (new Integer(fontSize)).intValue());
		}
	}

	// rebuild the graph at the given font size and report whether it fits on a page
	private boolean tryThisScaledGraph(int tryme) {
		savedFont = new Font(fontName, Font.PLAIN, tryme);
		setUpGraph(savedString);
		// check it
		if (graph.isBiggerThanAPageForText()) {
			// too big
			return false;
		}
		else return true;
	}

	// look for the biggest that will fit OK
	private int binarysearch(int start, int end) {
		int half = 0;
		// If no size fits, the result is 1.
		int answer = 1;
		boolean found = false;

		while (start <= end) {
			// For example, the range 0 to 16 tries 8 first. If 8 fits, the search continues at 9
			// to 16, trying 12.
			half = Math.round((start + end)/2);
			
			if (tryThisScaledGraph(half)) {
				// good and room to search for bigger
				start = half + 1;
				answer = half; 
			}
			else {
				// graph this big too big
				end = half - 1;
			}
		}
		// The canvas left by the last trial may use a different size. The calling setUpGraph
		// rebuilds it with savedFont.
		return (answer);
	}
	
}
