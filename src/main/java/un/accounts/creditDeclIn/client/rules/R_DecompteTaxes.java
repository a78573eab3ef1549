/*
 * Rebuilds the TAX table of a receipt. It sends the office code and, for every declaration row,
 * its assessment year, series and number to middle event 1177. It then empties TAX and refills it
 * from the returned map of tax code to amount and name. Finally it lays each other payment with a
 * non-empty code over the line of that code, or appends a new line. Rows are 1-based in the sub
 * data sets but 0-based in the ids array.
 */
package un.accounts.creditDeclIn.client.rules;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.util.DebugOutput;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.D_creditDeclIn;
import un.kernel.client.FormatDictionary;
import un.kernel.util.AWUtil;

/**
 * Rebuilds the tax table: the taxes of the declarations entered, as the server sums them per tax
 * code, then the other payments, each under its own code.
 */
public class R_DecompteTaxes extends Rule implements C_creditDeclIn
{
    private D_creditDeclIn doc;

    public R_DecompteTaxes(D_creditDeclIn doc)
    {
        this.doc = doc;
    }

    public void apply(KernelEvent e)
    {
        KNumberedSubDataSet decl_sds = (KNumberedSubDataSet) doc.ds("SAD");
        DecimalFormat nmuFormat = FormatDictionary.getInstance().getNumericFormat("NMU");

        // One triple per declaration row, including rows not filled in, whose contents may be
        // null.
        Object ids[][] = new Object[decl_sds.countDocuments()][3];
        for(int i = 1; i < decl_sds.countDocuments() + 1; i++)
          {
              ids[i - 1][0] = decl_sds.at(i).ds("normal").ds("ASS").de("YEA").getContent();
              ids[i - 1][1] = decl_sds.at(i).ds("normal").ds("ASS").de("SER").getContent();
              ids[i - 1][2] = decl_sds.at(i).ds("normal").ds("ASS").de("NBR").getContent();
          }
        DataSet source = new DataSet();
        source.add("COD").tryToSetContent(doc.ds("IDE").de("COD").getString(""));
        source.add("IDS").tryToSetContent(ids);

        TransactionEvent te = doc.applyMiddleEvent(1177, source);

        // On a server exception only a debug message is printed, and the old tax table stays as it
        // was.
        if(te.getException() != null)
        {
             DebugOutput.print("Tax Detail Error");
             return;
        }
        KNumberedSubDataSet taxes = (KNumberedSubDataSet) doc.ds("TAX");
        // Deleting from the last row down keeps the numbers of the rows still to delete valid.
        for(int t = taxes.countAll(); t > 0; t--)
           taxes.deleteDocument(t);

        // Each map entry maps a tax code to an array holding the amount as a BigDecimal at
        // position 0 and the name at position 1. Lines follow the HashMap's iteration order, which
        // is not fixed.
        HashMap allTaxes = (HashMap) te.getResult().de("TAXES").getContent();
        int index = 1;
        for(Iterator i = allTaxes.entrySet().iterator(); i.hasNext();)
           {
           Map.Entry me = (Map.Entry) i.next();
           Object[] values = (Object[]) me.getValue();
           KNumberedSubDocument tax = taxes.at(index);
           tax.ds("normal").de("COD").tryToSetContent(me.getKey());
           // The amount is converted to double and stored as a string formatted with "NMU".
           tax.ds("normal").de("AMT").tryToSetContent(AWUtil.formatDoubleToString(((BigDecimal) values[0]).doubleValue(), nmuFormat));
           tax.ds("normal").de("NAM").tryToSetContent((String) values[1]);
           index++;
           }
        KNumberedSubDataSet oth = (KNumberedSubDataSet) doc.ds("OTH");
        for(int i = 1; i <= oth.countDocuments(); i++)
           {
           DataSet itm_oth = oth.at(i);
           String tax_cod = itm_oth.de("COD").getString("");
           if("".equals(tax_cod))
               continue;
           // an other payment replaces the line of the same code, or is added
           KNumberedSubDocument tax = null;
           // The search runs over all lines, so if a code appears twice the last line wins.
           for(int q = 1; q <= taxes.countAll(); q++)
              if(tax_cod.equals(taxes.at(q).de("COD").getString("")))
                  tax = taxes.at(q);
           if(tax == null)
               tax = taxes.at(taxes.countAll() + 1);
           tax.ds("normal").de("COD").tryToSetContent(tax_cod);
           // The amount replaces the line's amount rather than adding to it. For example, an other
           // payment "X" of 20 turns a server line "X" of 30 into 20.
           tax.ds("normal").de("AMT").tryToSetContent(AWUtil.formatDoubleToString(itm_oth.de("AMT").getDouble(0d), nmuFormat));
           tax.ds("normal").de("NAM").tryToSetContent(itm_oth.de("NAM").getString(""));
           }
    }
}
