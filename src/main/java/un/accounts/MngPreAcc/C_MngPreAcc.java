package un.accounts.MngPreAcc;

/**
 * Prepaid account management.
 */
public interface C_MngPreAcc {
}
