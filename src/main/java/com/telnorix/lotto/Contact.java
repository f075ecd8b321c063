package com.telnorix.lotto;

import com.telnorix.xml.XmlMetaData;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Contact details of the operator of a game: name, company, phone, fax,
 * email, web address, postal address, and the states where the game is
 * played. It is the Contact child of a GameRules XML element. No getter
 * returns null; a missing detail is an empty string.
 */
public class Contact {
    public final static String TAG_NAME = "Name";
    public final static String TAG_COMPANY = "Company";
    public final static String TAG_PHONE = "Phone";
    public final static String TAG_FAX = "Fax";
    public final static String TAG_EMAIL = "Email";
    public final static String TAG_URL = "Url";
    public final static String TAG_STREET = "Street";
    public final static String TAG_CITY = "City";
    public final static String TAG_STATE = "State";
    public final static String TAG_ZIP = "Zip";
    public final static String TAG_COUNTRY = "Country";
    /** the states, separated by ',' or ';' */
    public final static String TAG_STATES = "States";

    private String name, company, phone, fax, email, url, street, city, state,
            zip, country;
    private String[] states;

    private Contact() {
    }

    /**
     * Reads a contact from its XML element.
     *
     * @param attr the Contact element
     * @return the contact
     * @throws IllegalArgumentException if attr is null
     */
    public static Contact newContact(XmlMetaData.Attribute attr) {
        if (attr == null) {
            throw new IllegalArgumentException("No contact");
        }
        Contact contact = new Contact();
        contact.name = getText(attr, TAG_NAME);
        contact.company = getText(attr, TAG_COMPANY);
        contact.phone = getText(attr, TAG_PHONE);
        contact.fax = getText(attr, TAG_FAX);
        contact.email = getText(attr, TAG_EMAIL);
        contact.url = getText(attr, TAG_URL);
        contact.street = getText(attr, TAG_STREET);
        contact.city = getText(attr, TAG_CITY);
        contact.state = getText(attr, TAG_STATE);
        contact.zip = getText(attr, TAG_ZIP);
        contact.country = getText(attr, TAG_COUNTRY);

        // names such as "New York" hold spaces, so only ',' and ';' separate
        Vector list = new Vector();
        StringTokenizer st = new StringTokenizer(getText(attr, TAG_STATES), ",;");
        while (st.hasMoreTokens()) {
            String s = st.nextToken().trim();
            if (s.length() > 0) {
                list.addElement(s);
            }
        }
        contact.states = new String[list.size()];
        list.copyInto(contact.states);
        return contact;
    }

    /**
     * @return the Contact XML element, with a child for every detail that is
     *         not empty
     */
    public XmlMetaData.Attribute toXml() {
        XmlMetaData.Attribute attr = new XmlMetaData.Attribute(
                GameRules.TAG_CONTACT, "");
        addText(attr, TAG_NAME, name);
        addText(attr, TAG_COMPANY, company);
        addText(attr, TAG_PHONE, phone);
        addText(attr, TAG_FAX, fax);
        addText(attr, TAG_EMAIL, email);
        addText(attr, TAG_URL, url);
        addText(attr, TAG_STREET, street);
        addText(attr, TAG_CITY, city);
        addText(attr, TAG_STATE, state);
        addText(attr, TAG_ZIP, zip);
        addText(attr, TAG_COUNTRY, country);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < states.length; i++) {
            if (i > 0) {
                buf.append(',');
            }
            buf.append(states[i]);
        }
        addText(attr, TAG_STATES, buf.toString());
        return attr;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getUrl() {
        return url;
    }

    public String getCountry() {
        return country;
    }

    /**
     * @return the states where the game is played, trimmed; empty when none
     */
    public String[] getStates() {
        return states;
    }

    /**
     * @return the postal address as HTML lines (street, then city, state and
     *         zip, then country), or an empty string when there is none
     */
    public String getAddressAsHtml() {
        StringBuffer line2 = new StringBuffer(city);
        if (state.length() > 0) {
            if (line2.length() > 0) {
                line2.append(", ");
            }
            line2.append(state);
        }
        if (zip.length() > 0) {
            if (line2.length() > 0) {
                line2.append(' ');
            }
            line2.append(zip);
        }
        String[] lines = new String[] { street.replaceAll("\\s*\n\\s*", "<br>"),
                line2.toString(), country };
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].length() == 0) {
                continue;
            }
            buf.append(buf.length() == 0 ? "<html>" : "<br>");
            buf.append(lines[i]);
        }
        if (buf.length() > 0) {
            buf.append("</html>");
        }
        return buf.toString();
    }

    /**
     * @return the trimmed text of the child tag of attr, or "" when there is
     *         none
     */
    private static String getText(XmlMetaData.Attribute attr, String tag) {
        XmlMetaData.Attribute child = attr.getAttribute(tag);
        if (child == null || child.value == null) {
            return "";
        }
        return child.value.trim();
    }

    private static void addText(XmlMetaData.Attribute attr, String tag,
            String value) {
        if (value.length() > 0) {
            attr.addAttribute(new XmlMetaData.Attribute(tag, value));
        }
    }
}
