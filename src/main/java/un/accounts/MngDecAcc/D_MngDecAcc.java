/*
 * Builds the declarant guarantee account's data tree and registers the same operations as the
 * credit account. Unlike the credit account, the owner has no company element, a TYP segment holds
 * COD and DSC, and BAL is a plain element of ACC.
 */
package un.accounts.MngDecAcc;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * A declarant guarantee account: code, type, owner (declarant, name, address), balance check,
 * validity, status, maximum authorized guarantee, information, and the account summary search.
 */
public class D_MngDecAcc extends KDocument implements C_MngDecAcc {
    private static final long serialVersionUID = 1L;

    public D_MngDecAcc() {
        DataSet normal = ds("normal");
        normal.add("WDE");
        DataSet acc = normal.seg("ACC");
        acc.add("COD");
        DataSet typ = acc.seg("TYP");
        typ.add("COD");
        typ.add("DSC");
        DataSet own = acc.seg("OWN");
        own.add("DEC");
        own.add("NAM");
        own.add("ADD");
        acc.add("BAL");
        // As in the credit account, the validity dates in ACC/DAT and the summary research dates
        // in ACC/SUM/DAT share the names BEG and END and differ only by their parent.
        DataSet dat = acc.seg("DAT");
        dat.add("BEG");
        dat.add("END");
        acc.add("STA");
        acc.add("AMT");
        acc.add("INF");
        DataSet sum = acc.seg("SUM");
        DataSet sumDat = sum.seg("DAT");
        sumDat.add("BEG");
        sumDat.add("END");
        sum.add("REM");

        addOperation("New", false).addFinalAction(260, "Save");
        addOperation("Update", true).addFinalAction(260, "Save");
        addOperation("Activate", true).addFinalAction(260, "Activate");
        addOperation("Suspend", true).addFinalAction(260, "Suspend");
        addOperation("Direct Delete", true).addDeleteAction(262, "Delete");
        addOperation("View", true);
        addOperation("Account Summary", false);
    }
}
