package com.ibm.jgraph;

import java.awt.Point;

/**
 * The factory of the GraphicObjects that GraphCanvas.createObject
 * creates with the mouse.
 */
public interface GraphicObjectFactory
{
    /**
     * Returns a new GraphicObject whose model origin is the given
     * model point, or null.
     */
    public GraphicObject createObject(Point modelPoint);
}
