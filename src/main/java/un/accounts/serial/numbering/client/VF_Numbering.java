/*
 * Form holding the single numbering page, named with the localized "Serial numbering" text.
 */
package un.accounts.serial.numbering.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Numbering extends VisualForm {
    private static final long serialVersionUID = 1L;

    public VF_Numbering() {
        setName(VD_Numbering.lng("Serial numbering"));
    }

    public void initializePages() {
        addPage(new VP_Numbering());
    }

    /**
     * Returning false means the tab pane is not forced visible for this one-page form.
     */
    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }

}
