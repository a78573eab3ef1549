/*
 * Shows and edits a payment out of a prepaid account (D_refundAccount): the receipt identity and
 * balances, the account and its holder, and three means-of-payment rows with their total.
 * initVisualControls places captions and fields, and initFacets binds them to the document. When
 * the office code is editable, initFacets limits the office choice to the offices the server lists
 * for the user. initRules disables the derived fields. Amount entries feed R_Totals in
 * D_refundAccount, whose results reach the bound total and current-balance fields.
 */
package un.accounts.refundAccount.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.DS_creditMop;
import un.accounts.refundAccount.D_refundAccount;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_refundAccount extends AWVisualTemplate implements C_refundAccount {

    private static final long serialVersionUID = 1L;

    /**
     * MOPS must equal the 3 rows that D_refundAccount gives the MOP numbered sub-data-set.
     * initFacets reads rows 1 to MOPS through sds_mop.at(i + 1), and every row field array is
     * sized by MOPS.
     */
    private static final int MOPS = 3;

    // account data
    private transient ElfField Fld_CreCod = elfFieldPool.getElfField();
    private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
    private transient ElfField Fld_HolName = elfFieldPool.getElfField();
    private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();

    // receipt data
    private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
    private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
    private transient ElfField Fld_RcptYear = elfFieldPool.getElfField();
    private transient ElfField Fld_RcptSer = elfFieldPool.getElfField();
    private transient ElfField Fld_RcptNber = elfFieldPool.getElfField();
    private transient ElfField Fdt_RcptDate = elfFieldPool.getElfField();
    private transient ElfField Fld_BalPre = elfFieldPool.getElfField();
    private transient ElfField Fld_BalCur = elfFieldPool.getElfField();

    // mop
    private transient ElfField[] Fcx_MopCod = elfFields(MOPS);
    private transient ElfField[] Fld_MopNam = elfFields(MOPS);
    private transient ElfField[] Fld_MopRef = elfFields(MOPS);
    private transient ElfField[] Fld_MopRefBnk = elfFields(MOPS);
    private transient ElfField[] Fld_MopAmt = elfFields(MOPS);
    private transient ElfField Fld_TotAmtMop = elfFieldPool.getElfField();

    public VP_refundAccount() {
        super("asyacc", 920, 500);
        initVisualControlsI18n();
    }

    /**
     * Takes n fields from the pool, one per payment row. It is called from field initializers, so
     * it runs before the constructor body.
     */
    private ElfField[] elfFields(int n) {
        ElfField[] fields = new ElfField[n];
        for (int i = 0; i < n; i++)
            fields[i] = elfFieldPool.getElfField();
        return fields;
    }

    public void initVisualControls() {
        addTitleStripeAndFlag(0, 0, 920, 25, lng("Refund from Account Receipt"));

        addTitledBorder(470, 55, 445, 205, "");

        // account data
        add(20, 80, 150, 20, lng("Account Reference"));
        add(240, 80, 150, 20, lng("Account Holder"));
        add(20, 130, 150, 20, lng("Name and Address"));

        // receipt data
        add(480, 80, 150, 20, lng("Customs Office"));
        add(480, 130, 200, 20, lng("Receipt Identification"));
        add(800, 130, 50, 20, lng("Date"));
        add(550, 200, 150, 20, lng("Previous balance"));
        add(550, 230, 150, 20, lng("Current balance"));

        // MOP
        addTitledBorder(10, 290, 905, 180, lng("Means of Payment"));
        add(20, 320, 50, 20, lng("Code"));
        add(70, 320, 150, 20, lng("Description"));
        add(340, 320, 150, 20, lng("Reference"));
        add(540, 320, 150, 20, lng("Bank Code"));
        add(760, 320, 150, 20, lng("Amount"));
        add(510, 440, 180, 20, lng("Total Amount Debited:"));

        // facet visual fields
        add(20, 100, 155, 20, Fld_CreCod, lng("Account Reference"));
        add(240, 100, 155, 20, Fld_HolCod, lng("Account Holder Code"));
        add(20, 150, 375, 20, Fld_HolName, lng("Holder Name"));
        add(20, 170, 375, 80, Ftx_HolAdd, lng("Holder Address"));

        add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
        add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
        add(480, 150, 60, 20, Fld_RcptYear, lng("Receipt Year"));
        add(560, 150, 20, 20, Fld_RcptSer, lng("Receipt Serial"));
        add(600, 150, 160, 20, Fld_RcptNber, lng("Receipt Number"));
        add(800, 150, 100, 20, Fdt_RcptDate, lng("Receipt Date"));
        add(740, 200, 160, 20, Fld_BalPre, lng("Previous Balance"));
        add(740, 230, 160, 20, Fld_BalCur, lng("Current Balance"));

        for (int i = 0; i < MOPS; i++) {
            // Rows are 30 apart, so y is 340, 370 and 400 for i = 0, 1 and 2. This leaves room for
            // the total at y 440 inside the border that runs from 290 to 470.
            int y = 340 + 30 * i;
            // n turns index 0 into " 1", so each row's accessible names end in " 1", " 2" or " 3"
            // and stay distinct.
            String n = " " + (i + 1);
            add(20, y, 50, 20, Fcx_MopCod[i], lng("Means of Payment Code") + n);
            add(70, y, 260, 20, Fld_MopNam[i], lng("Means of Payment Description") + n);
            add(340, y, 190, 20, Fld_MopRef[i], lng("Means of Payment Reference") + n);
            add(540, y, 200, 20, Fld_MopRefBnk[i], lng("Bank Code") + n);
            add(760, y, 140, 20, Fld_MopAmt[i], lng("Means of Payment Amount") + n);
        }
        add(740, 440, 160, 20, Fld_TotAmtMop, lng("Total Amount Debited"));
    }

    public void initFacets() {
        D_refundAccount doc = (D_refundAccount) getDocument();

        // restrict the customs office choice to the offices the user is authorized for
        String[] value = null;
        Data data = new Data();
        // The authorized-office list is fetched only while IDE.COD is enabled and the document has
        // a transaction. Otherwise value stays null and the unrestricted facets below are used.
        if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null) {
            // Middle event 3054 is sent with an empty data set. Its result holds the list under
            // "User authorized customs offices", the same key R_ChkAuthorisedOffice reads.
            TransactionEvent te = getDocument().applyMiddleEvent(3054, new DataSet());
            DataSet result = te.getResult();
            if (result != null) {
                String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
                // The list is split on commas without trimming, so "A01,B02" gives two codes. A
                // string of only commas splits to an empty array: data stays unset, but value is
                // still non-null, so the restricted branch is taken.
                if (!usrAuthorizedCuos.equals(""))
                    value = usrAuthorizedCuos.split(",");
                if (value != null && value.length > 0)
                    data.tryToSetContent(value);
            }
        }

        // In the restricted branch both fields draw on the same data array. The code list comes
        // from ht("UN_CUO_TAB", 0) matched on CUO_COD, and the name list from ht("UN_CUO_TAB", 3)
        // matched on CUO_NAM.
        if (ds("IDE").de("COD").isEnabled() && value != null) {
            addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"),
                    new RestrictHTComboBoxModelMultipleData(data, doc.ht("UN_CUO_TAB", 0),
                            FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD"),
                    "CUO_CODNAM", null);
            addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"),
                    new RestrictHTComboBoxModelMultipleData(data, doc.ht("UN_CUO_TAB", 3),
                            FormatDictionary.getInstance().getLookupFormat("CUO_NAM"), "CUO_NAM"),
                    "CUO_NAM", null);
        } else {
            // Without a list, the code is a historize facet over the whole office table and the
            // name is a plain text facet.
            addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.ht("UN_CUO_TAB", 0), "CUO_CODNAM");
            addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
        }

        // account data
        addFacetText(Fld_CreCod, ds("CRE").de("COD"), "AccHolCod");
        addFacetTextHistory(Fld_HolCod, ds("CRE").de("HOL"), "UX17", "history8a");
        addFacetText(Fld_HolName, ds("CRE").de("NAM"), "AX35");
        addFacetMemo(Ftx_HolAdd, ds("CRE").de("ADD"), "X110*3*35");

        addFacetText(Fld_RcptYear, ds("IDE").de("YEA"), "N4");
        addFacetText(Fld_RcptSer, ds("IDE").de("SER"), "UN1");
        addFacetText(Fld_RcptNber, ds("IDE").de("NBR"), "N7");
        // The receipt date binds to the top-level DAT, not to an element of IDE.
        addFacetDate(Fdt_RcptDate, de("DAT"), "Date");
        addFacetNumeric(Fld_BalPre, ds("BAL").de("PRE"), "NMU");
        addFacetNumeric(Fld_BalCur, ds("BAL").de("CUR"), "NMU");

        // mop: the description is the name of the code chosen
        KNumberedSubDataSet sds_mop = (KNumberedSubDataSet) ds("MOP");
        for (int i = 0; i < MOPS; i++) {
            // Rows of the numbered sub-data-set start at 1, hence at(i + 1) for array index i.
            DS_creditMop meansofpayment = (DS_creditMop) sds_mop.at(i + 1);
            addFacetHistorize(Fcx_MopCod[i], meansofpayment.de("COD"), doc.ht("UN_MOP_TAB", 0), "MOP_CODNAM");
            addFacetHistorize(Fld_MopNam[i], meansofpayment.de("NAM"), doc.ht("UN_MOP_TAB", 3), "MOP_NAM");
            addFacetText(Fld_MopRef[i], meansofpayment.de("REF"), "AN17");
            addFacetHistorize(Fld_MopRefBnk[i], meansofpayment.de("BNK"), doc.ht("UN_BNK_TAB", 0), "BNK_CODNAM");
            // D_refundAccount registers R_Totals on ds("MOP") and on BAL.PRE. When it runs with
            // row amounts of 100, 50 and empty and a previous balance of 500, AMT.MOP and AMT.TOT
            // become 150 and BAL.CUR becomes 350.
            addFacetNumeric(Fld_MopAmt[i], meansofpayment.de("AMT"), "NMU");
        }
        // The total shown is AMT.MOP. AMT.TOT has no field on this pane, and R_Totals sets both to
        // the same sum.
        addFacetNumeric(Fld_TotAmtMop, ds("AMT").de("MOP"), "NMU");
    }

    /**
     * Disables the fields that are filled by the rules or the server.
     */
    public void initRules() {
        // Editable fields are the account and holder codes, the office code, and each row's code,
        // reference, bank and amount. Everything else, including the previous balance that
        // R_Totals reads, is locked.
        Fld_HolName.setEnabled(false);
        Ftx_HolAdd.setEnabled(false);
        Fld_CustOffNam.setEnabled(false);
        Fld_RcptYear.setEnabled(false);
        Fld_RcptSer.setEnabled(false);
        Fld_RcptNber.setEnabled(false);
        Fdt_RcptDate.setEnabled(false);
        Fld_BalPre.setEnabled(false);
        Fld_BalCur.setEnabled(false);
        for (int i = 0; i < MOPS; i++)
            Fld_MopNam[i].setEnabled(false);
        Fld_TotAmtMop.setEnabled(false);
    }

    /**
     * Looks up each caption and accessible name of this pane in the un.asyacc message bundle
     * through IntlObj.
     */
    private static String lng(String s) {
        return IntlObj.createMessage("un.asyacc", s);
    }
}
