/*
 * Wires the credit statement's client rules to data elements and kernel events in two passes. The
 * first pass needs only the document model: printing, the authorised-office check on IDE/COD and
 * the foreign-currency recomputation. The second pass also takes the visual document, which
 * several rules hold on to. It binds field checks, one duplicate check per MOP row, document-wide
 * total checks, confirmation and completion rules, and the foreign-currency mode event fired by
 * VD_creditStatement.
 */
package un.accounts.creditStatement.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;
import so.kernel.core.rules.KR_PrintDocument;

import un.accounts.clientUtils.R_ChkAuthorisedOffice;
import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.DS_creditMop;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.creditStatement.client.rules.R_AdjustFcyData;
import un.accounts.creditStatement.client.rules.R_CheckDuplicateMop;
import un.accounts.creditStatement.client.rules.R_CheckTotal_Amount;
import un.accounts.creditStatement.client.rules.R_CheckTotals;
import un.accounts.creditStatement.client.rules.R_ChkAccount;
import un.accounts.creditStatement.client.rules.R_ChkDec;
import un.accounts.creditStatement.client.rules.R_ChkReference;
import un.accounts.creditStatement.client.rules.R_ComputeFcy;
import un.accounts.creditStatement.client.rules.R_Confirmation;
import un.accounts.creditStatement.client.rules.R_EndOfTransaction;
import un.accounts.creditStatement.client.rules.R_PrintConfirmation;
import un.accounts.creditStatement.client.rules.R_PrintPdf;
import un.accounts.creditStatement.client.rules.R_getAssessedAmountByDate;
import un.accounts.creditStatement.client.rules.VR_Done;

public class DC_creditStatement extends ClientDocument implements C_creditStatement {
    
    /**
     * First pass: every rule bound here is built from the document alone or from nothing.
     */
    void initRules(D_creditStatement doc) {
        
        // Printing
        // --------
        doc.addRule(new R_PrintConfirmation(),
                KernelEventConstants.FINAL_ACTION_REQUESTED);
        // Event 1035 prints through KR_PrintDocument, with the receipt layout produced by
        // P_creditStatement.
        doc.addRule(new KR_PrintDocument(new P_creditStatement(), 1),
                new KernelEvent(1035));
        
        // Check the authorised office
        // ---------------------------
        doc . ds("IDE").de("COD")
        .addRule(new R_ChkAuthorisedOffice(3054,"New"),KernelEventConstants.DATA_VERIFY);
        
        // Local rules
        // -----------
        doc.ds("FCY").ds("CUR").de("COD").addRule(new R_ComputeFcy(doc),
                KernelEventConstants.DATA_CHANGED);
        // A second, separate R_ComputeFcy instance, so a change to either the FCY currency code or
        // the AMT/TOT total runs the same computation.
        doc.ds("AMT").de("TOT").addRule(new R_ComputeFcy(doc),
                KernelEventConstants.DATA_CHANGED);
    }
    
    /**
     * Second pass: rules that need the visual form receive vd here, alongside the document.
     */
    void initRules(D_creditStatement doc, VD_creditStatement vd) {
        
        // Local rules
        // -----------
        doc . ds("SEA").ds("DAT").de("END")
        .addRule(new R_getAssessedAmountByDate(doc, vd),KernelEventConstants.DATA_CHANGED);
        
        // CRE/COD carries two rules: R_ChkAccount when the value is verified, and R_ChkReference
        // further down when it changes.
        doc . ds("CRE").de("COD")
        .addRule(new R_ChkAccount(doc),
                KernelEventConstants.DATA_VERIFY);
        
        doc . ds("CRE").de("HOL")
        .addRule(new R_ChkDec(doc),
                KernelEventConstants.DATA_VERIFY);
        
        // R_ChkReference is bound to both REF and CRE/COD, so a change to either field runs it
        // again.
        doc . de("REF")
        .addRule(new R_ChkReference(doc),
                KernelEventConstants.DATA_CHANGED);
        
        doc . ds("CRE").de("COD")
        .addRule(new R_ChkReference(doc),
                KernelEventConstants.DATA_CHANGED);

      
        //pdf print
        //-----------
        doc.addRule(new R_PrintPdf(vd, doc),new KernelEvent(2152));
        
        
            // mop
        //--------------
         KNumberedSubDataSet mop_sds=(KNumberedSubDataSet)doc.ds("MOP");
         // Numbered sub data sets are addressed from 1, so the bound runs to countDocuments()
         // inclusive; only MOP rows that exist at this point get a rule.
         for(int i=1; i<mop_sds.countDocuments()+1; i++) {
         DS_creditMop mop = (DS_creditMop) mop_sds.at(i);
          // Each row gets its own R_CheckDuplicateMop instance, which holds that row alongside the
          // document and view.
          mop.de("COD").addRule(new R_CheckDuplicateMop(doc, mop, vd),
                KernelEventConstants.DATA_VERIFY);
         }
 
         // Both total checks hang on the document itself rather than on a field, so they run on
         // DOCUMENT_VERIFY.
         doc.addRule(new R_CheckTotals(doc),KernelEventConstants.DOCUMENT_VERIFY);
         
         doc.addRule(new R_CheckTotal_Amount(doc),KernelEventConstants.DOCUMENT_VERIFY);
        
        // Confirmation
        doc.addRule(new R_Confirmation(doc),
                KernelEventConstants.FINAL_ACTION_REQUESTED);
        // WYSIWYG
        doc.addRule(new KR_PrintWYSIWYG(vd),new KernelEvent(1034));
        
        
        // OPERATION_DONE has two listeners, this one built with the view and VR_Done built with
        // the document.
        doc.addRule(new R_EndOfTransaction(vd),
                KernelEventConstants.OPERATION_DONE);
        
        doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
        
        // VD_creditStatement fires event 1079 with the Foreign Currency checkbox state as a
        // Boolean, so toggling that menu item runs R_AdjustFcyData.
        doc.addRule ( new R_AdjustFcyData(doc, vd),
                new KernelEvent(1079));
}
}
