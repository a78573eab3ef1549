/*
 * Lays out the cash refund form and binds its fields to the document. The header holds trader,
 * office, receipt identity and amount refunded; below come ten other payment rows with their
 * total, then three means of payment rows with their total. initVisualControls places labels and
 * fields at fixed pixel positions, and initFacets binds each field to its data element with a text
 * format or a lookup table. initRules disables the fields the user must not type in. changeRefFmt
 * rebinds one row's reference field to another format, and the focus overrides jump past the rest
 * of the other payments once a code is left empty.
 */
package un.accounts.cashOthOut.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.DS_cashMop;
import un.accounts.cashOthOut.DS_cashOth;
import un.accounts.cashOthOut.D_cashOthOut;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_cashOthOut extends AWVisualTemplate implements C_cashOthOut {

    private static final long serialVersionUID = 1L;

    // header fields
    private transient ElfField Fld_DecCod = elfFieldPool.getElfField();
    private transient ElfField Fld_CmpCod = elfFieldPool.getElfField();
    private transient ElfField Fld_Name = elfFieldPool.getElfField();
    private transient ElfField Ftx_Add = elfFieldPool.getElfField();
    private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
    private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
    private transient ElfField Fld_RcptYear = elfFieldPool.getElfField();
    private transient ElfField Fld_RcptSer = elfFieldPool.getElfField();
    private transient ElfField Fld_RcptNber = elfFieldPool.getElfField();
    private transient ElfField Fld_RcptDate = elfFieldPool.getElfField();
    private transient ElfField Fld_AmtPaid = elfFieldPool.getElfField();

    // other, rows 1 to 10
    private transient ElfField[] Fcx_OthCod = elfFields(10);
    private transient ElfField[] Fld_OthNam = elfFields(10);
    private transient ElfField[] Fld_OthYea = elfFields(10);
    private transient ElfField[] Fld_OthOff = elfFields(10);
    private transient ElfField[] Fld_OthSer = elfFields(10);
    private transient ElfField[] Fld_OthNbr = elfFields(10);
    private transient ElfField[] Fld_OthRef = elfFields(10);
    private transient ElfField[] Fld_OthAmt = elfFields(10);
    private transient ElfField Fld_TotOth = elfFieldPool.getElfField();

    // mop, rows 1 to 3
    private transient ElfField[] Fcx_MopCod = elfFields(3);
    private transient ElfField[] Fld_MopNam = elfFields(3);
    private transient ElfField[] Fld_MopRef = elfFields(3);
    private transient ElfField[] Fld_MopRefBnk = elfFields(3);
    private transient ElfField[] Fld_MopAmt = elfFields(3);
    private transient ElfField Fld_TotAmtMop = elfFieldPool.getElfField();

    public VP_cashOthOut() {
        super("asyacc", 920, 860);
        initVisualControlsI18n();
    }

    /**
     * Each call draws n new fields from the pool. Only the row arrays use it.
     */
    private ElfField[] elfFields(int n) {
        ElfField[] fields = new ElfField[n];
        for (int i = 0; i < n; i++)
            fields[i] = elfFieldPool.getElfField();
        return fields;
    }

    public void initVisualControls() {
        addTitleStripeAndFlag(0, 0, 920, 25, lng("Cash Other Refund Form"));

        // This untitled border spans x 470 to 915 and y 55 to 260, framing the office, receipt
        // identity and amount refunded.
        addTitledBorder(470, 55, 445, 205, "");

        // header
        add(20, 80, 150, 20, lng("Declarant Code"));
        add(240, 80, 150, 20, lng("Company Code"));
        add(20, 130, 150, 20, lng("Name and Address"));
        add(480, 80, 150, 20, lng("Customs Office"));
        add(480, 130, 200, 20, lng("Receipt Identification"));
        add(800, 130, 50, 20, lng("Date"));
        add(550, 230, 150, 20, lng("Amount Refunded:"));

        // other
        addTitledBorder(10, 290, 905, 340, lng("Other Duties, Fees and Taxes"));
        add(20, 320, 50, 20, lng("Code"));
        add(80, 320, 150, 20, lng("Description"));
        add(290, 320, 210, 20, lng("Receipt Reference"));
        add(510, 320, 150, 20, lng("Reference"));
        add(760, 320, 150, 20, lng("Amount"));
        add(640, 640, 50, 20, lng("Total:"));

        // MOP
        addTitledBorder(10, 670, 905, 140, lng("Means of Payment"));
        add(20, 700, 50, 20, lng("Code"));
        add(70, 700, 150, 20, lng("Description"));
        add(340, 700, 150, 20, lng("Reference"));
        add(540, 700, 150, 20, lng("Bank Code"));
        add(760, 700, 150, 20, lng("Amount"));
        add(510, 820, 180, 20, lng("Total Amount Refunded:"));

        // facet visual fields
        add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
        add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
        add(20, 100, 155, 20, Fld_DecCod, lng("Declarant Code"));
        add(240, 100, 155, 20, Fld_CmpCod, lng("Company Code"));
        add(20, 150, 375, 20, Fld_Name, lng("Name"));
        add(20, 170, 375, 80, Ftx_Add, lng("Address"));
        add(480, 150, 60, 20, Fld_RcptYear, lng("Receipt Year"));
        add(560, 150, 20, 20, Fld_RcptSer, lng("Receipt Serial"));
        add(600, 150, 160, 20, Fld_RcptNber, lng("Receipt Number"));
        add(800, 150, 100, 20, Fld_RcptDate, lng("Receipt Date"));
        add(740, 230, 160, 20, Fld_AmtPaid, lng("Amount Refunded"));

        // other
        for (int i = 0; i < 10; i++) {
            // Rows are 30 pixels apart from y 340, so row 10 sits at y 610, above the total at y
            // 640 and inside the border that ends at y 630.
            int y = 340 + 30 * i;
            // The rank is appended to each translated label, so i = 2 gives, for example,
            // "Transaction Code 3".
            String n = " " + (i + 1);
            add(20, y, 50, 20, Fcx_OthCod[i], lng("Transaction Code") + n);
            add(80, y, 200, 20, Fld_OthNam[i], lng("Transaction Description") + n);
            add(290, y, 50, 20, Fld_OthYea[i], lng("Transaction Year") + n);
            add(345, y, 60, 20, Fld_OthOff[i], lng("Transaction Office") + n);
            add(410, y, 20, 20, Fld_OthSer[i], lng("Transaction Serial") + n);
            add(435, y, 65, 20, Fld_OthNbr[i], lng("Transaction Number") + n);
            add(510, y, 240, 20, Fld_OthRef[i], lng("Transaction Reference") + n);
            add(760, y, 140, 20, Fld_OthAmt[i], lng("Transaction Amount") + n);
        }
        add(740, 640, 160, 20, Fld_TotOth, lng("Total for Other Payments"));

        // MOP
        for (int i = 0; i < 3; i++) {
            // MOP rows start at y 720, so row 3 is at y 780, inside the border that ends at y 810
            // and above the total at y 820.
            int y = 720 + 30 * i;
            String n = " " + (i + 1);
            add(20, y, 40, 20, Fcx_MopCod[i], lng("Means of Payment Code") + n);
            add(70, y, 230, 20, Fld_MopNam[i], lng("Means of Payment Description") + n);
            add(340, y, 160, 20, Fld_MopRef[i], lng("Means of Payment Reference") + n);
            add(540, y, 160, 20, Fld_MopRefBnk[i], lng("Bank Code") + n);
            add(760, y, 140, 20, Fld_MopAmt[i], lng("Means of Payment Amount") + n);
        }
        add(740, 820, 160, 20, Fld_TotAmtMop, lng("Total Amount Refunded"));
    }

    public void initFacets() {
        D_cashOthOut doc = (D_cashOthOut) getDocument();

        // restrict the customs office choice to the offices the user is authorized for
        String[] value = null;
        Data data = new Data();
        // The server is asked for the user's offices (event 3054) only when the office code is
        // editable and a transaction is open. The reply is one comma-separated string, so "X,Y"
        // gives two values.
        if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null) {
            TransactionEvent te = getDocument().applyMiddleEvent(3054, new DataSet());
            DataSet result = te.getResult();
            if (result != null) {
                String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
                // An empty reply leaves value null, which selects the unrestricted facets below.
                if (!usrAuthorizedCuos.equals(""))
                    value = usrAuthorizedCuos.split(",");
                if (value != null && value.length > 0)
                    data.tryToSetContent(value);
            }
        }

        // With a list, both the code and name choices are limited to the listed offices. The code
        // combo reads UN_CUO_TAB with index 0 and the name combo with index 3, the same pairing
        // the row lookups below use for code and name.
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
            // Without a list, the code chooses from the whole office table and the name is bound
            // as plain text.
            addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.ht("UN_CUO_TAB", 0), "CUO_CODNAM");
            addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
        }

        // decl and cmp
        addFacetTextHistory(Fld_DecCod, ds("TRA").ds("DEC").de("COD"), "DecCod", "history_dec");
        addFacetTextHistory(Fld_CmpCod, ds("TRA").ds("CMP").de("COD"), "CmpCod", "history_cmp");
        addFacetText(Fld_Name, ds("TRA").de("NAM"), "AN35");
        addFacetMemo(Ftx_Add, ds("TRA").de("ADD"), "X110*3*35");

        addFacetText(Fld_RcptYear, ds("IDE").de("YEA"), "N4");
        addFacetText(Fld_RcptSer, ds("IDE").de("SER"), "UN1");
        addFacetText(Fld_RcptNber, ds("IDE").de("NBR"), "N7");
        addFacetDate(Fld_RcptDate, de("DAT"), "Date");
        // The amount refunded shows AMT.TOT, which R_Totals in D_cashOthOut sets to the total of
        // the other payments, not of the means of payment.
        addFacetNumeric(Fld_AmtPaid, ds("AMT").de("TOT"), "NMU");

        // other: the name follows the code chosen in the same row
        KNumberedSubDataSet sds_oth = (KNumberedSubDataSet) ds("OTH");
        // Arrays are indexed from 0 and rows from 1, hence at(i + 1).
        for (int i = 0; i < 10; i++) {
            DS_cashOth other = (DS_cashOth) sds_oth.at(i + 1);
            addFacetHistorize(Fcx_OthCod[i], other.de("COD"), doc.ht("UN_ATO_TAB", 0), "ATO_CODNAM");
            // The name field looks up the same table as the code field of its row, so choosing
            // either one fills the matching entry.
            addFacetHistorize(Fld_OthNam[i], other.de("NAM"), doc.ht("UN_ATO_TAB", 3), "ATO_NAM");
            addFacetText(Fld_OthYea[i], other.de("YEA"), "N4");
            addFacetText(Fld_OthOff[i], other.de("OFF"), "UN5");
            addFacetText(Fld_OthSer[i], other.de("SER"), "UN1");
            addFacetText(Fld_OthNbr[i], other.de("NBR"), "N7");
            addFacetText(Fld_OthRef[i], other.de("REF"), "AN35");
            addFacetNumeric(Fld_OthAmt[i], other.de("AMT"), "NMU");
        }
        addFacetNumeric(Fld_TotOth, ds("AMT").de("OTH"), "NMU");

        // mop
        KNumberedSubDataSet sds_mop = (KNumberedSubDataSet) ds("MOP");
        for (int i = 0; i < 3; i++) {
            DS_cashMop meansofpayment = (DS_cashMop) sds_mop.at(i + 1);
            addFacetHistorize(Fcx_MopCod[i], meansofpayment.de("COD"), doc.ht("UN_MOP_TAB", 0), "MOP_CODNAM");
            addFacetHistorize(Fld_MopNam[i], meansofpayment.de("NAM"), doc.ht("UN_MOP_TAB", 3), "MOP_NAM");
            addFacetText(Fld_MopRef[i], meansofpayment.de("REF"), "AN17");
            // The bank code is chosen from UN_BNK_TAB.
            addFacetHistorize(Fld_MopRefBnk[i], meansofpayment.de("BNK"), doc.ht("UN_BNK_TAB", 0), "BNK_CODNAM");
            addFacetNumeric(Fld_MopAmt[i], meansofpayment.de("AMT"), "NMU");
        }
        addFacetNumeric(Fld_TotAmtMop, ds("AMT").de("MOP"), "NMU");
    }

    /**
     * Disables the fields that are filled by the rules or the server.
     */
    public void initRules() {
        // The code, reference and amount fields stay editable. Names follow their codes through
        // the lookups, and the totals come from R_Totals.
        Fld_Name.setEnabled(false);
        Ftx_Add.setEnabled(false);

        for (int i = 0; i < 10; i++)
            Fld_OthNam[i].setEnabled(false);
        for (int i = 0; i < 3; i++)
            Fld_MopNam[i].setEnabled(false);
        Fld_TotOth.setEnabled(false);
        Fld_TotAmtMop.setEnabled(false);

        Fld_RcptYear.setEnabled(false);
        Fld_RcptSer.setEnabled(false);
        Fld_RcptNber.setEnabled(false);
        Fld_RcptDate.setEnabled(false);
        Fld_AmtPaid.setEnabled(false);

        Fld_CustOffNam.setEnabled(false);
    }

    /**
     * Gives the reference of other payment row rank (1 to 10) the format pattern (AN35: free text,
     * UN11: structured reference).
     */
    public void changeRefFmt(String pattern, int rank) {
        // rank is 1-based: rank 1 binds Fld_OthRef[0]. A rank outside 1 to 10 has no field in the
        // array.
        DS_cashOth other = (DS_cashOth) ((KNumberedSubDataSet) ds("OTH")).at(rank);
        addFacetText(Fld_OthRef[rank - 1], other.de("REF"), pattern);
    }

    private static String lng(String s) {
        return IntlObj.createMessage("un.asyacc", s);
    }

    /**
     * The field that was last given focus through either override, or null before the first
     * request.
     */
    private ElfField fld_old = null;

    /**
     * When the previously focused field is empty, focus skips ahead: from an other payment code
     * to the first means of payment code.
     */
    @Override
    public void elfFocusRequest(ElfField field) {
        // Only a move from an empty other payment code to the year of the same row is redirected.
        // For example, leaving Fcx_OthCod[4] empty and tabbing to Fld_OthYea[4] sends focus to
        // Fcx_MopCod[0], skipping the rest of that row and all later other payment rows.
        if (fld_old != null && fld_old.getFacetObj().getDataField().getString("").equals("")) {
            for (int i = 0; i < 10; i++)
                if (fld_old.equals(Fcx_OthCod[i]) && field.equals(Fld_OthYea[i]))
                    field = Fcx_MopCod[0];
        }
        // The redirected field is recorded, so the next check starts from the first means of
        // payment code.
        fld_old = field;
        super.elfFocusRequest(field);
    }

    @Override
    public synchronized void elfFocusRequest(ElfField field, boolean mouseRequest) {
        // Requests that arrive here, mouse clicks among them, update fld_old but are never
        // redirected, so clicking into any row reaches it.
        fld_old = field;
        super.elfFocusRequest(field, mouseRequest);
    }
}
