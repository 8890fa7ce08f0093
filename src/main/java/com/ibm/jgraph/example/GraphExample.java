/*
 * Builds everything on the event dispatch thread in one order: canvas and scroller first, then
 * nodes, then the links between them, then the listeners. After that the frame is shown, the graph
 * is laid out, and last the overview window is opened with the frame as its owner argument.
 */
package com.ibm.jgraph.example;

import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.ibm.jgraph.DveNodeObject;
import com.ibm.jgraph.ExpandMonitor;
import com.ibm.jgraph.GraphCanvas;
import com.ibm.jgraph.IconNodeObject;
import com.ibm.jgraph.JScrollGraph;
import com.ibm.jgraph.LinkObject;
import com.ibm.jgraph.MoveMonitor;
import com.ibm.jgraph.NodeObject;
import com.ibm.jgraph.SelectMonitor;
import com.ibm.jgraph.StringObject;
import com.ibm.jgraph.TextFieldMonitor;

/**
 * The library as an application uses it: a window with a GraphCanvas in a
 * JScrollGraph, a few nodes and links, the monitors registered, the graph
 * laid out, and its overview window.
 */
public class GraphExample
{
    public static void main(String[] args)
    {
        // Swing components are created and shown on the event dispatch thread, and any exception
        // from show is printed because the Runnable cannot throw it.
        SwingUtilities.invokeLater(() -> {
            try {
                show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    static void show() throws Exception
    {
        GraphCanvas gc = new GraphCanvas();
        JScrollGraph scroll = new JScrollGraph(gc);

        // The switch is static, so every NodeObject created afterwards is affected, not only these
        // nodes.
        NodeObject.enableExpandBox(true);
        NodeObject root = new NodeObject("root");
        NodeObject child = new NodeObject("child");
        IconNodeObject icon = new IconNodeObject("icon", UIManager.getIcon("OptionPane.informationIcon"));
        DveNodeObject dve = new DveNodeObject("Shape");
        dve.addAttribute(new StringObject("int width"));
        dve.addMethod(new StringObject("draw()"));
        // ALL makes the node show both its attributes and its methods; DveNodeTest checks that
        // this is taller than showing attributes alone.
        dve.setExpandType(DveNodeObject.ALL);
        gc.add(root);
        gc.add(child);
        gc.add(icon);
        gc.add(dve);
        // Links are added after both of their end nodes are already on the canvas.
        gc.add(new LinkObject(root, child));
        gc.add(new LinkObject(root, icon));
        // The third argument picks the inheritance kind of link instead of the plain one used by
        // the other three links.
        gc.add(new LinkObject(child, dve, LinkObject.INHERITANCE));
        gc.add(new LinkObject(root, dve));

        gc.addSelectListener(new SelectMonitor());
        gc.addMoveListener(new MoveMonitor());
        gc.addExpandListener(new ExpandMonitor());
        gc.addTextFieldListener(new TextFieldMonitor());

        JFrame frame = new JFrame("com.ibm.jgraph example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(scroll);
        frame.setSize(640, 480);
        frame.setVisible(true);
        // This runs only once every node and link has been added and the frame is visible.
        gc.layoutGraph();
        // The x value of 660 lies past the 640-pixel width given to the main frame.
        gc.showOverviewWindow(new Point(660, 0), " - example", frame);
    }
}
