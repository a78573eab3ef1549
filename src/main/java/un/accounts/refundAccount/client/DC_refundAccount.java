/*
 * Attaches the refund-account business rules to a D_refundAccount document and its data elements,
 * each rule bound to the kernel event that triggers it. The single-argument initRules wires the
 * account-code and customs-office checks plus the confirmation print on final action. The overload
 * taking a VD_refundAccount wires the rules that also need the visual document: the duplicate
 * means-of-payment check on three slots, the holder checks, the end-of-transaction handlers, the
 * two numbered print events and the totals check on document verification.
 */
package un.accounts.refundAccount.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;
import so.kernel.core.rules.KR_PrintDocument;

import un.accounts.clientUtils.R_ChkAuthorisedOffice;
import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.DS_creditMop;
import un.accounts.refundAccount.D_refundAccount;
import un.accounts.refundAccount.client.rules.R_CheckDuplicateMop;
import un.accounts.refundAccount.client.rules.R_CheckTotals;
import un.accounts.refundAccount.client.rules.R_ChkAcc;
import un.accounts.refundAccount.client.rules.R_ChkCmp;
import un.accounts.refundAccount.client.rules.R_ChkDec;
import un.accounts.refundAccount.client.rules.R_EndOfTransaction;
import un.accounts.refundAccount.client.rules.R_PrintConfirmation;
import un.accounts.refundAccount.client.rules.VR_Done;

public class DC_refundAccount extends ClientDocument
implements C_refundAccount {


    void initRules(D_refundAccount doc) {
         Rule r_ChkAcc = new R_ChkAcc(doc);
         // The same rule instance is kept in a local before it is bound to CRE.COD, so it runs
         // when that code is verified.
         doc.ds("CRE").de("COD").addRule(r_ChkAcc,KernelEventConstants.DATA_VERIFY);
         doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
         doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"), KernelEventConstants.DATA_VERIFY);

    }

      void initRules(D_refundAccount doc,VD_refundAccount vd) {

           KNumberedSubDataSet mop_sds = (KNumberedSubDataSet)doc.ds("MOP");
           // MOP is a numbered sub-data set indexed from 1 and is expected to hold at least three
           // DS_creditMop slots; each slot gets its own R_CheckDuplicateMop, built with that slot
           // and the visual document.
           for (int i = 1; i <= 3 ; i++) {

               DS_creditMop mop = (DS_creditMop)mop_sds.at(i);
               mop.de("COD").addRule(new R_CheckDuplicateMop(doc,mop,vd), KernelEventConstants.DATA_VERIFY);

          }


          Rule r_ChkDec = new R_ChkDec(doc);
          // R_ChkDec and R_ChkCmp are both bound to CRE.HOL under DATA_VERIFY, registered in this
          // order.
          doc.ds("CRE").de("HOL").addRule(r_ChkDec,KernelEventConstants.DATA_VERIFY);
          Rule r_ChkCmp = new R_ChkCmp(doc);
          doc.ds("CRE").de("HOL").addRule(r_ChkCmp,KernelEventConstants.DATA_VERIFY);
          doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
          // Printing hangs on numbered events: 1044 passes the visual document to KR_PrintWYSIWYG,
          // and 1045 passes a new P_refundAccount layout with the argument 1 to KR_PrintDocument.
          doc.addRule(new KR_PrintWYSIWYG(vd),new KernelEvent(1044));
          doc.addRule(new KR_PrintDocument(new P_refundAccount(),1),new KernelEvent(1045));
          // Second OPERATION_DONE rule, registered after R_EndOfTransaction.
          doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
          doc.addRule(new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY);

    }








}
