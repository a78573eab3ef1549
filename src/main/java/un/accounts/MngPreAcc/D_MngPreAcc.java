/*
 * Builds the prepaid account's data tree and operations. Compared with the credit account it has
 * no amount and no payment delays, and it adds PIN under the owner. Its summary holds only
 * research dates, with no remaining amount.
 */
package un.accounts.MngPreAcc;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * A prepaid account: code, owner (declarant or company) and the MD5 of its PIN, validity, status,
 * bank, information, and the research dates of its summary.
 */
public class D_MngPreAcc extends KDocument implements C_MngPreAcc {
    private static final long serialVersionUID = 1L;

    public D_MngPreAcc() {
        DataSet normal = ds("normal");
        normal.add("WDE");
        DataSet acc = normal.seg("ACC");
        acc.add("COD");
        acc.add("INF");
        acc.add("STA");
        DataSet own = acc.seg("OWN");
        own.add("DEC");
        own.add("CMP");
        own.add("NAM");
        own.add("ADD");
        own.add("PIN");
        DataSet bnk = acc.seg("BNK");
        bnk.add("NBR");
        bnk.add("COD");
        bnk.add("NAM");
        DataSet bra = bnk.seg("BRA");
        bra.add("COD");
        bra.add("NAM");
        DataSet dat = acc.seg("DAT");
        dat.add("BEG");
        dat.add("END");
        // SUM is created only as the parent of DAT, so it holds no elements of its own.
        DataSet sumDat = acc.seg("SUM").seg("DAT");
        sumDat.add("BEG");
        sumDat.add("END");

        addOperation("New", false).addFinalAction(260, "Save");
        addOperation("Update", true).addFinalAction(260, "Save");
        addOperation("Activate", true).addFinalAction(260, "Activate");
        addOperation("Suspend", true).addFinalAction(260, "Suspend");
        // Change PIN and Reset PIN end with the same 260 "Save" action as New and Update.
        // DC_MngPreAcc matches these exact names to decide when to install R_PinGen.
        addOperation("Change PIN", true).addFinalAction(260, "Save");
        addOperation("Reset PIN", true).addFinalAction(260, "Save");
        addOperation("Direct Delete", true).addDeleteAction(262, "Delete");
        addOperation("View", true);
        addOperation("Account Summary", false);
    }
}
