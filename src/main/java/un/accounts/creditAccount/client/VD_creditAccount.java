/*
 * Visual document for the credit account, which sets a translated title and supplies its single
 * form, VF_creditAccount. lng translates labels through the un.asyacc message bundle, as the
 * printed receipt does.
 */
package un.accounts.creditAccount.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.creditAccount.C_creditAccount;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_creditAccount extends KVisualDocument implements C_creditAccount, Zoomable {
    private static final long serialVersionUID = 1L;

    public VD_creditAccount() {
        super();
        this.setTitle(lng("Credit Account"));
    }

    @Override
    public void initializeForms() {
        this.addForm(new VF_creditAccount());
    }

    public static String lng(String messageName) {
        // IntlObj.createMessage gets the corresponding message
        return IntlObj.createMessage("un.asyacc", messageName);
    }
}
