/*
 * Creates the receipt letters configuration, then updates it, checking the stored document after
 * each save.
 */
package un.accounts.serial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import un.accounts.Desk;

class LetteringTest {
    @BeforeEach
    void start() {
        Desk.start();
    }

    @Test
    void savesTheReceiptLettersAndCloses() {
        Desk.menu("Configuration", "Receipt letters", "New");
        DocumentWindow w = Desk.window("Receipt Lettering");
        Desk.type(w, "Letter for Cash Declaration Payments", "c");
        Desk.type(w, "Letter for Other Payments", "O");
        Desk.press(w, "Save");
        Desk.answer("Configuration saved", "OK");
        // Answering the confirmation after Save also closes the window.
        assertFalse(Desk.isOpen("Receipt Lettering"));
        Document stored = Server.get().stored("un.accounts.serial.lettering.D_Lettering").get(0);
        // The lower-case c is stored upper-case, while the O is stored as typed.
        assertEquals("C", stored.de("CH1").getString(""));
        assertEquals("O", stored.de("CH4").getString(""));

        Desk.menu("Configuration", "Receipt letters", "Update");
        Desk.pick(0);
        w = Desk.window("Receipt Lettering");
        Desk.type(w, "Letter for Cash Declaration Payments", "D");
        Desk.press(w, "Save");
        Desk.answer("Configuration saved", "OK");
        // Updating the picked document replaces it, so there is still one stored document, now
        // holding D.
        assertEquals(1, Server.get().stored("un.accounts.serial.lettering.D_Lettering").size());
        assertEquals("D", Server.get().stored("un.accounts.serial.lettering.D_Lettering").get(0).de("CH1").getString(""));
    }
}
