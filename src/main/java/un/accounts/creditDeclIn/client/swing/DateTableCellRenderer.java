/*
 * Renders date cells as text with the date format FormatDictionary holds under the given pattern
 * name, unwrapped from its proxy; only the constructor taking a RendererModifier right-aligns the
 * text.
 */
package un.accounts.creditDeclIn.client.swing;

import java.text.Format;

import javax.swing.JLabel;

import so.swing.i18n.format.DateFormatProxy;

import un.kernel.client.FormatDictionary;

public class DateTableCellRenderer extends PatternTableCellRenderer
{
   public DateTableCellRenderer(String pattern)
   {
      super(pattern);
   }

   public DateTableCellRenderer(RendererModifier rendererModifier, String pattern)
   {
      super(rendererModifier, pattern);
      setHorizontalAlignment(JLabel.RIGHT);
   }

   protected Format getFormat(String pattern)
   {
      return ((DateFormatProxy)FormatDictionary.getInstance().getDateFormat(pattern)).getDateFormat();
   }
}
