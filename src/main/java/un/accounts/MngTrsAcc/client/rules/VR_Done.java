/*
 * After the account is saved (final action 260), copies back what the server holds in RES.ACC:
 * the balance check flag, the maximum authorized guarantee, the information text and the end of
 * validity, which is then locked.
 */
package un.accounts.MngTrsAcc.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;

public class VR_Done extends Rule implements C_MngTrsAcc {

   private D_MngTrsAcc doc = null;

   public VR_Done(D_MngTrsAcc doc) {
      this.doc = doc;
   }

   public void apply(KernelEvent e) {
      OperationDoneEvent event = (OperationDoneEvent) e;

      if(event.getFinalAction().getID() == 260) {
         DataSet set = event.getServerEvent().getDataSet();
         DataSet subSet = set.ds("RES");
         doc.ds("ACC").de("BAL").tryToSetContent(subSet.ds("ACC").de("BAL").getContent());
         doc.ds("ACC").de("AMT").tryToSetContent(subSet.ds("ACC").de("AMT").getContent());
         doc.ds("ACC").de("INF").tryToSetContent(subSet.ds("ACC").de("INF").getContent());
         doc.ds("ACC").ds("DAT").de("END").setEnabled(false);
         doc.ds("ACC").ds("DAT").de("END").tryToSetContent(subSet.ds("ACC").ds("DAT").de("END").getContent());
      }
   }
}
