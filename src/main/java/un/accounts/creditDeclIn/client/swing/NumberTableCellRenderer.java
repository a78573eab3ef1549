/*
 * Renders number cells as text with the numeric format FormatDictionary returns for the pattern;
 * only the constructor taking a RendererModifier right-aligns the text.
 */
package un.accounts.creditDeclIn.client.swing;

import java.text.Format;

import javax.swing.JLabel;

import un.kernel.client.FormatDictionary;

public class NumberTableCellRenderer extends PatternTableCellRenderer
{
   public NumberTableCellRenderer(String pattern)
   {
      super(pattern);
   }

   public NumberTableCellRenderer(RendererModifier rendererModifier, String pattern)
   {
      super(rendererModifier, pattern);
      setHorizontalAlignment(JLabel.RIGHT);
   }

   protected Format getFormat(String pattern)
   {
      return FormatDictionary.getInstance().getNumericFormat(pattern);
   }
}
