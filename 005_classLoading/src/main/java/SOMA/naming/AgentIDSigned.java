package SOMA.naming;

import SOMA.security.SecurityEnvironment;

import com.entrust.toolkit.ETKPKCS7;

import iaik.pkcs.pkcs7.Data;
import iaik.pkcs.pkcs7.SignedData;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.HexFormat;

/**
 * The name of a signed agent, with the certificate of its signer and the agent's signatures:
 * CodeAgentSignature is a PKCS#7 signed manifest of the agent's class files, lines
 * "sha256-in-hex  path/Class.class" as sha256sum writes them, signed with x509's key;
 * StateAgentSignature is a PKCS#7 signature, by the secure place that admitted the agent, of the
 * agent's state: its name and its signer (stateText).
 */
public class AgentIDSigned extends AgentID {

    public X509Certificate x509;

    public byte[] CodeAgentSignature;

    public byte[] StateAgentSignature;

    public AgentIDSigned(AgentID id, X509Certificate x509, byte[] codeSignature, byte[] stateSignature) {
        super(id.place, id.ID);
        this.x509 = x509;
        CodeAgentSignature = codeSignature;
        StateAgentSignature = stateSignature;
    }

    /** The signed state: the agent's name and its signer's name. */
    public String stateText() {
        return toString() + " " + x509.getSubjectX500Principal().getName();
    }

    /** The content of a PKCS#7 signature that verifies at env (signer valid there), else null. */
    private static byte[] signedContent(SecurityEnvironment env, byte[] signature, X509Certificate signer) {
        try {
            ETKPKCS7 p = new ETKPKCS7(env.profile);
            p.setVerifier(env.getVerifier());
            SignedData sd = (SignedData) p.decodeInputStream(new ByteArrayInputStream(signature)).getContent();
            return ((Data) p.decodeSignedData(sd, signer == null ? null : iaik.x509.X509Certificate.of(signer), null)).getData();
        } catch (Exception e) {
            env.err.println("Signature not verified: " + e.getMessage());
            return null;
        }
    }

    /** True if the signed manifest verifies with x509 at env and lists these bytes for className. */
    public boolean verifyCode(SecurityEnvironment env, String className, byte[] classBytes) {
        byte[] manifest = signedContent(env, CodeAgentSignature, x509);
        if (manifest == null || classBytes == null)
            return false;
        try {
            String digest = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(classBytes));
            String file = className.replace('.', '/') + ".class";
            BufferedReader r = new BufferedReader(new StringReader(new String(manifest, StandardCharsets.UTF_8)));
            String line;
            while ((line = r.readLine()) != null) {
                String[] w = line.trim().split("\\s+\\*?(\\./)?", 2);
                if (w.length == 2 && w[1].equals(file)) {
                    if (w[0].equalsIgnoreCase(digest))
                        return true;
                    env.err.println("Class " + className + " differs from the signed code of agent " + this);
                    return false;
                }
            }
            env.err.println("Class " + className + " is not in the signed code of agent " + this);
        } catch (Exception e) {
            env.err.println("Code of " + className + " not verified: " + e);
        }
        return false;
    }

    /** True if the state signature verifies at env and signs this agent's state. */
    public boolean verifyState(SecurityEnvironment env) {
        byte[] state = signedContent(env, StateAgentSignature, null);
        return state != null && new String(state, StandardCharsets.UTF_8).equals(stateText());
    }
}
