/*
 * Describes a named game filter with an on/off flag, a min and a max bound, and a free-form set of
 * string attributes, and converts it to and from an XmlMetaData.Attribute tree. Name, active, min
 * and max are kept in fields. Their setters also copy the value into the attributes Properties,
 * but the constructors and newGameFilter do not. toXml writes those four from the fields and every
 * other property as a child of its own, so the fields win over any stale copy. Equality and
 * hashing use only the name.
 */
package com.telnorix.lotto;

import com.telnorix.xml.XmlMetaData;

import java.util.Enumeration;
import java.util.Properties;

public class GameFilter implements Cloneable {
	public static final String TAG_FILTER = "GameFilter";
	public static final String TAG_NAME = "Name";
	public static final String TAG_ACTIVE = "active";
	public static final String TAG_MIN = "Min";
	public static final String TAG_MAX = "Max";
	public static final String TAG_CUSTOM = "Custom";

	/**
	 * Starts inactive, with min and max at -1 and no attributes.
	 */
	public GameFilter(String n) {
		this(n, false, -1, -1, new Properties());
	}

	/**
	 * A null or empty name is rejected. The given Properties object is stored by reference, so the
	 * caller and this filter share it.
	 */
	public GameFilter(String n, boolean act, int min, int max, Properties a) {
		if (n == null || n.length() == 0)
			throw new IllegalArgumentException(new StringBuffer().append(
					"Illegal filter name ").append(n).toString());
		name = n;
		active = act;
		this.min = min;
		this.max = max;
		attributes = a;
	}

	public String toString() {
		return toXml().toString(2);
	}

	/**
	 * Copies every child's name and value into the attributes, including the Name, active, Min and
	 * Max children, then reads those four tags separately into the fields.
	 */
	public static GameFilter newGameFilter(XmlMetaData.Attribute a) {
		if (a == null)
			throw new IllegalArgumentException("null attribute");
		try {
			String name = null;
			boolean active = false;
			int min = -1, max = -1;
			Properties attributes = new Properties();

			for (Enumeration e = a.attributes(); e.hasMoreElements();) {
				XmlMetaData.Attribute child = (XmlMetaData.Attribute) e
						.nextElement();
				attributes.put(child.name, child.value);
			}

			// Each tag is read in its own try, so a missing or unparsable tag leaves its default
			// (null, false or -1) instead of aborting. A missing name then fails in the
			// constructor.
			try {
				name = a.getString(TAG_NAME);
			} catch (Throwable t) {
			}

			try {
				active = a.getBoolean(TAG_ACTIVE);
			} catch (Throwable t) {
			}

			try {
				min = a.getInteger(TAG_MIN);
			} catch (Throwable t) {
			}

			try {
				max = a.getInteger(TAG_MAX);
			} catch (Throwable t) {
			}

			return new GameFilter(name, active, min, max, attributes);
		} catch (RuntimeException re) {
			throw re;
		} catch (Throwable t) {
			throw new IllegalArgumentException(t.toString());
		}
	}

	/**
	 * Filters with the same name are equal even when their bounds or attributes differ.
	 */
	public boolean equals(Object obj) {
		GameFilter gf = (GameFilter) obj;
		return name.equals(gf.name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
		attributes.setProperty(TAG_NAME, name);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean act) {
		active = act;
		attributes.setProperty(TAG_ACTIVE, String.valueOf(active));
	}

	public boolean getBooleanAttribute(String name) {
		return getBooleanAttribute(name, "false");
	}

	/**
	 * Only a value that reads "true" after trimming, in any case, counts. getAttribute also stores
	 * the default when the key is absent, so the first lookup of a missing key adds it with the
	 * value "false".
	 */
	public boolean getBooleanAttribute(String name, String defVal) {
		if (getAttribute(name, defVal).trim().equalsIgnoreCase("true"))
			return true;
		return false;
	}

	public int getIntegerAttribute(String name) {
		return getIntegerAttribute(name, null);
	}

	/**
	 * A missing key with no default gives null, which parseInt rejects, and the catch then returns
	 * -1. A stored value that doesn't parse falls back to defVal: "abc" with default "3" gives 3.
	 * A bad or null defVal in that case throws NumberFormatException.
	 */
	public int getIntegerAttribute(String name, String defVal) {
		String val = getAttribute(name, defVal);
		try {
			return Integer.parseInt(val);
		} catch (RuntimeException re) {
			if (val == null)
				return -1;
			return Integer.parseInt(defVal);
		}
	}

	public void setBooleanAttribute(String key, boolean value) {
		setAttribute(key, String.valueOf(value));
	}

	public void setIntegerAttribute(String key, int value) {
		setAttribute(key, String.valueOf(value));
	}

	public void removeAttribute(String key) {
		attributes.remove(key);
	}

	public String getAttribute(String name) {
		return getAttribute(name, null);
	}

	/**
	 * When the key is absent and defVal is not null, the default is written into the attributes,
	 * so later reads and toXml see it.
	 */
	public String getAttribute(String name, String defVal) {
		String result = attributes.getProperty(name);
		if (result == null) {
			result = defVal;
			if (result != null)
				attributes.setProperty(name, result);
		}
		return result;
	}

	public void setAttribute(String name, String value) {
		attributes.setProperty(name, value);
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
		attributes.setProperty(TAG_MIN, String.valueOf(min));
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		attributes.setProperty(TAG_MAX, String.valueOf(max));
	}

	public Properties getAttributes() {
		return attributes;
	}

	public void setAttributes(Properties a) {
		attributes = a;
	}

	/**
	 * Reads with a default but does not store it, unlike getAttribute.
	 */
	public boolean isCustom() {
		return attributes.getProperty(TAG_CUSTOM, "false")
				.equalsIgnoreCase("true");
	}

	public void setCustom(boolean v) {
		attributes.setProperty(TAG_CUSTOM, String.valueOf(v));
	}

	/**
	 * Object.clone copies the fields shallowly, so the clone shares this filter's attributes
	 * Properties, and a change made through one shows in the other.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * The root element is named GameFilter with an empty value. Name, active, Min and Max are
	 * skipped in the loop and appended last from the fields, so each appears exactly once.
	 */
	public XmlMetaData.Attribute toXml() {
		XmlMetaData.Attribute result = new XmlMetaData.Attribute(TAG_FILTER, "");
		for (Enumeration e = attributes.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.equals(TAG_NAME) || key.equals(TAG_MIN)
					|| key.equals(TAG_ACTIVE) || key.equals(TAG_MAX))
				continue;
			String val = attributes.getProperty(key);
			result.addAttribute(new XmlMetaData.Attribute(key, val));
		}
		result.addAttribute(new XmlMetaData.Attribute(TAG_NAME, name));
		result.addAttribute(new XmlMetaData.Attribute(TAG_ACTIVE, String
				.valueOf(active)));
		result.addAttribute(new XmlMetaData.Attribute(TAG_MIN, String
				.valueOf(min)));
		result.addAttribute(new XmlMetaData.Attribute(TAG_MAX, String
				.valueOf(max)));
		return result;
	}

	protected String name;
	protected boolean active;
	protected int min;
	protected int max;
	protected Properties attributes;
}
