/*
 * Visual document for declaration numbering: it sets a localized title, fills the column lists of
 * two customs-office lookup models, and adds the one numbering form.
 */
package un.accounts.serial.numbering.client;

import so.i18n.IntlObj;
import so.kernel.client.KLookupModel;
import so.kernel.client.Zoomable;

import un.accounts.serial.numbering.C_Numbering;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_Numbering extends KVisualDocument
        implements C_Numbering, Zoomable {
    private static final long serialVersionUID = 1L;

    public VD_Numbering() {
        setTitle(lng("Declaration numbering"));

        // The code lookup shows code and name columns, while the name lookup shows only the name.
        CUO_COD_lookup.addColumn( "CUO_COD", 50 );
        CUO_COD_lookup.addColumn( "CUO_NAM", 200 );

        CUO_NAM_lookup.addColumn( "CUO_NAM", 200 );

    }

    public void initializeForms() {
        addForm(new VF_Numbering());

    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }

    /**
     * Field initializers run before the constructor body, so both lookups exist when the
     * constructor adds their columns.
     */
    public KLookupModel CUO_COD_lookup  = new KLookupModel("CUO_COD", 7);
    public KLookupModel CUO_NAM_lookup  = new KLookupModel("CUO_NAM", 35);

}
