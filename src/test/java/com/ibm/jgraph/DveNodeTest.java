/*
 * Checks that a DveNodeObject's model height follows its expand type, that is, which of its
 * attribute and method strings it shows. It also checks that the height shrinks again when a shown
 * attribute string is deleted.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import org.junit.Test;

/** DVE (class-like) nodes. */
public class DveNodeTest extends GraphFrameTest {
  @Test
  public void theNodeGrowsToShowItsAttributesAndMethods() throws Exception {
    // A one-element array lets the lambda that runs on the event dispatch thread hand the node
    // back to the test.
    DveNodeObject[] n = new DveNodeObject[1];
    edt(() -> {
      n[0] = new DveNodeObject("Shape");
      n[0].addAttribute(new StringObject("int width"));
      n[0].addAttribute(new StringObject("int height"));
      n[0].addMethod(new StringObject("void draw()"));
      gc.add(n[0], false);
    });
    settle();
    // h is the height right after adding, which the last check compares to NONE, within 1.
    double h = n[0].getModelHeight();
    edt(() -> n[0].setExpandType(DveNodeObject.ATTRIBUTES));
    double attributes = n[0].getModelHeight();
    edt(() -> n[0].setExpandType(DveNodeObject.ALL));
    double all = n[0].getModelHeight();
    // The height must grow from the starting state to ATTRIBUTES, and grow again to ALL.
    assertTrue(attributes > h);
    assertTrue(all > attributes);
    edt(() -> n[0].setExpandType(DveNodeObject.NONE));
    assertEquals(h, n[0].getModelHeight(), 1);
  }

  @Test
  public void theNodeShrinksWhenAShownAttributeIsDeleted() throws Exception {
    DveNodeObject[] n = new DveNodeObject[2];
    // The kept reference is the object passed to deleteString later.
    StringObject height = new StringObject("int height");
    edt(() -> {
      n[0] = new DveNodeObject("Shape");
      n[0].addAttribute(new StringObject("int width"));
      n[0].addAttribute(height);
      n[1] = new DveNodeObject("Shape");
      n[1].addAttribute(new StringObject("int width"));
      for (DveNodeObject d : n) {
        gc.add(d, false);
        d.setExpandType(DveNodeObject.ATTRIBUTES);
      }
    });
    settle();
    // n[0] shows two attributes and n[1] shows one, so n[0] starts out taller.
    assertTrue(n[0].getModelHeight() > n[1].getModelHeight());
    edt(() -> n[0].deleteString(height));
    settle();
    // After the deletion each node shows one attribute, so their heights must match within 1.
    assertEquals(n[1].getModelHeight(), n[0].getModelHeight(), 1);
  }
}
