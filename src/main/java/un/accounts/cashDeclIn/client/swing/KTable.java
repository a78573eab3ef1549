/*
 * Table that installs default renderers for String, numeric and Date columns, all sharing one
 * RendererModifier. Numbers use the "AW.CurrencyFormat" client property, or a fallback pattern,
 * and dates use the pattern "Date".
 */
package un.accounts.cashDeclIn.client.swing;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.table.TableCellRenderer;

import so.kernel.core.Document;

public class KTable extends so.swing.KTable {

  public KTable() {
    this(null);
  }

  public KTable(RendererModifier rendererModifier) {
    String pattern = Document.getClientProperty("AW.CurrencyFormat");
    // The fallback is used when the client property is unset.
    if (pattern == null) {
      pattern = "@#,,##0..00";
    }
    // One renderer instance serves Double, Float, Integer and BigDecimal.
    TableCellRenderer number = new NumberTableCellRenderer(rendererModifier, pattern);
    setDefaultRenderer(String.class, new DefaultTableCellRenderer(rendererModifier));
    setDefaultRenderer(Double.class, number);
    setDefaultRenderer(Float.class, number);
    setDefaultRenderer(Integer.class, number);
    setDefaultRenderer(Date.class, new DateTableCellRenderer(rendererModifier, "Date"));
    setDefaultRenderer(BigDecimal.class, number);
  }

}
