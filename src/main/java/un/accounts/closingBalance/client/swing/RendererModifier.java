/*
 * Callback that adjusts each renderer component after its cell value is set.
 */
package un.accounts.closingBalance.client.swing;

import java.awt.Component;

import javax.swing.JTable;

public interface RendererModifier
{
    /** 修正一个Render数据 */
    void modify(Component comp,JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column);
}
