package com.belsavel.rcp.ui.component;

import com.belsavel.rcp.model.enums.OpportunityStage;
import com.belsavel.rcp.model.enums.TaskPriority;
import com.belsavel.rcp.model.enums.TaskStatus;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a status value by its display name in white on the status colour. Selected rows keep
 * the selection colours.
 */
public class StatusCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    public StatusCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // Clear colours kept from the previous cell so the table defaults apply
        setBackground(null);
        setForeground(null);
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Color color = colorOf(value);
        if (!isSelected && color != null) {
            c.setBackground(color);
            c.setForeground(Color.WHITE);
        }
        return c;
    }

    private static Color colorOf(Object value) {
        if (value instanceof OpportunityStage stage) {
            return stage.getColor();
        } else if (value instanceof TaskStatus status) {
            return status.getColor();
        } else if (value instanceof TaskPriority priority) {
            return priority.getColor();
        }
        return null;
    }
}
