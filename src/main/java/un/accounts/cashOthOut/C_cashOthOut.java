package un.accounts.cashOthOut;

/**
 * Cash refund of other payments.
 */
public interface C_cashOthOut {
}
