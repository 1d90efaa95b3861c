/*
 * Shows every task from the registered TaskService in a table, with a combo box that narrows the
 * rows to one status. The constructor builds the table, renderers and filter once. Opening the
 * window and every change of the filter call refresh, which fetches all tasks again, filters them
 * in memory and hands the list to the table. The column indices used for the renderers must stay
 * in step with the order in TaskTableModel, where 2 is status, 3 is priority and 4 is due date.
 */
package com.belsavel.rcp.ui.tc;

import com.belsavel.rcp.model.entity.Task;
import com.belsavel.rcp.model.enums.TaskStatus;
import com.belsavel.rcp.service.TaskService;
import com.belsavel.rcp.ui.component.CrmTable;
import com.belsavel.rcp.ui.component.StatusCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.time.LocalDate;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Task board TopComponent showing all tasks with status and due-date indicators.
 */
@TopComponent.Description(preferredID = "TasksTopComponent", persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class TasksTopComponent extends TopComponent {

    private static final long serialVersionUID = 1L;

    private final CrmTable<Task> table;
    /**
     * Typed as Object because it holds the "All statuses" string followed by each TaskStatus
     * value.
     */
    private final JComboBox<Object> statusFilter = new JComboBox<>();

    public TasksTopComponent() {
        setName("Tasks");
        setToolTipText("Tasks list");
        setLayout(new BorderLayout());

        table = new CrmTable<>(new TaskTableModel());
        // Renderers for status (column 2) and priority (column 3)
        table.getColumnModel().getColumn(2).setCellRenderer(new StatusCellRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new StatusCellRenderer());
        // Column 4 is "Due Date" in TaskTableModel, whose values come from getDueDate and are
        // handled by the renderer only when they are LocalDate.
        table.getColumnModel().getColumn(4).setCellRenderer(new DueDateRenderer());

        statusFilter.addItem("All statuses");
        for (TaskStatus s : TaskStatus.values()) {
            statusFilter.addItem(s);
        }
        // Registered after the items are added, so filling the box does not already call refresh
        // during construction.
        statusFilter.addActionListener(e -> refresh());

        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 6));
        toolbar.add(statusFilter);
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    @Override
    protected void componentOpened() {
        // Tasks are loaded on each open rather than in the constructor, so reopening the window
        // shows current data.
        refresh();
    }

    private void refresh() {
        TaskService service = Lookup.getDefault().lookup(TaskService.class);
        // With no TaskService registered, the table keeps whatever rows it already had.
        if (service == null) {
            return;
        }
        List<Task> tasks = service.findAll();
        Object selected = statusFilter.getSelectedItem();
        // The "All statuses" entry is a String, so it fails this test and leaves the full list
        // unfiltered.
        if (selected instanceof TaskStatus status) {
            tasks = tasks.stream()
                    .filter(t -> t.getStatus() == status)
                    .toList();
        }
        table.setEntities(tasks);
    }

    /**
     * Table model exposing task columns.
     */
    private static final class TaskTableModel extends CrmTable.EntityTableModel<Task> {
        private static final long serialVersionUID = 1L;
        private static final String[] COLUMNS = new String[]{
                "ID", "Title", "Status", "Priority", "Due Date", "Description"
        };

        @Override
        public String[] getColumnNames() {
            return COLUMNS;
        }

        @Override
        public Object getValueAt(Task row, int columnIndex) {
            // Indices match the COLUMNS array, and any other index yields null.
            return switch (columnIndex) {
                case 0 -> row.getId();
                case 1 -> row.getTitle();
                case 2 -> row.getStatus();
                case 3 -> row.getPriority();
                case 4 -> row.getDueDate();
                case 5 -> row.getDescription();
                default -> null;
            };
        }
    }

    /**
     * Renders the due-date cell with color coding: overdue (red), due today (amber).
     */
    private static final class DueDateRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;
        private static final Color OVERDUE = new Color(231, 76, 60);
        private static final Color DUE_TODAY = new Color(241, 196, 15);

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            // Clear colors kept from the previous cell so the table defaults apply
            setBackground(null);
            setForeground(null);
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Selected cells keep the table's selection colors, and null or non-date values get
            // plain default rendering.
            if (!isSelected && value instanceof LocalDate date) {
                // A date before today counts as overdue and one equal to today as due today; any
                // later date, such as tomorrow, keeps the default colors.
                if (date.isBefore(LocalDate.now())) {
                    c.setBackground(OVERDUE);
                    c.setForeground(Color.WHITE);
                } else if (date.equals(LocalDate.now())) {
                    c.setBackground(DUE_TODAY);
                    c.setForeground(Color.BLACK);
                }
            }
            return c;
        }
    }
}
