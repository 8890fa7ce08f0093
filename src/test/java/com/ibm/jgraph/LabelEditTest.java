/*
 * Exercises in-place label editing: a click on an already selected object opens gc.textField after
 * a timer delay, and typed keys followed by Enter end the edit. The text lands on a node's label,
 * on a registered client instead of the label, on a DveNodeObject attribute row, or in a text area
 * shown over the object. Each edit goes through editAt. editAt needs the object to be selected by
 * an earlier click, and it asserts that the field is gone afterwards.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.event.KeyEvent;

import org.junit.Test;

/** Edit a label in place. */
public class LabelEditTest extends GraphFrameTest {
  /** Clicks a selected object, waits for the canvas' timer to open the text field, types and presses Enter. */
  private void editAt(Point p, String text) throws Exception {
    // This click lands on an object that is already selected, which is what starts the edit timer.
    click(p, 0);
    // The field opens only when the timer fires, so the 800 ms wait comes before the check;
    // without it textField could still be null.
    Thread.sleep(800);
    settle();
    assertNotNull(gc.textField);
    edt(() -> {
      // Clearing first makes the typed characters replace the old label instead of adding to it.
      gc.textField.setText("");
      for (char c : text.toCharArray())
        gc.textField.dispatchEvent(new KeyEvent(gc.textField, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
      // Characters go in as KEY_TYPED events, but Enter goes in as KEY_PRESSED, which ends the
      // edit and clears textField.
      gc.textField.dispatchEvent(new KeyEvent(gc.textField, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
    });
    settle();
    assertNull(gc.textField);
  }

  @Test
  public void theTypedTextBecomesTheLabelOrGoesToTheClient() throws Exception {
    NodeObject n = node("old", 60, 60);
    edt(() -> { gc.addSelectListener(new SelectMonitor()); gc.addTextFieldListener(new TextFieldMonitor()); });
    settle();
    // The first click only selects; the second click, inside editAt, opens the field.
    click(centre(n), 0);
    assertTrue(n.isSelected());
    editAt(centre(n), "renamed");
    assertEquals("renamed", n.getLabel());

    String[] received = new String[1];
    // Once a client is set, the typed text is handed to it and the node's label stays "renamed".
    edt(() -> gc.setGraphCanvasClient((target, text) -> received[0] = text));
    editAt(centre(n), "for the client");
    assertEquals("for the client", received[0]);
    assertEquals("renamed", n.getLabel());
  }

  @Test
  public void aTextFieldMadeFromTextEndsTheEditOnItsTargetsCanvas() throws Exception {
    NodeObject n = node("n", 60, 60);
    edt(() -> gc.setTextField(n, "n"));
    assertNotNull(gc.textField);
    edt(() -> {
      TextFieldObject f = new TextFieldObject("text");
      f.setTargetObject(n);
      // keyPressed is called directly on a new field whose target is n; the edit that was opened
      // on gc still ends, since gc.textField is null afterwards.
      f.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
    });
    assertNull(gc.textField);
  }

  @Test
  public void aDveAttributeRowIsEditedTheSameWay() throws Exception {
    StringObject attribute = new StringObject("int width");
    DveNodeObject[] n = new DveNodeObject[1];
    edt(() -> {
      n[0] = new DveNodeObject("Shape");
      n[0].addAttribute(attribute);
      n[0].setExpandType(DveNodeObject.ATTRIBUTES);
      n[0].setModelX(60);
      n[0].setModelY(60);
      gc.add(n[0], false);
      gc.addSelectListener(new SelectMonitor());
      gc.addTextFieldListener(new TextFieldMonitor());
    });
    settle();
    // The click point is the attribute's top-level model position, 5 across and half its height
    // down, turned into view coordinates. It therefore hits the attribute row, and the node's
    // "Shape" label is left unchanged.
    Point row = gc.transformToView(new Point((int) attribute.getTopLevelModelX() + 5,
        (int) attribute.getTopLevelModelY() + (int) attribute.getModelHeight() / 2));
    click(row, 0);
    editAt(row, "int depth");
    assertEquals("int depth", attribute.getLabel());
    assertEquals("Shape", n[0].getLabel());
  }

  @Test
  public void aTextAreaIsShownOverTheObjectAtItsPreferredSize() throws Exception {
    NodeObject n = node("note", 60, 60);
    edt(() -> gc.setTextArea(n, "a longer text", new Point(0, 0)));
    settle();
    TextAreaObject area = null;
    // The text area is found among gc's child components; if none was added, area stays null and
    // the next line fails.
    for (java.awt.Component c : gc.getComponents())
      if (c instanceof TextAreaObject)
        area = (TextAreaObject) c;
    assertTrue(area.isShowing());
    assertEquals(area.getPreferredSize(), area.getSize());
    assertEquals("a longer text", area.getText());
  }
}
