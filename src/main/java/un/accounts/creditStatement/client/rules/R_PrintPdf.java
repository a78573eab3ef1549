/*
 * Builds a PDF of a credit statement on the server and opens it in the system browser, working
 * asynchronously. It clones the document's "normal" and "keys" sets, marks the request as
 * background, and trims every numbered sub-set. It sends both sets through middle event 1079. A
 * non-modal wait dialog opens before the server call and closes after the outcome is handled.
 * Returned PDF1 bytes are written to a temporary file that is then displayed, and failures are
 * reported as errors on the CRE field.
 */
package un.accounts.creditStatement.client.rules;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.OSBrowser;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.creditStatement.client.VD_creditStatement;

public class R_PrintPdf extends AsynchronousRule implements C_creditStatement {
    private D_creditStatement doc;
    private KEndOfTransactionDialog dlg = null;
    
    public R_PrintPdf(VD_creditStatement vd, D_creditStatement doc) {
        this.doc = doc;
        // Enables multi-threaded running and registers the document's close-document event as a
        // wait event for this rule.
        supportMultiThread(true);
        
        addWaitEvent(doc, KernelEventConstants.DO_CLOSE_DOCUMENT);
    }

    public void perform(KernelEvent e) {
        final boolean backGround = true;
        // The request data comes from the event's source, while the server call and error
        // reporting go through the doc field.
        D_creditStatement acc = (D_creditStatement) e.getSource();
        
        DataSet accNormal = (DataSet) (acc.ds("normal").clone());
        // BCK_GRD1 is added to the cloned set, not to the source document's own "normal" set.
        accNormal.add("BCK_GRD1").tryToSetContent(backGround);
        tryToTrim(accNormal);
        
        DataSet accKeys = (DataSet) (acc.ds("keys").clone());
        
        // The request is one set holding both clones side by side.
        DataSet accAll = new DataSet();

        accAll.addData(accNormal);
        accAll.addData(accKeys);

        // The wait dialog is non-modal, so it stays visible while the blocking server call below
        // runs.
        StartPrint();

        final TransactionEvent te = doc.applyMiddleEvent(1079, accAll);
        // A request succeeds only with no exception and a non-null result; otherwise "Printing
        // error" is set together with the event.
        if (te.getException() == null && te.getResult() != null) {
            if (te.getResult().de("PDF1") != null) {
                File temp = null;
                try {
                    byte[] result = (byte[]) te.getResult().de("PDF1").getContent();
                    // Null or zero-length PDF content writes no file, so temp stays null and
                    // nothing is shown, with no error set.
                    if (result != null && result.length > 0) {
                        temp = File.createTempFile("PDF", ".pdf");
                        try (OutputStream out = new FileOutputStream(temp)) {
                            out.write(result);
                        }
                    }
                } catch (IOException io_exp) {
                    // On a write failure any partial temporary file is deleted and temp is reset,
                    // which skips the display step.
                    setError(doc.de("CRE"), lng("No PDF file could be generated"));
                    if (temp != null) {
                        temp.delete();
                        temp = null;
                    }
                }

                // Only display when a file was written
                if (temp != null) {
                    try {
                        // The file is passed to the browser as a file URI string; a failure here
                        // is only printed.
                        OSBrowser.displayURL(temp.toURI().toURL().toString());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                setError(doc.de("CRE"), lng("No PDF file could be generated"));
            }
        } else {
            setError(doc.de("CRE"), lng("Printing error"), e);
        }

        // The wait dialog is closed on each normal exit from the branches above.
        EndPrint();
    }

    /**
     * Walks the whole data tree and trims each KNumberedSubDataSet it meets, before descending
     * into its children.
     */
    private void tryToTrim(DataSet set) {
        set.doDownwards(new DataSet.RunnableOnData() {
                public boolean check(Data data) {
                    return (data instanceof KNumberedSubDataSet);
                }

                public void applyBeforeTree(Data data) {
                    ((KNumberedSubDataSet) data).trim();
                }

                public void applyAfterTree(Data data) {
                }
            });
    }
    
    /**
     * The 0 and null arguments are passed as they stand to KEndOfTransactionDialog.
     */
    protected void StartPrint() {
        dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(),
                                  lng("Printing ..."),
                                  0,
                                  null);
        dlg.setTitle(lng("Please wait"));
        dlg.setModal(false);
        dlg.setVisible(true);
    }
    
    protected void EndPrint() {
        // Guards against closing a dialog that was never created.
        if (dlg != null) {
            dlg.setVisible(false);
            dlg.dispose();
        }
    }
    
    private static String lng(String property) {
        return (IntlObj.createMessage("un.asyacc", property));
    }
}
