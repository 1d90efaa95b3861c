/*
 * Follows the global selection context through a Lookup.Result for Customer. The result and its
 * listener are set up in componentOpened and removed in componentClosed. On each change the
 * two-column grid of labels is rebuilt from the first selected customer's fields, or shows a "(no
 * selection)" placeholder when no customer is selected.
 */
package com.belsavel.rcp.ui.tc;

import com.belsavel.rcp.model.entity.Customer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

/**
 * Properties top component — listens to the global selection Lookup and
 * shows the properties of the selected customer.
 */
@TopComponent.Description(preferredID = "PropertiesTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@TopComponent.Registration(mode = "properties", openAtStartup = true, position = 10)
public final class PropertiesTopComponent extends TopComponent implements LookupListener {

    @java.io.Serial private static final long serialVersionUID = 1L;

    /**
     * Zero rows and two columns, so each addRow pair fills one row of label and value.
     */
    private final JPanel content = new JPanel(new GridLayout(0, 2, 4, 4));
    /**
     * Kept in a field so that the result, and the listener attached to it, stay alive while the
     * component is open; componentClosed sets it back to null.
     */
    private Lookup.Result<Customer> result;

    public PropertiesTopComponent() {
        setName("Properties");
        setToolTipText("Selected entity properties");
        setLayout(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JLabel("(no selection)"));
        add(new JScrollPane(content), BorderLayout.CENTER);
    }

    @Override
    protected void componentOpened() {
        result = Utilities.actionsGlobalContext().lookupResult(Customer.class);
        result.addLookupListener(this);
        // Calling with null fills the panel at once from the current selection, since the event
        // argument is not used.
        resultChanged(null);
    }

    @Override
    protected void componentClosed() {
        if (result != null) {
            result.removeLookupListener(this);
            result = null;
        }
    }

    @Override
    public void resultChanged(LookupEvent ev) {
        // The grid is emptied and rebuilt on every change. revalidate and repaint are needed
        // because the children of a displayed container were replaced.
        content.removeAll();
        if (result == null || result.allInstances().isEmpty()) {
            content.add(new JLabel("(no selection)"));
        } else {
            // When several customers are selected, only the first one is shown.
            Customer c = result.allInstances().iterator().next();
            addRow("Name", c.getName());
            addRow("Type", c.getType() == null ? "" : c.getType().getDisplayName());
            addRow("Industry", c.getIndustry());
            addRow("Phone", c.getPhone());
            addRow("Email", c.getEmail());
            addRow("Website", c.getWebsite());
            addRow("Address", c.getFullAddress());
            addRow("Annual revenue",
                    c.getAnnualRevenue() == null ? "" : c.getAnnualRevenue().toPlainString());
            addRow("Rating", c.getRating() == null ? "" : c.getRating().toString());
        }
        content.revalidate();
        content.repaint();
    }

    /**
     * Adds a bold caption and its value as a pair so they share one grid row; a null value is
     * shown as an empty label.
     */
    private void addRow(String label, String value) {
        JLabel keyLabel = new JLabel(label + ":");
        keyLabel.setFont(keyLabel.getFont().deriveFont(Font.BOLD));
        content.add(keyLabel);
        content.add(new JLabel(value == null ? "" : value));
    }
}
