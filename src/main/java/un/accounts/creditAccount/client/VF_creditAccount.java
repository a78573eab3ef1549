/*
 * Single form of the credit account view, named "General" and holding one page, VP_creditAccount.
 * Because isTabbedPaneAlwaysVisible returns false, the tabbed pane is not forced to stay shown for
 * this one page.
 */
package un.accounts.creditAccount.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_creditAccount extends VisualForm {
    private static final long serialVersionUID = 1L;

    public VF_creditAccount() {
        super();
        this.setName(lng("General"));
    }

    @Override
    public void initializePages() {
        this.addPage(new VP_creditAccount());
    }

    @Override
    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }

    // ----------------- Standard Part to translate ------------------
    public static String lng(String messageName) {
        // IntlObj.createMessage gets the corresponding message
        return IntlObj.createMessage("un.asyacc", messageName);
    }
}
