package un.accounts.serial.lettering;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * The serial letter of each kind of receipt, CH1 to CH13.
 */
public class D_Lettering extends KDocument implements C_Lettering {
    private static final long serialVersionUID = 1L;

    public D_Lettering() {
        DataSet normal = ds("normal");
        for (int i = 1; i <= 13; i++) {
            normal.add("CH" + i);
        }

        addOperation("New", false).addFinalAction(2025, "Save");
        addOperation("Update", true).addFinalAction(2026, "Save");
    }
}
