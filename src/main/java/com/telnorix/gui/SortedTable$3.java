package com.telnorix.gui;

import com.telnorix.util.WholeNumberField;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

	class SortedTable$3 extends DefaultCellEditor {
        private final SortedTable table;
        private final WholeNumberField integerField;
        
        SortedTable$3(SortedTable table, WholeNumberField integerField, JTextField textField) {
            super(textField);
            this.table = table;
            this.integerField = integerField;
        }
        
		public Object getCellEditorValue() {
			// The value comes from integerField, not the text field given to the superclass, and
			// is boxed as an Integer.
			return new Integer(integerField.getValue());
		}
	}
