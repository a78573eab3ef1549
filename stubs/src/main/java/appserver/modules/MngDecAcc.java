/* Part of the application-server stand-in: the declarant guarantee accounts (D_MngDecAcc). */
package appserver.modules;

import appserver.Table;
import so.kernel.core.DataSet;

/**
 * Guarantee accounts of one kind (here DEC, owned by a declarant): each stored document is kept in
 * step with its ACCOUNTS row; 1025 names the owner, 3034 summarises the account's LEDGER movements.
 */
public class MngDecAcc extends ManagedAccount {
    protected String kind() {
        return "DEC";
    }

    /** Type code and name as the page's Type of Account fields take them (N1, AN17). */
    protected String typeCode() {
        return "1";
    }

    protected String kindName() {
        return "Decl. guarantee";
    }

    /** The owner's code field under ACC.OWN, and the table and column prefix of the owners. */
    protected String ownerField() {
        return "DEC";
    }

    protected String ownerTable() {
        return "DECLARANTS";
    }

    protected String ownerPrefix() {
        return "DEC";
    }

    protected String documentClass() {
        return "un.accounts.MngDecAcc.D_MngDecAcc";
    }

    protected String ownerField(String owner) {
        return ownerField();
    }

    protected String ownerCode(DataSet own) {
        return own.de(ownerField()).getString("");
    }

    /** The account's fields that the server sets from the row. */
    protected void fill(DataSet acc, String[] row) {
        Table t = server.accounts.table();
        acc.ds("TYP").de("COD").tryToSetContent(t.get(row, "TYP_COD"));
        acc.ds("TYP").de("DSC").tryToSetContent(t.get(row, "TYP_DSC"));
        acc.ds("OWN").de("NAM").tryToSetContent(t.get(row, "OWN_NAM"));
        acc.ds("OWN").de("ADD").tryToSetContent(t.get(row, "OWN_ADD"));
        acc.de("BAL").tryToSetContent("1".equals(t.get(row, "ACC_BAL")));
        acc.ds("DAT").de("BEG").tryToSetContent(date(t.get(row, "ACC_DOV")));
        acc.ds("DAT").de("END").tryToSetContent(date(t.get(row, "ACC_EOV")));
        acc.de("STA").tryToSetContent("S".equals(t.get(row, "ACC_STA")) ? "Suspended" : "Active");
        acc.de("AMT").tryToSetContent(server.accounts.amount(row));
        acc.de("INF").tryToSetContent(t.get(row, "ACC_INF"));
    }

    /** The guarantee, whether a balance is kept, and the information. */
    protected void columns(DataSet acc, String[] row) {
        Table t = server.accounts.table();
        Double amount = acc.de("AMT").getContentDouble();
        t.set(row, "ACC_AMT", amount == null ? "0" : amount);
        t.set(row, "ACC_BAL", Boolean.TRUE.equals(acc.de("BAL").getContent()) ? "1" : "0");
        t.set(row, "ACC_INF", acc.de("INF").getString(""));
    }

    protected void reply(DataSet res, String[] row) {
        Table t = server.accounts.table();
        res.add("BAL").tryToSetContent("1".equals(t.get(row, "ACC_BAL")));
        res.add("AMT").tryToSetContent(server.accounts.amount(row));
        res.add("INF").tryToSetContent(t.get(row, "ACC_INF"));
        res.seg("DAT").add("END").tryToSetContent(date(t.get(row, "ACC_EOV")));
    }

    /** What remains of the guarantee (the one asked about, or the account's). */
    protected double remaining(DataSet acc, String[] row) {
        Double max = acc.de("AMT").getContentDouble();
        double amount = max != null ? max : server.accounts.amount(row);
        return amount - server.accounts.debits(server.accounts.table().get(row, "ACC_COD"), "ENG", "REL");
    }
}
