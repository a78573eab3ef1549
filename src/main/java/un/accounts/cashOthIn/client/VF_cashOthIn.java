package un.accounts.cashOthIn.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_cashOthIn extends VisualForm {

    private static final long serialVersionUID = 1L;

   public VF_cashOthIn() {
       super();
       setName(lng("General"));
   }

   public void initializePages() {
       // the screen display as many pages (on tabs) as are added
       addPage(new VP_cashOthIn());
   }

   public boolean isTabbedPaneAlwaysVisible() {
       return false;
   }

   static public String lng(String s) { return IntlObj.createMessage("un.asyacc",s); }

}
