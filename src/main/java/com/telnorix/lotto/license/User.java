/*
 * Wraps a Properties object as a record of license user details, reading and writing each field
 * under a fixed key string. Getters return an empty string for a missing key, and email, host and
 * url are read through fetchProperty, which keeps only the first element that StringHelper.split
 * yields from the stored value. makeKey reduces company, name, email and host to a short key: it
 * normalizes and joins them, hashes the result and encodes it with Base64Helper. The instance form
 * of makeKey feeds it the current getter values.
 */
package com.telnorix.lotto.license;

import com.telnorix.tools.mime.Base64Helper;
import com.telnorix.util.StringHelper;

import java.util.Properties;

public class User {
    /**
     * Property keys under which each field is stored; renaming one means values already saved
     * under the old key are no longer found by its getter.
     */
    public static final String TAG_COMPANY = "plexlotto.license.user.company";
    public static final String TAG_NAME = "plexlotto.license.user.name";
    public static final String TAG_EMAIL = "plexlotto.license.user.email";
    public static final String TAG_HOST = "plexlotto.license.user.host";

    public static final String TAG_URL = "plexlotto.license.user.url";
    public static final String TAG_DAYTIME_PHONE = "plexlotto.license.user.daytimePhone";
    public static final String TAG_EVENING_PHONE = "plexlotto.license.user.eveningPhone";
    public static final String TAG_STREET_ADDRESS = "plexlotto.license.user.streetAddress";
    public static final String TAG_CITY = "plexlotto.license.user.city";
    public static final String TAG_STATE = "plexlotto.license.user.state";
    public static final String TAG_ZIPCODE = "plexlotto.license.user.zipcode";
    public static final String TAG_COUNTRY = "plexlotto.license.user.country";
    public static final String TAG_LANGUAGE = "plexlotto.license.user.language";
    public static final String TAG_DOB = "plexlotto.license.user.dob";
    public static final String TAG_OCCUPATION = "plexlotto.license.user.occupation";
    public static final String TAG_INTERESTS = "plexlotto.license.user.interests";
    public static final String TAG_GENDER = "plexlotto.license.user.gender";
    public static final String TAG_TIMEZONE = "plexlotto.license.user.timezone";
    public static final String TAG_COMMENTS = "plexlotto.license.user.comments";

    /**
     * Shared with the caller, because the constructor keeps the reference itself, so every setter
     * writes into the caller's Properties and outside changes show through the getters.
     */
    private Properties properties;

    /**
     * There is no null check, so a null argument only fails with a NullPointerException on the
     * first get or set call.
     */
    public User(Properties properties) {
        this.properties = properties;
    }

    public String getCompany() {
        return properties.getProperty(TAG_COMPANY, "");
    }

    /**
     * Properties.setProperty throws NullPointerException for a null value, and this holds for
     * every setter in the class.
     */
    public void setCompany(String company) {
        properties.setProperty(TAG_COMPANY, company);
    }

    public String getName() {
        return properties.getProperty(TAG_NAME, "");
    }

    public void setName(String name) {
        properties.setProperty(TAG_NAME, name);
    }

    /**
     * Unlike company and name, this is read through fetchProperty, so a stored value that splits
     * into several parts yields only its first part.
     */
    public String getEmail() {
        return fetchProperty(TAG_EMAIL, "");
    }

    public void setEmail(String email) {
        properties.setProperty(TAG_EMAIL, email);
    }

    public String getHost() {
        return fetchProperty(TAG_HOST, "");
    }

    public void setHost(String host) {
        properties.setProperty(TAG_HOST, host);
    }

    public String getUrl() {
        return fetchProperty(TAG_URL, "");
    }

    public void setUrl(String url) {
        properties.setProperty(TAG_URL, url);
    }

    public String getDayPhone() {
        return properties.getProperty(TAG_DAYTIME_PHONE, "");
    }

    public void setDayPhone(String dayPhone) {
        properties.setProperty(TAG_DAYTIME_PHONE, dayPhone);
    }

    public String getEveningPhone() {
        return properties.getProperty(TAG_EVENING_PHONE, "");
    }

    public void setEveningPhone(String eveningPhone) {
        properties.setProperty(TAG_EVENING_PHONE, eveningPhone);
    }

    public String getStreetAddress() {
        return properties.getProperty(TAG_STREET_ADDRESS, "");
    }

    public void setStreetAddress(String streetAddress) {
        properties.setProperty(TAG_STREET_ADDRESS, streetAddress);
    }

    public String getCity() {
        return properties.getProperty(TAG_CITY, "");
    }

    public void setCity(String city) {
        properties.setProperty(TAG_CITY, city);
    }

    public String getState() {
        return properties.getProperty(TAG_STATE, "");
    }

    public void setState(String state) {
        properties.setProperty(TAG_STATE, state);
    }

    public String getZipcode() {
        return properties.getProperty(TAG_ZIPCODE, "");
    }

    public void setZipcode(String zipcode) {
        properties.setProperty(TAG_ZIPCODE, zipcode);
    }

    public String getCountry() {
        return properties.getProperty(TAG_COUNTRY, "");
    }

    public void setCountry(String country) {
        properties.setProperty(TAG_COUNTRY, country);
    }

    public String getLanguage() {
        return properties.getProperty(TAG_LANGUAGE, "");
    }

    public void setLanguage(String language) {
        properties.setProperty(TAG_LANGUAGE, language);
    }

    public String getDob() {
        return properties.getProperty(TAG_DOB, "");
    }

    public void setDob(String dob) {
        properties.setProperty(TAG_DOB, dob);
    }

    public String getOccupation() {
        return properties.getProperty(TAG_OCCUPATION, "");
    }

    public void setOccupation(String occupation) {
        properties.setProperty(TAG_OCCUPATION, occupation);
    }

    public String getInterests() {
        return properties.getProperty(TAG_INTERESTS, "");
    }

    public void setInterests(String interests) {
        properties.setProperty(TAG_INTERESTS, interests);
    }

    public String getGender() {
        return properties.getProperty(TAG_GENDER, "");
    }

    public void setGender(String gender) {
        properties.setProperty(TAG_GENDER, gender);
    }

    public String getTimezone() {
        return properties.getProperty(TAG_TIMEZONE, "");
    }

    public void setTimezone(String timezone) {
        properties.setProperty(TAG_TIMEZONE, timezone);
    }

    public String getComments() {
        return properties.getProperty(TAG_COMMENTS, "");
    }

    public void setComments(String comments) {
        properties.setProperty(TAG_COMMENTS, comments);
    }

    /**
     * The getters turn missing fields into empty strings, so this form never passes null, and
     * email and host contribute only their first split part.
     */
    public String makeKey() {
        return makeKey(getCompany(), getName(), getEmail(), getHost());
    }

    public static String makeKey(String company, String name, String email,
            String host) {
        StringBuffer buf = new StringBuffer("PlexLotto");
        if (company != null) {
            buf.append(company.toLowerCase().trim());
        }
        if (name != null) {
            buf.append(name.toLowerCase().trim());
        }
        if (email != null) {
            buf.append(email.toLowerCase().trim());
        }
        if (host != null) {
            buf.append(host.toLowerCase().trim());
        }

        // The String.hashCode of the joined text is passed through Math.abs and written as decimal
        // digits. Those digit bytes, in the platform default charset, are the input to the
        // encoder.
        final byte[] bytes = String.valueOf(
                Math.abs(buf.toString().hashCode())).getBytes();
        // Only the 32-bit hash reaches this point, so different inputs can produce the same key.
        // The encoded bytes are turned back into a String using the default charset.
        return new String(Base64Helper.encode(bytes, 0, bytes.length));
    }

    /**
     * Returns defaultValue when the key is absent, or when StringHelper.split returns null or an
     * empty array; otherwise it returns the first element of the split result.
     */
    protected String fetchProperty(String name, String defaultValue) {
        String value = properties.getProperty(name);
        if (value == null) {
            return defaultValue;
        } else {
            String[] values = StringHelper.split(value);
            if (values == null || values.length == 0) {
                return defaultValue;
            }
            return values[0];
        }
    }
}
