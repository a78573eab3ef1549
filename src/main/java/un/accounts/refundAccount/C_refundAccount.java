package un.accounts.refundAccount;

/**
 * Payment out of a prepaid account.
 */
public interface C_refundAccount {
}
