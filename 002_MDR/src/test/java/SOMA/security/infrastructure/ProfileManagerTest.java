/*
 * Exercises ProfileManager with profiles from Pki: signing and verifying in stream and byte-array
 * forms, encrypting for a certificate, combined sign-and-encrypt, refused logon, and revocation
 * checks. Each test logs on fresh managers, and sign wraps signedData to collect its output in
 * memory. The last test shows how an offline Infrastructure is given the certificates and CRLs
 * read by an online one, and that both refuse the revoked signer.
 */
package SOMA.security.infrastructure;

import static org.junit.jupiter.api.Assertions.*;

import SOMA.security.Pki;

import iaik.pkcs.PKCSException;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Documents signed and verified, encrypted and decrypted; certificates and CRLs. */
public class ProfileManagerTest {

    /**
     * ISO-8859-1 maps each character to one byte, so a character index found in a String built
     * with the same charset is also the byte index in the signed array.
     */
    static final byte[] DOC = "Relazione trimestrale: 42 agenti attivi.".getBytes(StandardCharsets.ISO_8859_1);

    static ProfileManager logon(String profile, String password) throws Exception {
        ProfileManager pm = new ProfileManager();
        pm.logonProfile(Pki.file(profile), password);
        return pm;
    }

    static byte[] sign(ProfileManager pm, byte[] doc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            public String toString() { return "[signed document]"; } // signedData prints it
        };
        pm.signedData(new ByteArrayInputStream(doc), out);
        return out.toByteArray();
    }

    @Test
    void aSignedDocumentVerifiesAndATamperedOneDoesNot() throws Exception {
        ProfileManager mario = logon("mario.epf", "mariopass");
        byte[] signed = sign(mario, DOC);

        // The stream form returns the signer certificates, or null when verification fails; the
        // byte-array form returns a boolean for one given certificate.
        X509Certificate[] signers = mario.verifySignedData(new ByteArrayInputStream(signed), new ByteArrayOutputStream(), null);
        assertNotNull(signers);
        assertTrue(signers[0].getSubjectDN().getName().contains("CN=Mario Rossi"), signers[0].getSubjectDN().getName());
        X509Certificate cert = mario.getProfile().getSigningCertificate();
        assertTrue(mario.verifySignedData(signed, cert));

        byte[] tampered = signed.clone();
        // The signed data carries the document in clear, so the text can be found; replacing '4'
        // by '9' turns "42 agenti" into "92 agenti" without changing the length, so the structure
        // still parses but the signature no longer matches.
        int at = new String(signed, StandardCharsets.ISO_8859_1).indexOf("42 agenti");
        tampered[at] = '9';
        assertNull(mario.verifySignedData(new ByteArrayInputStream(tampered), new ByteArrayOutputStream(), null));
        assertFalse(mario.verifySignedData(tampered, cert));
    }

    @Test
    void aDocumentEncryptedForAProfileIsReadOnlyByIt() throws Exception {
        ProfileManager mario = logon("mario.epf", "mariopass");
        ByteArrayOutputStream sealed = new ByteArrayOutputStream();
        mario.encryptData(new ByteArrayInputStream(DOC), sealed, mario.getProfile().getEncryptionCertificate());
        // An indexOf of -1 shows that the plain text does not appear in the encrypted output.
        assertEquals(-1, new String(sealed.toByteArray(), StandardCharsets.ISO_8859_1).indexOf("42 agenti"));

        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Data that was only encrypted carries no signers, so null comes back while the plain text
        // is still written.
        assertNull(mario.decryptAndVerifyData(new ByteArrayInputStream(sealed.toByteArray()), plain));
        assertArrayEquals(DOC, plain.toByteArray());

        // A profile without the recipient key cannot decrypt, and this surfaces as a
        // PKCSException.
        ProfileManager other = logon("profili/somauser1", "PROFILE_PASSWORD_1");
        assertThrows(PKCSException.class,
            () -> other.decryptAndVerifyData(new ByteArrayInputStream(sealed.toByteArray()), new ByteArrayOutputStream()));

        // signed and encrypted: the signer's certificates come back with the document
        sealed.reset();
        mario.signAndEncryptData(new ByteArrayInputStream(DOC), sealed, new X509Certificate[] {mario.getProfile().getEncryptionCertificate()});
        plain.reset();
        X509Certificate[] signers = mario.decryptAndVerifyData(new ByteArrayInputStream(sealed.toByteArray()), plain);
        assertTrue(signers[0].getSubjectDN().getName().contains("CN=Mario Rossi"), signers[0].getSubjectDN().getName());
        assertArrayEquals(DOC, plain.toByteArray());
    }

    @Test
    void decryptDataGivesThePlainDocument() throws Exception {
        ProfileManager mario = logon("mario.epf", "mariopass");
        ByteArrayOutputStream sealed = new ByteArrayOutputStream();
        mario.encryptData(new ByteArrayInputStream(DOC), sealed, mario.getProfile().getEncryptionCertificate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        mario.decryptData(new ByteArrayInputStream(sealed.toByteArray()), plain);
        assertArrayEquals(DOC, plain.toByteArray());
    }

    @Test
    void aWrongPasswordOpensNoProfile() throws Exception {
        ProfileManager pm = new ProfileManager();
        assertThrows(Exception.class, () -> pm.logonProfile(Pki.file("mario.epf"), "wrong"));
        // Without a successful logon no profile is open, so asking for the name fails with
        // InfrastructureException.
        assertThrows(InfrastructureException.class, () -> new ProfileManager().getDistinguishName());
    }

    @Test
    void certificatesAndCRLsAreReadAndARevokedSignerIsRefused() throws Exception {
        CertificateCRLList bag = new CertificateCRLList(new FileInputStream(Pki.file("ca-bag.p7b")));
        // The bag holds two certificates and one CRL, and only the second signer is listed in it.
        assertEquals(2, bag.lengthCert());
        assertEquals(1, bag.lengthCRL());
        ProfileManager mario = logon("mario.epf", "mariopass");
        ProfileManager luigi = logon("luigi.epf", "luigipass");
        X509Certificate marioCert = mario.getProfile().getSigningCertificate();
        X509Certificate luigiCert = luigi.getProfile().getSigningCertificate();
        assertFalse(bag.certInCRL(marioCert));
        assertTrue(bag.certInCRL(luigiCert));

        // online: the directory's CRL refuses Luigi's signature, Mario's passes
        byte[] byLuigi = sign(luigi, DOC);
        assertFalse(mario.verifySignedData(byLuigi, luigiCert));
        assertNull(mario.verifySignedData(new ByteArrayInputStream(byLuigi), new ByteArrayOutputStream(), null));
        assertTrue(mario.verifySignedData(sign(mario, DOC), marioCert));

        // offline: the CRLs read from the directory into the local list refuse it too
        Infrastructure online = new Infrastructure(new InfrastructureAddress("localhost", "localhost", true));
        // The online infrastructure reads the CRL from the directory on localhost; true reports
        // that the update succeeded.
        assertTrue(online.updateCertificateCRLList());
        assertEquals(1, online.getCertificateCRLList().lengthCRL());
        Infrastructure offline = new Infrastructure(new InfrastructureAddress("localhost", "localhost", false));
        // putCertificate returns the list, so the calls chain and add both signing certificates;
        // the CRLs are then copied so offline lookups can refuse the revoked one.
        offline.localCertificateCRLList = online.getCertificateCRLList().putCertificate(luigiCert).putCertificate(marioCert);
        offline.localCertificateCRLList.setCRLList(online.getCertificateCRLList().getCRLList());
        ProfileManager offlineMario = new ProfileManager(offline);
        // The offline manager shares the same profile and keys but resolves certificates and CRLs
        // through the local list only.
        offlineMario.setProfile(mario.getProfile());
        assertFalse(offlineMario.verifySignedData(byLuigi, luigiCert));
        // A revoked certificate is not returned offline, whether looked up by certificate or by
        // distinguished name.
        assertNull(offline.getCertificate(luigiCert, false));
        assertEquals(marioCert, offline.getCertificate(marioCert, false));
        assertEquals(marioCert, offline.getCertificate("CN=Mario Rossi, O=IngBo, C=IT", false));
        assertNull(offline.getCertificate("CN=Luigi Bianchi, O=IngBo, C=IT", false));
    }
}
