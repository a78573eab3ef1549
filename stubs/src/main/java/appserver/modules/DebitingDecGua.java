/* Part of the application-server stand-in: debiting a declarant guarantee account (D_DebitingDecGua). */
package appserver.modules;

/** Debiting a declarant guarantee account: as crediting, but lowers the guarantee, within the balance. */
public class DebitingDecGua extends CreditingDecGua {
    protected String amountField() {
        return "WTD";
    }

    protected int sign() {
        return -1;
    }
}
