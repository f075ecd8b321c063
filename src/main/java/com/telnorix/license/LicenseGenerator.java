package com.telnorix.license;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * The maker of license keys of one product. License keys are signed with the
 * private key of the maker's key store and verified with the public key of
 * the certificate shipped with the product (see LicenseKey).
 */
public abstract class LicenseGenerator {

    /** the name of the product the keys are for */
    protected String productName;

    /**
     * @param productName the name of the product the keys are for
     */
    public LicenseGenerator(String productName) {
        this.productName = productName;
    }

    /**
     * @return the certificate shipped with the product, whose public key
     *         verifies license keys
     */
    public abstract X509Certificate getCertificate()
            throws CertificateException, KeyStoreException, IOException,
            NoSuchAlgorithmException;

    /**
     * @return the public key of the maker's key store
     */
    protected abstract PublicKey getPublicKey() throws CertificateException,
            KeyStoreException, IOException, NoSuchAlgorithmException,
            UnrecoverableKeyException;

    /**
     * @return the private key of the maker's key store, which signs license
     *         keys
     */
    protected abstract PrivateKey getPrivateKey()
            throws CertificateException, KeyStoreException, IOException,
            NoSuchAlgorithmException, UnrecoverableKeyException;
}
