/*
 * Base renderer that turns a cell value into text using the Format a subclass supplies for a fixed
 * pattern. Null values and blank strings show as empty.
 */
package un.accounts.cashDeclIn.client.swing;

import java.text.Format;

public abstract class PatternTableCellRenderer extends DefaultTableCellRenderer {

  private String pattern;

  public PatternTableCellRenderer(String pattern) {
    this(null, pattern);
  }

  public PatternTableCellRenderer(
          RendererModifier rendererModifier, 
          String pattern) {
    super(rendererModifier);
    this.pattern = pattern;
  }

  @Override
  public void setValue(Object value) {
    // The Format is fetched on every call, before the blank check, so empty cells also trigger the
    // lookup.
    Format formatter = getFormat(pattern);
    setText(
            (value == null ||
            ((value instanceof String) &&
            (((String)value).trim().length() == 0)))?
              "":
              formatter.format(value));
  }

  /**
   * Called on each setValue, and must return a Format that accepts every non-blank value the
   * column holds.
   */
  protected abstract Format getFormat(String pattern);

}
