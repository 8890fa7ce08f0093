package com.ibm.jgraph;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
* The OVWindowCommand class listens to the frame that shows the overview.
* Closing it detaches the overview from its GraphCanvas; only an OVFrame
* of its own is closed with it.
*/
class OVWindowCommand extends WindowAdapter
{
	private JFrame 		frame;
	private OVCanvas 		ovCanvas;

	public OVWindowCommand(JFrame oWnd, OVCanvas c)
	{
		frame = oWnd;
		ovCanvas = c;
	}

	// The event may be null when the overview is replaced.
	public void windowClosing(WindowEvent e)
	{
		GraphCanvas graph = ovCanvas.graph;
		// Notifications to the overview stop before the canvas drops its reference to it.
		graph.getNotifier().deleteObserver(ovCanvas);
		graph.setOvCanvas(null);
		// A frame that is not an OVFrame stays open, so this listener leaves it.
		frame.removeWindowListener(this);
		if( frame instanceof OVFrame )
		{
			graph.setOvFrame(null);
			frame.dispose();
		}
	}
}
