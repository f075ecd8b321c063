package com.telnorix.gui;

import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A label of several lines: a panel holding one {@link JLabel} per line of the text, one under
 * the other.
 */
public class MultiLineJLabel extends JPanel {
    private JLabel[] labels;

    /**
     * @param text
     *            the text; lines are separated by newlines
     */
    public MultiLineJLabel(String text) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        StringTokenizer st = new StringTokenizer(text, "\n");
        labels = new JLabel[st.countTokens()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new JLabel(st.nextToken());
            add(labels[i]);
        }
    }

    /**
     * @return the labels, one per line, top first
     */
    public JLabel[] getLabels() {
        return labels;
    }
}
