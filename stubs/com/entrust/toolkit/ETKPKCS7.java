// Stand-in for com.entrust.toolkit.ETKPKCS7 of the Entrust toolkit (commercial PKI, not served):
// PKCS#7 (CMS) encoding and decoding with the keys of a profile, handed on to BouncyCastle.
// Signing uses SHA-256 with RSA and carries the signer's chain; enveloping uses AES-128-CBC with
// the key transported under each recipient's RSA key. encodeSignedData's mode 1 leaves the content
// out of the message (detached), any other mode carries it.
package com.entrust.toolkit;

import com.entrust.security.exceptions.EntrustBaseException;
import com.entrust.security.provider.EntrustProfile;
import com.entrust.util.Util;

import iaik.pkcs.PKCSException;
import iaik.pkcs.pkcs7.ContentInfo;
import iaik.pkcs.pkcs7.Data;
import iaik.pkcs.pkcs7.EnvelopedData;
import iaik.pkcs.pkcs7.PKCS7Content;
import iaik.pkcs.pkcs7.SignedData;
import iaik.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Turns PKCS#7 messages into the toolkit's content types and back: decodeInputStream reads the
 * whole stream and wraps it by its outer content type, while the encode and decode methods for
 * signed and enveloped data pass that wrapped content to BouncyCastle. Enveloped data nested
 * inside signed data comes back from decodeSignedData as EnvelopedData, so it can be passed on to
 * decodeEnvelopedData. The profile must be logged on first: without it, encodeSignedData throws
 * EntrustBaseException and decodeEnvelopedData throws PKCSException. The verifier set by
 * setVerifier is consulted only when decodeSignedData takes the signer's certificate from the
 * message.
 */
public class ETKPKCS7 {
    private final EntrustProfile profile;
    private ETKCertificateVerifier verifier;

    public ETKPKCS7(EntrustProfile profile) {
        this.profile = profile;
        Util.initCiphers();
    }

    /** Checks the signer's certificate when decoding signed data. */
    public void setVerifier(ETKCertificateVerifier verifier) { this.verifier = verifier; }

    public ContentInfo decodeInputStream(InputStream in) throws IOException, PKCSException {
        try {
            org.bouncycastle.asn1.cms.ContentInfo ci =
                org.bouncycastle.asn1.cms.ContentInfo.getInstance(ASN1Primitive.fromByteArray(in.readAllBytes()));
            ASN1ObjectIdentifier type = ci.getContentType();
            if (type.equals(CMSObjectIdentifiers.signedData)) return new ContentInfo(new SignedData(new CMSSignedData(ci)));
            if (type.equals(CMSObjectIdentifiers.envelopedData)) return new ContentInfo(new EnvelopedData(new CMSEnvelopedData(ci)));
            if (type.equals(CMSObjectIdentifiers.data))
                return new ContentInfo(new Data(ASN1OctetString.getInstance(ci.getContent()).getOctets()));
            throw new PKCSException("unsupported PKCS#7 content " + type);
        } catch (PKCSException e) {
            throw e;
        } catch (Exception e) {
            throw new PKCSException("not a PKCS#7 message: " + e.getMessage(), e);
        }
    }

    public PKCS7Content decodeContentInfo(ContentInfo ci) { return ci.getContent(); }

    public ContentInfo encodeContentInfo(PKCS7Content content) { return new ContentInfo(content); }

    public Data encodeData(byte[] data) { return new Data(data); }

    /** The content as text, one character for each byte. */
    public String decodeData(Data data) { return new String(data.getData(), StandardCharsets.ISO_8859_1); }

    public EnvelopedData encodeEnvelopedData(Data data, X509Certificate[] recipients) throws PKCSException {
        try {
            CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
            for (X509Certificate r : recipients) gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(r));
            return new EnvelopedData(gen.generate(new CMSProcessableByteArray(data.getData()),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).build()));
        } catch (Exception e) {
            throw new PKCSException("cannot encrypt: " + e.getMessage(), e);
        }
    }

    /** Decrypts with the profile's key the part addressed to the profile's certificate. */
    public PKCS7Content decodeEnvelopedData(EnvelopedData env) throws PKCSException {
        try {
            RecipientInformation ri = env.getCMS().getRecipientInfos()
                .get(new JceKeyTransRecipientId(profile.getEncryptionCertificate()));
            if (ri == null) throw new PKCSException("the document is not addressed to this profile");
            return new Data(ri.getContent(new JceKeyTransEnvelopedRecipient(profile.getDecryptionKey())));
        } catch (PKCSException e) {
            throw e;
        } catch (Exception e) {
            throw new PKCSException("cannot decrypt: " + e.getMessage(), e);
        }
    }

    public SignedData encodeSignedData(PKCS7Content content, int mode) throws PKCSException, EntrustBaseException {
        try {
            ASN1ObjectIdentifier type = new ASN1ObjectIdentifier(content.getContentType().getID());
            byte[] body = content instanceof Data ? ((Data) content).getData()
                : org.bouncycastle.asn1.cms.ContentInfo.getInstance(content.getEncoded()).getContent().toASN1Primitive().getEncoded();
            X509Certificate cert = profile.getSigningCertificate();
            List<java.security.cert.X509Certificate> chain = new ArrayList<>();
            chain.add(cert);
            if (!profile.getCaCertificate().equals(cert)) chain.add(profile.getCaCertificate());
            CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
            gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(profile.getSigningKey()), cert));
            gen.addCertificates(new JcaCertStore(chain));
            return new SignedData(gen.generate(new CMSProcessableByteArray(type, body), mode != 1));
        } catch (IllegalStateException e) {
            throw new EntrustBaseException(e.getMessage(), e);
        } catch (Exception e) {
            throw new PKCSException("cannot sign: " + e.getMessage(), e);
        }
    }

    /**
     * Verifies every signature (with cert when given, else with the signer's certificate carried
     * in the message, which the verifier, when set, must find valid) and gives the content; out,
     * when given, gets the content bytes too. Any failure throws.
     */
    public PKCS7Content decodeSignedData(SignedData sd, X509Certificate cert, OutputStream out) throws PKCSException {
        try {
            CMSSignedData cms = sd.getCMS();
            Collection<SignerInformation> signers = cms.getSignerInfos().getSigners();
            if (signers.isEmpty()) throw new PKCSException("no signature");
            for (SignerInformation si : signers) {
                java.security.cert.X509Certificate signer = cert;
                if (signer == null) {
                    Collection<X509CertificateHolder> m = cms.getCertificates().getMatches(si.getSID());
                    if (m.isEmpty()) throw new PKCSException("signer certificate not in the message");
                    signer = new X509Certificate(new java.io.ByteArrayInputStream(m.iterator().next().getEncoded()));
                }
                if (verifier != null && !verifier.isValid(signer)) throw new PKCSException("signer certificate not valid");
                if (!si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(signer)))
                    throw new PKCSException("bad signature");
            }
            byte[] body = (byte[]) cms.getSignedContent().getContent();
            if (out != null) out.write(body);
            ASN1ObjectIdentifier type = cms.getSignedContent().getContentType();
            if (type.equals(CMSObjectIdentifiers.envelopedData))
                return new EnvelopedData(new CMSEnvelopedData(new org.bouncycastle.asn1.cms.ContentInfo(type, ASN1Primitive.fromByteArray(body))));
            return new Data(body);
        } catch (PKCSException e) {
            throw e;
        } catch (Exception e) {
            throw new PKCSException("signature not verified: " + e.getMessage(), e);
        }
    }
}
