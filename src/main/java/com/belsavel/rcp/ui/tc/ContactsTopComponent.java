/*
 * Shows every contact in a table, one row per contact, loaded from the ContactService found by
 * Lookup each time the window opens.
 */
package com.belsavel.rcp.ui.tc;

import com.belsavel.rcp.model.entity.Contact;
import com.belsavel.rcp.service.ContactService;
import com.belsavel.rcp.ui.component.CrmTable;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Table of all contacts, loaded when the window opens.
 */
@TopComponent.Description(preferredID = "ContactsTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class ContactsTopComponent extends TopComponent {

    @java.io.Serial private static final long serialVersionUID = 1L;

    /**
     * ContactTableModel supplies the columns; the rows are set in componentOpened.
     */
    private final CrmTable<Contact> table = new CrmTable<>(new ContactTableModel());

    public ContactsTopComponent() {
        setName("Contacts");
        setToolTipText("All contacts");
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Rows are loaded only here, so contacts saved while the window is open are not shown until it
     * is closed and opened again.
     */
    @Override
    protected void componentOpened() {
        ContactService service = Lookup.getDefault().lookup(ContactService.class);
        // When no ContactService is registered, the table keeps whatever rows it already had.
        if (service != null) {
            table.setEntities(service.findAll());
        }
    }

    private static final class ContactTableModel extends CrmTable.EntityTableModel<Contact> {
        @java.io.Serial private static final long serialVersionUID = 1L;
        /**
         * The order must match the case numbers in getValueAt.
         */
        private static final String[] COLUMNS = { "ID", "Name", "Email", "Customer ID", "Primary" };
        @Override public String[] getColumnNames() { return COLUMNS; }
        @Override public Object getValueAt(Contact row, int columnIndex) {
            return switch (columnIndex) {
                case 0 -> row.getId();
                case 1 -> row.getFullName();
                case 2 -> row.getEmail();
                case 3 -> row.getCustomerId();
                // Shows "Yes" for a primary contact and leaves the cell blank otherwise.
                case 4 -> row.isPrimary() ? "Yes" : "";
                default -> null;
            };
        }
    }
}
