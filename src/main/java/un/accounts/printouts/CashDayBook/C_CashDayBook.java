package un.accounts.printouts.CashDayBook;

/**
 * Constants of the cash day book (none are used yet).
 */
public interface C_CashDayBook {
}
