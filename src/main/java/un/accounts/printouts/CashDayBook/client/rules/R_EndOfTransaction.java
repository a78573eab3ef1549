/*
 * Runs when an operation finishes. It takes the data set of the server event and passes the PDF
 * bytes to JasperPrintingToolClient, which shows the zipped PDF. When no PDF comes back, it shows
 * an error dialog instead.
 */
package un.accounts.printouts.CashDayBook.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;
import so.swing.KOptionPane;

import un.accounts.printouts.CashDayBook.C_CashDayBook;
import un.accounts.printouts.CashDayBook.client.VD_CashDayBook;
import un.kernel.util.JasperPrintingToolClient;

/**
 * Shows the day book the server returns (PDF, zipped); the document stays open for another report.
 */
public class R_EndOfTransaction extends Rule implements C_CashDayBook {
    private transient VD_CashDayBook vd;

    public R_EndOfTransaction(VD_CashDayBook vd) {
        this.vd = vd;
    }

    public void apply(KernelEvent e) {
        // The cast only works if this rule is fired by an OperationDoneEvent; any other event type
        // throws ClassCastException.
        OperationDoneEvent ev = (OperationDoneEvent) e;
        DataSet result = ev.getServerEvent().getDataSet();
        // A missing data set, a data set without a PDF element and a PDF element with null content
        // all take the error path.
        if (result != null && result.de("PDF") != null && result.de("PDF").getContent() != null) {
            JasperPrintingToolClient.showZippedPDFPrint((byte[]) result.de("PDF").getContent());
        } else {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Problem occur during the print creation on the server, please contact your administrator."),
                    "ERROR on creating the report", JOptionPane.ERROR_MESSAGE);
        }
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
