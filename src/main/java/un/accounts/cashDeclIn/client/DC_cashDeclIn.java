/*
 * Attaches the client-side rules of the cash declaration document to its data sets, data elements
 * and the document itself, each bound to a kernel event so the kernel runs it when that event
 * fires. The one-argument initRules registers rules that need only the data document. The
 * two-argument one adds rules that also take the visual document, including the handler for event
 * 1078, which the Foreign Currency menu item of VD_cashDeclIn fires with its checked state.
 */
package un.accounts.cashDeclIn.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.DS_cashDecl;
import un.accounts.cashDeclIn.DS_cashMop;
import un.accounts.cashDeclIn.DS_cashOth;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashDeclIn.client.rules.R_AdjustFcyData;
import un.accounts.cashDeclIn.client.rules.R_CheckDuplicateMop;
import un.accounts.cashDeclIn.client.rules.R_CheckTotals;
import un.accounts.cashDeclIn.client.rules.R_ChkCmp;
import un.accounts.cashDeclIn.client.rules.R_ChkDec;
import un.accounts.cashDeclIn.client.rules.R_ComputeFcy;
import un.accounts.cashDeclIn.client.rules.R_DecompteTaxes;
import un.accounts.cashDeclIn.client.rules.R_EndOfTransaction;
import un.accounts.cashDeclIn.client.rules.R_GetFromDecBarcode;
import un.accounts.cashDeclIn.client.rules.R_Occasionals;
import un.accounts.cashDeclIn.client.rules.R_PrintConfirmation;
import un.accounts.cashDeclIn.client.rules.R_Print_PDF;
import un.accounts.cashDeclIn.client.rules.R_ReValidateAssessedAmounts;
import un.accounts.cashDeclIn.client.rules.R_getAssessedAmount;
import un.accounts.cashDeclIn.client.rules.VR_Done;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;

public class DC_cashDeclIn extends ClientDocument implements C_cashDeclIn {

	/**
	 * Registers the rules built from the data document alone; none of them receives the visual
	 * document.
	 */
	void initRules(final D_cashDeclIn doc) {
		
		doc.addRule( new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		
		doc.ds("IDE").de("COD").addRule( new R_ChkAuthorisedOffice( 1077, "New"), KernelEventConstants.DATA_VERIFY);

		doc.addRule( new R_Print_PDF(doc), 1080) ;
		
		// R_ComputeFcy is bound twice, as two separate instances, so a change to either the FCY
		// currency code or the AMT total triggers the same computation.
		doc.ds("FCY").ds("CUR").de("COD").addRule( new R_ComputeFcy(doc), KernelEventConstants.DATA_CHANGED);
		doc.ds("AMT").de("TOT").addRule( new R_ComputeFcy(doc), KernelEventConstants.DATA_CHANGED);
		
		doc.de("BAR").addRule( new R_GetFromDecBarcode(doc), KernelEventConstants.DATA_VERIFY);

	}
	
	
	void initRules(D_cashDeclIn doc, VD_cashDeclIn vd) {

		// One R_ChkDec instance is shared by the DEC and CMP code elements, so both verifications
		// run the same object.
		Rule	r_ChkDec;
		r_ChkDec	= new R_ChkDec(doc);
		DataSet dec	= doc.ds("TRA").ds("DEC");
		DataSet cmp	= doc.ds("TRA").ds("CMP");
		dec.de("COD").addRule( r_ChkDec, KernelEventConstants.DATA_VERIFY);
		cmp.de("COD").addRule( r_ChkDec, KernelEventConstants.DATA_VERIFY);
		Rule	r_ChkCmp	= new R_ChkCmp(doc);
		cmp.de("COD").addRule( r_ChkCmp, KernelEventConstants.DATA_VERIFY);
		
		DS_cashMop mop;
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet)doc.ds("MOP");
		// The bound is fixed at 10 rather than read from countDocuments, so MOP must hold at least
		// ten entries, numbered from 1. Each entry gets its own R_CheckDuplicateMop holding that
		// entry.
		for( int i=1; i<=10; i++ ) {
			mop	= (DS_cashMop)mop_sds.at(i);
			mop.de("COD").addRule( new R_CheckDuplicateMop( doc, mop, vd ), KernelEventConstants.DATA_VERIFY );
		}
		
		DS_cashOth oth;
		KNumberedSubDataSet oth_sds = (KNumberedSubDataSet)doc.ds("OTH");
		// Entries are numbered from 1, hence the bound countDocuments()+1 to reach the last one.
		for( int i=1; i<oth_sds.countDocuments()+1; i++ ) {
			oth	= (DS_cashOth)oth_sds.at(i);
			oth.de("AMT").addRule( new R_DecompteTaxes( doc, vd ), KernelEventConstants.DATA_CHANGED );
		}
		
		doc.addRule( new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY );
		// R_DecompteTaxes is also registered separately for GUI initialisation, document
		// verification and event 1178, on top of the per-entry OTH and SAD registrations.
		doc.addRule( new R_DecompteTaxes( doc, vd ), KernelEventConstants.GUI_DOCUMENT_INIT );
		doc.addRule( new R_DecompteTaxes( doc, vd ), KernelEventConstants.DOCUMENT_VERIFY );
		doc.addRule( new R_DecompteTaxes( doc, vd ), 1178 );
		
		// R_Occasionals is built with 1 for whole-document verification and with 0 for the element
		// verifications below.
		doc.addRule( new R_Occasionals(doc,1), KernelEventConstants.DOCUMENT_VERIFY );

		doc.ds("TRA").ds("CMP").de("COD").addRule(new R_Occasionals(doc,0), KernelEventConstants.DATA_VERIFY);
		doc.ds("TRA").ds("DEC").de("COD").addRule(new R_Occasionals(doc,0), KernelEventConstants.DATA_VERIFY);
		doc.ds("TRA").de("NAM").addRule(new R_Occasionals(doc,0), KernelEventConstants.DATA_VERIFY);
		doc.ds("IDE").ds("TOT").de("SAD").addRule(new R_Occasionals(doc,0), KernelEventConstants.DATA_VERIFY);
		
		KNumberedSubDataSet decl_sds 	= (KNumberedSubDataSet)doc.ds("SAD");
		DS_cashDecl decl;
		for( int i=1; i<decl_sds.countDocuments()+1; i++ ) {
			decl		= (DS_cashDecl)decl_sds.at(i);
			decl.ds("ASS").addRule( new R_DecompteTaxes( doc, vd ), KernelEventConstants.DATA_CHANGED );
		}
		
		// getAssessedAmount's
		R_getAssessedAmount rules[]	= new R_getAssessedAmount[5];
		// The five instances are kept in an array so R_ReValidateAssessedAmounts receives the very
		// objects attached to the ASS sets. This loop assumes SAD has at least five entries.
		for( int i=1; i<=5; i++ ) {
			decl	= (DS_cashDecl)decl_sds.at(i);
			rules [i-1]	= new R_getAssessedAmount( doc, decl, vd );      
			decl.ds("ASS").addRule(rules [i-1], KernelEventConstants.DATA_VERIFY);
		}
		R_ReValidateAssessedAmounts r_ReValidateAssessedAmounts	= new R_ReValidateAssessedAmounts( doc, rules );
		// Verifying the CMP or DEC code reaches those five assessment rules through this one
		// shared instance.
		doc.ds("TRA").ds("CMP").de("COD").addRule( r_ReValidateAssessedAmounts, KernelEventConstants.DATA_VERIFY );
		doc.ds("TRA").ds("DEC").de("COD").addRule( r_ReValidateAssessedAmounts, KernelEventConstants.DATA_VERIFY );
		
		// end of transaction 
		doc.addRule( new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE );
		doc.addRule( new VR_Done(doc)          , KernelEventConstants.OPERATION_DONE );

		// Wysiwyg printing	
		doc.addRule( new KR_PrintWYSIWYG(vd), new KernelEvent( 1074 ) );

		// SPECIFIC EVENTS
		doc.addRule( new R_AdjustFcyData(doc,vd), new KernelEvent( 1078 ) );

	}
}
