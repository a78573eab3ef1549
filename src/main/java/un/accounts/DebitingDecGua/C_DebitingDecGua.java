package un.accounts.DebitingDecGua;

/**
 * Debiting a declarant guarantee account.
 */
public interface C_DebitingDecGua {
}
