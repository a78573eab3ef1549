/* Part of the application-server stand-in: the accounts and their ledger. */
package appserver;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The accounts (table ACCOUNTS) and their movements (table LEDGER). Balances:
 * PRE (prepaid): credits less debits. CRE (credit): what remains of ACC_AMT once the charged and
 * unsettled amount (debits less credits) is taken off. DEC / TRS (guarantees): ACC_AMT, the guarantee,
 * less what declarations engage (ENG debits less REL credits); crediting and debiting the guarantee
 * change ACC_AMT and are written in the ledger as CRD / WTD movements.
 */
public class Accounts {
    private final Server server;

    Accounts(Server server) {
        this.server = server;
    }

    public Table table() {
        return server.table("ACCOUNTS");
    }

    /** The account of that code, or null. */
    public String[] get(String code) {
        return table().find("ACC_COD", code);
    }

    /** The account of that code when it is of that kind, or null. */
    public String[] get(String code, String kind) {
        String[] acc = get(code);
        return acc != null && kind.equals(table().get(acc, "ACC_KND")) ? acc : null;
    }

    /** True when the account is active and valid at the server's date. */
    public boolean inForce(String[] acc) {
        return "A".equals(table().get(acc, "ACC_STA")) && table().rows(server.date()).contains(acc);
    }

    public double amount(String[] acc) {
        String a = table().get(acc, "ACC_AMT");
        return a.isEmpty() ? 0 : Double.parseDouble(a);
    }

    /** Debits less credits of the account's movements; only of the given operations when some are named. */
    public double debits(String code, String... operations) {
        Table l = server.table("LEDGER");
        double sum = 0;
        for (String[] r : l.rows) {
            if (!l.get(r, "ACC_COD").equals(code)) continue;
            if (operations.length > 0 && !java.util.Arrays.asList(operations).contains(l.get(r, "OPE"))) continue;
            sum += num(l.get(r, "DEB")) - num(l.get(r, "CRE"));
        }
        return sum;
    }

    /** The balance of the account, by its kind (see the class comment). */
    public double balance(String[] acc) {
        String code = table().get(acc, "ACC_COD");
        switch (table().get(acc, "ACC_KND")) {
            case "PRE":
                return 0 - debits(code); // not -debits: no -0.00 for an account with no movement
            case "CRE":
                return amount(acc) - debits(code);
            default:
                return amount(acc) - debits(code, "ENG", "REL");
        }
    }

    /** Writes a movement in the ledger, dated by the server. */
    public void post(String code, String operation, String description, String serial, String number,
                     Date assessed, String office, double debit, double credit) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        server.table("LEDGER").add(code, operation, description, serial, number,
                assessed == null ? "" : day.format(assessed), office, String.valueOf(debit), String.valueOf(credit),
                day.format(server.date()));
    }

    private static double num(String s) {
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }
}
