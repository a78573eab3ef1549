package un.accounts.refundprepaid;

/**
 * Refund of a declaration paid from a prepaid account.
 */
public interface C_RefundPrepaid {
}
