/*
 * Tests XmlMetaData, a tree of named Attribute nodes under a metadata root, read from a Reader or
 * from a named file of a PersistLayerI store. MemoryStore is such a store kept in memory: reads of
 * an unknown name throw FileNotFoundException, and a writer saves its text only when closed. The
 * tests parse DOC, print and reparse it, save and reload through the store, and check what happens
 * with a missing file, malformed XML and a child that is missing or not a number.
 */
package com.telnorix.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Hashtable;

import org.junit.Test;
import org.xml.sax.SAXException;

import com.telnorix.util.PersistLayerI;

public class XmlMetaDataTest {

    /**
     * Named files held in memory.
     */
    static class MemoryStore implements PersistLayerI {
        /**
         * Maps a file name to its saved text, one String per file.
         */
        final Hashtable files = new Hashtable();

        public InputStream getInputStream(String name) throws FileNotFoundException {
            // getBytes uses the platform's default charset.
            return new ByteArrayInputStream(text(name).getBytes());
        }

        public Reader getReader(String name) throws FileNotFoundException {
            return new StringReader(text(name));
        }

        public OutputStream getOutputStream(String name) {
            // Throwing here means save must go through getWriter for the saving test to pass.
            throw new UnsupportedOperationException();
        }

        public Writer getWriter(final String name) {
            return new StringWriter() {
                public void close() {
                    // The text reaches the map only on close, so a writer that is never closed
                    // saves nothing.
                    files.put(name, toString());
                }
            };
        }

        private String text(String name) throws FileNotFoundException {
            Object text = files.get(name);
            // An unknown name is reported the way a missing file would be.
            if (text == null) {
                throw new FileNotFoundException(name);
            }
            return (String) text;
        }
    }

    /**
     * Name carries the escaped ampersand and angle brackets, which must come back decoded; Contact
     * nests a child for lookups through two levels.
     */
    private static final String DOC = "<?xml version=\"1.0\"?>\n<metadata>"
            + "<GameRules><Name>Quebec La Poule Aux Oeufs D'Or &amp; &lt;co&gt;</Name>"
            + "<MaxNumber>49</MaxNumber><Contact><Phone>555</Phone></Contact></GameRules>"
            + "<GameRules><Name>Other</Name></GameRules></metadata>";

    @Test
    public void parsePrintParseKeepsTheTree() throws Exception {
        XmlMetaData doc = new XmlMetaData(new StringReader(DOC));
        XmlMetaData.Attribute[] rules = doc.getAttributes("GameRules");
        assertEquals(2, rules.length);
        assertEquals("Quebec La Poule Aux Oeufs D'Or & <co>", rules[0].getString("Name"));
        assertEquals("555", rules[0].getAttribute("Contact").getString("Phone"));

        String text = doc.getRoot().toString(2);
        XmlMetaData again = new XmlMetaData(new StringReader(text));
        // Printing the reparsed tree must give the same text, so one parse and print round trip
        // changes nothing.
        assertEquals(text, again.getRoot().toString(2));
        // The number getters parse the child's text: MaxNumber reads as 49.
        assertEquals(49, again.getAttributes("GameRules")[0].getInteger("MaxNumber"));
    }

    @Test
    public void saveWritesThroughTheStoreAndReadsBack() throws Exception {
        MemoryStore store = new MemoryStore();
        // No file of that name exists yet and no reader is given, so the document starts empty.
        XmlMetaData doc = new XmlMetaData("plexlotto.tickets", null, store);
        XmlMetaData.Attribute ticket = new XmlMetaData.Attribute("Ticket", "");
        ticket.addAttribute(new XmlMetaData.Attribute("Date", "1167609600000"));
        doc.addAttribute(ticket);
        doc.save();

        String saved = (String) store.files.get("plexlotto.tickets");
        assertTrue(saved.startsWith("<?xml version=\"1.0\"?>\n<metadata>"));
        XmlMetaData reread = new XmlMetaData("plexlotto.tickets", null, store);
        // getLong reads the saved Date text back as a long.
        assertEquals(1167609600000L, reread.getAttributes("Ticket")[0].getLong("Date"));
        // removeAttribute returns true when the node was present and removes it from later
        // lookups.
        assertTrue(reread.removeAttribute(reread.getAttributes("Ticket")[0]));
        assertEquals(0, reread.getAttributes("Ticket").length);
    }

    @Test
    public void missingFileGivesEmptyMetadata() throws Exception {
        XmlMetaData doc = new XmlMetaData("none.xml", null, new MemoryStore());
        // The empty document still has a root named metadata.
        assertEquals("metadata", doc.getRoot().name);
        assertEquals(0, doc.getAttributes("Ticket").length);
    }

    @Test(expected = SAXException.class)
    public void badXmlThrowsSAXException() throws Exception {
        // The store is empty, so the exception can only come from parsing the given reader, whose
        // Ticket element is never closed.
        new XmlMetaData("bad", new StringReader("<metadata><Ticket></metadata>"),
                new MemoryStore());
    }

    @Test
    public void numberGettersThrowOnMissingOrBadChild() throws Exception {
        XmlMetaData.Attribute rules = new XmlMetaData(new StringReader(DOC))
                .getAttributes("GameRules")[0];
        try {
            // DOC has no RegularNumbers child: the getter throws rather than returning a default.
            rules.getInteger("RegularNumbers");
            fail("missing child gave a number");
        } catch (RuntimeException expected) {
        }
        try {
            // Name holds text, not digits, so reading it as an integer throws.
            rules.getInteger("Name");
            fail("text gave a number");
        } catch (RuntimeException expected) {
        }
    }
}
