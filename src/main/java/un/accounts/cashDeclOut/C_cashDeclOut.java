package un.accounts.cashDeclOut;

/**
 * Cash refund of declarations.
 */
public interface C_cashDeclOut {
}
