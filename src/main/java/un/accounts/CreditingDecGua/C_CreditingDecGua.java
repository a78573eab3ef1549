package un.accounts.CreditingDecGua;

/**
 * Crediting a declarant guarantee account.
 */
public interface C_CreditingDecGua {
}
