/*
 * After an operation whose final action has ID 260, the open from the finder, copies account
 * details from the RES segment of the server event's data set into the document's ACC segment. It
 * copies info, amount, bank number, code and name, branch code and name, the DLY DEC and STA
 * values, and the END date. Other final actions leave the document unchanged.
 */
package un.accounts.MngCreAcc.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;

public class VR_Done extends Rule implements C_MngCreAcc{
	D_MngCreAcc doc;
	
	public	VR_Done(D_MngCreAcc doc){
		this.doc = doc;
	}
	
	
	public void apply(KernelEvent e){
		OperationDoneEvent event = (OperationDoneEvent)e;
        
		// open operation from the finder
		if ( event.getFinalAction().getID() == 260) {
			// RES must hold every ACC path read below, since each lookup is chained without null
			// checks.
			DataSet set = event.getServerEvent().getDataSet();
			DataSet result = set.ds(RES);
			doc.ds(ACC).de(INF).tryToSetContent( result.ds(ACC).de(INF).getContent());
			doc.ds(ACC).de(AMT).tryToSetContent(result.ds(ACC).de(AMT).getContent());
			doc.ds(ACC).ds(BNK).de(NBR).tryToSetContent(result.ds(ACC).ds(BNK).de(NBR).getContent());
			doc.ds(ACC).ds(BNK).de(COD).tryToSetContent(result.ds(ACC).ds(BNK).de(COD).getContent());
			doc.ds(ACC).ds(BNK).de(NAM).tryToSetContent(result.ds(ACC).ds(BNK).de(NAM).getContent());
			doc.ds(ACC).ds(BNK).ds(BRA).de(COD).tryToSetContent(result.ds(ACC).ds(BNK).ds(BRA).de(COD).getContent());
			doc.ds(ACC).ds(BNK).ds(BRA).de(NAM).tryToSetContent(result.ds(ACC).ds(BNK).ds(BRA).de(NAM).getContent());
			doc.ds(ACC).ds(DLY).de(DEC).tryToSetContent(result.ds(ACC).ds(DLY).de(DEC).getContent());
			doc.ds(ACC).ds(DLY).de(STA).tryToSetContent(result.ds(ACC).ds(DLY).de(STA).getContent());
			
			// END is disabled before the loaded value is written, so the opened record's end date
			// is shown but locked.
			doc.ds(ACC).ds(DAT).de(END).setEnabled(false);
			doc.ds(ACC).ds(DAT).de(END).tryToSetContent(result.ds(ACC).ds(DAT).de(END).getContent());
		}
	}

}
