package com.telnorix.gui;

import javax.swing.JButton;

	class SortedTable$4 extends JButton {
        private final SortedTable table;
        
        SortedTable$4(SortedTable table, String text) {
            super(text);
            this.table = table;
        }
        
        /**
         * Every call is ignored, so no caller can change the label.
         */
        public void setText(String s) {
        }
    }
