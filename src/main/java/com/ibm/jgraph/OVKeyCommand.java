package com.ibm.jgraph;

import java.awt.event.KeyAdapter;

import javax.swing.JFrame;

/**
* The OVKeyCommand class is the KeyListener of the overview canvas and
* of its frame. The overview has no key bindings of its own.
*/
class OVKeyCommand extends KeyAdapter
{
	/**
	 * Both arguments are ignored, and the adapter handles no key.
	 */
	public OVKeyCommand(JFrame oWnd, OVCanvas c)
	{
	}
}
