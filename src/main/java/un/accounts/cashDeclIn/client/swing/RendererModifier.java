/*
 * Callback that receives a rendering component along with the table, value, selection state, focus
 * state and cell position a Swing cell renderer is given.
 */
package un.accounts.cashDeclIn.client.swing;

import java.awt.Component;

import javax.swing.JTable;

public interface RendererModifier {

  void modify(
    Component component,
    JTable table,
    Object value,
    boolean isSelected,
    boolean hasFocus,
    int row,
    int column);
}
