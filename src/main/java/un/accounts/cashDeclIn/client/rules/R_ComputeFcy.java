/*
 * Converts the declaration total AMT.TOT into the currency selected at FCY.CUR.COD, using table
 * UN_RAT_TAB at the server date obtained through ServerDate. It reads the first CUR_REF and
 * RAT_EXC values for that currency, divides the total by the rate to four decimals, multiplies by
 * the reference and stores the amount and rate. With no currency selected, both fields are
 * cleared.
 */
package un.accounts.cashDeclIn.client.rules;

import java.math.BigDecimal;
import java.util.Iterator;

import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.sharedUtils.ServerDate;

public class R_ComputeFcy extends Rule implements C_cashDeclIn
//-----------------------------------------------------------------
{
    private D_cashDeclIn doc;

//-------------------------------------------------------------------
    public R_ComputeFcy(D_cashDeclIn doc)
    //-------------------------------------------------------------------
    {
        this.doc = doc;
    }

//---------------------------------------------------------
    protected void apply(KernelEvent e)
    //---------------------------------------------------------
    {
        BigDecimal rate = new BigDecimal("0.0");
        BigDecimal ref = new BigDecimal("0.0");
        BigDecimal fcy = new BigDecimal("0.0");
        // The total reaches BigDecimal through its string form; an empty field counts as 0.
        BigDecimal amt = new BigDecimal("" + doc.ds("AMT").de("TOT").getDouble(0.0));

        String curCode = doc.ds("FCY").ds("CUR").de("COD").getString("");

        if(!curCode.equals(""))
          {
              HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(doc);
              ServerDate wde = new ServerDate();
              wde.initServerDate(doc, e);
              Iterator it = verifier.find("UN_RAT_TAB", wde, "CUR_REF", "CUR_COD", curCode);
              if(it.hasNext())
                {
                    // Only the first row of each lookup is used. When no row is found, ref or rate
                    // stays at 0.0.
                    Object refValue = it.next();
                    if(refValue != null)
                        ref = new BigDecimal("" + ((Number) refValue).doubleValue());
                }
              if(it != null)
                  verifier.closeIterator(it);
              it = verifier.find("UN_RAT_TAB", wde, "RAT_EXC", "CUR_COD", curCode);
              if(it.hasNext())
                {
                    Object rateValue = it.next();
                    if(rateValue != null)
                        rate = new BigDecimal("" + ((Double)rateValue).doubleValue());
                    if(it != null)
                        verifier.closeIterator(it);
                }
              if(it != null)
                  verifier.closeIterator(it);

              // Example: a total of 1000, a rate of 500 and a reference of 1 give 1000/500 =
              // 2.0000, then 2.0000 × 1 = 2.0000. A zero rate skips the division, so the stored
              // amount is 0.
              if(rate.doubleValue() != 0.0)
                 // avoid division by zero exception!
                  fcy = amt.divide(rate, 4, BigDecimal.ROUND_HALF_UP);
              fcy = fcy.multiply(ref);
              doc.ds("FCY").ds("CUR").de("AMT").tryToSetContent(fcy.doubleValue());
              doc.ds("FCY").ds("CUR").de("RAT").tryToSetContent(rate.doubleValue());
          }else
                {
                    doc.ds("FCY").ds("CUR").de("RAT").tryToSetContent(null);
                    doc.ds("FCY").ds("CUR").de("AMT").tryToSetContent(null);
                }

    }
}
