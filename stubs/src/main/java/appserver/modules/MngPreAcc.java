/* Part of the application-server stand-in: the prepaid accounts (D_MngPreAcc). */
package appserver.modules;

import appserver.Table;
import so.kernel.core.DataSet;

/** As the credit accounts, of kind PRE: no maximum amount nor delays, but the MD5 of the owner's PIN. */
public class MngPreAcc extends MngCreAcc {
    protected String kind() {
        return "PRE";
    }

    protected String kindName() {
        return "Prepaid account";
    }

    protected String documentClass() {
        return "un.accounts.MngPreAcc.D_MngPreAcc";
    }

    protected void read(DataSet acc, String[] row) {
        acc.ds("OWN").de("PIN").tryToSetContent(server.accounts.table().get(row, "ACC_PIN"));
    }

    protected void write(DataSet acc, String[] row) {
        server.accounts.table().set(row, "ACC_PIN", acc.ds("OWN").de("PIN").getString(""));
    }

    protected void reply(DataSet res, String[] row) {
        Table t = server.accounts.table();
        bank(res, row);
        res.add("INF").tryToSetContent(t.get(row, "ACC_INF"));
        res.seg("DAT").add("END").tryToSetContent(date(t.get(row, "ACC_EOV")));
    }

    /** The balance: deposits less withdrawals. */
    protected double remaining(DataSet acc, String[] row) {
        return server.accounts.balance(row);
    }
}
