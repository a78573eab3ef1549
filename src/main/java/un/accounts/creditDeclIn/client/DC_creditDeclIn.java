/*
 * Attaches the client rules of a credit-declaration receipt. The first initRules adds field
 * checks: office authorisation on IDE.COD for the "New" operation, using middle event 3054, and
 * the account lookup on CRE.COD. The second, which needs the visual document, adds the tax-table
 * rebuild on several events, the totals check on document verification, and the two rules run when
 * the operation is done.
 */
package un.accounts.creditDeclIn.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEventConstants;

import un.accounts.clientUtils.R_ChkAuthorisedOffice;
import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.DS_creditDecl;
import un.accounts.creditDeclIn.DS_creditOth;
import un.accounts.creditDeclIn.D_creditDeclIn;
import un.accounts.creditDeclIn.client.rules.R_CheckTotals;
import un.accounts.creditDeclIn.client.rules.R_ChkAccount;
import un.accounts.creditDeclIn.client.rules.R_DecompteTaxes;
import un.accounts.creditDeclIn.client.rules.R_EndOfTransaction;
import un.accounts.creditDeclIn.client.rules.R_getAssessedAmount;
import un.accounts.creditDeclIn.client.rules.VR_Done;

public class DC_creditDeclIn extends ClientDocument implements C_creditDeclIn {

	void initRules(final D_creditDeclIn doc) {

		doc.ds("IDE").de("COD").addRule( new R_ChkAuthorisedOffice( 3054, "New"), KernelEventConstants.DATA_VERIFY);

		doc.ds("CRE").de("COD").addRule( new R_ChkAccount(doc), KernelEventConstants.DATA_VERIFY);

	}


	void initRules(D_creditDeclIn doc, VD_creditDeclIn vd) {

		DS_creditOth oth;
		KNumberedSubDataSet oth_sds = (KNumberedSubDataSet)doc.ds("OTH");
		// Runs over each existing other-payment row, 1-based, so that a changed amount rebuilds
		// the tax table.
		for( int i=1; i<oth_sds.countDocuments()+1; i++ ) {
			oth	= (DS_creditOth)oth_sds.at(i);
			oth.de("AMT").addRule( new R_DecompteTaxes( doc ), KernelEventConstants.DATA_CHANGED );
		}

		// R_CheckTotals can refuse verification by consuming the event.
		doc.addRule( new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY );
		// The tax table is built once when the GUI opens the document, before any field changes.
		doc.addRule( new R_DecompteTaxes( doc ), KernelEventConstants.GUI_DOCUMENT_INIT );

		// getAssessedAmount's, then the tax table
		KNumberedSubDataSet decl_sds 	= (KNumberedSubDataSet)doc.ds("SAD");
		DS_creditDecl decl;
		// The bound 10 matches the ten declaration rows the document creates for "SAD".
		for( int i=1; i<=10; i++ ) {
			decl	= (DS_creditDecl)decl_sds.at(i);
			// Each declaration's ASS segment gets two rules: the assessed-amount lookup on
			// verification, and the tax-table rebuild whenever its content changes.
			decl.ds("ASS").addRule( new R_getAssessedAmount( doc, decl, vd ), KernelEventConstants.DATA_VERIFY);
			decl.ds("ASS").addRule( new R_DecompteTaxes( doc ), KernelEventConstants.DATA_CHANGED );
		}

		// end of transaction: the receipt number first, then the dialog that shows it
		doc.addRule( new VR_Done(doc)          , KernelEventConstants.OPERATION_DONE );
		doc.addRule( new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE );

	}
}
