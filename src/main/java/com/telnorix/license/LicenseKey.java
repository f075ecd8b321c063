package com.telnorix.license;

import com.telnorix.tools.mime.Base64Helper;
import com.telnorix.xml.XmlMetaData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Date;
import java.util.Properties;

/**
 * A license key: the licensee's details and the encoded key string.
 * <p>
 * The encoded key carries the product, organization, name, email, host,
 * expiry and structure, signed with the private key of the generator's key
 * store: base64(data) + '-' + base64(signature). Reading an encoded key checks
 * its signature with the public key of the generator's certificate, so a key
 * is only good where that certificate is found.
 * <p>
 * A key can also be read from, and saved to, an XML license file, or read
 * from the license properties; those keys are not verified.
 */
public class LicenseKey {

    /** the version of the encoded data */
    private static final short VERSION = 1;

    /** separates the data from the signature in an encoded key */
    private static final char SEPARATOR = '-';

    private static final String TAG_LICENSE = "License";
    private static final String TAG_PRODUCT = "Product";
    private static final String TAG_ORGANIZATION = "Organization";
    private static final String TAG_NAME = "Name";
    private static final String TAG_EMAIL = "Email";
    private static final String TAG_STREET = "Street";
    private static final String TAG_PHONE = "Phone";
    private static final String TAG_CITY = "City";
    private static final String TAG_STATE = "State";
    private static final String TAG_ZIP = "Zip";
    private static final String TAG_COUNTRY = "Country";
    private static final String TAG_HOST = "Host";
    private static final String TAG_EXPIRE = "Expire";
    private static final String TAG_STRUCTURE = "Structure";
    private static final String TAG_LIC_KEY = "LicKey";

    private LicenseGenerator generator;
    private String product, organization, name, email, street, phone, state,
            zip, city, country, host, licKey;
    private long expire;
    private int structure;
    private boolean verified;

    /**
     * Reads and verifies an encoded key. An empty key (none installed) gives
     * a key that is not a valid license.
     *
     * @throws IllegalLicenseException if the key is malformed, or its
     *             signature cannot be verified
     * @throws LicenseExpireException if the key has expired
     */
    public LicenseKey(LicenseGenerator generator, String encodedKey)
            throws IllegalLicenseException, LicenseExpireException {
        this.generator = generator;
        if (encodedKey == null || encodedKey.trim().length() == 0) {
            return;
        }
        licKey = encodedKey.trim();
        int sep = licKey.indexOf(SEPARATOR);
        if (sep == -1) {
            throw new IllegalLicenseException("Malformed license key");
        }
        byte[] data;
        byte[] signature;
        try {
            data = Base64Helper.decode(licKey.substring(0, sep).toCharArray());
            signature = Base64Helper.decode(licKey.substring(sep + 1).toCharArray());
            readData(data);
        } catch (IllegalArgumentException e) {
            throw new IllegalLicenseException("Malformed license key");
        } catch (IOException e) {
            throw new IllegalLicenseException("Malformed license key");
        }

        PublicKey publicKey;
        try {
            publicKey = generator.getCertificate().getPublicKey();
        } catch (Exception e) {
            throw new IllegalLicenseException(
                    "The license key cannot be verified: " + e.getMessage());
        }
        try {
            Signature sig = Signature.getInstance(getAlgorithm(publicKey));
            sig.initVerify(publicKey);
            sig.update(data);
            verified = sig.verify(signature);
        } catch (GeneralSecurityException e) {
            verified = false;
        }
        if (!verified) {
            throw new IllegalLicenseException("Illegal license key");
        }
        if (expire > 0 && System.currentTimeMillis() > expire) {
            throw new LicenseExpireException("The license expired on "
                    + new Date(expire));
        }
    }

    /**
     * Reads a license file written by save(File). Details the file lacks are
     * null.
     */
    public LicenseKey(LicenseGenerator generator, File file) throws Exception {
        this.generator = generator;
        XmlMetaData.Attribute root;
        Reader in = new FileReader(file);
        try {
            root = new XmlMetaData(in).getRoot();
        } finally {
            in.close();
        }
        product = getText(root, TAG_PRODUCT);
        organization = getText(root, TAG_ORGANIZATION);
        name = getText(root, TAG_NAME);
        email = getText(root, TAG_EMAIL);
        street = getText(root, TAG_STREET);
        phone = getText(root, TAG_PHONE);
        city = getText(root, TAG_CITY);
        state = getText(root, TAG_STATE);
        zip = getText(root, TAG_ZIP);
        country = getText(root, TAG_COUNTRY);
        host = getText(root, TAG_HOST);
        licKey = getText(root, TAG_LIC_KEY);
        String value = getText(root, TAG_EXPIRE);
        if (value != null) {
            expire = Long.parseLong(value);
        }
        value = getText(root, TAG_STRUCTURE);
        if (value != null) {
            structure = Integer.parseInt(value);
        }
    }

    /**
     * Reads the license properties of the product (product.license.key,
     * product.license.expires and the product.license.user.* details, where
     * product is the generator's product name in lower case).
     */
    public LicenseKey(LicenseGenerator generator, Properties properties) {
        this.generator = generator;
        String prefix = generator.productName.toLowerCase() + ".license.";
        product = generator.productName;
        organization = properties.getProperty(prefix + "user.company");
        name = properties.getProperty(prefix + "user.name");
        email = properties.getProperty(prefix + "user.email");
        street = properties.getProperty(prefix + "user.streetAddress");
        phone = properties.getProperty(prefix + "user.daytimePhone");
        city = properties.getProperty(prefix + "user.city");
        state = properties.getProperty(prefix + "user.state");
        zip = properties.getProperty(prefix + "user.zipcode");
        country = properties.getProperty(prefix + "user.country");
        host = properties.getProperty(prefix + "user.host");
        licKey = properties.getProperty(prefix + "key");
        String value = properties.getProperty(prefix + "expires");
        if (value != null) {
            expire = Long.parseLong(value.trim());
        }
    }

    /**
     * The details of a license file.
     */
    public LicenseKey(LicenseGenerator generator, String product,
            String organization, String name, String email, String street,
            String phone, String state, String zip, String city,
            String country, String host, String licKey) {
        this.generator = generator;
        this.product = product;
        this.organization = organization;
        this.name = name;
        this.email = email;
        this.street = street;
        this.phone = phone;
        this.state = state;
        this.zip = zip;
        this.city = city;
        this.country = country;
        this.host = host;
        this.licKey = licKey;
    }

    /**
     * A new key, to be signed by export().
     *
     * @param expire the time the key expires, in milliseconds, or 0 for never
     * @param structure the license type
     */
    public LicenseKey(LicenseGenerator generator, String product,
            String company, String name, String email, String host,
            long expire, int structure) {
        this.generator = generator;
        this.product = product;
        this.organization = company;
        this.name = name;
        this.email = email;
        this.host = host;
        this.expire = expire;
        this.structure = structure;
    }

    /**
     * Signs the details with the private key of the generator's key store.
     *
     * @return the encoded key
     * @throws IllegalLicenseException if the key cannot be signed
     */
    public String export() throws IllegalLicenseException {
        PrivateKey privateKey;
        try {
            privateKey = generator.getPrivateKey();
        } catch (Exception e) {
            throw new IllegalLicenseException(
                    "The license key cannot be signed: " + e.getMessage());
        }
        if (privateKey == null) {
            throw new IllegalLicenseException(
                    "The license key cannot be signed: no private key");
        }
        try {
            byte[] data = writeData();
            Signature sig = Signature.getInstance(getAlgorithm(privateKey));
            sig.initSign(privateKey);
            sig.update(data);
            byte[] signature = sig.sign();
            licKey = new String(Base64Helper.encode(data, 0, data.length)) + SEPARATOR
                    + new String(Base64Helper.encode(signature, 0, signature.length));
            return licKey;
        } catch (GeneralSecurityException e) {
            throw new IllegalLicenseException(
                    "The license key cannot be signed: " + e.getMessage());
        } catch (IOException e) {
            throw new IllegalLicenseException(
                    "The license key cannot be signed: " + e.getMessage());
        }
    }

    /**
     * Writes the details as an XML license file.
     */
    public void save(File file) throws IOException {
        XmlMetaData.Attribute root = new XmlMetaData.Attribute(TAG_LICENSE, "");
        addText(root, TAG_PRODUCT, product);
        addText(root, TAG_ORGANIZATION, organization);
        addText(root, TAG_NAME, name);
        addText(root, TAG_EMAIL, email);
        addText(root, TAG_STREET, street);
        addText(root, TAG_PHONE, phone);
        addText(root, TAG_CITY, city);
        addText(root, TAG_STATE, state);
        addText(root, TAG_ZIP, zip);
        addText(root, TAG_COUNTRY, country);
        addText(root, TAG_HOST, host);
        addText(root, TAG_EXPIRE, String.valueOf(expire));
        addText(root, TAG_STRUCTURE, String.valueOf(structure));
        addText(root, TAG_LIC_KEY, licKey);
        Writer out = new FileWriter(file);
        try {
            out.write("<?xml version=\"1.0\"?>\n");
            out.write(root.toString(2));
            out.write("\n");
        } finally {
            out.close();
        }
    }

    /**
     * @return true if this key was read from an encoded key whose signature
     *         was verified, and is for the generator's product
     */
    public boolean isValidLicense() {
        return verified && generator.productName.equals(product);
    }

    /**
     * @return the time the key expires, in milliseconds, or 0 for never
     */
    public long getExpire() {
        return expire;
    }

    /**
     * @return the only host the key may be used on, or an empty string for
     *         any host
     */
    public String getHost() {
        return host;
    }

    /**
     * @return a short digest of the product, organization, name, email and
     *         host of the key (lower case, trimmed)
     */
    public String getKey() {
        StringBuffer buf = new StringBuffer();
        if (product != null) {
            buf.append(product);
        }
        appendLower(buf, organization);
        appendLower(buf, name);
        appendLower(buf, email);
        appendLower(buf, host);
        byte[] bytes = String.valueOf(Math.abs(buf.toString().hashCode()))
                .getBytes();
        return new String(Base64Helper.encode(bytes, 0, bytes.length));
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getOrganization() {
        return organization;
    }

    public String getStreet() {
        return street;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    /**
     * @return the encoded key
     */
    public String getLicKey() {
        return licKey;
    }

    private static void appendLower(StringBuffer buf, String value) {
        if (value != null) {
            buf.append(value.toLowerCase().trim());
        }
    }

    private static String getAlgorithm(Key key) {
        if ("DSA".equals(key.getAlgorithm())) {
            return "SHA1withDSA";
        }
        return "SHA256withRSA";
    }

    private byte[] writeData() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(VERSION);
        out.writeUTF(product == null ? "" : product);
        out.writeUTF(organization == null ? "" : organization);
        out.writeUTF(name == null ? "" : name);
        out.writeUTF(email == null ? "" : email);
        out.writeUTF(host == null ? "" : host);
        out.writeLong(expire);
        out.writeInt(structure);
        out.close();
        return bytes.toByteArray();
    }

    private void readData(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        if (in.readShort() != VERSION) {
            throw new IOException("Unknown license key version");
        }
        product = in.readUTF();
        organization = in.readUTF();
        name = in.readUTF();
        email = in.readUTF();
        host = in.readUTF();
        expire = in.readLong();
        structure = in.readInt();
    }

    private static String getText(XmlMetaData.Attribute root, String tag) {
        XmlMetaData.Attribute attr = root.getAttribute(tag);
        if (attr == null || attr.value == null) {
            return null;
        }
        return attr.value.trim();
    }

    private static void addText(XmlMetaData.Attribute root, String tag,
            String value) {
        if (value != null) {
            root.addAttribute(new XmlMetaData.Attribute(tag, value));
        }
    }
}
