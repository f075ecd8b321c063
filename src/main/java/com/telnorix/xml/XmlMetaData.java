package com.telnorix.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.telnorix.util.PersistLayerI;

/**
 * A small XML document model. Every element is an {@link Attribute} with a name, a text value and
 * ordered child elements; XML attributes, comments and processing instructions are not kept.
 * A document read under a file name from a {@link PersistLayerI} can be saved back there.
 */
public class XmlMetaData {
    /** the root element of a document that has no file yet */
    private static final String EMPTY_ROOT = "metadata";

    private final String name;
    private final PersistLayerI store;
    private final Attribute root;

    /**
     * Reads a document that is not saved again.
     *
     * @throws SAXException when the XML is not well formed
     */
    public XmlMetaData(Reader r) throws SAXException, IOException {
        this.name = null;
        this.store = null;
        this.root = parse(r);
    }

    /**
     * Reads the document from r or, when r is null, the file called name through the store. A
     * file that cannot be opened gives an empty document with the root &lt;metadata&gt;.
     *
     * @throws SAXException when the XML is not well formed
     */
    public XmlMetaData(String name, Reader r, PersistLayerI store)
            throws SAXException, IOException {
        this.name = name;
        this.store = store;
        if (r == null) {
            try {
                r = store.getReader(name);
            } catch (IOException e) {
                r = null;
            }
        }
        this.root = (r == null) ? new Attribute(EMPTY_ROOT, "") : parse(r);
    }

    public Attribute getRoot() {
        return root;
    }

    /**
     * @return the root's children called tag, in document order; never null
     */
    public Attribute[] getAttributes(String tag) {
        return root.getAttributes(tag);
    }

    /**
     * Removes a child (that very object) from the root.
     *
     * @return true if it was a child of the root
     */
    public boolean removeAttribute(Attribute a) {
        return root.children.removeElement(a);
    }

    /**
     * Appends a child to the root.
     */
    public void addAttribute(Attribute a) {
        root.addAttribute(a);
    }

    /**
     * Writes the document to its file through the store.
     *
     * @throws IOException when the document was read without a file name and store
     */
    public void save() throws IOException {
        if (store == null) {
            throw new IOException("XmlMetaData read from a stream cannot be saved");
        }
        Writer w = store.getWriter(name);
        try {
            w.write("<?xml version=\"1.0\"?>\n");
            w.write(root.toString(2));
            w.write("\n");
        } finally {
            w.close();
        }
    }

    /**
     * Parses the reader and closes it.
     */
    private static Attribute parse(Reader r) throws SAXException, IOException {
        TreeBuilder builder = new TreeBuilder();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(
                    new InputSource(r), builder);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        } finally {
            r.close();
        }
        return builder.root;
    }

    /**
     * Builds the Attribute tree from the parser's events. An element's value is its own text
     * (not its children's), trimmed.
     */
    private static class TreeBuilder extends DefaultHandler {
        Attribute root;
        private final Vector open = new Vector();
        private final Vector texts = new Vector();

        public void startElement(String uri, String localName, String qName,
                org.xml.sax.Attributes atts) {
            Attribute a = new Attribute(qName, "");
            if (open.isEmpty()) {
                root = a;
            } else {
                ((Attribute) open.lastElement()).addAttribute(a);
            }
            open.addElement(a);
            texts.addElement(new StringBuffer());
        }

        public void characters(char[] ch, int start, int length) {
            if (!texts.isEmpty()) {
                ((StringBuffer) texts.lastElement()).append(ch, start, length);
            }
        }

        public void endElement(String uri, String localName, String qName) {
            Attribute a = (Attribute) open.remove(open.size() - 1);
            StringBuffer text = (StringBuffer) texts.remove(texts.size() - 1);
            a.value = text.toString().trim();
        }
    }

    /**
     * An element: a name, a text value ("" for a container) and ordered child elements.
     */
    public static class Attribute {
        public String name;
        public String value;
        private final Vector children = new Vector();

        public Attribute(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Appends a child element.
         */
        public void addAttribute(Attribute child) {
            children.addElement(child);
        }

        /**
         * @return the child elements in order
         */
        public Enumeration attributes() {
            return children.elements();
        }

        /**
         * @return the first child called name, or null
         */
        public Attribute getAttribute(String name) {
            for (int i = 0; i < children.size(); i++) {
                Attribute a = (Attribute) children.elementAt(i);
                if (a.name.equals(name)) {
                    return a;
                }
            }
            return null;
        }

        /**
         * @return the children called name, in order; never null
         */
        public Attribute[] getAttributes(String name) {
            Vector found = new Vector();
            for (int i = 0; i < children.size(); i++) {
                Attribute a = (Attribute) children.elementAt(i);
                if (a.name.equals(name)) {
                    found.addElement(a);
                }
            }
            Attribute[] result = new Attribute[found.size()];
            found.copyInto(result);
            return result;
        }

        /**
         * @return the value of the first child called name
         * @throws IllegalArgumentException when there is no such child
         */
        public String getString(String name) {
            Attribute a = getAttribute(name);
            if (a == null) {
                throw new IllegalArgumentException("No " + name + " in " + this.name);
            }
            return a.value;
        }

        /**
         * @throws IllegalArgumentException when the child is missing or not an int
         *         (NumberFormatException)
         */
        public int getInteger(String name) {
            return Integer.parseInt(getString(name));
        }

        /**
         * @throws IllegalArgumentException when the child is missing or not a long
         */
        public long getLong(String name) {
            return Long.parseLong(getString(name));
        }

        /**
         * @throws IllegalArgumentException when the child is missing or not a number
         */
        public float getFloat(String name) {
            return Float.parseFloat(getString(name));
        }

        /**
         * @return true for "true", false for "false" (any case)
         * @throws IllegalArgumentException when the child is missing or neither
         */
        public boolean getBoolean(String name) {
            String s = getString(name);
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
            throw new IllegalArgumentException("Not a boolean: " + name + "=" + s);
        }

        /**
         * The element as indented XML, each level indented by indent more spaces; &amp;, &lt;
         * and &gt; in values are escaped. The same tree always gives the same text.
         */
        public String toString(int indent) {
            StringBuffer sb = new StringBuffer();
            append(sb, indent, 0);
            return sb.toString();
        }

        /**
         * The element as XML indented by 2.
         */
        public String toString() {
            return toString(2);
        }

        private void append(StringBuffer sb, int indent, int level) {
            StringBuffer pad = new StringBuffer();
            for (int i = 0; i < indent * level; i++) {
                pad.append(' ');
            }
            sb.append(pad).append('<').append(name).append('>');
            if (value != null) {
                escape(sb, value);
            }
            if (!children.isEmpty()) {
                sb.append('\n');
                for (int i = 0; i < children.size(); i++) {
                    ((Attribute) children.elementAt(i)).append(sb, indent, level + 1);
                    sb.append('\n');
                }
                sb.append(pad);
            }
            sb.append("</").append(name).append('>');
        }

        private static void escape(StringBuffer sb, String s) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '&') {
                    sb.append("&amp;");
                } else if (c == '<') {
                    sb.append("&lt;");
                } else if (c == '>') {
                    sb.append("&gt;");
                } else {
                    sb.append(c);
                }
            }
        }
    }
}
