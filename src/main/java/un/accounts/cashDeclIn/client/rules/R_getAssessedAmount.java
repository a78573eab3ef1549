/*
 * Validates one declaration row of a cash payment receipt and fills it from the assessed
 * declaration. The checks run in this order: empty or partial assessment reference, the same
 * reference in another row, the server read through middle event 1028, the trader's declarant and
 * company codes, then the amount to pay and the receipt mark. Every failing step after the empty
 * check calls clear, so the row keeps no amount, model or declarant reference from an earlier
 * declaration. A partial reference fails silently, a duplicate is reported in a dialog, and later
 * failures go through setError. On success the row is filled, and an occasional payer's name and
 * address are copied to TRA.
 */
package un.accounts.cashDeclIn.client.rules;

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

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.DS_cashDecl;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashDeclIn.client.VD_cashDeclIn;
import un.kernel.util.AWUtil;

/**
 * This rule reads the assessed declaration and sets the amount to be paid.
 * An error is raised if the assessment data are entered twice, if the declaration is unknown,
 * already paid, has nothing to pay, or belongs to another declarant or company.
 * It is also applied without an event (null) when the trader changes.
 */
public class R_getAssessedAmount extends Rule implements C_cashDeclIn {

    /**
     * The receipt, the row this instance checks, and the visual document used to move the focus
     * after a duplicate.
     */
    private D_cashDeclIn cashDeclIn;
    private DS_cashDecl decl;
    private VD_cashDeclIn vd;

    public R_getAssessedAmount(D_cashDeclIn cashDeclIn, DS_cashDecl decl, VD_cashDeclIn vd) {
        this.cashDeclIn = cashDeclIn;
        this.decl = decl;
        this.vd = vd;
    }

    @Override
    public void apply(KernelEvent e) {
        DataSet ass = decl.ds("ASS");
        KNumberedSubDataSet declSds = (KNumberedSubDataSet)cashDeclIn.ds("SAD");

        // if the assessment data are empty, then quit.
        if (ass.de("NBR").getString("").equals("") && ass.de("YEA").getString("").equals("")
                && ass.de("SER").getString("").equals("")) {
            return;
        }

        // if some of the assessment data are empty, the row is erased, no error is raised
        if (ass.de("NBR").getString("").equals("") || ass.de("YEA").getString("").equals("")
                || ass.de("SER").getString("").equals("")) {
            clear();
            return;
        }

        // the same assessment data in another row
        DS_cashDecl tmpdoc;
        // The bound 5 matches the five SAD rows, and the row itself is skipped by its rank. Empty
        // rows never match, because the current row's three parts are non-empty at this point.
        for(int i=1;i<=5;i++){
            tmpdoc = (DS_cashDecl)declSds.at(i);
            if (tmpdoc.ds("ASS").de("YEA").getString("").equals(ass.de("YEA").getString(""))
                    && tmpdoc.ds("ASS").de("SER").getString("").equals(ass.de("SER").getString(""))
                    && tmpdoc.ds("ASS").de("NBR").getString("").equals(ass.de("NBR").getString(""))
                    && i!= decl.getRankOfDocument()) {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("ERROR: Declaration assessment data cannot be duplicated")+"\n\n"+
                    lng("The last entered field will now be erased"));
                // without an event (re-validation) the number is erased
                DataField df = e == null ? ass.de("NBR") : e.getDataField();
                // The field that raised the event is the one erased: if SER was typed last, SER is
                // emptied while YEA and NBR stay.
                if (df == ass.de("SER"))
                    ass.de("SER").setString("");
                else if (df == ass.de("YEA"))
                    ass.de("YEA").setString("");
                else
                    ass.de("NBR").setString("");
                clear();
                // Focus moves back from the focused component to the one before it on the selected
                // page.
                VisualForm vf = vd.getSelectedForm();
                VisualPage vp = vf.getSelectedPage();
                vp.focusPreviousComponent(vp.getFocusedComponent());
                return;
            }
        }

        // The request carries only the office code, the assessment reference and both trader
        // codes. The returned TransactionEvent holds the exception or the result read below.
        DataSet source = new DataSet();
        source.seg("IDE").add("COD");
        source.ds("IDE").de("COD").copyFrom(cashDeclIn.ds("IDE").de("COD"));
        DataSet src = source.seg("ASS");
        src.add("YEA").copyFrom(ass.de("YEA"));
        src.add("SER").copyFrom(ass.de("SER"));
        src.add("NBR").copyFrom(ass.de("NBR"));
        DataSet tra = source.seg("TRA");
        tra.seg("CMP").add("COD").copyFrom(cashDeclIn.ds("TRA").ds("CMP").de("COD"));
        tra.seg("DEC").add("COD").copyFrom(cashDeclIn.ds("TRA").ds("DEC").de("COD"));
        TransactionEvent te = cashDeclIn.applyMiddleEvent(1028, source);

        // md marks the three assessment fields, and md2 and md3 add the declarant or the company
        // code to them. cleanCheck, naming all five fields, is passed with the two trader errors.
        MessageDestination cleanCheck = getList(new MessageDestination[] {
            ass.de("YEA"), ass.de("SER"), ass.de("NBR"),
            cashDeclIn.ds("TRA").ds("CMP").de("COD"),
            cashDeclIn.ds("TRA").ds("DEC").de("COD")
        });
        MessageDestination md = getList(new MessageDestination[] {
            ass.de("YEA"), ass.de("SER"), ass.de("NBR")
        });
        MessageDestination md2 = getList(new MessageDestination[] {
            ass.de("YEA"), ass.de("SER"), ass.de("NBR"),
            cashDeclIn.ds("TRA").ds("DEC").de("COD")
        });
        MessageDestination md3 = getList(new MessageDestination[] {
            ass.de("YEA"), ass.de("SER"), ass.de("NBR"),
            cashDeclIn.ds("TRA").ds("CMP").de("COD")
        });

        if (te.getException() != null || te.getResult() == null) {
            clear();
            setError(md, "System error: Server exception in rule un.accounts.cashDeclIn.client.rules.R_getAssessedAmount",
                    KernelEventConstants.DATA_VERIFY);
            return;
        }
        DocumentRead_Item item = (DocumentRead_Item) te.getResult().getContent();
        // An item of type 3 is treated like a missing one.
        if (item == null || item.getType() == 3 || item.getDataSet() == null) {
            clear();
            setError(md, lng("Declaration reference incorrect"), KernelEventConstants.DATA_VERIFY);
            return;
        }
        DataSet normal = item.getDataSet();

        String decCode = cashDeclIn.ds("TRA").ds("DEC").de("COD").getString("").trim();
        String cmpCode = cashDeclIn.ds("TRA").ds("CMP").de("COD").getString("").trim();
        String CASH_DECLARANT = normal.ds("DEC").de("COD").getString("").trim();
        String CASH_COMPANY;
        String namAndAddr;
        // Only a PTY.FLW of "I" takes the company from CMP.CON. Any other value, empty included,
        // takes CMP.EXP, and the name and address come from the same set.
        if ("I".equals(normal.ds("PTY").de("FLW").getString("").trim())) {
            CASH_COMPANY = normal.ds("CMP").ds("CON").de("COD").getString("").trim();
            namAndAddr = normal.ds("CMP").ds("CON").de("NAM").getString("").trim();
        } else {
            CASH_COMPANY = normal.ds("CMP").ds("EXP").de("COD").getString("").trim();
            namAndAddr = normal.ds("CMP").ds("EXP").de("NAM").getString("").trim();
        }

        // An empty trader code skips its check. With declarant D1 entered and a declaration from
        // D2 the row fails; with no declarant entered it passes.
        if (!decCode.equals("") && !decCode.equals(CASH_DECLARANT)) {
            clear();
            setError(md2, lng("Declarant and declaration incompatible"), cleanCheck, KernelEventConstants.DATA_VERIFY);
            return;
        }
        if (!cmpCode.equals("") && !cmpCode.equals(CASH_COMPANY)) {
            clear();
            setError(md3, lng("Company and declaration incompatible"), cleanCheck, KernelEventConstants.DATA_VERIFY);
            return;
        }

        // The already-paid check runs last and replaces either amount message: a declaration with
        // TBP -5 that also has a receipt series reports that it is already paid.
        double tbp = normal.ds("FIN").ds("AMT").de("TBP").getDouble(0d);
        String error = "";
        if (tbp < 0d)
            error = lng("Declaration cannot be paid, it must be reimbursed");
        else if (tbp == 0d)
            error = lng("Nothing to be paid for this declaration");
        if (!"".equals(normal.ds("IDE").ds("RCP").de("SER").getString("")))
            error = lng("Declaration already paid");
        if (!"".equals(error)) {
            clear();
            setError(md, error, KernelEventConstants.DATA_VERIFY);
            return;
        }

        decl.de("AMT").tryToSetContent(tbp);
        // The model comes from AWUtil.getModel with the trimmed IDE.TYP SAD and PRC values and 4.
        // The declarant year is read from DEC.REF.YER, and the number passes through
        // AWUtil.getRefNbr.
        decl.de("MOD").setString(AWUtil.getModel(normal.ds("IDE").ds("TYP").de("SAD").getString("").trim(),
                normal.ds("IDE").ds("TYP").de("PRC").getString("").trim(), 4));
        decl.ds("DEC").de("YEA").setString(normal.ds("DEC").ds("REF").de("YER").getString(""));
        decl.ds("DEC").de("REF").setString(AWUtil.getRefNbr(normal.ds("DEC").ds("REF").de("NBR").getString("")));
        decl.ds("DEC").de("COD").setString(CASH_DECLARANT);

        // an occasional payer (no declarant, no company): the declaration's trader
        tra = cashDeclIn.ds("TRA");
        if (decCode.equals("") && cmpCode.equals("")) {
            String[] value = namAndAddr.split("\n", 2);
            tra.de("NAM").setString(value[0]);
            tra.de("ADD").setString(value.length > 1 ? value[1] : "");
        }
    }

    /** Erases what the row took from the declaration. */
    private void clear() {
        // AMT is set to null, not zero. The assessment fields typed by the user stay as they are.
        decl.de("AMT").tryToSetContent(null);
        decl.de("MOD").setString("");
        decl.ds("DEC").de("YEA").setString("");
        decl.ds("DEC").de("REF").setString("");
        decl.ds("DEC").de("COD").setString("");
    }

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
