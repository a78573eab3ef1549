/*
 * Page of the numbering form that lays out labels and fields for customs office, year, serial
 * character and the initial and current numbers, then binds each field to a document data element.
 * initFacets first asks the middle tier, through event 2085, for the customs offices the user may
 * use; when that gives a usable list, both office combo boxes are restricted to those codes, and
 * otherwise they offer the whole customs-office table. initRules then disables the office name
 * field.
 */
package un.accounts.serial.numbering.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.serial.numbering.C_Numbering;
import un.accounts.serial.numbering.D_Numbering;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_Numbering extends AWVisualTemplate implements C_Numbering {
    private static final long serialVersionUID = 1L;

    public VP_Numbering() {
        // 340 by 290 is the page size; the title stripe and the titled border below are placed
        // within it.
        super("asyacc", 340, 290);

        initVisualControlsI18n();

    }



    public void initVisualControls() {
        addTitleStripeAndFlag(0,0,340,25, lng("Serial Numbering"));

        addTitledBorder(10, 60, 330, 230, lng("Serial Configuration"));

        add(20, 90, 300, 20, lng("Customs Office"));
        add(20, 140, 150, 20, lng("Year"));
        add(20, 190, 200, 20, lng("Character, Letter or Digit"));
        add(20, 240, 110, 20, lng("Initial Number"));
        add(210, 240, 110, 20, lng("Current Number"));

        // Each field sits 20 units below its label, for example the year label at y 140 and the
        // year field at y 160.
        add(20, 110, 70, 20, Fcx_SiteCode, lng("Customs Office, Code"));
        add(100, 110, 220, 20, Fcx_SiteName, lng("Customs Office, Name"));
        add(20, 160, 40, 20, Fld_Year, lng("Year"));
        add(20, 210, 25, 20, Fld_Serial, lng("Serial Letter or Digit"));
        add(20, 260, 110, 20, Fld_InitialNbr, lng("Serial - Initial Number"));
        add(210, 260, 110, 20, Fld_CurrentNbr, lng("Serial - Current Number"));

    }

    public void initFacets() {
        D_Numbering reg = (D_Numbering) getDocument();
        // Stays null unless the middle tier returns a non-empty office list, and null selects the
        // unrestricted branch below.
        String[] value = null;
        Data data = new Data();

        // The lookup runs only when the office code element is enabled and the document has a
        // transaction.
        if (ds("SIT").de("COD").isEnabled() && reg.getTransaction() != null) {
            TransactionEvent te = getDocument().applyMiddleEvent(
                    2085, new DataSet());
            DataSet result = te.getResult();
            if (result != null) {
                // The "" argument is the fallback when the element has no value, so trim is
                // applied to a string.
                String usrAuthorizedCuos = result.de(
                        "User authorized customs offices").getString("").trim();

                if (!usrAuthorizedCuos.equals("")) {

                    // Only the whole string was trimmed, so "A, B" splits into "A" and " B" with
                    // the space kept.
                    value = usrAuthorizedCuos.split(",");
                }

                // A string of only commas splits into an empty array, which this check skips; data
                // then stays empty while value is non-null, and the restricted branch still runs.
                if (value != null && value.length > 0) {
                    data.tryToSetContent(value);
                }
            }
        }

        // Both restricted boxes share the same Data of allowed codes; column 0 of UN_CUO_TAB feeds
        // the code box and column 3 feeds the name box.
        if (ds("SIT").de("COD").isEnabled() && value != null) {
            addFacetHistorizeRestrictedMultipleData(Fcx_SiteCode,
                                  ds("SIT").de("COD"),
                                  new RestrictHTComboBoxModelMultipleData(data,
                    reg.ht("UN_CUO_TAB", 0),
                    FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"),
                    "CUO_COD"),
                                  "CUO_CODNAM", null);
            addFacetHistorizeRestrictedMultipleData(Fcx_SiteName,
                                  ds("SIT").de("NAM"),
                                  new RestrictHTComboBoxModelMultipleData(data,
                    reg.ht("UN_CUO_TAB", 3),
                    FormatDictionary.getInstance().getLookupFormat("CUO_NAM"),
                    "CUO_NAM"),
                                  "CUO_NAM", null);
        } else {

            // With no list, both boxes show every row of UN_CUO_TAB.
            addFacetHistorize(Fcx_SiteCode,
                              ds("SIT").de("COD"),
                              reg.ht("UN_CUO_TAB", 0), "CUO_CODNAM");
            addFacetHistorize(Fcx_SiteName,
                              ds("SIT").de("NAM"),
                              reg.ht("UN_CUO_TAB", 3), "CUO_NAM");

        }


        // YER and CHR are top-level elements, while the two numbers come from the SER segment, as
        // the office does from SIT.
        addFacetText(Fld_Year, de("YER"), "N4");
        addFacetText(Fld_Serial, de("CHR"), "UN1");
         addFacetText(Fld_InitialNbr, ds("SER").de("INI"), "N11");
        addFacetText(Fld_CurrentNbr, ds("SER").de("CUR"), "N11");
    }

    public void initRules() {
        // Disabling the name field leaves the code field as the only office input.
        Fcx_SiteName.setEnabled(false);
    }


    /**
     * Every field is taken from the template's elfFieldPool, and transient keeps them out of
     * serialized state.
     */
    transient ElfField Fld_Year = elfFieldPool.getElfField();
     transient ElfField Fcx_SiteCode = elfFieldPool.getElfField();
     transient ElfField Fcx_SiteName = elfFieldPool.getElfField();
     transient ElfField Fld_Serial = elfFieldPool.getElfField();
    transient ElfField Fld_InitialNbr = elfFieldPool.getElfField();
    transient ElfField Fld_CurrentNbr = elfFieldPool.getElfField();

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
