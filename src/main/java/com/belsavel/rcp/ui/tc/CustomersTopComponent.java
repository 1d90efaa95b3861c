/*
 * Shows every customer in a table and keeps the selected customer as the only content of this
 * component's lookup. While the window is open it subscribes to the EventBus and reloads the rows
 * on each event, then unsubscribes when the window closes. The revenue column uses the money
 * renderer.
 */
package com.belsavel.rcp.ui.tc;

import com.belsavel.rcp.event.CrmEventListener;
import com.belsavel.rcp.event.EventBus;
import com.belsavel.rcp.model.entity.Customer;
import com.belsavel.rcp.service.CustomerService;
import com.belsavel.rcp.ui.component.CrmTable;
import com.belsavel.rcp.ui.component.MoneyCellRenderer;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JScrollPane;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.windows.TopComponent;

/**
 * Table of all customers. The selected customer is put in this component's lookup, which the
 * Properties window follows.
 */
@TopComponent.Description(preferredID = "CustomersTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class CustomersTopComponent extends TopComponent {

    @java.io.Serial private static final long serialVersionUID = 1L;

    private final CrmTable<Customer> table = new CrmTable<>(new CustomerTableModel());
    /**
     * Backs this component's lookup; it holds the selected customer, or nothing.
     */
    private final InstanceContent selection = new InstanceContent();
    /**
     * One listener object, so the unsubscribe on close removes what the open subscribed.
     */
    private final transient CrmEventListener listener = e -> refresh();

    public CustomersTopComponent() {
        setName("Customers");
        setToolTipText("All customers");
        setLayout(new BorderLayout());
        // Must be set in the constructor, before anything reads the lookup.
        associateLookup(new AbstractLookup(selection));
        // Column 7 is Annual Revenue in COLUMNS.
        table.getColumnModel().getColumn(7).setCellRenderer(new MoneyCellRenderer());
        // set replaces the whole content, so the lookup holds at most one customer. A reload
        // clears the table's selection, which runs this listener and empties the lookup.
        table.getSelectionModel().addListSelectionListener(e -> {
            Customer selected = table.getSelectedEntity();
            selection.set(selected == null ? List.of() : List.of(selected), null);
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    @Override
    protected void componentOpened() {
        // Reloads on every CRM event while open, so creates, updates and deletes show at once.
        EventBus.getInstance().subscribe(listener);
        // Loads the rows right after subscribing, so the first view does not wait for an event.
        refresh();
    }

    @Override
    protected void componentClosed() {
        // The same listener instance is removed, so reopening the window subscribes it once more
        // and not twice.
        EventBus.getInstance().unsubscribe(listener);
    }

    /**
     * Runs for every event without looking at its kind, and reloads the full list each time.
     */
    private void refresh() {
        // When no CustomerService is registered, the rows stay as they were.
        CustomerService service = Lookup.getDefault().lookup(CustomerService.class);
        if (service != null) {
            table.setEntities(service.findAll());
        }
    }

    private static final class CustomerTableModel extends CrmTable.EntityTableModel<Customer> {
        @java.io.Serial private static final long serialVersionUID = 1L;
        /**
         * The constructor fixes the money renderer on index 7, so "Annual Revenue" must stay in
         * that place.
         */
        private static final String[] COLUMNS = {
            "ID", "Name", "Type", "Industry", "Phone", "Email", "City", "Annual Revenue", "Rating"
        };
        @Override public String[] getColumnNames() { return COLUMNS; }
        @Override public Object getValueAt(Customer row, int columnIndex) {
            return switch (columnIndex) {
                case 0 -> row.getId();
                case 1 -> row.getName();
                case 2 -> row.getType();
                case 3 -> row.getIndustry();
                case 4 -> row.getPhone();
                case 5 -> row.getEmail();
                case 6 -> row.getCity();
                // Returns a BigDecimal, which the money renderer formats as dollars.
                case 7 -> row.getAnnualRevenue();
                case 8 -> row.getRating();
                default -> null;
            };
        }
    }
}
