/*
 * Rebuilds the statement's list of declarations whenever the rule runs with a period end set. The
 * previous declarations, taxes and dates are always cleared first. When CRE/COD and BEG are
 * present and END is not before BEG, the account and period go to server event 1036. Its SAD rows
 * fill the SAD sub-dataset and its TAX rows the TAX sub-dataset, and ISS and PAY are copied onto
 * the document. A missing account or start date, a reversed interval or a server error leaves the
 * lists empty. The first two cases also erase END.
 */
package un.accounts.creditStatement.client.rules;

import java.math.BigDecimal;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.DS_creditDecl;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.creditStatement.client.VD_creditStatement;
import un.kernel.util.AWUtil;

/**
 * Once the end of the period is typed, lists the declarations charged to the credit account in
 * the period (SEA/DAT BEG to END) and not yet on a statement, with the amount by tax, the issue
 * date and the payment due date.
 */
public class R_getAssessedAmountByDate extends Rule implements C_creditStatement {

    private D_creditStatement doc;
    private VD_creditStatement vd;

    public R_getAssessedAmountByDate(D_creditStatement doc, VD_creditStatement vd) {
        super();
        this.doc = doc;
        this.vd = vd;
    }

    public void apply(KernelEvent e) {
        // Clearing comes before any check, so an emptied END or a failed call never leaves rows
        // from an earlier period on screen.
        clear();
        Date beg = (Date) doc.ds("SEA").ds("DAT").de("BEG").getContent();
        Date end = (Date) doc.ds("SEA").ds("DAT").de("END").getContent();
        if (end == null) {
            return;
        }
        if (doc.ds("CRE").de("COD").getString("").equals("") || beg == null) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: The account reference is missing"));
            // END is erased so that the period has to be chosen again once the account and start
            // are known.
            doc.ds("SEA").ds("DAT").de("END").tryToSetContentNull();
            return;
        }
        // Date.before is strict, so BEG and END on the same day pass as a one-day period.
        if (end.before(beg)) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Date interval incorrect"));
            doc.ds("SEA").ds("DAT").de("END").tryToSetContentNull();
            return;
        }

        DataSet source = new DataSet();
        source.seg("CRE").add("COD").copyFrom(doc.ds("CRE").de("COD"));
        DataSet dat = source.seg("SEA").seg("DAT");
        dat.add("BEG").tryToSetContent(beg);
        dat.add("END").tryToSetContent(end);
        TransactionEvent te = doc.applyMiddleEvent(1036, source);
        if (te.getException() != null || te.getResult() == null) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Server exception problem"));
            return;
        }
        DataSet result = te.getResult();
        // The Err_flg value is the lng key of the message shown, and the lists stay empty.
        if (!result.de("Err_flg").getString("").equals("0")) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng(result.de("Err_flg").getString("")));
            return;
        }

        // One row per declaration: office, declarant reference year, number and code, assessment
        // year, serial, number and date, type, procedure, amount
        String[][] rows = (String[][]) result.de("SAD").getContent();
        KNumberedSubDataSet decl_sds = (KNumberedSubDataSet) doc.ds("SAD");
        // Row i goes to sub-document i + 1 because numbered sub-datasets start at 1. clear emptied
        // the set, so each at(i + 1) addresses a row not yet filled.
        for (int i = 0; i < rows.length; i++) {
            DS_creditDecl decl = (DS_creditDecl) decl_sds.at(i + 1);
            String[] r = rows[i];
            decl.ds("IDE").ds("CUO").de("COD").tryToSetContent(r[0]);
            decl.ds("DEC").de("YEA").tryToSetContent(r[1]);
            // The declarant reference number goes through AWUtil.getRefNbr and the assessment date
            // through dateFromEngine. The other columns are stored as the server sent them.
            decl.ds("DEC").de("REF").tryToSetContent(AWUtil.getRefNbr(r[2]));
            decl.ds("DEC").de("COD").tryToSetContent(r[3]);
            decl.ds("ASS").de("YEA").tryToSetContent(r[4]);
            decl.ds("ASS").de("SER").tryToSetContent(r[5]);
            decl.ds("ASS").de("NBR").tryToSetContent(r[6]);
            decl.ds("ASS").de("DAT").tryToSetContent(AWUtil.dateFromEngine(r[7]));
            // Columns 8 and 9 (type and procedure) are merged by AWUtil.getModel into the single
            // MOD field, with 4 as its third argument. Each row therefore needs 11 columns, with
            // the amount at index 10.
            decl.de("MOD").tryToSetContent(AWUtil.getModel(r[8], r[9], 4));
            AWUtil.setDoubleField(decl.de("AMT"), r[10]);
        }

        // One row per tax: code, name, amount
        String[][] taxes = (String[][]) result.de("TAX").getContent();
        KNumberedSubDataSet tax_sds = (KNumberedSubDataSet) doc.ds("TAX");
        for (int i = 0; i < taxes.length; i++) {
            KNumberedSubDocument tax = tax_sds.at(i + 1);
            tax.de("COD").tryToSetContent(taxes[i][0]);
            tax.de("NAM").tryToSetContent(taxes[i][1]);
            // new BigDecimal parses the amount text and throws NumberFormatException on an empty
            // or non-numeric value.
            tax.de("AMT").tryToSetContent(new BigDecimal(taxes[i][2]));
        }

        // ISS and PAY are taken exactly as the server returned them.
        doc.de("ISS").tryToSetContent(result.de("ISS").getContent());
        doc.de("PAY").tryToSetContent(result.de("PAY").getContent());
    }

    /** Empties the declarations and taxes listed before (their amounts first, for the totals). */
    private void clear() {
        KNumberedSubDataSet decl_sds = (KNumberedSubDataSet) doc.ds("SAD");
        // Row 1 is deleted until the count reaches 0, which empties the set whatever its size.
        while (decl_sds.countDocuments() > 0) {
            decl_sds.at(1).de("AMT").tryToSetContentNull();
            decl_sds.deleteDocument(1);
        }
        KNumberedSubDataSet tax_sds = (KNumberedSubDataSet) doc.ds("TAX");
        // Tax rows are deleted without nulling their AMT first, unlike the declaration rows.
        while (tax_sds.countDocuments() > 0) {
            tax_sds.deleteDocument(1);
        }
        // The dates go too, so a cleared list never shows dates from an earlier period.
        doc.de("ISS").tryToSetContentNull();
        doc.de("PAY").tryToSetContentNull();
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
