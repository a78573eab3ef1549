package un.accounts.creditAccount;

/**
 * Payment into a prepaid account.
 */
public interface C_creditAccount {
}
