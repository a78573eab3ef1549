/*
 * Wires the declarant guarantee account document to its rules, each bound to a kernel event or to
 * a data element. One overload registers only the delete-confirmation and permission rules for
 * final actions. The other overload takes the visual document and adds form setup, summary
 * loading, page and verify checks, the declarant check and end-of-operation handling.
 */
package un.accounts.MngDecAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.accounts.MngDecAcc.client.rules.R_ChkDec;
import un.accounts.MngDecAcc.client.rules.R_ChkOpPermitted;
import un.accounts.MngDecAcc.client.rules.R_DeleteConfirmation;
import un.accounts.MngDecAcc.client.rules.R_EndOfTransaction;
import un.accounts.MngDecAcc.client.rules.R_GetAccSummary;
import un.accounts.MngDecAcc.client.rules.R_MngAccSummaryForm;
import un.accounts.MngDecAcc.client.rules.VR_Done;

public class DC_MngDecAcc extends ClientDocument implements C_MngDecAcc
{
	void initRules(D_MngDecAcc doc)
	{
		// Regras Gerais
		doc.addRule( new R_DeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		doc.addRule( new R_ChkOpPermitted(doc), KernelEventConstants.FINAL_ACTION_REQUESTED);
	}

	void initRules(D_MngDecAcc doc, VD_MngDecAcc vd)
	{
		//Regras de inicializacao dos Formularios
   		doc.addRule( new R_MngAccSummaryForm(doc, vd), KernelEventConstants.GUI_DOCUMENT_INIT);
   		// Event 3033 is the code the summary page's Search button fires, so this rule runs on each
   		// search.
   		doc.addRule( new R_GetAccSummary(doc, vd), 3033);

   		//Regras de inicializacao dos Campos e Facetas
   		// PAGINA GERAL
   		doc.addRule( new R_ChkOpPermitted(doc), KernelEventConstants.GUI_PAGE_GAIN_FOCUS );
   		doc.addRule( new R_ChkOpPermitted(doc), KernelEventConstants.DOCUMENT_VERIFY);
   		
   		Rule rr = new R_ChkDec(doc);
   		// This rule is attached to the declarant element alone, so it runs when that value is
   		// verified rather than on whole-document events.
   		doc.ds("ACC").ds("OWN").de("DEC").addRule( rr, KernelEventConstants.DATA_VERIFY);

   		// PAGINA COM A DESCRICAO DA CONTA
   		doc.addRule( new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
        doc.addRule(new KR_PrintWYSIWYG(vd),new KernelEvent(1034));
   		
	}

}
