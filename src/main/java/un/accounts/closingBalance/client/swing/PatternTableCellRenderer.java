/*
 * Renders cell values by formatting them with a pattern-based Format that each subclass supplies.
 */
package un.accounts.closingBalance.client.swing;

import java.text.Format;

public abstract class PatternTableCellRenderer extends DefaultTableCellRenderer
{
    /** 数据格式 */
    private String pattern;
    
    /** 构造器 */
    public PatternTableCellRenderer(String pattern)
    {
        this(null,pattern);
    }

    /** 构造器 */
    public PatternTableCellRenderer(RendererModifier rendererModifier,String pattern)
    {
        super(rendererModifier);
        this.pattern=pattern;
    }
    
    /* 
     * @see DefaultTableCellRenderer
     */
    public void setValue(Object value)
    {
        // The format is fetched anew for every cell painted.
        Format formatter=getFormat(pattern);
        // Null or blank strings show as empty text without being formatted.
        setText((value==null||(value instanceof String && ((String)value).trim().length()==0))?"":formatter.format(value));
    }

    /** 取格式化对象 */
    protected abstract Format getFormat(String pattern);
}
