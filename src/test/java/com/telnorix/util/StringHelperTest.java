/*
 * Tests StringHelper: split treats each character of its second argument as a delimiter and drops
 * empty tokens, fsplit keeps the empty fields between delimiters including trailing ones (eight
 * commas give nine fields), and html2text turns tags and the nbsp entity into spaces so a table
 * row splits into its cell texts.
 */
package com.telnorix.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StringHelperTest {

    @Test
    public void splitDropsEmptyTokens() {
        assertArrayEquals(new String[] { "Bonus", "3", "14" },
                StringHelper.split(" Bonus,, 3 ,14,", " ,"));
        assertArrayEquals(new String[] { "en", "US" }, StringHelper.split("en.US.", "."));
    }

    @Test
    public void fsplitKeepsEmptyFields() {
        String[] tokens = StringHelper.fsplit("01/06/07,,,,,3.11.20.27.33,,,", ",");
        assertArrayEquals(new String[] { "01/06/07", "", "", "", "", "3.11.20.27.33", "",
                "", "" }, tokens);
    }

    @Test
    public void html2textTurnsTagsIntoSpaces() {
        String row = "<tr><td>06/01/2007</td><td>3</td>\n<td>14</td><td>&nbsp;15</td>";
        assertArrayEquals(new String[] { "06/01/2007", "3", "14", "15" },
                StringHelper.split(StringHelper.html2text(row), " ,"));
    }
}
