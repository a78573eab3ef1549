/*
 * Attaches the client-side rules of the cash refund document. The first initRules needs only the
 * document and adds the final-action, office and PDF print rules. The second also takes vd and
 * adds the trader checks, the totals and duplicate checks, the end-of-operation rules, the print
 * rules, and the per-row rules for the three means of payment and each other payment row.
 */
package un.accounts.cashOthOut.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;
import so.kernel.core.rules.KR_PrintDocument;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.DS_cashMop;
import un.accounts.cashOthOut.DS_cashOth;
import un.accounts.cashOthOut.D_cashOthOut;
import un.accounts.cashOthOut.client.rules.R_CheckDuplicateMop;
import un.accounts.cashOthOut.client.rules.R_CheckTotals;
import un.accounts.cashOthOut.client.rules.R_ChkCmp;
import un.accounts.cashOthOut.client.rules.R_ChkDec;
import un.accounts.cashOthOut.client.rules.R_ChkLanguage;
import un.accounts.cashOthOut.client.rules.R_EndOfTransaction;
import un.accounts.cashOthOut.client.rules.R_Pattern;
import un.accounts.cashOthOut.client.rules.R_PrintConfirmation;
import un.accounts.cashOthOut.client.rules.R_Print_PDF;
import un.accounts.cashOthOut.client.rules.R_getTransactionRef;
import un.accounts.cashOthOut.client.rules.VR_Done;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;

/**
 * Document Client, contains all rules to be tied to the
 * requested document as well as default values
 */
public class DC_cashOthOut extends ClientDocument implements C_cashOthOut {

    public DC_cashOthOut() {
       super();
    }

    void initRules(D_cashOthOut doc) {
        doc.addRule(new R_PrintConfirmation(),KernelEventConstants.FINAL_ACTION_REQUESTED);
        // The office code is checked on each data verify with event 3054 for operation New.
        doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054,"New"),KernelEventConstants.DATA_VERIFY);
        // the server's receipt (1081) is shown with the printed one: nothing here fires 1080
        doc.addRule(new R_Print_PDF(doc), 1075);
    }

    void initRules(D_cashOthOut doc, VD_cashOthOut vd) {

        // the language of the receipt goes with the document to the server
        doc.addRule(new R_ChkLanguage(vd, doc), KernelEventConstants.FINAL_ACTION_REQUESTED);

        Rule r_ChkDec = new R_ChkDec(doc);
        DataSet dec = doc.ds("TRA").ds("DEC");
        DataSet cmp = doc.ds("TRA").ds("CMP");

        // One R_ChkDec instance verifies both the declarant code and the company code.
        dec.de("COD").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);
        cmp.de("COD").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);

        R_ChkCmp r_ChkCmp = new R_ChkCmp(doc);
        // The company code has two verify rules: R_ChkDec, registered first, and R_ChkCmp.
        cmp.de("COD").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);

        // Two rules react to OPERATION_DONE: this one and VR_Done at the end of the method.
        doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);

        doc.addRule(new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY);

        KNumberedSubDataSet mop_sds=(KNumberedSubDataSet)doc.ds("MOP");
        DS_cashMop mop = null;
        // The bound of 3 matches the three MOP rows built in D_cashOthOut. Each row gets its own
        // R_CheckDuplicateMop that holds that row.
        for (int i = 1; i <=3 ; i++) {
            mop = (DS_cashMop)mop_sds.at(i);
            mop.de("COD").addRule(new R_CheckDuplicateMop(doc,mop,vd),KernelEventConstants.DATA_VERIFY);
        }

        doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);

        // print rules
        doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1074));
        doc.addRule(new KR_PrintDocument(new P_cashOthOut(), 1),new KernelEvent(1075));

        DS_cashOth oth = null;
        KNumberedSubDataSet oth_sds=(KNumberedSubDataSet)doc.ds("OTH");
        // Unlike the MOP loop, this loop takes the row count from the set itself.
        for (int i = 1; i <=oth_sds.countDocuments(); i++) {
            oth = (DS_cashOth)oth_sds.at(i);

            // One rule instance per row is shared by the code and all four reference fields, so
            // editing any of them rechecks the whole reference of that row.
            R_getTransactionRef rule = new R_getTransactionRef(doc,oth);

            // R_Pattern is registered on the code before the reference rule.
            oth.de("COD").addRule(new R_Pattern(vd),KernelEventConstants.DATA_VERIFY);
            oth.de("COD").addRule(rule,KernelEventConstants.DATA_VERIFY);
            oth.de("YEA").addRule(rule,KernelEventConstants.DATA_VERIFY);
            oth.de("OFF").addRule(rule,KernelEventConstants.DATA_VERIFY);
            oth.de("SER").addRule(rule,KernelEventConstants.DATA_VERIFY);
            oth.de("NBR").addRule(rule,KernelEventConstants.DATA_VERIFY);
        }
    }
}
