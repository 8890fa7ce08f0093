/*
 * Builds pages with ConvertTextToGraph and inspects the StringObjects it places on the resulting
 * canvas. The first test checks three things: wrapping within 545 pixels plus a small allowance,
 * the replacement of a tab by spaces, and that each line sits lower than the one before. The
 * second checks that a page built against an existing canvas takes that canvas's font name and
 * shrinks a text too long for one page. The third checks that a word with no spaces is split over
 * lines with every character kept. Only the static edt helper of GraphFrameTest is used; no frame
 * is opened.
 */
package com.ibm.jgraph;

import static org.junit.Assert.*;

import java.awt.FontMetrics;
import java.util.Vector;

import org.junit.Test;

/** Lay text out as a graph. */
public class TextToGraphTest {
  /**
   * One paragraph long enough to wrap, one starting with a tab, and one short one, so wrapping,
   * tab handling and order can each be checked.
   */
  private static final String TEXT = "A first paragraph that is long enough to be wrapped over several lines "
      + "of the page, because it goes on and on and on well past the width of the page.\n"
      + "\tA second paragraph, indented with a tab.\n"
      + "Short.";

  /** The StringObjects that hold text, in their order on the canvas. */
  private static Vector<StringObject> lines(GraphCanvas gc) {
    // Labels that are blank once trimmed are skipped, so spacer objects do not count as lines. The
    // order is that of gc.getAllNodes.
    Vector<StringObject> lines = new Vector<>();
    for (Object o : gc.getAllNodes())
      if (o instanceof StringObject && ((StringObject) o).getLabel().trim().length() > 0)
        lines.add((StringObject) o);
    return lines;
  }

  @Test
  public void oneStringObjectALineWrappedToThePageGoingDown() throws Exception {
    // One-element arrays carry results out of the lambda, which can only capture effectively final
    // locals.
    GraphCanvas[] gc = new GraphCanvas[1];
    FontMetrics[] metrics = new FontMetrics[1];
    GraphFrameTest.edt(() -> {
      ConvertTextToGraph page = new ConvertTextToGraph(TEXT);
      gc[0] = page.getTextGraphCanvas();
      // measured as the page measures its lines
      metrics[0] = page.getGraphics().getFontMetrics(new java.awt.Font("Serif", java.awt.Font.BOLD, 16));
    });
    Vector<StringObject> lines = lines(gc[0]);
    // At least two lines come from the wrapped paragraph and one from each of the other two.
    assertTrue(lines.size() >= 4);
    FontMetrics fm = metrics[0];
    // Fourteen spaces' width in the same font is allowed on top of 545.
    int padding = fm.stringWidth("              ");
    for (int i = 0; i < lines.size(); i++) {
      String line = lines.get(i).getLabel();
      assertTrue(line, fm.stringWidth(line) <= 545 + padding);
      assertEquals(-1, line.indexOf('\t'));
      if (i > 0)
        assertTrue(lines.get(i).getModelY() > lines.get(i - 1).getModelY());
    }
    // The second-to-last line is the tab paragraph, whose tab is expected as seven leading spaces.
    assertTrue(lines.get(lines.size() - 2).getLabel().startsWith("       A second"));
  }

  @Test
  public void theFontAndTheScaleComeFromTheCanvasAndALongTextIsScaledToAPage() throws Exception {
    StringBuilder longText = new StringBuilder();
    // 120 lines, enough to go past one page at the default font.
    for (int i = 0; i < 120; i++)
      longText.append("Line ").append(i).append(" of a text that is longer than one page.\n");
    GraphCanvas[] gc = new GraphCanvas[2];
    GraphFrameTest.edt(() -> {
      gc[0] = new ConvertTextToGraph(longText.toString()).getTextGraphCanvas();
      gc[0].setSelectedFontName("Monospaced");
      gc[0].setSelectedFontSize("12");
      // The three-argument constructor takes a width and the canvas whose font name and size were
      // just set.
      gc[1] = new ConvertTextToGraph(longText.toString(), 400, gc[0]).getTextGraphCanvas();
    });
    // The same text counts as bigger than a page on the first canvas but not on the second, which
    // is scaled down to fit.
    assertTrue(gc[0].isBiggerThanAPageForText());
    assertFalse(gc[1].isBiggerThanAPageForText());
    StringObject first = lines(gc[1]).get(0);
    assertEquals("Monospaced", first.getFont().getName());
    // The scaling shows as a font size below the 12 that was set.
    assertTrue(first.getFont().getSize() < 12);
  }

  @Test
  public void aNewCanvasKeepsThePageFontAndALongWordIsBrokenWithNoCharacterLost() throws Exception {
    StringBuilder word = new StringBuilder();
    // Forty /partN pieces with no space between them, too wide to fit 300 pixels as one piece.
    for (int i = 0; i < 40; i++)
      word.append("/part").append(i);
    GraphCanvas[] gc = new GraphCanvas[1];
    FontMetrics[] metrics = new FontMetrics[1];
    GraphFrameTest.edt(() -> {
      ConvertTextToGraph page = new ConvertTextToGraph(word.toString(), 300, new GraphCanvas());
      gc[0] = page.getTextGraphCanvas();
      metrics[0] = page.getGraphics().getFontMetrics(new java.awt.Font("TimesRoman", java.awt.Font.PLAIN, 12));
    });
    Vector<StringObject> lines = lines(gc[0]);
    assertTrue(lines.size() > 1);
    StringBuilder joined = new StringBuilder();
    for (StringObject line : lines) {
      assertEquals("TimesRoman", line.getFont().getName());
      assertEquals(12, line.getFont().getSize());
      // Only the surrounding spacing is trimmed, so the joined lines must give back the word
      // exactly.
      String text = line.getLabel().trim();
      assertTrue(text, metrics[0].stringWidth(text) <= 300);
      joined.append(text);
    }
    assertEquals(word.toString(), joined.toString());
  }
}
