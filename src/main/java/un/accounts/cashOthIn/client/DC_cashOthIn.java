/*
 * Binds the cash-other-in document's checks, computations and print actions to its data sets and
 * data elements, each keyed by a kernel event. The overload taking only the document binds rules
 * that need no screen. The overload that also takes the visual document passes vd to rules that
 * act on the screen. Rules on repeated MOP and OTH rows are created per row, so each instance
 * belongs to its own row.
 */
package un.accounts.cashOthIn.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;
import so.kernel.core.rules.KR_PrintDocument;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.DS_cashMop;
import un.accounts.cashOthIn.DS_cashOth;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.cashOthIn.client.rules.R_AdjustFcyData;
import un.accounts.cashOthIn.client.rules.R_CheckDuplicateMop;
import un.accounts.cashOthIn.client.rules.R_CheckTotals;
import un.accounts.cashOthIn.client.rules.R_ChkCmp;
import un.accounts.cashOthIn.client.rules.R_ChkDec;
import un.accounts.cashOthIn.client.rules.R_ComputeFcy;
import un.accounts.cashOthIn.client.rules.R_EndOfTransaction;
import un.accounts.cashOthIn.client.rules.R_Pattern;
import un.accounts.cashOthIn.client.rules.R_PrintConfirmation;
import un.accounts.cashOthIn.client.rules.R_Print_PDF;
import un.accounts.cashOthIn.client.rules.R_getTransactionRef;
import un.accounts.cashOthIn.client.rules.VR_Done;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;

/**
 * Document Client, contains all rules to be tied to the
 * requested document as well as default values
 */
public class DC_cashOthIn extends ClientDocument implements C_cashOthIn {

    public DC_cashOthIn() {
       super();
    }

    /**
     * R_ComputeFcy is attached as two separate instances, so a change to either the foreign
     * currency code or the total amount runs the recomputation.
     */
    void initRules(D_cashOthIn doc) {
        doc.addRule(new R_PrintConfirmation(),KernelEventConstants.FINAL_ACTION_REQUESTED);
        doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(1078,"New"),KernelEventConstants.DATA_VERIFY);
        doc.addRule(new R_Print_PDF(doc), 1080);
        doc.ds("FCY").ds("CUR").de("COD").addRule(new R_ComputeFcy(doc), KernelEventConstants.DATA_CHANGED);
        doc.ds("AMT").de("TOT").addRule(new R_ComputeFcy(doc), KernelEventConstants.DATA_CHANGED);
    }

    void initRules(D_cashOthIn doc, VD_cashOthIn vd) {

        // One R_ChkDec instance is shared by the declarant code and the company code, so verifying
        // either field runs the same check. The company code also gets R_ChkCmp, added after it.
        Rule r_ChkDec = new R_ChkDec(doc);
        DataSet dec = doc.ds("TRA").ds("DEC");
        DataSet cmp = doc.ds("TRA").ds("CMP");

        dec.de("COD").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);
        cmp.de("COD").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);

        R_ChkCmp r_ChkCmp = new R_ChkCmp(doc);
        cmp.de("COD").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);

        doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);

        doc.addRule(new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY);

        // code here to add rule to mop

        KNumberedSubDataSet mop_sds=(KNumberedSubDataSet)doc.ds("MOP");
        // Walks MOP rows 1 to 10 and gives each row's COD its own R_CheckDuplicateMop, built with
        // that row, so the rule knows which row is being verified.
        DS_cashMop mop = null;
        for (int i = 1; i <=10 ; i++) {
            mop = (DS_cashMop)mop_sds.at(i);
            mop.de("COD").addRule(new R_CheckDuplicateMop(doc,mop,vd),KernelEventConstants.DATA_VERIFY);
        }

        doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);

        // print rules
        doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1074));
        doc.addRule(new KR_PrintDocument(new P_cashOthIn(), 1),new KernelEvent(1075));


        DS_cashOth oth = null;
        KNumberedSubDataSet oth_sds=(KNumberedSubDataSet)doc.ds("OTH");
        // The OTH loop runs up to countDocuments(). Each row gets one R_getTransactionRef bound to
        // all five reference parts (COD, YEA, OFF, SER, NBR), so a change to any part reruns that
        // row's rule. A fresh R_Pattern on COD is added before it.
        for (int i = 1; i <=oth_sds.countDocuments(); i++) {
            oth = (DS_cashOth)oth_sds.at(i);

            R_getTransactionRef rule = new R_getTransactionRef(doc,oth);

            oth.de("COD").addRule(new R_Pattern(vd),KernelEventConstants.DATA_VERIFY);
            oth.de("COD").addRule(rule,KernelEventConstants.DATA_VERIFY);
            oth.de("YEA").addRule(rule,KernelEventConstants.DATA_VERIFY);
            oth.de("OFF").addRule(rule,KernelEventConstants.DATA_VERIFY);
            oth.de("SER").addRule(rule,KernelEventConstants.DATA_VERIFY);
            oth.de("NBR").addRule(rule,KernelEventConstants.DATA_VERIFY);
        }
        // Event 1079 is fired by the Foreign Currency menu item in VD_cashOthIn and carries the
        // item's checked state.
        doc.addRule(new R_AdjustFcyData(doc,vd), new KernelEvent(1079));

    }
}
