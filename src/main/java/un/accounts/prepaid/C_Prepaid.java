package un.accounts.prepaid;

/**
 * Payment of an assessed declaration from a prepaid account.
 */
public interface C_Prepaid {
}
