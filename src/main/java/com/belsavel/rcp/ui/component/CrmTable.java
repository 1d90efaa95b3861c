package com.belsavel.rcp.ui.component;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Table showing one entity per row; the columns come from its {@link EntityTableModel}.
 */
public class CrmTable<T> extends JTable {
    private static final long serialVersionUID = 1L;

    private final EntityTableModel<T> entityModel;

    public CrmTable(EntityTableModel<T> model) {
        super(model);
        this.entityModel = model;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFillsViewportHeight(true);
    }

    /**
     * Replaces all rows; the selection is cleared.
     */
    public void setEntities(List<T> entities) {
        entityModel.setEntities(entities);
    }

    /**
     * Returns the entity of the selected row, or null when no row is selected.
     */
    public T getSelectedEntity() {
        int row = getSelectedRow();
        return row < 0 ? null : entityModel.entities.get(convertRowIndexToModel(row));
    }

    /**
     * Read-only table model over a list of entities. Subclasses name the columns and give the
     * value of one column for one entity.
     */
    public abstract static class EntityTableModel<T> extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        private final List<T> entities = new ArrayList<>();

        public abstract String[] getColumnNames();

        public abstract Object getValueAt(T row, int column);

        void setEntities(List<T> rows) {
            entities.clear();
            entities.addAll(rows);
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return entities.size();
        }

        @Override
        public int getColumnCount() {
            return getColumnNames().length;
        }

        @Override
        public String getColumnName(int column) {
            return getColumnNames()[column];
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return getValueAt(entities.get(rowIndex), columnIndex);
        }
    }
}
