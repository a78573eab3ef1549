package un.accounts.cashDeclIn.client;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.DS_cashDecl;
import un.accounts.cashDeclIn.DS_cashMop;
import un.accounts.cashDeclIn.DS_cashOth;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.FormatDictionary;
import un.kernel.core.client.format.BigDecimalFormat;

public class VP_cashDeclIn
        extends AWVisualTemplate
        implements C_cashDeclIn
{

    private static final long serialVersionUID = 1L;

    // bar code
    private transient ElfField Lbl_1 = elfFieldPool.getElfField();
    private transient ElfField Fld_BarCod = elfFieldPool.getElfField();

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

    // decl
    private transient ElfField Fld_DecRefYear1 = elfFieldPool.getElfField();
    private transient ElfField Fld_DecRefYear2 = elfFieldPool.getElfField();
    private transient ElfField Fld_DecRefYear3 = elfFieldPool.getElfField();
    private transient ElfField Fld_DecRefYear4 = elfFieldPool.getElfField();
    private transient ElfField Fld_DecRefYear5 = elfFieldPool.getElfField();
    private transient ElfField Fld_DecRef1 = elfFieldPool.getElfField();
    private transient ElfField Fld_DecRef2 = elfFieldPool.getElfField();
    private transient ElfField Fld_DecRef3 = elfFieldPool.getElfField();
    private transient ElfField Fld_DecRef4 = elfFieldPool.getElfField();
    private transient ElfField Fld_DecRef5 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefYear1 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefYear2 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefYear3 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefYear4 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefYear5 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefSerial1 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefSerial2 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefSerial3 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefSerial4 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefSerial5 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefNber1 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefNber2 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefNber3 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefNber4 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssRefNber5 = elfFieldPool.getElfField();
    private transient ElfField Fld_Model1 = elfFieldPool.getElfField();
    private transient ElfField Fld_Model2 = elfFieldPool.getElfField();
    private transient ElfField Fld_Model3 = elfFieldPool.getElfField();
    private transient ElfField Fld_Model4 = elfFieldPool.getElfField();
    private transient ElfField Fld_Model5 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssAmount1 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssAmount2 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssAmount3 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssAmount4 = elfFieldPool.getElfField();
    private transient ElfField Fld_AssAmount5 = elfFieldPool.getElfField();
    private transient ElfField Fld_TotalDec = elfFieldPool.getElfField();

    // other
    private transient ElfField Fcx_TaxCod1 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod2 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod3 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod4 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod5 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam1 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam2 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam3 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam4 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam5 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc1 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc2 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc3 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc4 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc5 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt1 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt2 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt3 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt4 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt5 = elfFieldPool.getElfField();
    private transient ElfField Fld_TotTax = elfFieldPool.getElfField();

    // mop
    private transient ElfField Fcx_MopCod1 = elfFieldPool.getElfField();
    private transient ElfField Fcx_MopCod2 = elfFieldPool.getElfField();
    private transient ElfField Fcx_MopCod3 = elfFieldPool.getElfField();
    private transient ElfField Fcx_MopCod4 = elfFieldPool.getElfField();
    private transient ElfField Fcx_MopCod5 = elfFieldPool.getElfField();
    private transient ElfField Fcx_MopCod6 = elfFieldPool.getElfField();
    private transient ElfField Fcx_MopCod7 = elfFieldPool.getElfField();
    private transient ElfField Fcx_MopCod8 = elfFieldPool.getElfField();
    private transient ElfField Fcx_MopCod9 = elfFieldPool.getElfField();
    private transient ElfField Fcx_MopCod10 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopNam1 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopNam2 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopNam3 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopNam4 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopNam5 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopNam6 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopNam7 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopNam8 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopNam9 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopNam10 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRef1 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRef2 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRef3 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRef4 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRef5 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRef6 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRef7 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRef8 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRef9 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRef10 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRefBnk1 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRefBnk2 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRefBnk3 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRefBnk4 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRefBnk5 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRefBnk6 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRefBnk7 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRefBnk8 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRefBnk9 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRefBnk10 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmt1 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmt2 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmt3 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmt4 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmt5 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmt6 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmt7 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmt8 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmt9 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmt10 = elfFieldPool.getElfField();
    private transient ElfField Fld_TotAmtMop = elfFieldPool.getElfField();

    // fcy
    private transient ElfField Fld_FCYCurCode = elfFieldPool.getElfField();
    private transient ElfField Fld_FCYCurRate = elfFieldPool.getElfField();
    private transient ElfField Fld_FCYCurName = elfFieldPool.getElfField();
    private transient ElfField Fld_FCYAmt = elfFieldPool.getElfField();

    // tax table
    private transient KTable tableTax;
    private transient JScrollPane spTax;
    private transient int[] table_columnsTax = { 250, 250, 380 };
    transient String [] columnNames = { lng("Tax Code"), lng("Tax Name"), lng("Amount") };
    private int[] table_alignTax = { SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT };

    /**
     * Constructor
     */
    public VP_cashDeclIn()
    {
        super("asyacc", 920, 1540);
        initVisualControlsI18n();
    }

    /**
     * inizializza i controlli visuali di Visual Parent
     */
    public void initVisualControls()
    {
        // -------------------------------------------------------------------
        // table Tax
        getTableTax();

        // -------------------------------------------------------------------
        // Title with Stripe
        addTitleStripeAndFlag(
                              0,
                              0,
                              920,
                              25,
                              lng("Cash Declaration Payment Form"));

        addTitledBorder(
                        470,
                        55,
                        445,
                        205,
                        "");

        // header
        add(
            20,
            80,
            150,
            20,
            lng("Declarant Code"));
        add(
            240,
            80,
            150,
            20,
            lng("Company Code"));
        add(
            20,
            130,
            150,
            20,
            lng("Name and Address"));

        add(
            480,
            80,
            150,
            20,
            lng("Customs Office"));
        add(
            480,
            130,
            200,
            20,
            lng("Receipt Identification"));
        add(
            800,
            130,
            50,
            20,
            lng("Date"));
        add(
            550,
            230,
            150,
            20,
            lng("Amount Collected:"));

        // decls ***
        addTitledBorder(
                        10,
                        290,
                        905,
                        200, lng("Declarations"));
        add(
            20,
            320,
            180,
            20,
            lng("Declarant Reference"));

        // adapt label to the registration reference depending on SAD Info
        String bySadReferenceStr = GlobalConfigUtilities.getProperty(
            "Client.AW.DecStd.TaricSup");
        if (bySadReferenceStr != null &&
            bySadReferenceStr.trim().equalsIgnoreCase("Y"))
            add(
                320,
                320,
                180,
                20,
                lng("Registration Reference"));
        else
            add(
                320,
                320,
                180,
                20,
                lng("Assessment Reference"));

        add(
            640,
            320,
            100,
            20,
            lng("Model"));

        add(
            760,
            320,
            200,
            20,
            lng("Assessed Amount"));

        add(
            460,
            500,
            225,
            20,
            lng("Total Amount for Declarations:"));

        // other
        addTitledBorder(
                        10,
                        530,
                        905,
                        200, lng("Other Duties, Fees and Taxes"));
        add(
            20,
            560,
            50,
            20,
            lng("Code"));
        add(
            80,
            560,
            150,
            20,
            lng("Description"));
        add(
            340,
            560,
            150,
            20,
            lng("Reference"));
        add(
            760,
            560,
            150,
            20,
            lng("Amount"));
        add(
            640,
            740,
            50,
            20,
            lng("Total:"));

        // MOP
        addTitledBorder(
                        10,
                        770,
                        905,
                        350, lng("Means of Payment"));
        add(
            20,
            800,
            50,
            20,
            lng("Code"));
        add(
            70,
            800,
            150,
            20,
            lng("Description"));
        add(
            340,
            800,
            150,
            20,
            lng("Reference"));
        add(
            540,
            800,
            150,
            20,
            lng("Bank Code"));
        add(
            760,
            800,
            150,
            20,
            lng("Amount"));
        add(
            510,
            1130,
            180,
            20,
            lng("Total Amount Collected:"));

        // amounts by tax
        addTitledBorder(
                        10,
                        1250,
                        905,
                        290, lng("Amount by tax"));

        // facet visual fields

        // customs office
        add(
            480,
            100,
            60,
            20,
            Fcx_CustOffCod,
            lng("Customs Office Code"));

        add(
            560,
            100,
            340,
            20,
            Fld_CustOffNam,
            lng("Customs Office Name"));

        add(
            20,
            100,
            155,
            20,
            Fld_DecCod,
            lng("Declarant Code"));
        add(
            240,
            100,
            155,
            20,
            Fld_CmpCod,
            lng("Company Code"));

        add(
            20,
            150,
            375,
            20,
            Fld_Name,
            lng("Name"));
        add(
            20,
            170,
            375,
            80,
            Ftx_Add,
            lng("Address"));

        add(
            480,
            150,
            60,
            20,
            Fld_RcptYear,
            lng("Receipt Year"));
        add(
            560,
            150,
            20,
            20,
            Fld_RcptSer,
            lng("Receipt Serial"));
        add(
            600,
            150,
            160,
            20,
            Fld_RcptNber,
            lng("Receipt Number"));
        add(
            800,
            150,
            100,
            20,
            Fld_RcptDate,
            lng("Receipt Date"));
        add(
            740,
            230,
            160,
            20,
            Fld_AmtPaid,
            lng("Amount Collected"));

        if ("ON".equalsIgnoreCase(GlobalConfigUtilities.getProperty(
            "Client.AW.SadBarcode")))
        {
            add(
                20,
                40,
                375,
                20,
                lng("Bar Code"));
            add(
                20,
                60,
                375,
                20,
                Fld_BarCod,
                lng("Barcode"));
        }

        // decls
        add(
            20,
            340,
            50,
            20,
            Fld_DecRefYear1,
            lng("Declarant Reference Year 1"));
        add(
            20,
            370,
            50,
            20,
            Fld_DecRefYear2,
            lng("Declarant Reference Year 2"));
        add(
            20,
            400,
            50,
            20,
            Fld_DecRefYear3,
            lng("Declarant Reference Year 3"));
        add(
            20,
            430,
            50,
            20,
            Fld_DecRefYear4,
            lng("Declarant Reference Year 4"));
        add(
            20,
            460,
            50,
            20,
            Fld_DecRefYear5,
            lng("Declarant Reference Year 5"));

        add(
            80,
            340,
            160,
            20,
            Fld_DecRef1,
            lng("Declarant Reference Number 1"));
        add(
            80,
            370,
            160,
            20,
            Fld_DecRef2,
            lng("Declarant Reference Number 2"));
        add(
            80,
            400,
            160,
            20,
            Fld_DecRef3,
            lng("Declarant Reference Number 3"));
        add(
            80,
            430,
            160,
            20,
            Fld_DecRef4,
            lng("Declarant Reference Number 4"));
        add(
            80,
            460,
            160,
            20,
            Fld_DecRef5,
            lng("Declarant Reference Number 5"));

        // assessment ref
        if (bySadReferenceStr != null && bySadReferenceStr.trim().equalsIgnoreCase("Y"))
        {
            add(
                320,
                340,
                50,
                20,
                Fld_AssRefYear1,
                lng("Registration Reference Year 1"));
            add(
                320,
                370,
                50,
                20,
                Fld_AssRefYear2,
                lng("Registration Reference Year 2"));
            add(
                320,
                400,
                50,
                20,
                Fld_AssRefYear3,
                lng("Registration Reference Year 3"));
            add(
                320,
                430,
                50,
                20,
                Fld_AssRefYear4,
                lng("Registration Reference Year 4"));
            add(
                320,
                460,
                50,
                20,
                Fld_AssRefYear5,
                lng("Registration Reference Year 5"));
            add(
                380,
                340,
                20,
                20,
                Fld_AssRefSerial1,
                lng("Registration Reference Serial 1"));
            add(
                380,
                370,
                20,
                20,
                Fld_AssRefSerial2,
                lng("Registration Reference Serial 2"));
            add(
                380,
                400,
                20,
                20,
                Fld_AssRefSerial3,
                lng("Registration Reference Serial 3"));
            add(
                380,
                430,
                20,
                20,
                Fld_AssRefSerial4,
                lng("Registration Reference Serial 4"));
            add(
                380,
                460,
                20,
                20,
                Fld_AssRefSerial5,
                lng("Registration Reference Serial 5"));
            add(
                410,
                340,
                160,
                20,
                Fld_AssRefNber1,
                lng("Registration Reference Number 1"));
            add(
                410,
                370,
                160,
                20,
                Fld_AssRefNber2,
                lng("Registration Reference Number 2"));
            add(
                410,
                400,
                160,
                20,
                Fld_AssRefNber3,
                lng("Registration Reference Number 3"));
            add(
                410,
                430,
                160,
                20,
                Fld_AssRefNber4,
                lng("Registration Reference Number 4"));
            add(
                410,
                460,
                160,
                20,
                Fld_AssRefNber5,
                lng("Registration Reference Number 5"));
        }
        else
        {
            add(
                320,
                340,
                50,
                20,
                Fld_AssRefYear1,
                lng("Assessment Reference Year 1"));
            add(
                320,
                370,
                50,
                20,
                Fld_AssRefYear2,
                lng("Assessment Reference Year 2"));
            add(
                320,
                400,
                50,
                20,
                Fld_AssRefYear3,
                lng("Assessment Reference Year 3"));
            add(
                320,
                430,
                50,
                20,
                Fld_AssRefYear4,
                lng("Assessment Reference Year 4"));
            add(
                320,
                460,
                50,
                20,
                Fld_AssRefYear5,
                lng("Assessment Reference Year 5"));
            add(
                380,
                340,
                20,
                20,
                Fld_AssRefSerial1,
                lng("Assessment Reference Serial 1"));
            add(
                380,
                370,
                20,
                20,
                Fld_AssRefSerial2,
                lng("Assessment Reference Serial 2"));
            add(
                380,
                400,
                20,
                20,
                Fld_AssRefSerial3,
                lng("Assessment Reference Serial 3"));
            add(
                380,
                430,
                20,
                20,
                Fld_AssRefSerial4,
                lng("Assessment Reference Serial 4"));
            add(
                380,
                460,
                20,
                20,
                Fld_AssRefSerial5,
                lng("Assessment Reference Serial 5"));
            add(
                410,
                340,
                160,
                20,
                Fld_AssRefNber1,
                lng("Assessment Reference Number 1"));
            add(
                410,
                370,
                160,
                20,
                Fld_AssRefNber2,
                lng("Assessment Reference Number 2"));
            add(
                410,
                400,
                160,
                20,
                Fld_AssRefNber3,
                lng("Assessment Reference Number 3"));
            add(
                410,
                430,
                160,
                20,
                Fld_AssRefNber4,
                lng("Assessment Reference Number 4"));
            add(
                410,
                460,
                160,
                20,
                Fld_AssRefNber5,
                lng("Assessment Reference Number 5"));
        }

        add(
            640,
            340,
            40,
            20,
            Fld_Model1,
            lng("Model 1"));
        add(
            640,
            370,
            40,
            20,
            Fld_Model2,
            lng("Model 2"));
        add(
            640,
            400,
            40,
            20,
            Fld_Model3,
            lng("Model 3"));
        add(
            640,
            430,
            40,
            20,
            Fld_Model4,
            lng("Model 4"));
        add(
            640,
            460,
            40,
            20,
            Fld_Model5,
            lng("Model 5"));

        add(
            760,
            340,
            140,
            20,
            Fld_AssAmount1,
            lng("Amount 1"));
        add(
            760,
            370,
            140,
            20,
            Fld_AssAmount2,
            lng("Amount 2"));
        add(
            760,
            400,
            140,
            20,
            Fld_AssAmount3,
            lng("Amount 3"));
        add(
            760,
            430,
            140,
            20,
            Fld_AssAmount4,
            lng("Amount 4"));
        add(
            760,
            460,
            140,
            20,
            Fld_AssAmount5,
            lng("Amount 5"));

        add(
            740,
            500,
            160,
            20,
            Fld_TotalDec,
            lng("Total for Declarations"));

        // other
        add(
            20,
            580,
            50,
            20,
            Fcx_TaxCod1,
            lng("Transaction Code 1"));
        add(
            20,
            610,
            50,
            20,
            Fcx_TaxCod2,
            lng("Transaction Code 2"));
        add(
            20,
            640,
            50,
            20,
            Fcx_TaxCod3,
            lng("Transaction Code 3"));
        add(
            20,
            670,
            50,
            20,
            Fcx_TaxCod4,
            lng("Transaction Code 4"));
        add(
            20,
            700,
            50,
            20,
            Fcx_TaxCod5,
            lng("Transaction Code 5"));

        add(
            80,
            580,
            220,
            20,
            Fld_TaxNam1,
            lng("Transaction Description 1"));
        add(
            80,
            610,
            220,
            20,
            Fld_TaxNam2,
            lng("Transaction Description 2"));
        add(
            80,
            640,
            220,
            20,
            Fld_TaxNam3,
            lng("Transaction Description 3"));
        add(
            80,
            670,
            220,
            20,
            Fld_TaxNam4,
            lng("Transaction Description 4"));
        add(
            80,
            700,
            220,
            20,
            Fld_TaxNam5,
            lng("Transaction Description 5"));

        add(
            340,
            580,
            360,
            20,
            Fld_TaxDsc1,
            lng("Transaction Reference 1"));
        add(
            340,
            610,
            360,
            20,
            Fld_TaxDsc2,
            lng("Transaction Reference 2"));
        add(
            340,
            640,
            360,
            20,
            Fld_TaxDsc3,
            lng("Transaction Reference 3"));
        add(
            340,
            670,
            360,
            20,
            Fld_TaxDsc4,
            lng("Transaction Reference 4"));
        add(
            340,
            700,
            360,
            20,
            Fld_TaxDsc5,
            lng("Transaction Reference 5"));

        add(
            760,
            580,
            140,
            20,
            Fld_TaxAmt1,
            lng("Amount 1"));
        add(
            760,
            610,
            140,
            20,
            Fld_TaxAmt2,
            lng("Amount 2"));
        add(
            760,
            640,
            140,
            20,
            Fld_TaxAmt3,
            lng("Amount 3"));
        add(
            760,
            670,
            140,
            20,
            Fld_TaxAmt4,
            lng("Amount 4"));
        add(
            760,
            700,
            140,
            20,
            Fld_TaxAmt5,
            lng("Amount 5"));

        add(
            740,
            740,
            160,
            20,
            Fld_TotTax,
            lng("Total for Other Payments"));

        // MOP
        add(
            20,
            820,
            40,
            20,
            Fcx_MopCod1,
            lng("Means of Payment Code 1"));
        add(
            20,
            850,
            40,
            20,
            Fcx_MopCod2,
            lng("Means of Payment Code 2"));
        add(
            20,
            880,
            40,
            20,
            Fcx_MopCod3,
            lng("Means of Payment Code 3"));
        add(
            20,
            910,
            40,
            20,
            Fcx_MopCod4,
            lng("Means of Payment Code 4"));
        add(
            20,
            940,
            40,
            20,
            Fcx_MopCod5,
            lng("Means of Payment Code 5"));
        add(
            20,
            970,
            40,
            20,
            Fcx_MopCod6,
            lng("Means of Payment Code 6"));
        add(
            20,
            1000,
            40,
            20,
            Fcx_MopCod7,
            lng("Means of Payment Code 7"));
        add(
            20,
            1030,
            40,
            20,
            Fcx_MopCod8,
            lng("Means of Payment Code 8"));
        add(
            20,
            1060,
            40,
            20,
            Fcx_MopCod9,
            lng("Means of Payment Code 9"));
        add(
            20,
            1090,
            40,
            20,
            Fcx_MopCod10,
            lng("Means of Payment Code 10"));

        add(
            70,
            820,
            230,
            20,
            Fld_MopNam1,
            lng("Means of Payment Description 1"));
        add(
            70,
            850,
            230,
            20,
            Fld_MopNam2,
            lng("Means of Payment Description 2"));
        add(
            70,
            880,
            230,
            20,
            Fld_MopNam3,
            lng("Means of Payment Description 3"));
        add(
            70,
            910,
            230,
            20,
            Fld_MopNam4,
            lng("Means of Payment Description 4"));
        add(
            70,
            940,
            230,
            20,
            Fld_MopNam5,
            lng("Means of Payment Description 5"));
        add(
            70,
            970,
            230,
            20,
            Fld_MopNam6,
            lng("Means of Payment Description 6"));
        add(
            70,
            1000,
            230,
            20,
            Fld_MopNam7,
            lng("Means of Payment Description 7"));
        add(
            70,
            1030,
            230,
            20,
            Fld_MopNam8,
            lng("Means of Payment Description 8"));
        add(
            70,
            1060,
            230,
            20,
            Fld_MopNam9,
            lng("Means of Payment Description 9"));
        add(
            70,
            1090,
            230,
            20,
            Fld_MopNam10,
            lng("Means of Payment Description 10"));

        add(
            340,
            820,
            160,
            20,
            Fld_MopRef1,
            lng("Means of Payment Reference 1"));
        add(
            340,
            850,
            160,
            20,
            Fld_MopRef2,
            lng("Means of Payment Reference 2"));
        add(
            340,
            880,
            160,
            20,
            Fld_MopRef3,
            lng("Means of Payment Reference 3"));
        add(
            340,
            910,
            160,
            20,
            Fld_MopRef4,
            lng("Means of Payment Reference 4"));
        add(
            340,
            940,
            160,
            20,
            Fld_MopRef5,
            lng("Means of Payment Reference 5"));
        add(
            340,
            970,
            160,
            20,
            Fld_MopRef6,
            lng("Means of Payment Reference 6"));
        add(
            340,
            1000,
            160,
            20,
            Fld_MopRef7,
            lng("Means of Payment Reference 7"));
        add(
            340,
            1030,
            160,
            20,
            Fld_MopRef8,
            lng("Means of Payment Reference 8"));
        add(
            340,
            1060,
            160,
            20,
            Fld_MopRef9,
            lng("Means of Payment Reference 9"));
        add(
            340,
            1090,
            160,
            20,
            Fld_MopRef10,
            lng("Means of Payment Reference 10"));

        add(
            540,
            820,
            160,
            20,
            Fld_MopRefBnk1,
            lng("Bank Code 1"));
        add(
            540,
            850,
            160,
            20,
            Fld_MopRefBnk2,
            lng("Bank Code 2"));
        add(
            540,
            880,
            160,
            20,
            Fld_MopRefBnk3,
            lng("Bank Code 3"));
        add(
            540,
            910,
            160,
            20,
            Fld_MopRefBnk4,
            lng("Bank Code 4"));
        add(
            540,
            940,
            160,
            20,
            Fld_MopRefBnk5,
            lng("Bank Code 5"));
        add(
            540,
            970,
            160,
            20,
            Fld_MopRefBnk6,
            lng("Bank Code 6"));
        add(
            540,
            1000,
            160,
            20,
            Fld_MopRefBnk7,
            lng("Bank Code 7"));
        add(
            540,
            1030,
            160,
            20,
            Fld_MopRefBnk8,
            lng("Bank Code 8"));
        add(
            540,
            1060,
            160,
            20,
            Fld_MopRefBnk9,
            lng("Bank Code 9"));
        add(
            540,
            1090,
            160,
            20,
            Fld_MopRefBnk10,
            lng("Bank Code 10"));

        add(
            760,
            820,
            140,
            20,
            Fld_MopAmt1,
            lng("Amount 1"));
        add(
            760,
            850,
            140,
            20,
            Fld_MopAmt2,
            lng("Amount 2"));
        add(
            760,
            880,
            140,
            20,
            Fld_MopAmt3,
            lng("Amount 3"));
        add(
            760,
            910,
            140,
            20,
            Fld_MopAmt4,
            lng("Amount 4"));
        add(
            760,
            940,
            140,
            20,
            Fld_MopAmt5,
            lng("Amount 5"));
        add(
            760,
            970,
            140,
            20,
            Fld_MopAmt6,
            lng("Amount 6"));
        add(
            760,
            1000,
            140,
            20,
            Fld_MopAmt7,
            lng("Amount 7"));
        add(
            760,
            1030,
            140,
            20,
            Fld_MopAmt8,
            lng("Amount 8"));
        add(
            760,
            1060,
            140,
            20,
            Fld_MopAmt9,
            lng("Amount 9"));
        add(
            760,
            1090,
            140,
            20,
            Fld_MopAmt10,
            lng("Amount 10"));

        add(
            740,
            1130,
            160,
            20,
            Fld_TotAmtMop,
            lng("Total Amount Collected"));

        // foreign currency

        addTitledBorder(
                        10,
                        1160,
                        905,
                        60, lng("Foreign Currency Computation"));

        add(
            20,
            1190,
            50,
            20,
            Fld_FCYCurCode,
            lng("Currency Code"));
        add(
            80,
            1190,
            160,
            20,
            Fld_FCYCurName,
            lng("Currency Name"));
        add(
            250,
            1190,
            160,
            20,
            Fld_FCYCurRate);
        add(
            740,
            1190,
            160,
            20,
            Fld_FCYAmt,
            lng("Total Amount in Foreign Currency"));
    }

    /**
     * inizializza i facets di Visual Parent
     */
    public void initFacets()
    {
        D_cashDeclIn doc = (D_cashDeclIn) getDocument();

        // restrict the customs office choice to the offices the user is
        // authorized for
        String[] value = null;

        Data data = new Data();
        if (ds("IDE").de("COD").isEnabled())
        {
            if (doc.getTransaction() != null)
            {
                TransactionEvent te = getDocument().applyMiddleEvent(
                    1077,
                    new DataSet());
                DataSet result = te.getResult();

                if (result != null)
                {
                    String usrAuthorizedCuos = result.de(
                        "User authorized customs offices").getString("").trim();

                    if (!usrAuthorizedCuos.equals(""))
                        value = usrAuthorizedCuos.split(",");

                    if (value != null && value.length > 0)
                        data.tryToSetContent(value);
                }
            }
        }

        if (ds("IDE").de("COD").isEnabled() && value != null)
        {
            addFacetHistorizeRestrictedMultipleData(
                                                    Fcx_CustOffCod,
                                                    ds("IDE").de("COD"),
                                                    new RestrictHTComboBoxModelMultipleData(
                                                                                            data,
                                                                                            doc.ht(
                                                                                                   "UN_CUO_TAB",
                                                                                                   0),
                                                                                            FormatDictionary.
                                                                                            getInstance().
                                                                                            getLookupFormat(
                                                                                                            "CUO_CODNAM"),
                                                                                            "CUO_COD"),
                                                    "CUO_CODNAM", null);

            addFacetHistorizeRestrictedMultipleData(
                                                    Fld_CustOffNam,
                                                    ds("IDE").de("NAM"),
                                                    new RestrictHTComboBoxModelMultipleData(
                                                                                            data,
                                                                                            doc.ht(
                                                                                                   "UN_CUO_TAB",
                                                                                                   3),
                                                                                            FormatDictionary.
                                                                                            getInstance().
                                                                                            getLookupFormat(
                                                                                                            "CUO_NAM"),
                                                                                            "CUO_NAM"),
                                                    "CUO_NAM", null);
        }
        else
        {
            addFacetHistorize(
                              Fcx_CustOffCod,
                              ds("IDE").de("COD"),
                              doc.ht(
                                     "UN_CUO_TAB", 0),
                              "CUO_CODNAM");
            addFacetText(
                         Fld_CustOffNam, ds("IDE").de("NAM"),
                         "UN35");
        }

        addFacetLabel(Lbl_1, ds("LBL").de("NB1"));
        addFacetText(
                     Fld_BarCod,
                     de("BAR"),
                     "N60");

        // decl and cmp
        addFacetTextHistory(
                            Fld_DecCod, ds("TRA").ds("DEC").de("COD"),
                            "DecCod", "history_dec");

        addFacetTextHistory(
                            Fld_CmpCod, ds("TRA").ds("CMP").de("COD"),
                            "CmpCod", "history_cmp");

        addFacetText(
                     Fld_Name, ds("TRA").de("NAM"),
                     "AN35");

        addFacetMemo(
                     Ftx_Add, ds("TRA").de("ADD"),
                     "X110*3*35");

        addFacetText(
                     Fld_RcptYear, ds("IDE").de("YEA"),
                     "N4");
        addFacetText(
                     Fld_RcptSer, ds("IDE").de("SER"),
                     "UN1");
        addFacetText(
                     Fld_RcptNber, ds("IDE").de("NBR"),
                     "N7");
        addFacetDate(
                     Fld_RcptDate, de("DAT"),
                     "Date");
        addFacetNumeric(
                        Fld_AmtPaid, ds("AMT").de("TOT"),
                        "NMU");

        // sad

        KNumberedSubDataSet sds_sad = (KNumberedSubDataSet) ds("SAD");
        DS_cashDecl declaration = null;

        // line 1
        declaration = (DS_cashDecl) sds_sad.at(1);
        addFacetText(
                     Fld_DecRefYear1, declaration.ds("DEC").de("YEA"),
                     "N4");
        addFacetText(
                     Fld_DecRef1, declaration.ds("DEC").de("REF"),
                     "AN13");
        addFacetText(
                     Fld_AssRefYear1, declaration.ds("ASS").de("YEA"),
                     "N4");
        addFacetText(
                     Fld_AssRefSerial1, declaration.ds("ASS").de("SER"),
                     "UN1");
        addFacetText(
                     Fld_AssRefNber1, declaration.ds("ASS").de("NBR"),
                     "N9");
        addFacetText(
                     Fld_Model1, declaration.de("MOD"),
                     "UN4");
        addFacetNumeric(
                        Fld_AssAmount1, declaration.de("AMT"),
                        "NMU");

        // line 2
        declaration = (DS_cashDecl) sds_sad.at(2);
        addFacetText(
                     Fld_DecRefYear2, declaration.ds("DEC").de("YEA"),
                     "N4");
        addFacetText(
                     Fld_DecRef2, declaration.ds("DEC").de("REF"),
                     "AN13");
        addFacetText(
                     Fld_AssRefYear2, declaration.ds("ASS").de("YEA"),
                     "N4");
        addFacetText(
                     Fld_AssRefSerial2, declaration.ds("ASS").de("SER"),
                     "UN1");
        addFacetText(
                     Fld_AssRefNber2, declaration.ds("ASS").de("NBR"),
                     "N9");
        addFacetText(
                     Fld_Model2, declaration.de("MOD"),
                     "UN4");
        addFacetNumeric(
                        Fld_AssAmount2, declaration.de("AMT"),
                        "NMU");

        // line 3
        declaration = (DS_cashDecl) sds_sad.at(3);
        addFacetText(
                     Fld_DecRefYear3, declaration.ds("DEC").de("YEA"),
                     "N4");
        addFacetText(
                     Fld_DecRef3, declaration.ds("DEC").de("REF"),
                     "AN13");
        addFacetText(
                     Fld_AssRefYear3, declaration.ds("ASS").de("YEA"),
                     "N4");
        addFacetText(
                     Fld_AssRefSerial3, declaration.ds("ASS").de("SER"),
                     "UN1");
        addFacetText(
                     Fld_AssRefNber3, declaration.ds("ASS").de("NBR"),
                     "N9");
        addFacetText(
                     Fld_Model3, declaration.de("MOD"),
                     "UN4");
        addFacetNumeric(
                        Fld_AssAmount3, declaration.de("AMT"),
                        "NMU");

        // line 4
        declaration = (DS_cashDecl) sds_sad.at(4);
        addFacetText(
                     Fld_DecRefYear4, declaration.ds("DEC").de("YEA"),
                     "N4");
        addFacetText(
                     Fld_DecRef4, declaration.ds("DEC").de("REF"),
                     "AN13");
        addFacetText(
                     Fld_AssRefYear4, declaration.ds("ASS").de("YEA"),
                     "N4");
        addFacetText(
                     Fld_AssRefSerial4, declaration.ds("ASS").de("SER"),
                     "UN1");
        addFacetText(
                     Fld_AssRefNber4, declaration.ds("ASS").de("NBR"),
                     "N9");
        addFacetText(
                     Fld_Model4, declaration.de("MOD"),
                     "UN4");
        addFacetNumeric(
                        Fld_AssAmount4, declaration.de("AMT"),
                        "NMU");

        // line 5
        declaration = (DS_cashDecl) sds_sad.at(5);
        addFacetText(
                     Fld_DecRefYear5, declaration.ds("DEC").de("YEA"),
                     "N4");
        addFacetText(
                     Fld_DecRef5, declaration.ds("DEC").de("REF"),
                     "AN13");
        addFacetText(
                     Fld_AssRefYear5, declaration.ds("ASS").de("YEA"),
                     "N4");
        addFacetText(
                     Fld_AssRefSerial5, declaration.ds("ASS").de("SER"),
                     "UN1");
        addFacetText(
                     Fld_AssRefNber5, declaration.ds("ASS").de("NBR"),
                     "N9");
        addFacetText(
                     Fld_Model5, declaration.de("MOD"),
                     "UN4");
        addFacetNumeric(
                        Fld_AssAmount5, declaration.de("AMT"),
                        "NMU");

        // total decls
        addFacetNumeric(
                        Fld_TotalDec, ds("AMT").de("SAD"),
                        "NMU");

        // other
        KNumberedSubDataSet sds_oth = (KNumberedSubDataSet) ds("OTH");
        DS_cashOth other = null;

        // line 1
        other = (DS_cashOth) sds_oth.at(1);

        addFacetHistorize(
                          Fcx_TaxCod1, other.de("COD"),
                          doc.ht("UN_ATI_TAB", 0),
                          "ATI_CODNAM");
        addFacetText(
                     Fld_TaxNam1, other.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_TaxDsc1, other.de("REF"),
                     "AN35");
        addFacetNumeric(
                        Fld_TaxAmt1, other.de("AMT"),
                        "NMU");

        // line 2
        other = (DS_cashOth) sds_oth.at(2);

        addFacetHistorize(
                          Fcx_TaxCod2, other.de("COD"),
                          doc.ht("UN_ATI_TAB", 0),
                          "ATI_CODNAM");
        addFacetText(
                     Fld_TaxNam2, other.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_TaxDsc2, other.de("REF"),
                     "AN35");
        addFacetNumeric(
                        Fld_TaxAmt2, other.de("AMT"),
                        "NMU");

        // line 3
        other = (DS_cashOth) sds_oth.at(3);

        addFacetHistorize(
                          Fcx_TaxCod3, other.de("COD"),
                          doc.ht("UN_ATI_TAB", 0),
                          "ATI_CODNAM");
        addFacetText(
                     Fld_TaxNam3, other.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_TaxDsc3, other.de("REF"),
                     "AN35");
        addFacetNumeric(
                        Fld_TaxAmt3, other.de("AMT"),
                        "NMU");

        // line 4
        other = (DS_cashOth) sds_oth.at(4);

        addFacetHistorize(
                          Fcx_TaxCod4, other.de("COD"),
                          doc.ht("UN_ATI_TAB", 0),
                          "ATI_CODNAM");
        addFacetText(
                     Fld_TaxNam4, other.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_TaxDsc4, other.de("REF"),
                     "AN35");
        addFacetNumeric(
                        Fld_TaxAmt4, other.de("AMT"),
                        "NMU");

        // line 5
        other = (DS_cashOth) sds_oth.at(5);

        addFacetHistorize(
                          Fcx_TaxCod5, other.de("COD"),
                          doc.ht("UN_ATI_TAB", 0),
                          "ATI_CODNAM");
        addFacetText(
                     Fld_TaxNam5, other.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_TaxDsc5, other.de("REF"),
                     "AN35");
        addFacetNumeric(
                        Fld_TaxAmt5, other.de("AMT"),
                        "NMU");

        // total other
        addFacetNumeric(
                        Fld_TotTax, ds("AMT").de("OTH"),
                        "NMU");

        // mop
        KNumberedSubDataSet sds_mop = (KNumberedSubDataSet) ds("MOP");
        DS_cashMop meansofpayment = null;

        // line 1
        meansofpayment = (DS_cashMop) sds_mop.at(1);

        addFacetHistorize(
                          Fcx_MopCod1, meansofpayment.de("COD"),
                          doc.ht("UN_MOP_TAB", 0),
                          "MOP_CODNAM");
        addFacetText(
                     Fld_MopNam1, meansofpayment.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_MopRef1, meansofpayment.de("REF"),
                     "AN17");
        addFacetHistorize(
                          Fld_MopRefBnk1, meansofpayment.de("BNK"),
                          doc.ht("UN_BNK_TAB", 0),
                          "BNK_CODNAM");
        addFacetNumeric(
                        Fld_MopAmt1, meansofpayment.de("AMT"),
                        "NMU");

        // line 2
        meansofpayment = (DS_cashMop) sds_mop.at(2);

        addFacetHistorize(
                          Fcx_MopCod2, meansofpayment.de("COD"),
                          doc.ht("UN_MOP_TAB", 0),
                          "MOP_CODNAM");
        addFacetText(
                     Fld_MopNam2, meansofpayment.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_MopRef2, meansofpayment.de("REF"),
                     "AN17");
        addFacetHistorize(
                          Fld_MopRefBnk2, meansofpayment.de("BNK"),
                          doc.ht("UN_BNK_TAB", 0),
                          "BNK_CODNAM");
        addFacetNumeric(
                        Fld_MopAmt2, meansofpayment.de("AMT"),
                        "NMU");

        // line 3
        meansofpayment = (DS_cashMop) sds_mop.at(3);

        addFacetHistorize(
                          Fcx_MopCod3, meansofpayment.de("COD"),
                          doc.ht("UN_MOP_TAB", 0),
                          "MOP_CODNAM");
        addFacetText(
                     Fld_MopNam3, meansofpayment.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_MopRef3, meansofpayment.de("REF"),
                     "AN17");
        addFacetHistorize(
                          Fld_MopRefBnk3, meansofpayment.de("BNK"),
                          doc.ht("UN_BNK_TAB", 0),
                          "BNK_CODNAM");
        addFacetNumeric(
                        Fld_MopAmt3, meansofpayment.de("AMT"),
                        "NMU");

        // line 4
        meansofpayment = (DS_cashMop) sds_mop.at(4);

        addFacetHistorize(
                          Fcx_MopCod4, meansofpayment.de("COD"),
                          doc.ht("UN_MOP_TAB", 0),
                          "MOP_CODNAM");
        addFacetText(
                     Fld_MopNam4, meansofpayment.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_MopRef4, meansofpayment.de("REF"),
                     "AN17");
        addFacetHistorize(
                          Fld_MopRefBnk4, meansofpayment.de("BNK"),
                          doc.ht("UN_BNK_TAB", 0),
                          "BNK_CODNAM");
        addFacetNumeric(
                        Fld_MopAmt4, meansofpayment.de("AMT"),
                        "NMU");

        // line 5
        meansofpayment = (DS_cashMop) sds_mop.at(5);

        addFacetHistorize(
                          Fcx_MopCod5, meansofpayment.de("COD"),
                          doc.ht("UN_MOP_TAB", 0),
                          "MOP_CODNAM");
        addFacetText(
                     Fld_MopNam5, meansofpayment.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_MopRef5, meansofpayment.de("REF"),
                     "AN17");
        addFacetHistorize(
                          Fld_MopRefBnk5, meansofpayment.de("BNK"),
                          doc.ht("UN_BNK_TAB", 0),
                          "BNK_CODNAM");
        addFacetNumeric(
                        Fld_MopAmt5, meansofpayment.de("AMT"),
                        "NMU");

        // line 6
        meansofpayment = (DS_cashMop) sds_mop.at(6);

        addFacetHistorize(
                          Fcx_MopCod6, meansofpayment.de("COD"),
                          doc.ht("UN_MOP_TAB", 0),
                          "MOP_CODNAM");
        addFacetText(
                     Fld_MopNam6, meansofpayment.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_MopRef6, meansofpayment.de("REF"),
                     "AN17");
        addFacetHistorize(
                          Fld_MopRefBnk6, meansofpayment.de("BNK"),
                          doc.ht("UN_BNK_TAB", 0),
                          "BNK_CODNAM");
        addFacetNumeric(
                        Fld_MopAmt6, meansofpayment.de("AMT"),
                        "NMU");

        // line 7
        meansofpayment = (DS_cashMop) sds_mop.at(7);

        addFacetHistorize(
                          Fcx_MopCod7, meansofpayment.de("COD"),
                          doc.ht("UN_MOP_TAB", 0),
                          "MOP_CODNAM");
        addFacetText(
                     Fld_MopNam7, meansofpayment.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_MopRef7, meansofpayment.de("REF"),
                     "AN17");
        addFacetHistorize(
                          Fld_MopRefBnk7, meansofpayment.de("BNK"),
                          doc.ht("UN_BNK_TAB", 0),
                          "BNK_CODNAM");
        addFacetNumeric(
                        Fld_MopAmt7, meansofpayment.de("AMT"),
                        "NMU");

        // line 8
        meansofpayment = (DS_cashMop) sds_mop.at(8);

        addFacetHistorize(
                          Fcx_MopCod8, meansofpayment.de("COD"),
                          doc.ht("UN_MOP_TAB", 0),
                          "MOP_CODNAM");
        addFacetText(
                     Fld_MopNam8, meansofpayment.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_MopRef8, meansofpayment.de("REF"),
                     "AN17");
        addFacetHistorize(
                          Fld_MopRefBnk8, meansofpayment.de("BNK"),
                          doc.ht("UN_BNK_TAB", 0),
                          "BNK_CODNAM");
        addFacetNumeric(
                        Fld_MopAmt8, meansofpayment.de("AMT"),
                        "NMU");

        // line 9
        meansofpayment = (DS_cashMop) sds_mop.at(9);

        addFacetHistorize(
                          Fcx_MopCod9, meansofpayment.de("COD"),
                          doc.ht("UN_MOP_TAB", 0),
                          "MOP_CODNAM");
        addFacetText(
                     Fld_MopNam9, meansofpayment.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_MopRef9, meansofpayment.de("REF"),
                     "AN17");
        addFacetHistorize(
                          Fld_MopRefBnk9, meansofpayment.de("BNK"),
                          doc.ht("UN_BNK_TAB", 0),
                          "BNK_CODNAM");
        addFacetNumeric(
                        Fld_MopAmt9, meansofpayment.de("AMT"),
                        "NMU");

        // line 10
        meansofpayment = (DS_cashMop) sds_mop.at(10);

        addFacetHistorize(
                          Fcx_MopCod10, meansofpayment.de("COD"),
                          doc.ht("UN_MOP_TAB", 0),
                          "MOP_CODNAM");
        addFacetText(
                     Fld_MopNam10, meansofpayment.de("NAM"),
                     "AN17");
        addFacetText(
                     Fld_MopRef10, meansofpayment.de("REF"),
                     "AN17");
        addFacetHistorize(
                          Fld_MopRefBnk10, meansofpayment.de("BNK"),
                          doc.ht("UN_BNK_TAB", 0),
                          "BNK_CODNAM");
        addFacetNumeric(
                        Fld_MopAmt10, meansofpayment.de("AMT"),
                        "NMU");

        // total mop
        addFacetNumeric(
                        Fld_TotAmtMop, ds("AMT").de("MOP"),
                        "NMU");

        // ********************** fcy currency *****************************

        addFacetHistorize(
                          Fld_FCYCurCode, ds("FCY").ds("CUR").de("COD"),
                          doc.htI18n("UN_CUR_TAB", 0),
                          "CUR_CODNAM");
        addFacetText(
                     Fld_FCYCurName, ds("FCY").ds("CUR").de("NAM"),
                     "X35");
        addFacetLabel(
                      Fld_FCYCurRate, ds("FCY").ds("CUR").de("RAT"));
        addFacetNumeric(
                        Fld_FCYAmt, ds("FCY").ds("CUR").de("AMT"),
                        "FMU");

        // Tax table
        initTaxTableFacets();
    }

    /**
     * initRules, disabilita i campi in sola lettura
     */
    public void initRules()
    {
        // name and address
        Fld_Name.setEnabled(false);
        Ftx_Add.setEnabled(false);

        // decl
        Fld_Model1.setEnabled(false);
        Fld_Model2.setEnabled(false);
        Fld_Model3.setEnabled(false);
        Fld_Model4.setEnabled(false);
        Fld_Model5.setEnabled(false);
        Fld_AssAmount1.setEnabled(false);
        Fld_AssAmount2.setEnabled(false);
        Fld_AssAmount3.setEnabled(false);
        Fld_AssAmount4.setEnabled(false);
        Fld_AssAmount5.setEnabled(false);
        Fld_DecRef1.setEnabled(false);
        Fld_DecRef2.setEnabled(false);
        Fld_DecRef3.setEnabled(false);
        Fld_DecRef4.setEnabled(false);
        Fld_DecRef5.setEnabled(false);
        Fld_DecRefYear1.setEnabled(false);
        Fld_DecRefYear2.setEnabled(false);
        Fld_DecRefYear3.setEnabled(false);
        Fld_DecRefYear4.setEnabled(false);
        Fld_DecRefYear5.setEnabled(false);
        Fld_TotalDec.setEnabled(false);

        // other
        Fld_TaxNam1.setEnabled(false);
        Fld_TaxNam2.setEnabled(false);
        Fld_TaxNam3.setEnabled(false);
        Fld_TaxNam4.setEnabled(false);
        Fld_TaxNam5.setEnabled(false);
        Fld_TotTax.setEnabled(false);

        // mop
        Fld_MopNam1.setEnabled(false);
        Fld_MopNam2.setEnabled(false);
        Fld_MopNam3.setEnabled(false);
        Fld_MopNam4.setEnabled(false);
        Fld_MopNam5.setEnabled(false);
        Fld_MopNam6.setEnabled(false);
        Fld_MopNam7.setEnabled(false);
        Fld_MopNam8.setEnabled(false);
        Fld_MopNam9.setEnabled(false);
        Fld_MopNam10.setEnabled(false);
        Fld_TotAmtMop.setEnabled(false);

        // date and amount paid
        Fld_RcptYear.setEnabled(false);
        Fld_RcptSer.setEnabled(false);
        Fld_RcptNber.setEnabled(false);
        Fld_RcptDate.setEnabled(false);
        Fld_AmtPaid.setEnabled(false);

        // customs office
        Fld_CustOffNam.setEnabled(false);

        // fcy
        Fld_FCYCurName.setEnabled(false);
        Fld_FCYAmt.setEnabled(false);

    }

    /**
     * localized label for the given key
     */
    private static String lng(String s)
    {
        return IntlObj.createMessage(
                                     "un.asyacc", s);
    }

    private ElfField fld_old = null;
    
    /**
     * When the previously focused field is empty, focus skips ahead:
     * from an assessment year (rows 2-5) to the first tax code, from a tax code
     * to the first means of payment code; an empty bar code keeps the focus.
     */
    @Override
    public void elfFocusRequest(ElfField field)
    {
        if(fld_old!=null && fld_old.getFacetObj().getDataField().getString("").equals(""))
        {
			if(fld_old.equals(Fld_AssRefYear2) && field.equals(Fld_AssRefSerial2) ||
				fld_old.equals(Fld_AssRefYear3) && field.equals(Fld_AssRefSerial3) ||
				fld_old.equals(Fld_AssRefYear4) && field.equals(Fld_AssRefSerial4) ||
				fld_old.equals(Fld_AssRefYear5) && field.equals(Fld_AssRefSerial5) ) {
				field = Fcx_TaxCod1;
			}
			else if(fld_old.equals(Fcx_TaxCod1) && field.equals(Fld_TaxDsc1) ||
				fld_old.equals(Fcx_TaxCod2) && field.equals(Fld_TaxDsc2) ||
				fld_old.equals(Fcx_TaxCod3) && field.equals(Fld_TaxDsc3) ||
				fld_old.equals(Fcx_TaxCod4) && field.equals(Fld_TaxDsc4) ||
				fld_old.equals(Fcx_TaxCod5) && field.equals(Fld_TaxDsc5) ) {
				field = Fcx_MopCod1;
			}
			else if(fld_old.equals(Fld_BarCod))
			{
				field = Fld_BarCod;
			}
		}
    	fld_old = field;
	    super.elfFocusRequest(field);
	}

    @Override
    public synchronized void elfFocusRequest(ElfField field, boolean mouseRequest)
    {
        fld_old = field;
        super.elfFocusRequest(field, mouseRequest);
    }

    public void initTaxTableFacets()
    {
        D_cashDeclIn doc = (D_cashDeclIn) getDocument();
        SubDataSet taxes = (SubDataSet) doc.ds("TAX");
        DataField d = new DataField("TAX", ds("TAX"));

        this.tableTax.setAutoResizeMode(KTable.AUTO_RESIZE_OFF);
        this.tableTax.setAutoscrolls(true);
        Object[] dataNames =
            new Object[]
            {
                "COD", "NAM", "AMT"
            };

        // currency format
        String pattern = Document.getClientProperty(
            "AW.CurrencyFormat");
        if (pattern == null)
            pattern = "@#,,##0..00";
        char[] inputArray = pattern.toCharArray();
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < inputArray.length; i++)
        {
            if (inputArray[i] == '.' && inputArray[i + 1] == '.')
            {
                buffer.append(
                              inputArray[i + 1]);
                i++;
            }
            else if (inputArray[i] == ',' ||
                     inputArray[i] == '@')
            {
                // REMOVE this sym
            }
            else
            {
                buffer.append(
                              inputArray[i]);
            }
        }
        BigDecimalFormat formatter = new BigDecimalFormat(buffer.toString());

        final VisualFacet[] visualFacet =
            {
                new VisualFacetJTextField(taxes, new JTextField()),
                new VisualFacetJTextField(taxes, new JTextField()),
                new VisualFacetBigDecimal(taxes, new JTextField(),
                formatter)};

        addVisualFacet(new VisualFacetJTableSDS(d, tableTax, columnNames,
            dataNames, visualFacet, false, false));

        // adjust table appereance
        tableTax.customizeTable(table_columnsTax, table_alignTax);
    }

    /**
     * Creates the tax table and its scroll pane on first use.
     */
    public KTable getTableTax()
    {
        if (tableTax == null)
        {
            tableTax = new KTable(
                                  getDefaultJLabelFont(), 20, false);

            spTax = new JScrollPane(tableTax);
            spTax.getViewport().setOpaque(false);
            spTax.setOpaque(false);

            add(20, 1280, 885, 250, spTax);
        }

        return tableTax;
    }
}
