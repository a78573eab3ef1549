package un.accounts.cashDeclIn;

/**
 * Cash payment of declarations.
 */
public interface C_cashDeclIn {
}
