/*
 * Looks up the declaration that one assessment row (year, serial, number) refers to, and fills
 * that row's reimbursable amount and declaration reference fields. The row, `decl`, is one of the
 * numbered `SAD` sub-datasets of the enclosing document `cashDeclOut`. The rule stops if all three
 * assessment fields are empty. If only some are filled, it clears the derived fields. It rejects a
 * triple already used by another row. Otherwise it sends the keys to the middle tier with
 * `applyMiddleEvent(1028, ...)` and checks the returned declaration against the document's
 * declarant and company codes. On a match it copies amount, model and reference, and it flags
 * declarations that must be paid or were already paid or refunded.
 */
package un.accounts.cashDeclOut.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.swing.KOptionPane;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.DS_cashDecl;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.cashDeclOut.client.VD_cashDeclOut;
import un.kernel.util.AWUtil;

/**
 * This rule reads the original assessment and sets the amount to be reimbursed.
 * An error is raised if various declarations exist with the same "assessment data".
 */
public class R_GetReimbAmount extends Rule implements C_cashDeclOut  {

    /**
     * Enclosing document; its `SAD` set holds the rows compared for duplicates, and its `TRA`
     * segment gives the declarant and company codes checked against the returned declaration.
     */
    private D_cashDeclOut cashDeclOut;
    /**
     * The one row this rule instance serves; its rank is what the duplicate loop skips.
     */
    private DS_cashDecl decl;
    /**
     * View whose selected page gets its focus moved back after a duplicate is rejected.
     */
    private VD_cashDeclOut vd;

    public R_GetReimbAmount(D_cashDeclOut cashDeclOut, DS_cashDecl decl, VD_cashDeclOut vd) {
        this.cashDeclOut = cashDeclOut;
        this.decl = decl;
        this.vd = vd;
    }

    @Override
    public void apply(KernelEvent e) {
        TransactionEvent te;
        // Starts as the row's assessment segment, but is reassigned further down to the segment of
        // the request data set.
        DataSet ass = decl.ds("ASS");
        // Rows are fetched from this set by rank, 1 to 5.
        KNumberedSubDataSet declSds = (KNumberedSubDataSet)cashDeclOut.ds("SAD");
        MessageDestination md,md2,md3,cleanCheck;

        // if the assessment data are empty, then quit.
        if (ass.de("NBR").getString("").equals("") && ass.de("YEA").getString("").equals("")
                && ass.de("SER").getString("").equals("")) {
            // With nothing entered there is no lookup, and the derived fields keep whatever they
            // hold.
            return;
        }

        // if some of the assessment data are empty, then quit, no error is raised
        if (ass.de("NBR").getString("").equals("") || ass.de("YEA").getString("").equals("")
                || ass.de("SER").getString("").equals("")) {
            //If not all are empty ...
            //...Then they are erased
            decl.de("AMT").setDouble(0d);
            // Clearing keeps a partial triple from showing the amount and reference of an earlier
            // complete one.
            decl.de("MOD").setString("");
            decl.ds("DEC").de("YEA").setString("");
            decl.ds("DEC").de("REF").setString("");
            decl.ds("DEC").de("COD").setString("");
            // and are no error
            return;
        }

        //The following code is used to set an error is the assessent data are already in there exits another reimbursement
        DS_cashDecl tmpdoc;
        // Every rank from 1 to 5 is compared against this row's triple. The triple is complete at
        // this point, so rows with any empty assessment field can never match. Example: if rank 4
        // holds the same year, serial and number as rank 2, editing rank 2 shows the dialog.
        for(int i=1;i<=5;i++){
            tmpdoc = (DS_cashDecl)declSds.at(i);
            // The rank test keeps a row from matching itself.
            if (tmpdoc.ds("ASS").de("YEA").getString("").equals(
                ass.de("YEA").getString("")) && tmpdoc.ds("ASS").de("SER").getString("").equals(
                        ass.de("SER").getString("")) && tmpdoc.ds("ASS").de("NBR").getString("").equals(
                        ass.de("NBR").getString("")) && i!= decl.getRankOfDocument()) {
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("ERROR: Declaration assessment data cannot be duplicated")+"\n\n"+
                        lng("The last entered field will now be erased"));
                    // Only the triggering field is blanked, so the triple becomes partial again.
                    // If the event field is none of the three, no assessment field is cleared, but
                    // the derived fields still are.
                    DataField df = e.getDataField();
                    if (df == ass.de("SER"))
                        ass.de("SER").setString("");
                    else if (df == ass.de("NBR"))
                        ass.de("NBR").setString("");
                    else if (df == ass.de("YEA"))
                        ass.de("YEA").setString("");
                    decl.de("AMT").setDouble(0d);
                    decl.de("MOD").setString("");
                    decl.ds("DEC").de("YEA").setString("");
                    decl.ds("DEC").de("REF").setString("");
                    decl.ds("DEC").de("COD").setString("");
                    VisualForm vf = vd.getSelectedForm();
                    VisualPage vp = vf.getSelectedPage();

                    // Moves focus back from the currently focused component, toward the field just
                    // entered.
                    vp.focusPreviousComponent(vp.getFocusedComponent());
                    return;
            }
        }
        //Here the execution lasts the for cycle. We can proceed.
        System.out.println("In R_getAssessedAmount getting data source... ");
        // The request carries the document code, the row's assessment triple and the document's
        // company and declarant codes, each copied into a freshly built segment.
        DataSet source = new DataSet();
        source.seg("IDE").add("COD");
        source.ds("IDE").de("COD").copyFrom(cashDeclOut.ds("IDE").de("COD"));
        ass = source.seg("ASS");
        ass.add("YEA");
        source.ds("ASS").de("YEA").copyFrom(decl.ds("ASS").de("YEA"));
        ass.add("SER");
        source.ds("ASS").de("SER").copyFrom(decl.ds("ASS").de("SER"));
        ass.add("NBR");
        source.ds("ASS").de("NBR").copyFrom(decl.ds("ASS").de("NBR"));
        DataSet tra = source.seg("TRA");
        tra.seg("CMP").add("COD");
        source.ds("TRA").ds("CMP").de("COD").copyFrom(cashDeclOut.ds("TRA").ds("CMP").de("COD"));
        tra.seg("DEC").add("COD");
        source.ds("TRA").ds("DEC").de("COD").copyFrom(cashDeclOut.ds("TRA").ds("DEC").de("COD"));
        System.out.println("R_getAssessedAmount apply source: "+source);
        // The returned event's result is read further down; the message lists are built before it.
        te = cashDeclOut.applyMiddleEvent(1028,source);
        //These are for setting error
        cleanCheck = getList(new MessageDestination[] {
            decl.ds("ASS").de("YEA"),
            decl.ds("ASS").de("SER"),
            decl.ds("ASS").de("NBR"),
            cashDeclOut.ds("TRA").ds("CMP").de("COD"),
            cashDeclOut.ds("TRA").ds("DEC").de("COD")
        });

        // Plain lookup and payment errors are attached to the three assessment fields only.
        md = getList(new MessageDestination[] {
            decl.ds("ASS").de("YEA"),
            decl.ds("ASS").de("SER"),
            decl.ds("ASS").de("NBR")
        });

        // For a declarant mismatch the declarant code is added.
        md2 = getList(new MessageDestination[] {
        	decl.ds("ASS").de("YEA"),
        	decl.ds("ASS").de("SER"),
        	decl.ds("ASS").de("NBR"),
        	cashDeclOut.ds("TRA").ds("DEC").de("COD")
        });

        // For a company mismatch the company code is added.
        md3 = getList(new MessageDestination[] {
        	decl.ds("ASS").de("YEA"),
     	    decl.ds("ASS").de("SER"),
        	decl.ds("ASS").de("NBR"),
        	cashDeclOut.ds("TRA").ds("CMP").de("COD")
        });


        DataSet dest = te.getResult();
        // With no result, the fields are left untouched and no error is set.
        if (dest == null)
        	return;
        DocumentRead_Item item = ((DocumentRead_Item) dest.getContent());
        // An item of type 3 is reported as a wrong reference after the derived fields are cleared.
        if (item.getType() == 3) {
            decl.de("AMT").setDouble(0d);
            decl.de("MOD").setString("");
            decl.ds("DEC").de("YEA").setString("");
            decl.ds("DEC").de("REF").setString("");
            decl.ds("DEC").de("COD").setString("");
            setError(md, lng("Declaration reference incorrect"),KernelEventConstants.DATA_VERIFY);
            return;
        }
        // A null data set ends the rule with no change and no error.
        DataSet normal = item.getDataSet();
        if (normal != null) {
            String decCode,cmpCode,CASH_DECLARANT,CASH_COMPANY;
            boolean comDec = false, decDec = false;
            decCode = (cashDeclOut.ds("TRA").ds("DEC")
                        .de("COD").getString("").trim());
            cmpCode = (cashDeclOut.ds("TRA").ds("CMP")
            		.de("COD").getString("").trim());
           CASH_DECLARANT = normal.ds("DEC").de("COD").getString("").trim();
            // When the declaration's `PTY.FLW` is "I", the company code is taken from `CMP.CON`;
            // otherwise it comes from `CMP.EXP`.
            if ("I".equals(normal.ds("PTY").de("FLW").getString("").trim()))
            	CASH_COMPANY = normal.ds("CMP").ds("CON").de("COD").getString("").trim();
            else
            	CASH_COMPANY = normal.ds("CMP").ds("EXP").de("COD").getString("").trim();

            //If the reference is compiled
            if (!decCode.equals("") && !decCode.equals(CASH_DECLARANT))
            	decDec = true;
            // Together with the test above and the one inside the next block, `decDec` ends true
            // exactly when `decCode` is non-empty and differs from `CASH_DECLARANT`.
            if (!decCode.equals("") && cmpCode.equals("") && !decCode.equals(CASH_DECLARANT))
            	decDec = true;
            if (!decCode.equals("") && !cmpCode.equals("")) {
            	if (!decCode.equals(CASH_DECLARANT))
            		decDec = true;
            	if (!cmpCode.equals(CASH_COMPANY))
            		comDec = true;
            }
            // `comDec` is true when `cmpCode` is non-empty and differs from `CASH_COMPANY`, or
            // when both document codes are empty while the declaration names a company. Example:
            // `decCode` "", `cmpCode` "", `CASH_COMPANY` "X" gives a company error.
            if (decCode.equals("") && !cmpCode.equals("") && !cmpCode.equals(CASH_COMPANY))
            	comDec = true;
            if (decCode.equals("") && cmpCode.equals("") && !CASH_COMPANY.equals(""))
            	comDec = true;

            // The declarant check wins. If both flags are set, only the declarant error is shown.
            if (decDec){
                decl.de("AMT").setDouble(0d);
                decl.de("MOD").setString("");
                decl.ds("DEC").de("YEA").setString("");
                decl.ds("DEC").de("REF").setString("");
                decl.ds("DEC").de("COD").setString("");
            	setError(md2, lng(
                "Declarant and declaration incompatible"),cleanCheck,KernelEventConstants.DATA_VERIFY);
            	return;
			}

            else if (comDec){
                decl.de("AMT").setDouble(0d);
                decl.de("MOD").setString("");
                decl.ds("DEC").de("YEA").setString("");
                decl.ds("DEC").de("REF").setString("");
                decl.ds("DEC").de("COD").setString("");
            	setError(md3, lng(
                "Company and declaration incompatible"),cleanCheck,KernelEventConstants.DATA_VERIFY);
            	return;
			} else {
                    // The stored amount is always non-negative. A `TBP` of -150.0 becomes 150.0.
                    double tbp = normal.ds("FIN").ds("AMT").de("TBP").getDouble(0d);

                    if (tbp < 0d)
                        tbp = -1d * tbp;
                    decl.de("AMT").tryToSetContent(tbp);

                    String typeDeclaration = normal.ds("IDE").ds("TYP").de("SAD").getString("").trim();
                    String typeProcedure = normal.ds("IDE").ds("TYP").de("PRC").getString("").trim();

                    decl.de("MOD").setString(
                        AWUtil.getModel(typeDeclaration,typeProcedure,4));

                    decl.ds("DEC").de("YEA").setString(
                            normal.ds("DEC").ds("REF").de("YER").getString(""));

                    decl.ds("DEC").de("REF").setString(
                            AWUtil.getRefNbr(normal.ds("DEC").ds("REF").de("NBR").getString("")));
                    // The row takes the declaration's declarant, even when the document's own
                    // declarant code is empty.
                    decl.ds("DEC").de("COD").setString(CASH_DECLARANT);

                    tra = cashDeclOut.ds("TRA");
                    // Name and address are filled only when the document has neither a declarant
                    // nor a company code. They come from the declaration's company name field for
                    // the same flow as above.
                    if (tra.ds("DEC").de("COD").getString("").trim().equals("") &&
                    tra.ds("CMP").de("COD").getString("").trim().equals("")) {
                            String nam = "", ad1 = "", ad2 = "", ad3 = "",  ad4 = "";
                            String namAndAddr;
                            if ("I".equals(normal.ds("PTY").de("FLW").getString("").trim()))
                                    namAndAddr = normal.ds("CMP").ds("CON").de("NAM").getString("").trim();
                            else
                                    namAndAddr = normal.ds("CMP").ds("EXP").de("NAM").getString("").trim();

                            // The first line becomes the name, and the next four become address
                            // lines; any further lines are dropped. Example: "Name\nLine A\nLine
                            // B" gives name "Name", `ad1` "Line A", `ad2` "Line B", and `ad3` and
                            // `ad4` empty.
                            String[] value = namAndAddr.split("\n");
                            if (value != null && value.length > 0) {
                                    nam = value[0];
                                    if (value.length > 1) {
                                            ad1 = value[1];
                                            if (value.length > 2) {
                                                    ad2 = value[2];
                                                    if (value.length > 3) {
                                                            ad3 = value[3];
                                                            if (value.length > 4) {
                                                                    ad4 = value[4];
                                                            }
                                                    }
                                            }
                                    }
                            }
                            tra.de("NAM").setString(nam);
                            // Three line feeds are always written, so the example above stores
                            // "Line A\nLine B\n\n".
                            String address = ad1 + (char) 10 + ad2 + (char) 10 + ad3+ (char) 10 +ad4;

                            tra.de("ADD").setString(address);
                    }
                    // These checks run after the fields are filled, so the values stay even when
                    // an error is set.
                    String error = "";
                    String receiptSerial = normal.ds("IDE").ds("RCP").de("SER").getString("");
                    // This is the signed amount, re-read before the sign flip above.
                    double tbpBefore = normal.ds("FIN").ds("AMT").de("TBP").getDouble(0d);
                    // Example: `TBP` 200 with no receipt serial gives "must be paid"; `TBP` 0 with
                    // no receipt gives no error.
                    if (tbpBefore > 0.0d)
                            error = lng("Declaration cannot be reimbursed, it must be paid");
                    // A receipt serial overrides the previous message. A negative `TBP` reads as
                    // already refunded, while zero or positive reads as already paid.
                    if (!"".equals(receiptSerial)) {
                            if (tbpBefore < 0.0d)
                                    error = lng("Declaration already refunded");
                            else
                                    error = lng("Declaration already paid");
                    }

                    if (!"".equals(error))
                            setError(md, error,KernelEventConstants.DATA_VERIFY);
                }
            }
    }

	/**
	 * Messages are looked up in the `un.asyacc` resource bundle.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
