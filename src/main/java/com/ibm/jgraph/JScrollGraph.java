/*
 * Hosts a GraphCanvas in the scroll pane's viewport and registers itself as the canvas's parent.
 * Resizing the pane revalidates it, then forwards the event to the canvas. Moving either scrollbar
 * ends entry on the canvas, repaints the viewport and calls scrollTo with null.
 */
package com.ibm.jgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class JScrollGraph extends JScrollPane implements ParentGraph
{
	private GraphCanvas graph;
	JScrollBar hBar;
	JScrollBar vBar;
	/**
	 * Revalidates the pane before the canvas handles the resize.
	 */
	static class LocalComponentAdapter extends ComponentAdapter
	{
		private JScrollGraph owner;
		public void componentResized(ComponentEvent e)
		{
			owner.revalidate();
			owner.graph.componentResized(e);
		}
		LocalComponentAdapter(JScrollGraph g)
		{
			owner = g;
			owner = g;
		}
	}

	public JScrollGraph()
	{
		this(new GraphCanvas(Color.white, new Font("SansSerif", Font.PLAIN, 14)));
	}

	public JScrollGraph(Color c, Font f)
	{
		this(new GraphCanvas(c, f));
	}

	public JScrollGraph(GraphCanvas g)
	{
		graph = g;
		graph.setParentGraphCanvas(this);
		getViewport().add(graph);
		addComponentListener(new LocalComponentAdapter(this));
		hBar = getHorizontalScrollBar();
		hBar.addAdjustmentListener(new AdjustmentListener(){
			public void adjustmentValueChanged(AdjustmentEvent e) 
			{
				graph.doneEntering(true);
				getViewport().repaint();
				graph.scrollTo(null);
			}});
		vBar = getVerticalScrollBar();
		vBar.addAdjustmentListener(new AdjustmentListener(){
			public void adjustmentValueChanged(AdjustmentEvent e) 
			{
				graph.doneEntering(true);
				getViewport().repaint();
				graph.scrollTo(null);
			}});
	}

	public void setGraphCanvas(GraphCanvas g)
	{
		// The old canvas leaves the viewport before the new one is added and linked back to this
		// pane.
		getViewport().remove(graph);
		getViewport().add(g);
		graph = g;
		graph.setParentGraphCanvas(this);
	}

	public GraphCanvas getGraphCanvas()
	{
		return graph;
	}

	public Dimension getGraphCanvasSize()
	{
		// This is the visible part of the viewport, not the canvas's full size.
		return getViewport().getExtentSize();
	}
	public void resetScrollbars()
	{
		Dimension d=getGraphCanvasSize();
		// Increments change only when the visible size has changed. For example, a 500x300 view
		// gives unit steps of 100 and 60, and block steps of one full view.
		if (hBar.getBlockIncrement()!=d.width || vBar.getBlockIncrement()!=d.height)
		{
			hBar.setUnitIncrement(d.width/5);
			hBar.setBlockIncrement(d.width);

			vBar.setUnitIncrement(d.height/5);
			vBar.setBlockIncrement(d.height);
		}
		revalidate();
	}

	public void updateScrollbars() { }
}
