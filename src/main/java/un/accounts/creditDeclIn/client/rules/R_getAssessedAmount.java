package un.accounts.creditDeclIn.client.rules;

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
import so.swing.KOptionPane;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.DS_creditDecl;
import un.accounts.creditDeclIn.D_creditDeclIn;
import un.accounts.creditDeclIn.client.VD_creditDeclIn;
import un.kernel.util.AWUtil;

/**
 * This rule reads the assessed declaration and sets the amount to be charged to the account.
 * An error is raised if the assessment data are entered twice, if the declaration is unknown,
 * already paid, has nothing to pay, or if the charge is above what remains of the account's credit
 * once the other declarations of the receipt are charged.
 */
public class R_getAssessedAmount extends Rule implements C_creditDeclIn {

    private D_creditDeclIn creditDeclIn;
    private DS_creditDecl decl;
    private VD_creditDeclIn vd;

    public R_getAssessedAmount(D_creditDeclIn creditDeclIn, DS_creditDecl decl, VD_creditDeclIn vd) {
        this.creditDeclIn = creditDeclIn;
        this.decl = decl;
        this.vd = vd;
    }

    public void apply(KernelEvent e) {
        DataSet ass = decl.ds("ASS");
        KNumberedSubDataSet declSds = (KNumberedSubDataSet)creditDeclIn.ds("SAD");

        // if the assessment data are empty, then quit.
        if (ass.de("NBR").getString("").equals("") && ass.de("YEA").getString("").equals("")
                && ass.de("SER").getString("").equals("")) {
            clear();
            return;
        }

        // if some of the assessment data are empty, the row is erased, no error is raised
        if (ass.de("NBR").getString("").equals("") || ass.de("YEA").getString("").equals("")
                || ass.de("SER").getString("").equals("")) {
            clear();
            return;
        }

        // the same assessment data in another row; the others' amounts are charged too
        double others = 0d;
        DS_creditDecl tmpdoc;
        for(int i=1;i<=declSds.countDocuments();i++){
            tmpdoc = (DS_creditDecl)declSds.at(i);
            if (i == decl.getRankOfDocument())
                continue;
            if (tmpdoc.ds("ASS").de("YEA").getString("").equals(ass.de("YEA").getString(""))
                    && tmpdoc.ds("ASS").de("SER").getString("").equals(ass.de("SER").getString(""))
                    && tmpdoc.ds("ASS").de("NBR").getString("").equals(ass.de("NBR").getString(""))) {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("ERROR: Declaration assessment data cannot be duplicated")+"\n\n"+
                    lng("The last entered field will now be erased"));
                DataField df = e.getDataField();
                if (df == ass.de("SER"))
                    ass.de("SER").setString("");
                else if (df == ass.de("YEA"))
                    ass.de("YEA").setString("");
                else
                    ass.de("NBR").setString("");
                clear();
                VisualForm vf = vd.getSelectedForm();
                VisualPage vp = vf.getSelectedPage();
                vp.focusPreviousComponent(vp.getFocusedComponent());
                return;
            }
            others += tmpdoc.de("AMT").getDouble(0d);
        }

        DataSet source = new DataSet();
        source.seg("IDE").add("COD");
        source.ds("IDE").de("COD").copyFrom(creditDeclIn.ds("IDE").de("COD"));
        DataSet src = source.seg("ASS");
        src.add("YEA").copyFrom(ass.de("YEA"));
        src.add("SER").copyFrom(ass.de("SER"));
        src.add("NBR").copyFrom(ass.de("NBR"));
        source.seg("CRE").add("COD").copyFrom(creditDeclIn.ds("CRE").de("COD"));
        source.add("AMT").tryToSetContent(others);
        TransactionEvent te = creditDeclIn.applyMiddleEvent(1028, source);

        MessageDestination md = getList(new MessageDestination[] {
            ass.de("YEA"), ass.de("SER"), ass.de("NBR")
        });

        if (te.getException() != null || te.getResult() == null) {
            clear();
            setError(md, "System error: Server exception in rule un.accounts.creditDeclIn.client.rules.R_getAssessedAmount",
                    KernelEventConstants.DATA_VERIFY);
            return;
        }
        DataSet result = te.getResult();
        if (result.de("ERR") != null) {
            clear();
            setError(md, lng(result.de("ERR").getString("")), KernelEventConstants.DATA_VERIFY);
            return;
        }

        decl.de("AMT").tryToSetContent(result.de("AMT").getDouble(0d));
        decl.de("MOD").setString(AWUtil.getModel(result.ds("TYP").de("SAD").getString("").trim(),
                result.ds("TYP").de("PRC").getString("").trim(), 4));
        decl.ds("DEC").de("YEA").setString(result.ds("DEC").de("YEA").getString(""));
        decl.ds("DEC").de("REF").setString(AWUtil.getRefNbr(result.ds("DEC").de("REF").getString("")));
    }

    /** Erases what the row took from the declaration. */
    private void clear() {
        decl.de("AMT").tryToSetContent(null);
        decl.de("MOD").setString("");
        decl.ds("DEC").de("YEA").setString("");
        decl.ds("DEC").de("REF").setString("");
    }

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
