/*
 * Shows numbers in table cells, right-aligned, through the numeric format FormatDictionary returns
 * for the pattern.
 */
package un.accounts.closingBalance.client.swing;

import java.text.Format;

import javax.swing.JLabel;

import un.kernel.client.FormatDictionary;

public class NumberTableCellRenderer extends PatternTableCellRenderer
{
    /** 构造器 */
    public NumberTableCellRenderer(String pattern)
    {
        // Unlike the two-argument constructor, this one leaves the alignment unchanged.
        super(pattern);
    }

    /** 构造器 */
    public NumberTableCellRenderer(RendererModifier rendererModifier,String pattern)
    {
        super(rendererModifier,pattern);
        setHorizontalAlignment(JLabel.RIGHT);
    }

    /** 
     * @see PatternTableCellRenderer
     */
    protected Format getFormat(String pattern)
    {
        return FormatDictionary.getInstance().getNumericFormat(pattern);
    }
}
