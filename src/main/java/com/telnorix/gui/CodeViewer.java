package com.telnorix.gui;

import java.util.Hashtable;

/**
 * Turns Java source, one line at a time, into HTML: keywords bold, comments and string or
 * character literals colored, everything else escaped. A block comment may span lines; the
 * viewer remembers that it is inside one between calls.
 */
public class CodeViewer {
    private static final String COMMENT_START = "<font color=\"#008000\">";
    private static final String LITERAL_START = "<font color=\"#0000c0\">";
    private static final String FONT_END = "</font>";

    private static final String[] KEYWORDS = { "abstract", "assert",
            "boolean", "break", "byte", "case", "catch", "char", "class",
            "const", "continue", "default", "do", "double", "else", "enum",
            "extends", "false", "final", "finally", "float", "for", "goto",
            "if", "implements", "import", "instanceof", "int", "interface",
            "long", "native", "new", "null", "package", "private",
            "protected", "public", "return", "short", "static", "strictfp",
            "super", "switch", "synchronized", "this", "throw", "throws",
            "transient", "true", "try", "void", "volatile", "while" };

    private Hashtable keywords = new Hashtable();

    /** whether the last line ended inside a block comment */
    private boolean inComment;

    public CodeViewer() {
        for (int i = 0; i < KEYWORDS.length; i++) {
            keywords.put(KEYWORDS[i], KEYWORDS[i]);
        }
    }

    /**
     * @param line
     *            one line of Java source, without its line end
     * @return the line as an HTML fragment
     */
    public String syntaxHighlight(String line) {
        StringBuffer out = new StringBuffer(line.length() * 2);
        int i = 0;
        int n = line.length();
        while (i < n) {
            if (inComment) {
                int end = line.indexOf("*/", i);
                int stop = (end == -1) ? n : end + 2;
                out.append(COMMENT_START);
                escape(line.substring(i, stop), out);
                out.append(FONT_END);
                inComment = end == -1;
                i = stop;
                continue;
            }
            char c = line.charAt(i);
            if (line.startsWith("//", i)) {
                out.append(COMMENT_START);
                escape(line.substring(i), out);
                out.append(FONT_END);
                i = n;
            } else if (line.startsWith("/*", i)) {
                int end = line.indexOf("*/", i + 2);
                int stop = (end == -1) ? n : end + 2;
                out.append(COMMENT_START);
                escape(line.substring(i, stop), out);
                out.append(FONT_END);
                inComment = end == -1;
                i = stop;
            } else if (c == '"' || c == '\'') {
                int j = i + 1;
                while (j < n && line.charAt(j) != c) {
                    // a backslash escapes the next character
                    j += (line.charAt(j) == '\\') ? 2 : 1;
                }
                int stop = Math.min(j + 1, n);
                out.append(LITERAL_START);
                escape(line.substring(i, stop), out);
                out.append(FONT_END);
                i = stop;
            } else if (Character.isJavaIdentifierStart(c)) {
                int j = i + 1;
                while (j < n && Character.isJavaIdentifierPart(line.charAt(j))) {
                    j++;
                }
                String word = line.substring(i, j);
                if (keywords.containsKey(word)) {
                    out.append("<b>").append(word).append("</b>");
                } else {
                    out.append(word);
                }
                i = j;
            } else {
                escape(String.valueOf(c), out);
                i++;
            }
        }
        return out.toString();
    }

    /**
     * Appends the text with the characters that are special in HTML replaced by entities.
     */
    private static void escape(String text, StringBuffer out) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<':
                out.append("&lt;");
                break;
            case '>':
                out.append("&gt;");
                break;
            case '&':
                out.append("&amp;");
                break;
            case '"':
                out.append("&quot;");
                break;
            default:
                out.append(c);
            }
        }
    }
}
