package com.ibm.jgraph;

import static org.junit.Assert.*;

import org.junit.Test;

/** J6: create a link with the mouse. */
public class LinkCreateTest extends GraphFrameTest {
  private static final LinkObjectFactory FACTORY = (to, from) -> new LinkObject(from, to);

  @Test
  public void dragFromOneNodeToAnotherJoinsThem() throws Exception {
    NodeObject n1 = node("n1", 20, 20);
    NodeObject n2 = node("n2", 300, 200);
    edt(() -> { gc.addLinkCreateListener(new LinkCreateMonitor(FACTORY)); gc.createLink(); });
    settle();
    drag(centre(n1), centre(n2));
    assertEquals(1, gc.getAllLinks().size());
    LinkObject l = (LinkObject) gc.getAllLinks().elementAt(0);
    assertSame(n1, l.getSourceNode());
    assertSame(n2, l.getTargetNode());

    // the mode ended with the link; a cancelled one makes none
    drag(centre(n2), centre(n1));
    edt(() -> { gc.createLink(); gc.cancelCreation(); });
    drag(centre(n1), centre(n2));
    assertEquals(1, gc.getAllLinks().size());
  }
}
