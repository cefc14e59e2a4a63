/*
 * Tests the role-based JAAS login: a role-profile directory is prepared before all tests and
 * removed after them, and each test builds a LoginContext from an in-memory Configuration naming
 * SomaUserLoginModule as REQUIRED plus a handler that answers the name, password and role-choice
 * callbacks. The role choice opens the real modal RoleSelectionDialog while a helper thread finds
 * it on screen, selects a list row and clicks Ok, so the dialog yields the chosen index. Success
 * is judged by the principals and Role credential put into the Subject, and logout by their
 * removal.
 */
package SOMA.security.auth;

import static org.junit.jupiter.api.Assertions.*;

import SOMA.security.Pki;
import SOMA.security.Swing;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ChoiceCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Role certificates; a user logs in with the role chosen in RoleSelectionDialog. */
public class SomaUserLoginModuleTest {

    /** The role profiles are read from profili/ in the working directory. */
    static final File ROLES = new File("profili");

    @BeforeAll
    static void roleProfiles() throws Exception {
        // The profiles are copied into the working directory, where the module reads them;
        // REPLACE_EXISTING lets a rerun overwrite copies left by an earlier run.
        ROLES.mkdirs();
        for (String p : new String[] {"somauser1", "somauser2"})
            Files.copy(new File(Pki.file("profili"), p).toPath(), new File(ROLES, p).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @AfterAll
    static void removeRoleProfiles() {
        // Files are deleted first because File.delete removes a directory only when it is empty.
        for (File f : ROLES.listFiles())
            f.delete();
        ROLES.delete();
    }

    static LoginContext context(Subject s, String profile, String password, int role) throws Exception {
        // The same single entry is returned for any application name, so the name "Soma" given
        // below needs no registration elsewhere.
        Configuration conf = new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] {new AppConfigurationEntry(SomaUserLoginModule.class.getName(),
                    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, Map.of("debug", "true"))};
            }
        };
        CallbackHandler user = (Callback[] cbs) -> {
            for (Callback c : cbs) {
                if (c instanceof NameCallback) ((NameCallback) c).setName(profile);
                if (c instanceof PasswordCallback) ((PasswordCallback) c).setPassword(password.toCharArray());
                if (c instanceof ChoiceCallback) {
                    ChoiceCallback cc = (ChoiceCallback) c;
                    // The dialog is modal, so setVisible blocks this handler until Ok closes it;
                    // the chooser thread must therefore start before setVisible, and it polls up
                    // to ten seconds for the dialog to show.
                    RoleSelectionDialog d = new RoleSelectionDialog(null, true, cc.getChoices());
                    new Thread(() -> choose(role)).start();
                    d.setVisible(true);
                    // The first selected row becomes the answer, so the role argument is an index
                    // into the choices the module offered.
                    cc.setSelectedIndex(d.getindexes()[0]);
                }
            }
        };
        return new LoginContext("Soma", s, user, conf);
    }

    /** The user selects a role in the dialog and presses Ok. */
    static void choose(int role) {
        try {
            java.awt.Window d = Swing.window(w -> w instanceof RoleSelectionDialog);
            // invokeAndWait applies the selection on the event thread before the click is queued,
            // so Ok never reads an empty selection.
            SwingUtilities.invokeAndWait(() -> Swing.find(d, JList.class, l -> true).setSelectedIndex(role));
            Swing.click(Swing.button(d, "Ok"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    void aRoleCertificateNamesItsRole() throws Exception {
        iaik.x509.X509Certificate c = new iaik.x509.X509Certificate(Files.newInputStream(new File(Pki.file("directory"), "somauser1.crt").toPath()));
        assertEquals("Amministratore", new X509RoleCertificate(c).getRole());
        assertEquals("Amministratore", new Role(c).getRoleName());
    }

    @Test
    void aUserLogsInWithTheChosenRoleAndOut() throws Exception {
        Subject s = new Subject();
        // Role index 1, the second choice offered, is expected to give the Operatore role checked
        // below.
        LoginContext lc = context(s, Pki.file("mario.epf"), "mariopass", 1);
        lc.login();
        assertTrue(s.getPrincipals().contains(new RolePrincipal("Operatore")), s.toString());
        UserPrincipal u = s.getPrincipals(UserPrincipal.class).iterator().next();
        assertTrue(u.getName().contains("CN=Mario Rossi"), u.getName());
        assertEquals("Operatore", s.getPublicCredentials(Role.class).iterator().next().getRoleName());
        lc.logout();
        assertTrue(s.getPrincipals().isEmpty());
    }

    @Test
    void aWrongPasswordIsRefused() throws Exception {
        Subject s = new Subject();
        // A failed login must leave the Subject without any principal.
        assertThrows(FailedLoginException.class, () -> context(s, Pki.file("mario.epf"), "wrong", 0).login());
        assertTrue(s.getPrincipals().isEmpty());
    }
}
