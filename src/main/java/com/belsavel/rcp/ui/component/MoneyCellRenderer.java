/*
 * Right-aligns a table cell and formats it as US dollars.
 */
package com.belsavel.rcp.ui.component;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an amount as US dollars, e.g. "$12,345.60", right aligned; an empty cell for null.
 */
public class MoneyCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    public MoneyCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // Only a BigDecimal is formatted as currency, using a formatter created for each cell; any
        // other non-null value shows its toString, and null shows "".
        setText(value instanceof BigDecimal amount
                ? NumberFormat.getCurrencyInstance(Locale.US).format(amount)
                : value == null ? "" : value.toString());
    }
}
