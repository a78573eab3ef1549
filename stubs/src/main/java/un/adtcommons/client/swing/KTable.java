/* Stand-in for the framework's customised table (outside code, written from its callers). */
package un.adtcommons.client.swing;

import java.awt.Font;
import java.math.BigDecimal;
import java.text.Format;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import so.kernel.core.Document;
import so.swing.i18n.format.DateFormatProxy;
import un.kernel.client.FormatDictionary;

/** A table in the given font and row height, showing numbers in the currency format and dates as "Date". */
public class KTable extends so.swing.KTable {
    private static final long serialVersionUID = 1L;

    /** The flag's meaning is not visible from the callers (true for main tables, false for tax tables). */
    public KTable(Font font, int rowHeight, boolean main) {
        setFont(font);
        getTableHeader().setFont(font);
        setRowHeight(rowHeight);
        String pattern = Document.getClientProperty("AW.CurrencyFormat");
        if (pattern == null) pattern = "@#,,##0..00";
        TableCellRenderer number = new FormatRenderer(FormatDictionary.getInstance().getNumericFormat(pattern));
        setDefaultRenderer(Double.class, number);
        setDefaultRenderer(Float.class, number);
        setDefaultRenderer(Integer.class, number);
        setDefaultRenderer(BigDecimal.class, number);
        setDefaultRenderer(Date.class,
                new FormatRenderer(((DateFormatProxy) FormatDictionary.getInstance().getDateFormat("Date")).getDateFormat()));
    }

    public KTable(Font font, int rowHeight, boolean main, TableModel model) {
        this(font, rowHeight, main);
        setModel(model);
    }

    /** Sets the preferred width and, when aligns is given, the horizontal alignment of the first columns. */
    public void customizeTable(int[] widths, int[] aligns) {
        getTableHeader().setReorderingAllowed(false);
        int n = Math.min(widths.length, getColumnModel().getColumnCount());
        for (int i = 0; i < n; i++) {
            TableColumn col = getColumnModel().getColumn(i);
            col.setPreferredWidth(widths[i]);
            if (aligns == null || i >= aligns.length) continue;
            if (!(col.getCellRenderer() instanceof DefaultTableCellRenderer)) col.setCellRenderer(new DefaultTableCellRenderer());
            ((DefaultTableCellRenderer) col.getCellRenderer()).setHorizontalAlignment(aligns[i]);
        }
    }

    /** Shows values through a format, right-aligned. */
    private static final class FormatRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        private final Format format;

        FormatRenderer(Format format) {
            this.format = format;
            setHorizontalAlignment(SwingConstants.RIGHT);
        }

        protected void setValue(Object value) {
            setText(value == null ? "" : format.format(value));
        }
    }
}
