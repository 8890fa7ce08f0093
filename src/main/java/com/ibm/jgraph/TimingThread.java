package com.ibm.jgraph;

/*
 * @see AnimationThread
 */
class TimingThread
    extends Thread {

	private GraphCanvas graphCanvas = null;

	/**
	 * Construct a <code>TimingThread</code> with the a GraphCanvas.
         *
         * @param gc <code>GraphCanvas</code> to use
	 */
    public TimingThread(GraphCanvas gc) {
	graphCanvas = gc;
    }

    /**
     * Empty body: a started thread ends at once.
     */
    public void run(){
    }
}
