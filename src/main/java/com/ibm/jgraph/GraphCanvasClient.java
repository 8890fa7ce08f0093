package com.ibm.jgraph;

/**
 * The application that receives the text entered in place on a
 * GraphCanvas (see GraphCanvas.setGraphCanvasClient).
 */
public interface GraphCanvasClient
{
    /** Called with the text entered for the target object. */
    public void textEntered(GraphicObject target, String text);
}
