package un.accounts.MngTrsAcc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import un.accounts.Desk;
import un.accounts.MngTrsAcc.client.VP_MngTrsAccSummary;

class MngTrsAccTest {
    private static final String MENU = "Transit guarantee accounts";
    private static final String TITLE = "Management of Declarant Guarantee Account";

    @BeforeEach
    void start() {
        Desk.start();
    }

    private static String col(String code, String column) {
        return Server.get().accounts.table().get(Server.get().accounts.get(code), column);
    }

    @Test
    void registersAndSuspendsAPrincipalsAccount() {
        Desk.menu("Accounts", MENU, "New");
        DocumentWindow w = Desk.window(TITLE);
        Desk.type(w, "Account Code", "TRS05");
        Desk.type(w, "Principal Code", "PRP99");
        Desk.press(w, "Save");
        assertEquals("Company code incorrect", Desk.on(w::getStatus));
        Desk.type(w, "Principal Code", "PRP01");
        assertEquals("Transit Carriers Ltd", Desk.text(w, "Account Owner Name"));
        Desk.type(w, "Begin date of Validity", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        Desk.type(w, "Amount", "8000");
        Desk.press(w, "Save");
        Desk.answer("Save is done.", "Close");
        assertEquals("TRS;PRP01;A;8000.0", String.join(";", col("TRS05", "ACC_KND"), col("TRS05", "OWN_COD"),
                col("TRS05", "ACC_STA"), col("TRS05", "ACC_AMT")));

        Desk.menu("Accounts", MENU, "Suspend");
        Desk.pick(1);
        w = Desk.window(TITLE);
        assertEquals("TRS05", Desk.text(w, "Account Code"));
        Desk.press(w, "Suspend");
        Desk.answer("Suspend is done.", "Close");
        assertEquals("S", col("TRS05", "ACC_STA"));
        Document kept = Server.get().stored(D_MngTrsAcc.class.getName()).get(1);
        assertEquals("Suspended", kept.ds("ACC").de("STA").getString(""));
    }

    @Test
    void summarisesTheTransitAccount() {
        Desk.menu("Accounts", MENU, "Account Summary");
        DocumentWindow w = Desk.window(TITLE);
        JTable table = Desk.on(() -> ((VP_MngTrsAccSummary) w.getVisualDocument().getForm("Account Summary")
                .getVisualPageAt(0)).getTable());
        Desk.type(w, "Account Code", "TRS01");
        Desk.press(w, "Search");
        assertEquals("ENG 5000.00", Desk.on(() -> table.getValueAt(0, 0) + " " + table.getValueAt(0, 6)));
        assertEquals("25,000.00", Desk.text(w, "Remaining Amount"));
        Desk.type(w, "Account Code", "GUA01");
        Desk.press(w, "Search");
        Desk.answer("Account not found", "OK");
    }
}
