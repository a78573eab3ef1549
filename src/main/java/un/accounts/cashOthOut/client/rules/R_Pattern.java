/*
 * Sets the display format of an OTH row's REF field from the code entered in that row. An empty
 * code gives the free "AN35" format. Otherwise the ATO_FRM column of UN_ATO_TAB is looked up for
 * the code at the WDE date: "0" selects "AN35" and any other value selects "UN11". For "UN11", a
 * reference longer than 11 characters or not fully upper case is cleared first. The change is
 * applied to the currently selected page for the row's rank.
 */
package un.accounts.cashOthOut.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.kernel.client.ClientHTVerifier;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.DS_cashOth;
import un.accounts.cashOthOut.D_cashOthOut;
import un.accounts.cashOthOut.client.VD_cashOthOut;
import un.accounts.cashOthOut.client.VP_cashOthOut;

//Sets the format of the reference field according to the form registered for the entered code.
public class R_Pattern extends Rule implements C_cashOthOut
{
    public R_Pattern(VD_cashOthOut vd)
    {
        this.vd = vd;
    }

    protected void apply(KernelEvent e)
    {
        String pattern = null;
        DataField fld = e.getDataField();
        if(fld == null)
            return;
        D_cashOthOut doc = (D_cashOthOut)fld.getDocument();
        DS_cashOth oth = (DS_cashOth)fld.getSubDocument();
        // The rank identifies which row's REF field the page should reformat.
        int rnk = oth.getRankOfDocument();

        if(doc == null || oth == null)
            return;

        String fld_cod = oth.de("COD").getString("");
        
        //No code: the reference takes the free format
        if(fld_cod.equals(""))
        {
            VisualForm vf = vd.getSelectedForm();
            VP_cashOthOut page = (VP_cashOthOut)vf.getSelectedPage();
            page.changeRefFmt("AN35", rnk);
            return;
        }

        // flg stays false when the code has no table row, so an unknown code leaves the current
        // format as it is.
        boolean flg = false;
        
        HTVerifier verifier = ClientHTVerifier.getHTVerifier(doc);
        Date wde = (Date)doc.de("WDE").getContent();
	//Get the only row matching the specified parameters
	Iterator it = verifier.find("UN_ATO_TAB", wde, "ATO_FRM", "ATO_COD", fld_cod.trim());
        // Only the first value the iterator yields is examined.
        if(it.hasNext())
        {
            if( it.next().equals("0") )//Forma non-SOE
            {
                pattern = "AN35";
                flg = true;
            } 
            else //SOE (All other types besides non-SOE)
            {
                pattern = "UN11";
                flg = true;
                
                //Force correct size
                String val = oth.de("REF").getString("");
                // For example, "ab12" passes the length test but differs from "AB12", so it is
                // cleared, while "AB12" is kept.
                if(val.length() > 11)
                    oth.de("REF").setString("");
                else
                    if( ! val.equals(val.toUpperCase()) )
                        oth.de("REF").setString("");
            }
        }
        // The iterator is closed after use, whether or not it yielded a value.
        if(it != null)
            verifier.closeIterator(it);        
        
        if(flg)
        {
            VisualForm vf = vd.getSelectedForm();
            VP_cashOthOut page = (VP_cashOthOut)vf.getSelectedPage();
            page.changeRefFmt(pattern, rnk);
        }

        return;
    }

    /**
     * Set by the constructor. Being transient, it is left out when the rule is serialized.
     */
    transient VD_cashOthOut vd = null;
}
