/*
 * Renders numbers with the numeric format FormatDictionary returns for the pattern; only the
 * constructor that takes a modifier right-aligns.
 */
package un.accounts.cashDeclIn.client.swing;

import java.text.Format;

import un.kernel.client.FormatDictionary;

public class NumberTableCellRenderer extends PatternTableCellRenderer {

  public NumberTableCellRenderer(String pattern) {
    super(pattern);
  }

  public NumberTableCellRenderer(RendererModifier rendererModifier, String pattern) {
    super(rendererModifier, pattern);
    setHorizontalAlignment(RIGHT);
  }

  @Override
  protected Format getFormat(String pattern) {
    return FormatDictionary.getInstance().getNumericFormat(pattern);
  }

}
