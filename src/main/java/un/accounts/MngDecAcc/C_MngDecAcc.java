package un.accounts.MngDecAcc;

/**
 * Management of declarant guarantee accounts.
 */
public interface C_MngDecAcc {
}
