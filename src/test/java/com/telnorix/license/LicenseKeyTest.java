package com.telnorix.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.junit.Test;

/**
 * License keys are refused when they cannot be verified; with no certificate
 * and no key store (as shipped) no key verifies and none can be signed.
 */
public class LicenseKeyTest {

    /** a generator as the program's LicenseManager is without its certificate and key store */
    private final LicenseGenerator generator = new LicenseGenerator("PlexLotto") {
        public X509Certificate getCertificate() throws IOException {
            throw new IOException("Internal Error: Public Certificate is not found");
        }

        protected PublicKey getPublicKey() throws IOException {
            throw new FileNotFoundException("plexlotto.store");
        }

        protected PrivateKey getPrivateKey() throws IOException {
            throw new FileNotFoundException("plexlotto.store");
        }
    };

    private void assertRefused(String encodedKey) throws Exception {
        try {
            new LicenseKey(generator, encodedKey);
            fail("key accepted: " + encodedKey);
        } catch (IllegalLicenseException expected) {
        }
    }

    @Test
    public void emptyKeyIsNotValid() throws Exception {
        assertFalse(new LicenseKey(generator, "").isValidLicense());
    }

    @Test
    public void garbageKeyIsRefused() throws Exception {
        assertRefused("not a license key");
        assertRefused("AAAA-AAAA");
    }

    @Test
    public void wellFormedKeyIsRefusedWithoutCertificate() throws Exception {
        // the data of a key that never expires, with a made-up signature
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeUTF("PlexLotto");
        out.writeUTF("ACME");
        out.writeUTF("John Doe");
        out.writeUTF("john@acme.example");
        out.writeUTF("");
        out.writeLong(0);
        out.writeInt(101);
        out.close();
        assertRefused(Base64.getEncoder().encodeToString(bytes.toByteArray())
                + "-" + Base64.getEncoder().encodeToString(new byte[46]));
    }

    @Test(expected = IllegalLicenseException.class)
    public void nothingIsSignedWithoutKeyStore() throws Exception {
        new LicenseKey(generator, "PlexLotto", "ACME", "John Doe",
                "john@acme.example", "", 0, 101).export();
    }
}
