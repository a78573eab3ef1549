package un.accounts.closingBalance;

/**
 * Closing balance of a credit account.
 */
public interface C_ClosingBalance {
}
