package com.ibm.jgraph;

/**
 * This is just a simple example implementation of a link create monitor.
 *
 */
public class LinkCreateMonitor implements LinkCreateListener
{
    /**
     * No arg constructor. If used to add this class as the LinkCreateListener, a
     * link will <b>not</b> be created between the two nodes when
     * using rubberbanding.
     */
    public LinkCreateMonitor()
    {
        linkObjFactory = null;
    }

    /**
     * Constructor that takes a LinkObjectFactory to create a link object
     * when created using rubberbanding            
     */
    public LinkCreateMonitor(LinkObjectFactory factory)
    {
        linkObjFactory = factory;
    }
    
    /**
     * Remembers the START_LINK item until the matching END_LINK. Returns the source on start, and
     * on end returns the new link, or the target when there is no factory.
     */
    public GraphicObject linkCreateStateChanged(LinkCreateEvent e)
    {
        GraphCanvas canvas = (GraphCanvas)e.getSource();
        GraphicObject targetItem = e.getItem();

        switch (e.getEventType()) {
            case LinkCreateEvent.START_LINK: // rubberbanding started
                fromObj = targetItem;
                canvas.setRubberbandingEnabled(true);
                return fromObj;
            case LinkCreateEvent.END_LINK: // rubberbanding ended
                toObj = targetItem;

                // A missing end cancels the rubberband: repaint to erase it and forget the source,
                // so the next START_LINK begins fresh.
                if ((fromObj == null) || (toObj == null)) {
                	canvas.paintGraph();
                    fromObj = null;
                    return null;
                }
                
                if (linkObjFactory != null) {
	                LinkObject newLink = linkObjFactory.createLink(toObj, fromObj);
	                canvas.add(newLink);
	                fromObj = null;
	                return newLink;
                }

                // Without a factory no link object is created; only repaint.
                canvas.paintGraph();
                fromObj = null;
                return toObj;
        }
        // Any other event type leaves the remembered source unchanged.
        return null;
    }

    private GraphicObject fromObj, toObj;
    private LinkObjectFactory linkObjFactory;
    private int selfLinkOffset = 20;
}
