/*
 * Drives link creation with the mouse. gc.createLink enters a mode, and a drag from one node to
 * another makes a single link through the registered monitor and FACTORY. The mode ends with that
 * link or with cancelCreation. TerminalNode and Terminal build a composite node with one in or out
 * terminal. The terminal test uses them to check that no link starts from an in terminal, and that
 * a link made from an out terminal records both terminals and the owning node.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Point;

import org.junit.Test;

/** Create a link with the mouse. */
public class LinkCreateTest extends GraphFrameTest {
  /**
   * The lambda names its parameters (to, from) and passes them to LinkObject as (from, to); the
   * source and target checks below depend on this order.
   */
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

  /** A node of two parts: a body and a terminal, an in or an out one. */
  static class TerminalNode extends CompositeObject implements ObjectWithTerminals {
    final Terminal terminal;
    TerminalNode(String label, boolean out, int x, int y) throws Exception {
      // The composite itself is at model 0, 0; the body and the terminal carry their own model
      // positions, with the terminal 60 below the body.
      super("terminal node", new Point(0, 0));
      NodeObject body = new NodeObject(label);
      body.setModelX(x);
      body.setModelY(y);
      terminal = new Terminal(out);
      terminal.setModelX(x);
      terminal.setModelY(y + 60);
      add(body);
      add(terminal);
    }
  }

  static class Terminal extends RectObject implements LinkTerminalObject {
    private final boolean out;
    Terminal(boolean out) throws Exception {
      // The only child is the "out" or "in" text, chosen by the flag.
      super(null, null);
      this.out = out;
      add(new StringObject(out ? "out" : "in"));
    }
    public boolean isOutTerminal() { return out; }
    public boolean isInTerminal() { return !out; }
  }

  @Test
  public void terminalLinksGoFromAnOutToAnInTerminal() throws Exception {
    TerminalNode[] n = new TerminalNode[2];
    pointerOnCanvas();
    edt(() -> {
      n[0] = new TerminalNode("source", true, 20, 20);
      n[1] = new TerminalNode("target", false, 300, 200);
      gc.add(n[0], false);
      gc.add(n[1], false);
      gc.addLinkCreateListener(new TerminalLinkCreateMonitor(FACTORY));
      gc.createLink();
    });
    settle();
    // from an in terminal: no link
    drag(centre(n[1].terminal, n[1]), centre(n[0].terminal, n[0]));
    assertEquals(0, gc.getAllLinks().size());
    // Creation mode is entered again before the drag from the out terminal.
    edt(() -> gc.createLink());
    drag(centre(n[0].terminal, n[0]), centre(n[1].terminal, n[1]));
    assertEquals(1, gc.getAllLinks().size());
    LinkObject l = (LinkObject) gc.getAllLinks().elementAt(0);
    assertSame(n[0].terminal, l.getSourceTerminal());
    assertSame(n[1].terminal, l.getTargetTerminal());
    assertSame(n[0], l.getSourceNode());
  }

  /** The canvas point at the centre of a node's part. */
  private static Point centre(GraphicObject part, GraphicObject node) {
    // Part coordinates are relative to the node, so the node's position is added to reach canvas
    // coordinates.
    return new Point(node.getX() + part.getX() + part.getWidth() / 2,
        node.getY() + part.getY() + part.getHeight() / 2);
  }
}
