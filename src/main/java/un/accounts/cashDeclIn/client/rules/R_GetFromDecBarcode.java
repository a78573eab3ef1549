/*
 * Fills a new cash declaration from a declaration found by its barcode. When barcode lookup is
 * switched on and BAR holds an enabled, non-blank value, the barcode is sent to the server with
 * middle event 1080. From the returned declaration it copies the office, the declarant, the
 * company and an assessment reference. The reference goes into the first SAD entry whose reference
 * is still empty, and BAR is then cleared. If no declaration comes back, or the item is of type 3,
 * the header fields are reset; type 3 also sets an error on BAR.
 */
package un.accounts.cashDeclIn.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.DS_cashDecl;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_GetFromDecBarcode extends Rule implements C_cashDeclIn {

    private transient D_cashDeclIn doc;

    public R_GetFromDecBarcode(D_cashDeclIn doc) {
         this.doc= doc;
    }

    /**
     * Clears the trader name, office code and name, declarant, company and address. SAD entries
     * are left untouched.
     */
    private void resetData()
    {
        doc.ds("TRA").de("NAM").tryToSetContent(null);

        doc.ds("IDE").de("COD").tryToSetContent(null);
        doc.ds("IDE").de("NAM").tryToSetContent(null);

        doc.ds("TRA").ds("DEC").de("COD").tryToSetContent(null);

        doc.ds("TRA").ds("CMP").de("COD").tryToSetContent(null);

        doc.ds("TRA").de("ADD").tryToSetContent(null);
    }

    public void apply(KernelEvent e) {
        // Acts only during a New operation. In any other operation the event is ignored.
        if((doc.getOperationClassName()).equals("New")){

            // Lookup runs only when Client.AW.SadBarcode equals ON, ignoring case.
            if(!"ON".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.AW.SadBarcode"))){
                return;
            }

            if (doc.de("BAR").getString("").trim().equals("")) {
                return;
            }
            if(!doc.de("BAR").isEnabled()){
                return;
            }
            // The request carries just the barcode, in IDE/BAR.
            DataSet source = new DataSet();
            DataSet ide=source.seg("IDE");
            ide.add("BAR");
            source.ds("IDE").de("BAR").tryToSetContent(doc.de("BAR").getContent());

            TransactionEvent te= doc.applyMiddleEvent(1080,source);
            DataSet dest= te.getResult();
            // A null result or a null item both reset the header fields silently, without an
            // error.
            if (dest==null)
            {
                resetData();
                return;
            }


            DocumentRead_Item item= (DocumentRead_Item)dest.getContent();

            if (item ==null)
            {
                resetData();
                return;
            }

            // Items of type 3 go to the else branch, which resets the fields and reports that the
            // declaration does not exist.
            if (item.getType()!=3)
            {
                // Resetting first ensures no value from an earlier barcode survives if the
                // returned declaration lacks it.
                resetData();
                DataSet res=item.getDataSet();
                doc.ds("IDE").de("COD").copyFrom(res.ds("IDE").ds("CUO").de("COD"));
                doc.ds("IDE").de("NAM").copyFrom(res.ds("IDE").ds("CUO").de("NAM"));

                String CASH_DECLARANT=res.ds("DEC").de("COD").getString("").trim();
                doc.ds("TRA").ds("DEC").de("COD").setString(CASH_DECLARANT);

                String CASH_COMPANY="";
                if (("I").equals(res.ds("PTY").de("FLW").getString("").trim()))
                {
                  CASH_COMPANY=res.ds("CMP").ds("CON").de("COD").getString("").trim();
                }
                else
                {
                  CASH_COMPANY=res.ds("CMP").ds("EXP").de("COD").getString("").trim();
                }
                doc.ds("TRA").ds("CMP").de("COD").setString(CASH_COMPANY);

                // find the first declaration entry with an empty assessment reference
                DS_cashDecl decl=null;
                // Scans entries from 1 and stops at the first one whose YEA, SER and NBR are all
                // empty. With three entries where only entry 2 is empty, decl ends as entry 2.
                // With no entries the loop never runs and reserved stays true.
                KNumberedSubDataSet decl_sds=(KNumberedSubDataSet)doc.ds("SAD");

                boolean reserved=true;
                int start=1;

                while(start<=decl_sds.countDocuments() && reserved)
                {
                   decl=(DS_cashDecl)decl_sds.at(start);
                   if("".equals(decl.ds("ASS").de("YEA").getString("")) &&
                      "".equals(decl.ds("ASS").de("SER").getString("")) &&
                      "".equals(decl.ds("ASS").de("NBR").getString("")))

                      reserved=false;
                   start=start+1;
                }

                if(reserved)
                {
                   // The header fields set above remain filled, and BAR is not cleared, so the
                   // user can free an entry and retry.
                   setError(doc.de("BAR"),lng("All declaration entries are reserved, empty at least one of them or empty barcode"),KernelEventConstants.DATA_VERIFY);
                   return;
                }

                if(decl!=null)
                {
                   decl.ds("DEC").de("COD").setString(CASH_DECLARANT);
                   boolean bySadReference=false;
                   // When Client.AW.DecStd.TaricSup is Y, the registration year and serial/number
                   // are used. Otherwise the assessment year and serial/number are used.
                   if("Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.AW.DecStd.TaricSup")))
                      bySadReference=true;
                   if(bySadReference)
                   {
                      decl.ds("ASS").de("YEA").tryToSetContent(res.ds("AST").de("RYR").getContent());
                      decl.ds("ASS").de("SER").tryToSetContent(res.ds("IDE").ds("REG").de("SER").getContent());
                      decl.ds("ASS").de("NBR").tryToSetContent(res.ds("IDE").ds("REG").de("NBR").getContent());
                   }
                   else
                   {
                      decl.ds("ASS").de("YEA").tryToSetContent(res.ds("AST").de("AYR").getContent());
                      decl.ds("ASS").de("SER").tryToSetContent(res.ds("IDE").ds("AST").de("SER").getContent());
                      decl.ds("ASS").de("NBR").tryToSetContent(res.ds("IDE").ds("AST").de("NBR").getContent());
                    }
                }

                // Passes the current event to the office code element, then copies the name from
                // the declaration again so that value remains. Messages left on the code for this
                // event are cleared afterwards.
                if (!"".equals(doc.ds("IDE").de("COD").getString(""))){
                    doc.ds("IDE").de("COD").applyEvent(e);
                    doc.ds("IDE").de("NAM").copyFrom(res.ds("IDE").ds("CUO").de("NAM"));
                    doc.ds("IDE").de("COD").clearMessages(e);
                }

                // Empties the barcode and makes the empty value its original content.
                doc.de("BAR").setString("");
                doc.de("BAR").changeOriginalContent();
                return;
            }
            else{
                resetData();
                setError(doc.de("BAR"),lng("Declaration does not exist"),KernelEventConstants.DATA_VERIFY);
                return;
            }
        }
    }
    private static String lng(String property){
        return IntlObj.createMessage( "un.asyacc", property );
    }
}
