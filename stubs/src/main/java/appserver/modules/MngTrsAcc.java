/* Part of the application-server stand-in: the transit guarantee accounts (D_MngTrsAcc). */
package appserver.modules;

/** As the declarant guarantee accounts, of kind TRS, owned by a principal (UN_PRP_TAB); summary 1042. */
public class MngTrsAcc extends MngDecAcc {
    protected String kind() {
        return "TRS";
    }

    protected String typeCode() {
        return "2";
    }

    protected String kindName() {
        return "Transit guarantee";
    }

    protected String ownerField() {
        return "PRI";
    }

    protected String ownerTable() {
        return "UN_PRP_TAB";
    }

    protected String ownerPrefix() {
        return "PRP";
    }

    protected int summaryEvent() {
        return 1042;
    }

    protected String documentClass() {
        return "un.accounts.MngTrsAcc.D_MngTrsAcc";
    }
}
