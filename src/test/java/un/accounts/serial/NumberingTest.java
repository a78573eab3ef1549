/*
 * Drives the Receipt numbering configuration through its New, Delete and View menus and checks the
 * stored series. newSeries fills in and saves a new series but leaves the dialog or status that
 * follows to the caller, which either answers it or checks the refusal. The tests cover letter
 * case, the office name filled in from its code, unique keys, the offices offered, deletion only
 * on confirmation and read-only viewing.
 */
package un.accounts.serial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import un.accounts.Desk;

class NumberingTest {
    private static final String D_NUMBERING = "un.accounts.serial.numbering.D_Numbering";

    @BeforeEach
    void start() {
        Desk.start();
    }

    private static List<Document> series() {
        return Server.get().stored(D_NUMBERING);
    }

    /** New series: office, year, letter and numbers, saved and closed from the end dialog. */
    private static DocumentWindow newSeries(String office, String year, String letter, String ini) {
        Desk.menu("Configuration", "Receipt numbering", "New");
        DocumentWindow w = Desk.window("Declaration numbering");
        Desk.type(w, "Customs Office, Code", office);
        Desk.type(w, "Year", year);
        Desk.type(w, "Serial Letter or Digit", letter);
        Desk.type(w, "Serial - Initial Number", ini);
        // The window is returned still open after Save, so a refused save can be checked and
        // corrected in it.
        Desk.press(w, "Save");
        return w;
    }

    @Test
    void createsSeriesAndRefusesTheSameKeysTwice() {
        newSeries("CUO01", "2026", "a", "1");
        Desk.answer("Save is done.", "Close");
        newSeries("CUO01", "2026", "B", "100");
        Desk.answer("Save is done.", "Close");
        assertEquals(2, series().size());
        Document first = series().get(0);
        // The office's name is filled in from its code, and the letter a is stored upper-case.
        assertEquals("Port Office", first.ds("SIT").de("NAM").getString(""));
        assertEquals("A", first.de("CHR").getString(""));

        // This uses the same office, year and letter B as the second series; it is refused
        // although the initial number differs (5 against 100), so the count stays 2.
        DocumentWindow w = newSeries("CUO01", "2026", "B", "5");
        assertEquals("Document keys are not unique", Desk.on(w::getStatus));
        assertEquals(2, series().size());
        // Changing the letter in the same window makes the keys unique, and this save goes
        // through.
        Desk.type(w, "Serial Letter or Digit", "C");
        Desk.press(w, "Save");
        Desk.answer("Save is done.", "Close");
        assertEquals(3, series().size());
    }

    @Test
    void offersOnlyTheUsersOffices() {
        Desk.menu("Configuration", "Receipt numbering", "New");
        DocumentWindow w = Desk.window("Declaration numbering");
        JComboBox<?> offices = (JComboBox<?>) Desk.field(w, "Customs Office, Code").getEditor();
        // The list starts with an empty choice, then only CUO01 and CUO02; CUO03, which the day
        // book refuses to this user, is not offered.
        assertEquals("[, CUO01, CUO02]", Desk.on(() -> {
            StringBuilder b = new StringBuilder("[");
            for (int i = 0; i < offices.getItemCount(); i++) b.append(i == 0 ? "" : ", ").append(offices.getItemAt(i));
            return b.append("]").toString();
        }));
    }

    @Test
    void deletesASeriesOnlyOnceConfirmed() {
        newSeries("CUO02", "2026", "A", "1");
        Desk.answer("Save is done.", "Close");
        newSeries("CUO02", "2026", "B", "1");
        Desk.answer("Save is done.", "Close");

        Desk.menu("Configuration", "Receipt numbering", "Delete");
        // The first listed series is A, the one the confirmation names.
        Desk.pick(0);
        DocumentWindow w = Desk.window("Declaration numbering");
        Desk.press(w, "Delete");
        // Cancel leaves both series stored.
        Desk.answer("Do you want to delete this serial: 2026 CUO02 A?", "Cancel");
        assertEquals(2, series().size());

        Desk.press(w, "Delete");
        Desk.answer("Do you want to delete this serial: 2026 CUO02 A?", "OK");
        Desk.answer("Delete is done.", "Close");
        assertEquals(1, series().size());
        assertEquals("B", series().get(0).de("CHR").getString(""));
        // After the deletion only series B remains, and the window has closed.
        assertFalse(Desk.isOpen("Declaration numbering"));
    }

    @Test
    void viewsASeriesReadOnly() {
        newSeries("CUO01", "2027", "Z", "7");
        Desk.answer("Save is done.", "Close");
        Desk.menu("Configuration", "Receipt numbering", "View");
        Desk.pick(0);
        DocumentWindow w = Desk.window("Declaration numbering");
        assertEquals("7", Desk.text(w, "Serial - Initial Number"));
        javax.swing.JComponent year = Desk.field(w, "Year").getEditor();
        // In view mode the Year editor is disabled, while the stored initial number 7 is still
        // shown.
        assertTrue(Desk.on(() -> !year.isEnabled()));
    }
}
