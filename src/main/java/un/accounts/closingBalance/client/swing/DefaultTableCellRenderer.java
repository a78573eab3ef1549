/*
 * Extends Swing's default cell renderer so that a RendererModifier can adjust each cell after the
 * standard rendering. The superclass shares this class's simple name, so it is written out in
 * full.
 */
package un.accounts.closingBalance.client.swing;

import java.awt.Component;

import javax.swing.JTable;

public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer
{
    /** Render修正器 */
    private RendererModifier rendererModifier;

    /** 构造器 */
    public DefaultTableCellRenderer(RendererModifier rendererModifier)
    {
        this.rendererModifier=rendererModifier;
    }

    /* 
     * @see javax.swing.table.DefaultTableCellRenderer
     */
    public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
    {
        Component comp=super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        
        // Without a modifier, the cell renders exactly as Swing's default does; with one, the
        // modifier changes the same component that is returned.
        if(rendererModifier!=null)
        {
            rendererModifier.modify(comp,table,value,isSelected,hasFocus,row,column);
        }
        
        return comp;
    }
}
