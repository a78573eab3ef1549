/*
 * Swing's default cell renderer with a hook: after the usual rendering, it hands the component and
 * the cell's details to an optional RendererModifier.
 */
package un.accounts.cashDeclIn.client.swing;

import java.awt.Component;

import javax.swing.JTable;

public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

  private RendererModifier rendererModifier;

  public DefaultTableCellRenderer(RendererModifier rendererModifier) {
    this.rendererModifier = rendererModifier;
  }

  @Override
  public Component getTableCellRendererComponent(
          JTable table,
          Object value,
          boolean isSelected,
          boolean hasFocus,
          int row,
          int column) {
    Component component = super.getTableCellRendererComponent(
            table, value, isSelected, hasFocus, row, column);
    // Swing's default renderer returns one component for every cell, so a modifier that changes a
    // property for some cells must reset it for the others. A null modifier leaves the plain
    // default rendering.
    if (rendererModifier != null) {
      rendererModifier.modify(component, table, value, isSelected, hasFocus, row, column);
    }
    return component;
  }

}
