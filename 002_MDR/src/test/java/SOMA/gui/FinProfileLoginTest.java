/*
 * Opens a FinestraPlace with a fresh ProfileManager and works its login and logoff menu items
 * through the windows they open. It checks which items are enabled, whether the place window takes
 * input, the logged-on distinguished name and the last profile saved in the configuration. A test
 * PKI profile file is tried first with a wrong password and then with the right one. Windows are
 * reached by title through the Swing helpers.
 */
package SOMA.gui;

import static org.junit.jupiter.api.Assertions.*;

import SOMA.security.Pki;
import SOMA.security.Swing;
import SOMA.security.infrastructure.ProfileManager;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The place window's profile login and logoff windows. */
public class FinProfileLoginTest {

    static Frame frame(String title) throws Exception {
        // Matches only a Frame whose title is exactly the one given.
        return (Frame) Swing.window(w -> w instanceof Frame && title.equals(((Frame) w).getTitle()));
    }

    static void login(String profile, String password) throws Exception {
        Frame f = frame("Login del profilo");
        SwingUtilities.invokeAndWait(() -> {
            // JPasswordField extends JTextField, so the predicate leaves it out to find the
            // profile field; both fields are set on the event thread.
            Swing.find(f, JTextField.class, t -> !(t instanceof JPasswordField)).setText(profile);
            Swing.find(f, JPasswordField.class, t -> true).setText(password);
        });
        Swing.click(Swing.button(f, "Login"));
    }

    @Test
    void aProfileLogsInAndOffFromThePlaceWindow() throws Exception {
        // Must be set before the ProfileManager and the window are built.
        System.setProperty("soma.config", "target/soma-test.properties");
        ProfileManager pm = new ProfileManager();
        FinestraPlace[] place = new FinestraPlace[1];
        // The window is built on the event thread, and the one-element array lets the lambda hand
        // it back.
        SwingUtilities.invokeAndWait(() -> place[0] = new FinestraPlace("d1 p1", pm));
        assertTrue(place[0].voceLogin.isEnabled());
        assertFalse(place[0].voceLogoff.isEnabled());

        // a wrong password: an error, the window stays and the place window stays disabled
        Swing.click(place[0].voceLogin);
        login(Pki.file("mario.epf"), "wrong");
        Window error = Swing.window(w -> w instanceof JDialog && "Errore".equals(((JDialog) w).getTitle()));
        // The error dialog is disposed so the login window can be used again.
        SwingUtilities.invokeAndWait(error::dispose);
        assertFalse(place[0].mioFrame.isEnabled());
        assertFalse(place[0].voceLogoff.isEnabled());

        login(Pki.file("mario.epf"), "mariopass");
        // Logon completes asynchronously, so the test waits for the menu and window state to
        // change.
        Swing.waitUntil(() -> place[0].voceLogoff.isEnabled() && place[0].mioFrame.isEnabled());
        assertFalse(place[0].voceLogin.isEnabled());
        assertTrue(place[0].mioFrame.isEnabled());
        assertTrue(pm.getDistinguishName().contains("CN=Mario Rossi"));
        // The path of the profile last logged on is stored under UltimoProfilo.
        assertEquals(Pki.file("mario.epf"), Config.cheProp("UltimoProfilo"));

        Swing.click(place[0].voceLogoff);
        Swing.click(Swing.button(frame("Logoff del profilo"), "Logoff"));
        Swing.waitUntil(() -> place[0].voceLogin.isEnabled());
        assertFalse(place[0].voceLogoff.isEnabled());
        // After logoff the manager holds no profile, so asking for its certificate throws.
        assertThrows(IllegalStateException.class, () -> pm.getProfile().getSigningCertificate());
        SwingUtilities.invokeAndWait(place[0]::distruggiFinestra);
    }
}
