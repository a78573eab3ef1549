/* Part of the application-server stand-in: the receipt letters (D_Lettering). */
package appserver.modules;

import appserver.Module;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.Operation;

/** One stored set of receipt letters: saving replaces the one stored before. */
public class Lettering extends Module {
    public DataSet commit(Document doc, Operation action) throws Exception {
        stored(doc).clear();
        return super.commit(doc, action);
    }
}
