package un.accounts.cashOthIn;

/**
 * Cash receipt of other payments.
 */
public interface C_cashOthIn {
}
