package com.ibm.jgraph;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**
 * The layout of a GraphCanvas: each GraphicObject is placed at the bounds
 * that its model gives, each selection decoration around its target, and
 * any other component stays where it was put, with its preferred size if
 * it has none. The order of the components (the z-order) is kept.
 */
class BulletinLayout implements LayoutManager
{
  public void addLayoutComponent(String name, Component comp) {}

  /**
   * Nothing is kept per component, so adding and removing one needs no work here.
   */
  public void removeLayoutComponent(Component comp) {}

  public Dimension preferredLayoutSize(Container parent)
  {
    Rectangle r = new Rectangle();
    for (int i = 0; i < parent.getComponentCount(); i++)
      r.add(parent.getComponent(i).getBounds());
    // The result runs from the origin to the far corner, not just over the union. One component at
    // (50,50) of 10x10 gives 60x60, and no components give 0x0.
    return new Dimension(r.x + r.width, r.y + r.height);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent)
  {
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      // Only a GraphCanvas can sync a GraphicObject from its model. In another container the
      // object falls through to the later branches.
      if (c instanceof GraphicObject && parent instanceof GraphCanvas)
        ((GraphCanvas) parent).syncObject((GraphicObject) c);
      else if (c instanceof SelectionDecoration)
        c.validate();
      else if (c.getWidth() == 0 && c.getHeight() == 0)
        c.setSize(c.getPreferredSize());
    }
  }

  /**
   * Lays out the canvas now; done by paint while a layout is pending.
   */
  void layoutContainerNow(GraphCanvas graph)
  {
    layoutContainer(graph);
    // The flag is cleared only after the layout has run.
    graph.setNeedLayout(false);
  }
}
