/*
 * Renders table cells as dates, formatting them with the date format that FormatDictionary holds
 * for the pattern, unwrapped from its DateFormatProxy.
 */
package un.accounts.cashDeclIn.client.swing;

import java.text.Format;

import so.swing.i18n.format.DateFormatProxy;

import un.kernel.client.FormatDictionary;

public class DateTableCellRenderer extends PatternTableCellRenderer {

  public DateTableCellRenderer(String pattern) {
    super(pattern);
  }

  /**
   * Only this constructor right-aligns; the single-argument one keeps the inherited alignment.
   */
  public DateTableCellRenderer(RendererModifier rendererModifier, String pattern) {
    super(rendererModifier, pattern);
    setHorizontalAlignment(RIGHT);
  }

  @Override
  protected Format getFormat(String pattern) {
    // The cast assumes the dictionary returns a DateFormatProxy for date patterns.
    return ((DateFormatProxy) FormatDictionary.getInstance().getDateFormat(pattern)).getDateFormat();
  }

}
