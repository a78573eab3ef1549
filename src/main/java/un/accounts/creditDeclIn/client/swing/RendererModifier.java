package un.accounts.creditDeclIn.client.swing;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Callback that adjusts a renderer component given the table, value, selection, focus and cell
 * being drawn.
 */
public interface RendererModifier
{
   public void modify(Component renderer, JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                      int column);
}
