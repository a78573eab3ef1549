/* Part of the application-server stand-in: payments out of a prepaid account (D_refundAccount). */
package appserver.modules;

/**
 * As the payments into an account, with the same middle events (1025, 1026, 1027, 3054); the refund
 * (258) is numbered as a CH5 receipt and written in the ledger as a debit, refused above the balance.
 */
public class refundAccount extends creditAccount {
    protected String kind() {
        return "CH5";
    }

    protected void check(String[] acc, double amount) {
        if (amount > server.accounts.balance(acc))
            throw new IllegalStateException("Amount debited is greater than the balance of the account");
    }

    protected void post(String code, String[] number, String office, double amount) {
        server.accounts.post(code, "WTD", "Withdrawal", number[0], number[1], null, office, amount, 0);
    }
}
