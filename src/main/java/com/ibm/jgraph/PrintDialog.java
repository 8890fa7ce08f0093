/*
 * Lets the user choose which part of a GraphCanvas to print (All, View area or Selection box),
 * whether on one page or tiled over a grid of pages, and with which shading and footer options,
 * then prints it through an AWT PrintJob. The constructor only stores its arguments; addNotify
 * builds and wires the controls, so the control fields stay null until the dialog gets its peer.
 * Radio, check box and spinner changes go through GroupItem, which recomputes the PreviewCanvas
 * from the page counts and a mode number. Print leads to printPages, which puts the canvas into
 * print state, draws each page with a footer, then restores shading and the canvas. Cancel, Escape
 * and printing all hide the dialog and turn off the canvas's selection-area and page drawing.
 */
package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog is its own change and key listener; button clicks are handled by the inner Action
 * class instead.
 */
public class PrintDialog extends JDialog implements ActionListener, ChangeListener, KeyListener
{
	private JFrame frame;
	private GraphCanvas graphCanvas;
	/**
	 * Whether the Selection box radio button is enabled; it is read once, in addNotify.
	 */
	private boolean selectionRadio;
	/**
	 * Model name from the constructor, used both in the window title and in the page footer.
	 */
	private String modelName;
	
	JButton printButton;
	JButton cancelButton;
	JButton helpButton;

	JLabel horizontalLabel;
	JLabel verticleLabel;
	JLabel footerLabel;

	/**
	 * Page counts across and down for multiple-page printing; each spinner holds an Integer from 1
	 * to 99 and is enabled only while Multiple pages is selected.
	 */
	JSpinner horizontalField;
	JSpinner verticleField;

	/**
	 * checkboxGroup holds the three print-range buttons and pagecheckboxGroup the single/multiple
	 * pair, so at most one in each is selected; All and Single page start selected.
	 */
	ButtonGroup checkboxGroup;
	ButtonGroup pagecheckboxGroup;
	
	JRadioButton singlePageRadioButton;
	JRadioButton multiplePagesRadioButton;
	JRadioButton currentPageRadioButton;
	JRadioButton allRadioButton;
	JRadioButton selectionBoxRadioButton;
	JCheckBox printShadingCheckBox;
	JCheckBox modelNameCheckBox;
	JCheckBox timeStampCheckBox;
	JCheckBox pageNumberCheckBox;

	JPanel pagesBorderPanel;
	JPanel multiplepagesLayoutBorderPanel;
	JPanel printBorderPanel;
	JPanel optionsBorderPanel;
	JPanel previewBorderPanel;

	PreviewCanvas oPreviewCanvas;

	/**
	 * getPrintType maps the SP constants to Single page and the MP ones to Multiple pages, each
	 * crossed with All, View area or Selection box; the value is passed to
	 * GraphCanvas.setPrintPosition.
	 */
	public static final int SPENTIRECANVAS = 0;
	public static final int SPCURRENTVIEW = 1;
	public static final int MPENTIRECANVAS = 2;
	public static final int MPCURRENTVIEW = 3;
	public static final int SPSELECTIONAREA = 4;
	public static final int MPSELECTIONAREA = 5;

	/**
	 * Window-closing listener that reacts only to events whose source is the dialog it was built
	 * with, and then just hides it.
	 */
	static class Window extends WindowAdapter
	{
		private PrintDialog printDialog;

		public void windowClosing(WindowEvent event)
		{
			if(event.getSource() == printDialog)
				printDialog.printDialogClosing(event);
		}
		
		Window(PrintDialog _printDialog)
		{
			printDialog = _printDialog;
			printDialog = _printDialog;
		}
	}

	/**
	 * Click handler shared by the dialog buttons: Print prints and then closes the dialog, Cancel
	 * only closes it.
	 */
	class Action implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object target = event.getSource();
			
			if(target == printButton)
				printDialogPrinting(event);
			else
				if(target == cancelButton)
					printDialogCancel(event);
		}
	}

	
	/**
	 * Each path ends by recomputing the preview through calculatePosition, with the page counts
	 * taken from getHorizontalPages and getVerticlePages.
	 */
	class GroupItem implements ItemListener
	{
		// The preview mode passed to calculatePosition depends on the print range and on shading
		public void itemStateChanged(ItemEvent event)
		{
			// The state change is not checked, so a button losing its selection runs the same
			// branch as the one gaining it; when a group switches, the final control state and
			// preview come from whichever of the two events arrives last.
			Object target = event.getSource();
			
			if(target == multiplePagesRadioButton)
			{
				// Page-count controls are usable only for multiple pages; e.g. 3 across and 2 down
				// with All and shading gives calculatePosition(3, 2, 0).
				horizontalLabel.setEnabled(true);
				verticleLabel.setEnabled(true);
				horizontalField.setEnabled(true);
				verticleField.setEnabled(true);
				if(allRadioButton.isSelected())
				{
					if(shadingRequired())
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),0);
					else
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),3);
				}
				else if(currentPageRadioButton.isSelected())
				{
					if(shadingRequired())
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),1);
					else
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),4);
				}
				else if(selectionBoxRadioButton.isSelected())
				{
					if(shadingRequired())
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),2);
					else
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),5);
				}
			}
			else if(target == singlePageRadioButton)
			{
				// Back to one page: both page getters now return 1 whatever the spinners hold, so
				// the preview is computed for a 1 by 1 grid.
				horizontalLabel.setEnabled(false);
				verticleLabel.setEnabled(false);
				horizontalField.setEnabled(false);
				verticleField.setEnabled(false);
				if(allRadioButton.isSelected())
				{
					if(shadingRequired())
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),0);
					else
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),3);
				}
				else if(currentPageRadioButton.isSelected())
				{
					if(shadingRequired())
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),1);
					else
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),4);
				}
				else if(selectionBoxRadioButton.isSelected())
				{
					if(shadingRequired())
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),2);
					else
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),5);
				}
			}
			else if(target == allRadioButton)
			{
				// Same range mapping as in the other branches: All gives mode 0 with shading or 3
				// without, View area 1 or 4, Selection box 2 or 5.
				if(shadingRequired())
					oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),0);
				else
					oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),3);
			}
			else if(target == currentPageRadioButton)
			{
				if(shadingRequired())
					oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),1);
				else
					oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),4);
			}
			else if(target == selectionBoxRadioButton)
			{
				if(shadingRequired())
					oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),2);
				else
					oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),5);
			}
			else if(target == printShadingCheckBox)
			{
				// Toggling shading keeps the range and swaps to the other mode of its pair, e.g.
				// View area goes from 1 to 4 when shading is turned off.
				if(allRadioButton.isSelected())
				{
					if(shadingRequired())
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),0);
					else
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),3);
				}
				else if(currentPageRadioButton.isSelected())
				{
					if(shadingRequired())
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),1);
					else
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),4);
				}
				else if(selectionBoxRadioButton.isSelected())
				{
					if(shadingRequired())
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),2);
					else
						oPreviewCanvas.calculatePosition(getHorizontalPages(),getVerticlePages(),5);
				}
			}
		}
	}

	/**
	 * Stores its arguments, sizes the dialog and sets a title of model name, tab name and Print
	 * joined by dashes; no controls exist until addNotify.
	 */
	public PrintDialog(GraphCanvas _graphCanvas, JFrame _frame, boolean modal, String modelTreeName, String theTabName, boolean _selectionRadio) 
	{
		super(_frame,modal);
		selectionRadio = _selectionRadio;
		modelName = modelTreeName;
		graphCanvas = _graphCanvas;
		frame = _frame;
		// Content of 600 by 720 pixels (560 + 160) plus the frame insets as known at this point.
		this.setSize(this.getInsets().left + this.getInsets().right +  600, this.getInsets().top + this.getInsets().bottom + 560 + 160);
		this.setTitle(modelTreeName + " - " + theTabName + " - Print");
	}

	/**
	 * Sets only position, span and weights on a reused GridBagConstraints; insets, fill and anchor
	 * keep their old values, so the caller must set them after each call.
	 */
	void buildConstraints(GridBagConstraints gbc,int gx, int gy, int gw, int gh, double wx, double wy)
	{
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
	}

	/**
	 * Called from the Window listener; it only hides the dialog.
	 */
	void printDialogClosing(WindowEvent event)
	{
  		this.setVisible(false);
	}

	void printDialogPrinting(ActionEvent event)
	{
		// getPrintJob shows the platform print dialog and yields null if the user cancels it;
		// printPages then does nothing, and the dialog is hidden either way.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		PrintJob job = toolkit.getPrintJob(frame,"Print Test",null);
	
		printPages(job);
		printDialogCancel(event);
	}

	// Prints the chosen range onto the pages of the job, if there is one.
	void printPages(PrintJob job)
	{
		if(job != null)
		{
			// One time string goes to the canvas and to every footer, so all pages of a job carry
			// the same stamp.
			String time = DateFormat.getDateTimeInstance().format(new Date());
			graphCanvas.setTimeStamp(time);
			// The canvas stays in print state until after job.end; this and the restore steps
			// below run only when a job exists.
			graphCanvas.setPrintState(true);
			// Without shading, the canvas's shading is removed for the job and the returned Color
			// kept so it can be put back afterwards; with shading nothing is saved or restored.
			Color savedColor = shadingRequired() ? null : graphCanvas.removeShading();
			Graphics pg = job.getGraphics();

			int printType = getPrintType();

			// Set once per job, before any setPrintPosition call.
			graphCanvas.setPrintZoomFactor(job);

			switch(printType)
			{
			case SPENTIRECANVAS:
			case SPCURRENTVIEW:
			case SPSELECTIONAREA:
				// A single page is tile (1, 1); disposing its Graphics after drawing hands the
				// page to the job.
				graphCanvas.setPrintPosition(printType,1,1);
				printFooter(pg, job, time, 1);
				graphCanvas.print(pg);
				pg.dispose();
				break;
			case MPENTIRECANVAS:
			case MPCURRENTVIEW:
			case MPSELECTIONAREA:
				// Rows are the outer loop and columns the inner, so pages come out row by row;
				// setPrintPosition takes column j before row i.
				for(int i=1; i <= getVerticlePages(); i++)
				{
					for(int j=1; j <= getHorizontalPages(); j++)
					{
						graphCanvas.setPrintPosition(printType,j,i);
						// Footer numbers run row by row: with 3 pages across, row 2 column 1 is
						// (2-1)*3+1 = 4, and a 3 by 2 grid is numbered 1 to 6.
						printFooter(pg, job, time, (i-1)*getHorizontalPages()+j);
						graphCanvas.print(pg);
						pg.dispose();
						// the next page, if one follows
						if(i < getVerticlePages() || j < getHorizontalPages())
							pg = job.getGraphics();
					}
				}
				break;
			}

			// Ends the job, then leaves print state and puts shading back only if it was removed.
			job.end();
			graphCanvas.setPrintState(false);
			if(savedColor != null)
				graphCanvas.resetShading(savedColor);

			// Fonts and images of the canvas go through FontManager and ImageManager again and
			// positions are reset, all after print state has been cleared.
			FontManager.get().changeFonts(graphCanvas);
			ImageManager.instance().changeImages(graphCanvas);
			graphCanvas.resetPositions();
		}
	}

	// The foot of a page: the items checked under "Include in footer".
	private void printFooter(Graphics pg, PrintJob job, String time, int page)
	{
		// Entries are joined with four spaces in fixed order, e.g. model M, time T, page 3 gives
		// "M    T    Page 3"; with nothing checked an empty string is drawn.
		String footer = "";
		if(modelNameCheckBox.isSelected())
			footer += modelName + "    ";
		if(timeStampCheckBox.isSelected())
			footer += time + "    ";
		if(pageNumberCheckBox.isSelected())
			footer += "Page " + page;
		pg.setColor(Color.black);
		pg.setFont(new Font("Dialog", Font.PLAIN, 9));
		// Drawn 36 units from the left and 24 above the bottom of the page size the job reports,
		// in 9-point Dialog.
		pg.drawString(footer, 36, job.getPageDimension().height - 24);
	}

	/**
	 * Hides the dialog, turns off the canvas's selection-area and page drawing, then repaints so
	 * the canvas redraws without them.
	 */
	void printDialogCancel(ActionEvent event)
	{
		this.setVisible(false);
		graphCanvas.setPrintSelectionArea(false);
		graphCanvas.setDrawPages(false);
		graphCanvas.repaint();
	}

   /**
    * Builds and wires all controls once the dialog has its native peer, after super.addNotify.
    */
   public void addNotify() 
   {
      super.addNotify();
	
	   // Dialog grid: row 0 holds the Print panel over two columns; column 0, rows 1 to 3, the
	   // Single page and Multiple pages buttons and the layout panel; column 1, rows 1 to 3, the
	   // Options panel; row 4 the Preview over two columns; row 5, column 1, the buttons, anchored
	   // bottom right.
	   GridBagLayout  dialoggridbag = new GridBagLayout();
	   getContentPane().setLayout( dialoggridbag );

	   GridBagConstraints dialoggbc = new GridBagConstraints();
	   buildConstraints(dialoggbc,0, 0, 1, 1, 1.0, 1.0);
		dialoggbc.insets = new Insets(0, 20, 0, 0);
		dialoggbc.fill = GridBagConstraints.NONE;
		dialoggbc.anchor = GridBagConstraints.NORTHWEST;

		GridBagLayout printgridbag = new GridBagLayout();
		printBorderPanel = new JPanel(printgridbag);
		TitledBorder printBorder = new TitledBorder("Print");
		printBorderPanel.setBorder(printBorder);

		buildConstraints(dialoggbc,0, 0, 2, 1, 1.0, 1.0);
		dialoggbc.insets = new Insets(0, 0, 0, 0);
		dialoggbc.fill = GridBagConstraints.BOTH;
		dialoggbc.anchor = GridBagConstraints.CENTER;
		dialoggridbag.setConstraints(printBorderPanel, dialoggbc);
		getContentPane().add(printBorderPanel);

		checkboxGroup = new ButtonGroup();

		GridBagConstraints gbc = new GridBagConstraints();
		buildConstraints(gbc,0, 0, 1, 1, 1.0, 1.0);
		allRadioButton = new JRadioButton("All",true);
		gbc.insets = new Insets(10, 20, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		printgridbag.setConstraints(allRadioButton, gbc);
		printBorderPanel.add(allRadioButton);
		checkboxGroup.add(allRadioButton);

		buildConstraints(gbc,0, 1, 1, 1, 1.0, 1.0);
		currentPageRadioButton = new JRadioButton("View area",false);
		gbc.insets = new Insets(0, 20, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		printgridbag.setConstraints(currentPageRadioButton, gbc);
		printBorderPanel.add(currentPageRadioButton);
		checkboxGroup.add(currentPageRadioButton);

		buildConstraints(gbc,0, 2, 1, 1, 1.0, 1.0);
		selectionBoxRadioButton = new JRadioButton("Selection box",false);
		gbc.insets = new Insets(0, 20, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		printgridbag.setConstraints(selectionBoxRadioButton, gbc);
		printBorderPanel.add(selectionBoxRadioButton);
		// Selection box can be chosen only when the constructor's flag was true.
		selectionBoxRadioButton.setEnabled(selectionRadio);
		checkboxGroup.add(selectionBoxRadioButton);

		// Single page and Multiple pages sit directly in the content pane, not in a titled panel,
		// but are grouped so only one is on.
		pagecheckboxGroup = new ButtonGroup();

		GridBagConstraints pagegbc = new GridBagConstraints();
		buildConstraints(pagegbc,0, 1, 1, 1, 1.0, 1.0);
		singlePageRadioButton = new JRadioButton("Single page",true);
		pagegbc.insets = new Insets(0, 20, 0, 0);
		pagegbc.fill = GridBagConstraints.NONE;
		pagegbc.anchor = GridBagConstraints.WEST;
		dialoggridbag.setConstraints(singlePageRadioButton, pagegbc);
		getContentPane().add(singlePageRadioButton);
		pagecheckboxGroup.add(singlePageRadioButton);

		buildConstraints(pagegbc,0, 2, 1, 1, 1.0, 1.0);
		multiplePagesRadioButton = new JRadioButton("Multiple pages",false);
		pagegbc.insets = new Insets(0, 20, 0, 0);
		pagegbc.fill = GridBagConstraints.NONE;
		pagegbc.anchor = GridBagConstraints.NORTHWEST;
		dialoggridbag.setConstraints(multiplePagesRadioButton, pagegbc);
		getContentPane().add(multiplePagesRadioButton);
		pagecheckboxGroup.add(multiplePagesRadioButton);

		GridBagConstraints multiplepagesLayoutgbc = new GridBagConstraints();
		buildConstraints(multiplepagesLayoutgbc,0, 3, 1, 1, 1.0, 1.0);
		multiplepagesLayoutgbc.insets = new Insets(0, 20, 0, 0);
		multiplepagesLayoutgbc.fill = GridBagConstraints.NONE;
		multiplepagesLayoutgbc.anchor = GridBagConstraints.NORTHWEST;
		GridBagLayout multiplepagesLayoutgridbag = new GridBagLayout();
		multiplepagesLayoutBorderPanel = new JPanel(multiplepagesLayoutgridbag);
		TitledBorder multiplepagesLayoutBorder = new TitledBorder("Mutiple pages - Layout");
		multiplepagesLayoutBorderPanel.setBorder(multiplepagesLayoutBorder);

		buildConstraints(multiplepagesLayoutgbc,0, 3, 1, 1, 1.0, 1.0);
		multiplepagesLayoutgbc.insets = new Insets(0, 0, 0, 0);
		multiplepagesLayoutgbc.fill = GridBagConstraints.BOTH;
		multiplepagesLayoutgbc.anchor = GridBagConstraints.CENTER;
		dialoggridbag.setConstraints(multiplepagesLayoutBorderPanel, multiplepagesLayoutgbc);
		getContentPane().add(multiplepagesLayoutBorderPanel);

		horizontalLabel = new JLabel("Horizontal:");
		GridBagConstraints horizontalgbc = new GridBagConstraints();
		buildConstraints(horizontalgbc,0, 0, 1, 1, 1.0, 1.0);
		horizontalgbc.insets = new Insets(20, 20, 0, 0);
		horizontalgbc.fill = GridBagConstraints.NONE;
		horizontalgbc.anchor = GridBagConstraints.NORTHWEST;
		multiplepagesLayoutgridbag.setConstraints(horizontalLabel, horizontalgbc);
		multiplepagesLayoutBorderPanel.add(horizontalLabel);

		GridBagConstraints horizontalFieldgbc = new GridBagConstraints();
		buildConstraints(horizontalFieldgbc,1, 0, 1, 1, 1.0, 1.0);
		horizontalFieldgbc.fill = GridBagConstraints.NONE;
		horizontalFieldgbc.anchor = GridBagConstraints.NORTHWEST;
		horizontalFieldgbc.insets = new Insets(15, 0, 0, 0);
		// Starts at 1, range 1 to 99, step 1; these Integer values are what getHorizontalPages and
		// getVerticlePages cast.
		horizontalField = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));
		multiplepagesLayoutgridbag.setConstraints(horizontalField, horizontalFieldgbc);
		multiplepagesLayoutBorderPanel.add(horizontalField);

		verticleLabel = new JLabel("Vertical:");
		GridBagConstraints verticlegbc = new GridBagConstraints();
		buildConstraints(verticlegbc,0, 1, 1, 1, 1.0, 1.0);
		verticlegbc.insets = new Insets(0, 20, 0, 0);
		verticlegbc.fill = GridBagConstraints.NONE;
		verticlegbc.anchor = GridBagConstraints.NORTHWEST;
		multiplepagesLayoutgridbag.setConstraints(verticleLabel, verticlegbc);
		multiplepagesLayoutBorderPanel.add(verticleLabel);

		GridBagConstraints verticleFieldgbc = new GridBagConstraints();
		buildConstraints(verticleFieldgbc,1, 1, 1, 1, 1.0, 1.0);
		verticleFieldgbc.fill = GridBagConstraints.NONE;
		verticleFieldgbc.anchor = GridBagConstraints.NORTHWEST;
		verticleFieldgbc.insets = new Insets(0, 0, 0, 0);
		verticleField = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));
		multiplepagesLayoutgridbag.setConstraints(verticleField, verticleFieldgbc);
		multiplepagesLayoutBorderPanel.add(verticleField);

		GridBagConstraints optionsgbc = new GridBagConstraints();
		buildConstraints(optionsgbc,1, 1, 1, 1, 1.0, 1.0);
		optionsgbc.insets = new Insets(0, 20, 0, 0);
		optionsgbc.fill = GridBagConstraints.NONE;
		optionsgbc.anchor = GridBagConstraints.NORTHWEST;
		GridBagLayout optionsLayoutgridbag = new GridBagLayout();
		optionsBorderPanel = new JPanel(optionsLayoutgridbag);
		TitledBorder optionsBorder = new TitledBorder("Options");
		optionsBorderPanel.setBorder(optionsBorder);

		// Options spans rows 1 to 3 of column 1, beside the page buttons and the layout panel.
		buildConstraints(optionsgbc,1, 1, 1, 3, 1.0, 1.0);
		optionsgbc.insets = new Insets(0, 0, 0, 0);
		optionsgbc.fill = GridBagConstraints.BOTH;
		optionsgbc.anchor = GridBagConstraints.CENTER;
		dialoggridbag.setConstraints(optionsBorderPanel, optionsgbc);
		getContentPane().add(optionsBorderPanel);

		// Shading and all three footer entries start checked.
		printShadingCheckBox = new JCheckBox("Print shading",null, true);
		GridBagConstraints printShadingCheckBoxgbc = new GridBagConstraints();
		buildConstraints(printShadingCheckBoxgbc,0, 0, 1, 1, 1.0, 1.0);
		printShadingCheckBoxgbc.insets = new Insets(20, 20, 0, 0);
		printShadingCheckBoxgbc.fill = GridBagConstraints.NONE;
		printShadingCheckBoxgbc.anchor = GridBagConstraints.NORTHWEST;
		optionsLayoutgridbag.setConstraints(printShadingCheckBox, printShadingCheckBoxgbc);
		optionsBorderPanel.add(printShadingCheckBox);

		footerLabel = new JLabel("Include in footer:");
		GridBagConstraints footergbc = new GridBagConstraints();
		buildConstraints(footergbc,0, 1, 1, 1, 1.0, 1.0);
		footergbc.insets = new Insets(0, 20, 0, 0);
		footergbc.fill = GridBagConstraints.NONE;
		footergbc.anchor = GridBagConstraints.NORTHWEST;
		optionsLayoutgridbag.setConstraints(footerLabel, footergbc);
		optionsBorderPanel.add(footerLabel);

		modelNameCheckBox = new JCheckBox("Model name", true);
		GridBagConstraints modelNameCheckBoxgbc = new GridBagConstraints();
		buildConstraints(modelNameCheckBoxgbc,0, 2, 1, 1, 1.0, 1.0);
		modelNameCheckBoxgbc.insets = new Insets(0, 40, 0, 0);
		modelNameCheckBoxgbc.fill = GridBagConstraints.NONE;
		modelNameCheckBoxgbc.anchor = GridBagConstraints.NORTHWEST;
		optionsLayoutgridbag.setConstraints(modelNameCheckBox, modelNameCheckBoxgbc);
		optionsBorderPanel.add(modelNameCheckBox);

		timeStampCheckBox = new JCheckBox("Time stamp",true);
		GridBagConstraints timestampgbc = new GridBagConstraints();
		buildConstraints(timestampgbc,0, 3, 1, 1, 1.0, 1.0);
		timestampgbc.insets = new Insets(0, 40, 0, 0);
		timestampgbc.fill = GridBagConstraints.NONE;
		timestampgbc.anchor = GridBagConstraints.NORTHWEST;
		optionsLayoutgridbag.setConstraints(timeStampCheckBox, timestampgbc);
		optionsBorderPanel.add(timeStampCheckBox);

		pageNumberCheckBox = new JCheckBox("Page number",true);
		GridBagConstraints pagenumbergbc = new GridBagConstraints();
		buildConstraints(pagenumbergbc,0, 4, 1, 1, 1.0, 1.0);
		pagenumbergbc.insets = new Insets(0, 40, 0, 0);
		pagenumbergbc.fill = GridBagConstraints.NONE;
		pagenumbergbc.anchor = GridBagConstraints.NORTHWEST;
		optionsLayoutgridbag.setConstraints(pageNumberCheckBox, pagenumbergbc);
		optionsBorderPanel.add(pageNumberCheckBox);

		GridBagConstraints previewgbc = new GridBagConstraints();
		buildConstraints(previewgbc,0, 4, 1, 1, 1.0, 1.0);
		previewgbc.insets = new Insets(0, 20, 0, 0);
		previewgbc.fill = GridBagConstraints.NONE;
		previewgbc.anchor = GridBagConstraints.NORTHWEST;
		GridBagLayout previewLayoutgridbag = new GridBagLayout();
		previewBorderPanel = new JPanel(previewLayoutgridbag);
		TitledBorder previewBorder = new TitledBorder("Preview");
		previewBorderPanel.setBorder(previewBorder);

		buildConstraints(previewgbc,0, 4, 2, 1, 1.0, 1.0);
		previewgbc.insets = new Insets(0, 0, 0, 0);
		previewgbc.fill = GridBagConstraints.BOTH;
		previewgbc.anchor = GridBagConstraints.CENTER;
		dialoggridbag.setConstraints(previewBorderPanel, previewgbc);
		getContentPane().add(previewBorderPanel);

		GridBagConstraints previewCanvasgbc = new GridBagConstraints();
		buildConstraints(previewCanvasgbc,0, 0, 2, 1, 1.0, 1.0);
		previewCanvasgbc.insets = new Insets(10, 10, 0, 0);
		// A 240 by 240 preview of the canvas; GroupItem recomputes it whenever range, page mode,
		// shading or page counts change.
		oPreviewCanvas = new PreviewCanvas(graphCanvas,240,240);
		previewCanvasgbc.fill = GridBagConstraints.NONE;
		previewCanvasgbc.anchor = GridBagConstraints.CENTER;
		previewLayoutgridbag.setConstraints(oPreviewCanvas, previewCanvasgbc);
		previewBorderPanel.add(oPreviewCanvas);

		//
		// Dialog buttons...
		//
		
        Container opsPanel = new JPanel();
        opsPanel.setLayout(new FlowLayout());
		printButton = new JButton("Print...");
		cancelButton = new JButton("Cancel");
		helpButton = new JButton("Help");

        opsPanel.add(printButton);
        opsPanel.add(cancelButton);
        opsPanel.add(helpButton);

		GridBagConstraints opsPanelgbc = new GridBagConstraints();
		// Column 1, row 5, below the preview.
		buildConstraints(opsPanelgbc,1, 5, 1, 1, 1.0, 1.0);
		opsPanelgbc.insets = new Insets(5, 0, 0, 0);
		opsPanelgbc.fill = GridBagConstraints.NONE;
		opsPanelgbc.anchor = GridBagConstraints.SOUTHEAST;
		dialoggridbag.setConstraints(opsPanel, opsPanelgbc);
		getContentPane().add(opsPanel);

		addWindowListener(new Window(this));

		Action action = new Action();
		
		printButton.addActionListener(action);
        cancelButton.addActionListener(action);
        helpButton.addActionListener(action);

		// One GroupItem serves the five radio buttons and the shading box; the footer check boxes
		// need no item listener because printFooter reads them at print time.
		GroupItem gi = new GroupItem();
		
		multiplePagesRadioButton.addItemListener(gi);
		singlePageRadioButton.addItemListener(gi);
		selectionBoxRadioButton.addItemListener(gi);
		currentPageRadioButton.addItemListener(gi);
		allRadioButton.addItemListener(gi);
		printShadingCheckBox.addItemListener(gi);

		// Matches the initial Single page selection: the buttons were created selected before any
		// listener was added, so no item event sets this state.
		horizontalLabel.setEnabled(false);
		verticleLabel.setEnabled(false);
		horizontalField.setEnabled(false);
		verticleField.setEnabled(false);
		// Spinner changes reach stateChanged, which re-runs the Multiple pages branch of
		// GroupItem.
		horizontalField.addChangeListener(this);
		verticleField.addChangeListener(this);

		setResizable(false);
		
		// Escape is caught in keyReleased only while one of these controls has focus.
		allRadioButton.addKeyListener(this);
		currentPageRadioButton.addKeyListener(this);
		selectionBoxRadioButton.addKeyListener(this);
		multiplePagesRadioButton.addKeyListener(this);
		modelNameCheckBox.addKeyListener(this);
		printShadingCheckBox.addKeyListener(this);
		timeStampCheckBox.addKeyListener(this);
		
		printButton.addKeyListener(this);
		cancelButton.addKeyListener(this);
		helpButton.addKeyListener(this);
	}
	
	public void actionPerformed(ActionEvent event)
	{
	}

	// A page count changed: the preview divides the pages anew.
	public void stateChanged(ChangeEvent event)
	{
		// A synthetic SELECTED event from the Multiple pages button sends control through its
		// branch, enabling the page-count controls and recomputing the preview with the new
		// counts.
		new GroupItem().itemStateChanged(new ItemEvent(multiplePagesRadioButton, ItemEvent.ITEM_STATE_CHANGED, multiplePagesRadioButton, ItemEvent.SELECTED));
	}

   /**
    * No-argument variant, separate from setVisible(boolean): centres the dialog on its parent and
    * shows it; e.g. a 600-wide dialog over a parent at x 100 of width 800 gets x = 100 + (800 -
    * 600)/2 = 200.
    */
   public synchronized void setVisible()
   {
      Rectangle bounds = getParent().getBounds();
      Rectangle abounds = getBounds();

      setLocation(bounds.x + (bounds.width - abounds.width)/ 2, bounds.y + (bounds.height - abounds.height)/2);
      
      super.show();
   }

	public void keyPressed(KeyEvent e)
    {
    }
    
    /**
     * Escape does what Cancel does: hide the dialog, clear the canvas's selection-area and page
     * drawing, and repaint.
     */
    public void keyReleased(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            setVisible(false);
            graphCanvas.setPrintSelectionArea(false);
			graphCanvas.setDrawPages(false);
			graphCanvas.repaint();
        }
    }
    
    
    public void keyTyped(KeyEvent e) 
    {
    }

	/**
	 * Crosses the page mode with the range; if no pair matches, it falls back to SPENTIRECANVAS.
	 */
	public int getPrintType()
	{
		if(singlePageRadioButton.isSelected() && allRadioButton.isSelected())
			return SPENTIRECANVAS;
		else
			if(singlePageRadioButton.isSelected() && currentPageRadioButton.isSelected())
				return SPCURRENTVIEW;
			else
				if(multiplePagesRadioButton.isSelected() && allRadioButton.isSelected())
					return MPENTIRECANVAS;
				else
					if(multiplePagesRadioButton.isSelected() && currentPageRadioButton.isSelected())
						return MPCURRENTVIEW;
					else
						if(multiplePagesRadioButton.isSelected() && selectionBoxRadioButton.isSelected())
							return MPSELECTIONAREA;
						else
							if(singlePageRadioButton.isSelected() && selectionBoxRadioButton.isSelected())
								return SPSELECTIONAREA;
		return SPENTIRECANVAS;
	}

	/**
	 * 1 in single-page mode, otherwise the spinner value from 1 to 99; the final return covers
	 * neither page button being selected.
	 */
	public int getHorizontalPages()
	{
		if(singlePageRadioButton.isSelected())
			return 1;
		else if(multiplePagesRadioButton.isSelected())
			return ((Integer) horizontalField.getValue()).intValue();
		return 1;
	}

	/**
	 * Same rule as getHorizontalPages, using the vertical spinner.
	 */
	public int getVerticlePages()
	{
		if(singlePageRadioButton.isSelected())
			return 1;
		else if(multiplePagesRadioButton.isSelected())
			return ((Integer) verticleField.getValue()).intValue();
		return 1;
	}

	/**
	 * Read by GroupItem to choose the preview mode and by printPages to decide whether shading is
	 * removed.
	 */
	public boolean shadingRequired()
	{
		return printShadingCheckBox.isSelected();
	}
} // PrintDialog
