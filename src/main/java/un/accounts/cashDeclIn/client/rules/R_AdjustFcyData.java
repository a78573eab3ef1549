/*
 * Enables or disables the foreign-currency code field FCY.CUR.COD according to a Boolean carried
 * as the event source. True enables the field unless the started operation is named "View". False
 * moves focus to the first component of the selected page, disables the field and, outside "View",
 * also clears its content, so a viewed document keeps its stored code.
 */
package un.accounts.cashDeclIn.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashDeclIn.client.VD_cashDeclIn;
import un.accounts.cashDeclIn.client.VP_cashDeclIn;

public class R_AdjustFcyData extends Rule implements C_cashDeclIn
//---------------------------------------------------------
{
    private D_cashDeclIn doc;
    private VD_cashDeclIn vd;

//-----------------------------------------------------------------------------
    public R_AdjustFcyData(D_cashDeclIn doc, VD_cashDeclIn vd)
    //-----------------------------------------------------------------------------
    {
        this.doc = doc;
        this.vd = vd;
    }

//---------------------------------------------------------------------------
    protected void apply(KernelEvent e)
    //---------------------------------------------------------------------------
    {
        // The event source must be a Boolean; a source of any other type fails this cast.
        boolean state = ((Boolean) e.getSource()).booleanValue();

        if(state)
        {
            if(!"View".equals(doc.getStartedOperation().getName()))
               {
                doc.ds("FCY").ds("CUR").de("COD").setEnabled(true);
               }
        } else
        {
            ((VP_cashDeclIn) vd.getSelectedForm().getSelectedPage()).focusFirstComponent();
            doc.ds("FCY").ds("CUR").de("COD").setEnabled(false);
            if(!"View".equals(doc.getStartedOperation().getName()))
               {
            doc.ds("FCY").ds("CUR").de("COD").tryToSetContent(null);
              }
        }
    }
}
