/* Part of the application-server stand-in: the credit accounts (D_MngCreAcc). */
package appserver.modules;

import appserver.Table;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * Accounts of one kind (here CRE) owned by a declarant or a company: each stored document is kept
 * in step with its ACCOUNTS row; 1025 / 1026 name the owner, 3034 summarises the LEDGER movements.
 */
public class MngCreAcc extends ManagedAccount {
    protected String kind() {
        return "CRE";
    }

    protected String kindName() {
        return "Credit account";
    }

    protected String documentClass() {
        return "un.accounts.MngCreAcc.D_MngCreAcc";
    }

    protected String ownerTable() {
        return "DECLARANTS";
    }

    protected String ownerPrefix() {
        return "DEC";
    }

    /** A declarant's code goes in OWN.DEC, any other in OWN.CMP. */
    protected String ownerField(String owner) {
        return server.table("DECLARANTS").find("DEC_COD", owner) != null ? "DEC" : "CMP";
    }

    protected String ownerCode(DataSet own) {
        return own.de("DEC").getString("").isEmpty() ? own.de("CMP").getString("") : own.de("DEC").getString("");
    }

    /** The account's fields that the server sets from the row. */
    protected void fill(DataSet acc, String[] row) {
        Table t = server.accounts.table();
        acc.ds("OWN").de("NAM").tryToSetContent(t.get(row, "OWN_NAM"));
        acc.ds("OWN").de("ADD").tryToSetContent(t.get(row, "OWN_ADD"));
        acc.ds("DAT").de("BEG").tryToSetContent(date(t.get(row, "ACC_DOV")));
        acc.ds("DAT").de("END").tryToSetContent(date(t.get(row, "ACC_EOV")));
        acc.de("STA").tryToSetContent("S".equals(t.get(row, "ACC_STA")) ? "Suspended" : "Active");
        acc.de("INF").tryToSetContent(t.get(row, "ACC_INF"));
        bank(acc, row);
        read(acc, row);
    }

    /** Sets the fields proper to the kind from the row. */
    protected void read(DataSet acc, String[] row) {
        Table t = server.accounts.table();
        acc.de("AMT").tryToSetContent(server.accounts.amount(row));
        acc.ds("DLY").de("DEC").tryToSetContent(t.get(row, "DLY_DEC"));
        acc.ds("DLY").de("STA").tryToSetContent(t.get(row, "DLY_STA"));
    }

    /** The bank of the account, as the reply and the stored document give it back. */
    protected void bank(DataSet acc, String[] row) {
        Table t = server.accounts.table();
        DataSet bnk = acc.seg("BNK");
        bnk.add("NBR").tryToSetContent(t.get(row, "BNK_NBR"));
        bnk.add("COD").tryToSetContent(t.get(row, "BNK_COD"));
        bnk.add("NAM").tryToSetContent(t.get(row, "BNK_NAM"));
        bnk.seg("BRA").add("COD").tryToSetContent(t.get(row, "BRA_COD"));
        bnk.seg("BRA").add("NAM").tryToSetContent(t.get(row, "BRA_NAM"));
    }

    /** The bank (its name from UN_BNK_TAB when known), the information and the fields proper to the kind. */
    protected void columns(DataSet acc, String[] row) {
        Table t = server.accounts.table();
        DataSet bnk = acc.ds("BNK");
        String[] bank = server.table("UN_BNK_TAB").find("BNK_COD", bnk.de("COD").getString(""));
        t.set(row, "BNK_NBR", bnk.de("NBR").getString(""));
        t.set(row, "BNK_COD", bnk.de("COD").getString(""));
        t.set(row, "BNK_NAM", bank != null ? server.table("UN_BNK_TAB").get(bank, "BNK_NAM") : bnk.de("NAM").getString(""));
        t.set(row, "BRA_COD", bnk.ds("BRA").de("COD").getString(""));
        t.set(row, "BRA_NAM", bnk.ds("BRA").de("NAM").getString(""));
        t.set(row, "ACC_INF", acc.de("INF").getString(""));
        write(acc, row);
    }

    /** Writes the fields proper to the kind into the row. */
    protected void write(DataSet acc, String[] row) {
        Table t = server.accounts.table();
        Double amount = acc.de("AMT").getContentDouble();
        t.set(row, "ACC_AMT", amount == null ? "0" : amount);
        t.set(row, "DLY_DEC", acc.ds("DLY").de("DEC").getString(""));
        t.set(row, "DLY_STA", acc.ds("DLY").de("STA").getString(""));
    }

    /** The reply RES.ACC of a saving final action. */
    protected void reply(DataSet res, String[] row) {
        Table t = server.accounts.table();
        res.add("INF").tryToSetContent(t.get(row, "ACC_INF"));
        res.add("AMT").tryToSetContent(server.accounts.amount(row));
        bank(res, row);
        res.seg("DLY").add("DEC").tryToSetContent(t.get(row, "DLY_DEC"));
        res.seg("DLY").add("STA").tryToSetContent(t.get(row, "DLY_STA"));
        res.seg("DAT").add("END").tryToSetContent(date(t.get(row, "ACC_EOV")));
    }

    /** What remains of the maximum amount (the one asked about, or the account's). */
    protected double remaining(DataSet acc, String[] row) {
        Double max = acc.de("AMT") == null ? null : acc.de("AMT").getContentDouble();
        if (max == null) return server.accounts.balance(row);
        return max - server.accounts.debits(server.accounts.table().get(row, "ACC_COD"));
    }

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        if (id == 1026) return party("COMPANIES", "CMP", request);
        return super.middle(doc, id, request);
    }
}
