package SOMA.security;

import SOMA.Environment;
import SOMA.agent.classLoading.AgentClassLoader;
import SOMA.agent.classLoading.AgentClassLoaderSecurity;
import SOMA.naming.AgentID;
import SOMA.naming.AgentIDSigned;

import com.entrust.security.provider.EntrustProfile;
import com.entrust.toolkit.ETKCertificateVerifier;
import com.entrust.toolkit.ETKPKCS7;
import com.entrust.x509.directory.JNDIDirectory;

import iaik.pkcs.pkcs7.Data;
import iaik.pkcs.pkcs7.SignedData;
import iaik.x509.X509Certificate;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * The environment of a secure place. The place has a profile (its key and certificate, and the CA
 * it trusts) and, online, the PKI directory with the CRLs. Agents are loaded by an
 * AgentClassLoaderSecurity: their classes are defined only after their signatures verify. An
 * agent launched here is signed by its author: beside its class in the agents' directory,
 * Class.sig is the signed manifest of its class files (see AgentIDSigned); the place signs the
 * agent's state when it admits it. An agent without signatures is refused.
 */
public class SecurityEnvironment extends Environment {

    /** The place's profile, logged on. */
    public EntrustProfile profile;

    /** The PKI directory, null when the place is offline. */
    public JNDIDirectory directory;

    public SecurityEnvironment(EntrustProfile profile, JNDIDirectory directory) {
        this.profile = profile;
        this.directory = directory;
    }

    /** Checks certificates against the place's CA and, online, the CRLs of the directory. */
    public ETKCertificateVerifier getVerifier() {
        ETKCertificateVerifier v = new ETKCertificateVerifier(directory, profile);
        v.getContext().setCrlsRequired(directory != null);
        return v;
    }

    public AgentClassLoader createClassLoader(String agentClass, AgentID id) throws Exception {
        if (!(id instanceof AgentIDSigned) && placeID.equals(id.getHome()))
            id = sign(agentClass, id);
        return new AgentClassLoaderSecurity(this, agentClass, id);
    }

    /** The signed name of an agent launched here, from its signature file. */
    AgentIDSigned sign(String agentClass, AgentID id) throws Exception {
        File sig = new File(agentManager.agentClassManager.getClassPathDirectory(),
                            agentClass.replace('.', File.separatorChar) + ".sig");
        if (!sig.isFile())
            throw new SignatureVerifyException("agent " + agentClass + " is not signed (no " + sig + ")");
        byte[] code = Files.readAllBytes(sig.toPath());
        ETKPKCS7 p = new ETKPKCS7(profile);
        X509Certificate[] certs = ((SignedData) p.decodeInputStream(new java.io.ByteArrayInputStream(code)).getContent()).getCertificates();
        X509Certificate signer = null;
        for (int i = 0; i < certs.length && signer == null; i++)
            if (certs[i].getBasicConstraints() < 0)
                signer = certs[i];
        if (signer == null)
            throw new SignatureVerifyException("no signer certificate in " + sig);
        AgentIDSigned signed = new AgentIDSigned(id, signer, code, null);
        signed.StateAgentSignature =
            p.encodeSignedData(new Data(signed.stateText().getBytes("UTF-8")), 2).getEncoded();
        return signed;
    }

    /**
     * java SOMA.security.SecurityEnvironment -profile file -password pw [-directory dir]
     *      -domain D -place P [-port N] [-host H] [-default host:port] [-join host:port]
     *      [-agents dir] [-cache dir]
     */
    public static void main(String[] args) throws Exception {
        main(args, "SOMA.security.SecurityEnvironment", SecurityEnvironment::new);
    }

    /** Starts the secure place that place makes of the profile and directory the options name (main of name). */
    protected static void main(String[] args, String name, BiFunction<EntrustProfile, JNDIDirectory, SecurityEnvironment> place)
        throws Exception {
        Map<String, String> o = options(args, name + " -profile file -password pw"
                                        + " [-directory dir] " + PLACE_OPTIONS, "-profile", "-password", "-domain", "-place");
        EntrustProfile profile = new EntrustProfile();
        FileInputStream in = new FileInputStream(o.get("-profile"));
        try {
            profile.logon(in, new StringBuffer(o.get("-password")));
        } finally {
            in.close();
        }
        String dirName = o.get("-directory");
        JNDIDirectory directory = null;
        if (dirName != null) {
            System.setProperty("entrust.directory", dirName);
            directory = new JNDIDirectory(o.getOrDefault("-host", InetAddress.getLoopbackAddress().getHostAddress()), 389);
            directory.connect();
        }
        place.apply(profile, directory).run(o, "Secure place, profile "
            + profile.getSigningCertificate().getSubjectDN().getName()
            + (directory == null ? ", offline" : ", directory " + dirName));
    }
}
