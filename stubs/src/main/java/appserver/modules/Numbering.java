/* Part of the application-server stand-in: the receipt numbering series (D_Numbering). */
package appserver.modules;

import appserver.Module;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

/** Series of receipt numbers per office, year and letter. */
public class Numbering extends Module {
    protected int officesEvent() {
        return 2085;
    }

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        if (id != 2084) return super.middle(doc, id, request);
        for (Document s : stored(doc))
            if (s.de("YER").getString("").equals(request.de("YER").getString(""))
                    && s.ds("SIT").de("COD").getString("").equals(request.ds("SIT").de("COD").getString(""))
                    && s.de("CHR").getString("").equals(request.de("CHR").getString("")))
                return read(s);
        return read(null);
    }
}
