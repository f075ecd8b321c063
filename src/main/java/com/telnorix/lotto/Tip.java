/*
 * Wraps one trimmed lottery tip text and converts it to and from a Tip element with a Description
 * child. Equality and hash code both use only the description text.
 */
package com.telnorix.lotto;

import com.telnorix.xml.XmlMetaData;

/**
 * Tip is simple class that represents tips about playing lottery.
 */
public class Tip implements Cloneable {
    public static final String TAG_TIP_ENTRY = "Tip";

    public static final String TAG_DESC = "Description";

    private String description;

    /**
     * setDescription rejects null and trims, so "  Play more  " is stored as "Play more".
     */
    public Tip(final String description) {
        setDescription(description);
    }

    /**
     * Exact, case-sensitive comparison of the trimmed text.
     */
    public boolean equals(final Object obj) {
        final Tip tip = (Tip) obj;
        return description.equals(tip.description);
    }

    public int hashCode() {
        return description.hashCode();
    }

    public XmlMetaData.Attribute toXml() {
        XmlMetaData.Attribute entry = new XmlMetaData.Attribute(TAG_TIP_ENTRY,
                "");
        entry.addAttribute(new XmlMetaData.Attribute(TAG_DESC, description));
        return entry;
    }

    /**
     * A missing or unreadable Description leaves description null, so the constructor throws
     * IllegalArgumentException. Any other throwable is wrapped as IllegalArgumentException.
     */
    public static Tip newTip(final XmlMetaData.Attribute attr) {
        if (attr == null) {
            throw new IllegalArgumentException("null attribute");
        }
        try {
            String description = null;
            try {
                description = attr.getString(TAG_DESC);
            } catch (final Throwable t) {
            }
            return new Tip(description);
        } catch (final RuntimeException e) {
            throw e;
        } catch (final Throwable t) {
            throw new IllegalArgumentException(t.toString());
        }
    }

    public String toString() {
        return toXml().toString(2);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        if (description == null) {
            throw new IllegalArgumentException("description is not specified");
        }
        this.description = description == null ? "" : description.trim();
    }

    /**
     * A shallow clone plus a new String for the description.
     */
    public Object clone() {
        try {
            final Tip tip = (Tip) super.clone();
            tip.description = description == null ? "" : new String(description);
            return tip;
        } catch (final CloneNotSupportedException e) {
            throw new RuntimeException(
                    "Unexpected CloneNotSupportedException: " + e);
        }
    }
}
