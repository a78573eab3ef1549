/*
 * Attaches the client-side rules of the cash refund document to its data elements and events, so
 * registration here decides when each check or computation runs. The one-argument initRules binds
 * rules that need only the document; the overload also passes the visual document vd to rules for
 * the numbered MOP and SAD rows. Bindings use field events (DATA_VERIFY, DATA_CHANGED), document
 * events (DOCUMENT_VERIFY, OPERATION_DONE, FINAL_ACTION_REQUESTED) or numbered KernelEvents fired
 * elsewhere, such as 1078 from VD_cashDeclOut.
 */
package un.accounts.cashDeclOut.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.DS_cashDecl;
import un.accounts.cashDeclOut.DS_cashMop;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.cashDeclOut.client.rules.R_AdjustFcyData;
import un.accounts.cashDeclOut.client.rules.R_CheckDuplicateMop;
import un.accounts.cashDeclOut.client.rules.R_CheckTotals;
import un.accounts.cashDeclOut.client.rules.R_ChkCmp;
import un.accounts.cashDeclOut.client.rules.R_ChkDec;
import un.accounts.cashDeclOut.client.rules.R_ComputeFcy;
import un.accounts.cashDeclOut.client.rules.R_EndOfTransaction;
import un.accounts.cashDeclOut.client.rules.R_GetReimbAmount;
import un.accounts.cashDeclOut.client.rules.R_Occasionals;
import un.accounts.cashDeclOut.client.rules.R_PrintConfirmation;
import un.accounts.cashDeclOut.client.rules.R_Print_Pdf;
import un.accounts.cashDeclOut.client.rules.R_ReValidateReimbAmounts;
import un.accounts.cashDeclOut.client.rules.VR_Done;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;

public class DC_cashDeclOut extends ClientDocument implements C_cashDeclOut {
	void initRules(D_cashDeclOut doc) {

		doc.addRule(new R_PrintConfirmation(),KernelEventConstants.FINAL_ACTION_REQUESTED);

		doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"), KernelEventConstants.DATA_VERIFY);

		doc.addRule(new R_Print_Pdf(doc), 1080);	

		// Two separate R_ComputeFcy instances make the foreign-currency figures recompute whenever
		// either the FCY currency code or the AMT total changes.
		doc.ds("FCY").ds("CUR").de("COD").addRule(new R_ComputeFcy(doc),KernelEventConstants.DATA_CHANGED);
		doc.ds("AMT").de("TOT").addRule(new R_ComputeFcy(doc),KernelEventConstants.DATA_CHANGED);
	}

	void initRules(D_cashDeclOut doc, VD_cashDeclOut vd) {

		//Common rules to DS_cashDecl.ds("DEC").de("COD") and DS_cashDecl.ds("CMP").de("COD")
		Rule r_ChkDec = new R_ChkDec(doc);
		// Both the declarant and company codes live under TRA, and the single R_ChkDec instance is
		// shared by both fields.
		DataSet dec = doc.ds("TRA").ds("DEC");
		DataSet cmp = doc.ds("TRA").ds("CMP");

		dec.de("COD").addRule(r_ChkDec,KernelEventConstants.DATA_VERIFY);
		cmp.de("COD").addRule(r_ChkDec,KernelEventConstants.DATA_VERIFY);

		//Rule applied against DS_cashDecl.ds("CMP").de("COD") alone
		Rule r_ChkCmp = new R_ChkCmp(doc);
		// The company code thus carries R_ChkDec, R_ChkCmp, R_Occasionals and
		// R_ReValidateReimbAmounts, all on DATA_VERIFY.
		cmp.de("COD").addRule(r_ChkCmp,KernelEventConstants.DATA_VERIFY);

		//Rules applied against each DS_cashMop
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		// Rows are numbered from 1, and the loop assumes MOP holds at least ten DS_cashMop rows,
		// the same ten rows the printout walks.
		for (int i = 1; i <= 10; i++) {
			DS_cashMop mop = (DS_cashMop) mop_sds.at(i);
			mop.de("COD").addRule(new R_CheckDuplicateMop(doc, mop, vd),KernelEventConstants.DATA_VERIFY);
		}

		//Rules applied for the whole document
		doc.addRule(new R_CheckTotals(doc),KernelEventConstants.DOCUMENT_VERIFY);

		//Rules checking if occasional traders are recorded
		doc.addRule(new R_Occasionals(doc,1),KernelEventConstants.DOCUMENT_VERIFY);
		// The same rule class runs with argument 0 on each trader-related field and with argument
		// 1 at document verification.
		doc.ds("TRA").ds("CMP").de("COD").addRule(new R_Occasionals(doc,0),KernelEventConstants.DATA_VERIFY);
		doc.ds("TRA").ds("DEC").de("COD").addRule(new R_Occasionals(doc,0),KernelEventConstants.DATA_VERIFY);
		doc.ds("TRA").de("NAM").addRule(new R_Occasionals(doc,0),KernelEventConstants.DATA_VERIFY);
		doc.ds("IDE").ds("TOT").de("SAD").addRule(new R_Occasionals(doc,0),KernelEventConstants.DATA_VERIFY);

		KNumberedSubDataSet decl_sds = (KNumberedSubDataSet) doc.ds("SAD");
		// The five instances are kept in an array, index i-1 for row i, so the revalidation rule
		// below holds exactly the ones registered on the SAD rows.
		R_GetReimbAmount[] rules = new R_GetReimbAmount[5];
		for (int i = 1; i <= 5; i++) {
			DS_cashDecl decl = (DS_cashDecl)decl_sds.at(i);
			rules[i-1] = new R_GetReimbAmount(doc, decl, vd);
			decl.ds("ASS").addRule(rules[i-1], KernelEventConstants.DATA_VERIFY);
		}
		R_ReValidateReimbAmounts r_ReValidateReimbAmounts = new R_ReValidateReimbAmounts(doc, rules); 
		// It is registered on both trader codes, so a change to the company or the declarant
		// reaches a rule that holds all five per-row instances.
		doc.ds("TRA").ds("CMP").de("COD").addRule(r_ReValidateReimbAmounts, KernelEventConstants.DATA_VERIFY);
		doc.ds("TRA").ds("DEC").de("COD").addRule(r_ReValidateReimbAmounts, KernelEventConstants.DATA_VERIFY);

		//Rule applied at the end of the transaction
		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);

		//Rule applied at the end of the transaction
		doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);

		//Rule applied against the "Printing" choice of the user
		doc. addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1074));

		//Processing identification and preparation of dependant objects
		//For the moment, synchronisation of the two dataSets AMT/FCY
		doc.addRule(
				new R_AdjustFcyData(doc,vd),
				new KernelEvent(1078));

	}
}
