/*
 * Wires the credit account document's validation, printing and completion rules to kernel events
 * on its data sets and elements. One initRules overload needs only the document. The other also
 * takes the visual document, which the duplicate check, the end-of-transaction rule and the
 * on-screen print rule hold on to.
 */
package un.accounts.creditAccount.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;
import so.kernel.core.rules.KR_PrintDocument;

import un.accounts.creditAccount.C_creditAccount;
import un.accounts.creditAccount.DS_creditMop;
import un.accounts.creditAccount.D_creditAccount;
import un.accounts.creditAccount.client.rules.R_CheckDuplicateMop;
import un.accounts.creditAccount.client.rules.R_CheckTotals;
import un.accounts.creditAccount.client.rules.R_ChkAcc;
import un.accounts.creditAccount.client.rules.R_ChkCmp;
import un.accounts.creditAccount.client.rules.R_ChkDec;
import un.accounts.creditAccount.client.rules.R_ChkUsrAccessRights;
import un.accounts.creditAccount.client.rules.R_EndOfTransaction;
import un.accounts.creditAccount.client.rules.R_PrintConfirmation;
import un.accounts.creditAccount.client.rules.VR_Done;

public class DC_creditAccount extends ClientDocument implements C_creditAccount {
    /**
     * Every rule registered here is built from the document alone, so this overload can run
     * without any visual document.
     */
    void initRules(final D_creditAccount doc) {
        Rule r_ChkAcc = new R_ChkAcc(doc);
        doc.ds("CRE").de("COD").addRule(r_ChkAcc, KernelEventConstants.DATA_VERIFY);
        doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
        // print to printer
        doc.addRule(new KR_PrintDocument(new P_creditAccount(), 1), new KernelEvent(1045));
    }

    void initRules(final D_creditAccount doc, VD_creditAccount vd) {
        doc.ds("IDE").de("COD").addRule(new R_ChkUsrAccessRights(), KernelEventConstants.DATA_VERIFY);

        // check if mop does not exist before
        KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
        // Slots 1 to 12 of the MOP numbered subset each get their own duplicate check, bound to
        // that row and the view, so all twelve slots must exist. at() is indexed from 1 here.
        for (int i = 1; i <= 12; i++) {
            DS_creditMop mop = (DS_creditMop) mop_sds.at(i);
            mop.de("COD").addRule(new R_CheckDuplicateMop(doc, mop, vd), KernelEventConstants.DATA_VERIFY);
        }

        Rule r_ChkDec = new R_ChkDec(doc);
        // Both this check and R_ChkCmp fire on the same DATA_VERIFY of CRE.HOL, and they are added
        // in this order.
        doc.ds("CRE").de("HOL").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);
        Rule r_ChkCmp = new R_ChkCmp(doc);
        doc.ds("CRE").de("HOL").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);
        doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
        // print to screen
        doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1044));
        // This is a second OPERATION_DONE rule, added after R_EndOfTransaction on the same event.
        doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
        doc.addRule(new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY);
    }
}
