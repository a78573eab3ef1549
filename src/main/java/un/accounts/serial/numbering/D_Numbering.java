/*
 * Declares the receipt numbering series document: the year YER and character CHR, the office
 * segment SIT with COD and NAM, and the series segment SER with initial INI and current CUR
 * numbers. It has three operations: New saves through final action 2024, View has no final action,
 * and Delete removes through delete action 2027.
 */
package un.accounts.serial.numbering;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * A series of receipt numbers: office, year and serial character, initial and current number.
 */
public class D_Numbering extends KDocument implements C_Numbering {
    private static final long serialVersionUID = 1L;

    public D_Numbering() {
        DataSet normal = ds("normal");
        normal.add("YER");
        normal.add("CHR");
        DataSet sit = normal.seg("SIT");
        sit.add("COD");
        sit.add("NAM");
        DataSet ser = normal.seg("SER");
        ser.add("INI");
        ser.add("CUR");

        addOperation("New", false).addFinalAction(2024, "Save");
        addOperation("View", true);
        addOperation("Delete", true).addDeleteAction(2027, "Delete");
    }
}
