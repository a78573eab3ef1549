package un.accounts.creditDeclIn;

/**
 * Payment of declarations by charging a credit account.
 */
public interface C_creditDeclIn {
}
