package un.accounts.creditStatement;

/**
 * Credit statements: generated for a credit account over a period, viewed, paid.
 */
public interface C_creditStatement {
}
