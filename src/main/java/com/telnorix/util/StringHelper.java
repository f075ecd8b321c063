package com.telnorix.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers for splitting, joining and cleaning up strings.
 */
public class StringHelper {

    /**
     * Splits on any of the delimiter characters, like a StringTokenizer: runs of delimiters count
     * as one and empty tokens are dropped, so ",1,,2," gives {"1", "2"}.
     */
    public static String[] split(String s, String delimiterChars) {
        StringTokenizer st = new StringTokenizer(s, delimiterChars);
        String[] result = new String[st.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = st.nextToken();
        }
        return result;
    }

    /**
     * Splits on whitespace (space, tab, new line, carriage return, form feed).
     */
    public static String[] split(String s) {
        return split(s, " \t\n\r\f");
    }

    /**
     * Fixed split: every occurrence of the delimiter string ends a field and empty fields are
     * kept, so "a,,b," gives {"a", "", "b", ""}. Field i is column i of the line.
     */
    public static String[] fsplit(String s, String delim) {
        Vector fields = new Vector();
        int start = 0;
        int k;
        while ((k = s.indexOf(delim, start)) != -1) {
            fields.addElement(s.substring(start, k));
            start = k + delim.length();
        }
        fields.addElement(s.substring(start));
        String[] result = new String[fields.size()];
        fields.copyInto(result);
        return result;
    }

    /**
     * Joins the parts with the separator between them; null parts give "null".
     */
    public static String join(String[] parts, String separator) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /**
     * Turns HTML into plain text: every tag becomes a space, the common character entities are
     * decoded and each run of white space becomes one space. The result is trimmed.
     */
    public static String html2text(String html) {
        String text = decodeEntities(unfilterHtmlTags(html));
        StringBuffer sb = new StringBuffer(text.length());
        boolean space = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || c == '\u00a0') {
                space = true;
                continue;
            }
            if (space && sb.length() > 0) {
                sb.append(' ');
            }
            space = false;
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Strips the HTML tags, each tag leaving one space in its place, so numbers in separate cells
     * stay apart. Everything else, white space included, is kept as it is.
     */
    public static String unfilterHtmlTags(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        boolean inTag = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inTag) {
                if (c == '>') {
                    inTag = false;
                    sb.append(' ');
                }
            } else if (c == '<') {
                inTag = true;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Decodes &amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;apos; &amp;nbsp; and numeric entities; any other
     * entity is left as it is.
     */
    private static String decodeEntities(String s) {
        if (s.indexOf('&') == -1) {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int end = (c == '&') ? s.indexOf(';', i) : -1;
            if (end == -1 || end - i > 10) {
                sb.append(c);
                i++;
                continue;
            }
            String entity = s.substring(i + 1, end);
            String decoded = null;
            if (entity.equals("amp")) {
                decoded = "&";
            } else if (entity.equals("lt")) {
                decoded = "<";
            } else if (entity.equals("gt")) {
                decoded = ">";
            } else if (entity.equals("quot")) {
                decoded = "\"";
            } else if (entity.equals("apos")) {
                decoded = "'";
            } else if (entity.equals("nbsp")) {
                decoded = " ";
            } else if (entity.startsWith("#")) {
                try {
                    int code = (entity.startsWith("#x") || entity.startsWith("#X"))
                            ? Integer.parseInt(entity.substring(2), 16)
                            : Integer.parseInt(entity.substring(1));
                    decoded = String.valueOf((char) code);
                } catch (NumberFormatException e) {
                }
            }
            if (decoded == null) {
                sb.append(c);
                i++;
            } else {
                sb.append(decoded);
                i = end + 1;
            }
        }
        return sb.toString();
    }
}
