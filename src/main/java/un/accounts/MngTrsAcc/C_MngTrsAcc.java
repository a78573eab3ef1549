package un.accounts.MngTrsAcc;

/**
 * Management of transit guarantee accounts.
 */
public interface C_MngTrsAcc {
}
