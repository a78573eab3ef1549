/*
 * The constructor builds the tree of data segments and elements that the credit account client
 * pages bind to. It then registers the operations a user can run on the document.
 */
package un.accounts.MngCreAcc;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * A credit account: code, owner (declarant or company), validity, status, maximum amount, bank,
 * payment delays, information, and the research dates and remaining amount of its summary.
 */
public class D_MngCreAcc extends KDocument implements C_MngCreAcc {
    private static final long serialVersionUID = 1L;

    public D_MngCreAcc() {
        DataSet normal = ds("normal");
        normal.add(WDE);
        DataSet acc = normal.seg(ACC);
        acc.add(COD);
        acc.add(AMT);
        acc.add(INF);
        acc.add(STA);
        DataSet own = acc.seg(OWN);
        own.add(DEC);
        own.add(CMP);
        own.add(NAM);
        own.add(ADD);
        DataSet bnk = acc.seg(BNK);
        bnk.add(NBR);
        bnk.add(COD);
        bnk.add(NAM);
        DataSet bra = bnk.seg(BRA);
        bra.add(COD);
        bra.add(NAM);
        // DEC and STA appear again here under DLY. The general page binds them to the delays for
        // declarations and statements, not to the owner's declarant or the account status.
        DataSet dly = acc.seg(DLY);
        dly.add(DEC);
        dly.add(STA);
        DataSet dat = acc.seg(DAT);
        dat.add(BEG);
        dat.add(END);
        // The summary research dates sit in ACC/SUM/DAT and the validity dates in ACC/DAT. Only
        // the parent segment keeps the two pairs of BEG and END apart.
        DataSet sum = acc.seg(SUM);
        DataSet sumDat = sum.seg(DAT);
        sumDat.add(BEG);
        sumDat.add(END);
        sum.add(REM);

        // Only New and Account Summary pass false. View and Account Summary get no final action,
        // and Direct Delete uses a delete action with 262 instead of 260.
        addOperation("New", false).addFinalAction(260, "Save");
        addOperation("Update", true).addFinalAction(260, "Save");
        addOperation("Activate", true).addFinalAction(260, "Activate");
        addOperation("Suspend", true).addFinalAction(260, "Suspend");
        addOperation("Direct Delete", true).addDeleteAction(262, "Delete");
        addOperation("View", true);
        addOperation("Account Summary", false);
    }
}
