/*
 * Presents leads as a board with one column per LeadStatus. Each column is a JList backed by a
 * DefaultListModel, and both are kept in maps keyed by status. While the board is open it is
 * subscribed to the shared EventBus, and each event schedules refresh on the event thread to clear
 * and refill every column from LeadService.findByStatus. Dragging a lead to another column sets
 * its status to that column's status and saves it; the board itself changes only when a later
 * refresh runs.
 */
package com.belsavel.rcp.ui.tc;

import com.belsavel.rcp.event.CrmEvent;
import com.belsavel.rcp.event.CrmEventListener;
import com.belsavel.rcp.event.EventBus;
import com.belsavel.rcp.model.entity.Lead;
import com.belsavel.rcp.model.enums.LeadStatus;
import com.belsavel.rcp.service.LeadService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Top component showing leads grouped by status as a kanban-like board:
 * one column per status, with leads moved between columns by drag and drop.
 */
@TopComponent.Description(preferredID = "LeadsTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class LeadsTopComponent extends TopComponent {

    @java.io.Serial private static final long serialVersionUID = 1L;

    /**
     * Both maps get an entry for every status in buildColumn during construction. refresh depends
     * on that, since a missing status would give a null model.
     */
    private final Map<LeadStatus, JList<Lead>> columnLists = new HashMap<>();
    private final Map<LeadStatus, DefaultListModel<Lead>> columnModels
            = new HashMap<>();
    /**
     * The listener is kept in a field so that unsubscribe receives the same object that subscribe
     * did; a new method reference would be a different object.
     */
    private final transient CrmEventListener listener = this::onEvent;

    public LeadsTopComponent() {
        setName("Leads");
        setToolTipText("Lead pipeline");
        setLayout(new BorderLayout());

        // One row, with one column per status in enum order.
        JPanel columns = new JPanel(new GridLayout(1, 0, 6, 0));
        for (LeadStatus s : LeadStatus.values()) {
            columns.add(buildColumn(s));
        }
        add(columns, BorderLayout.CENTER);
    }

    @Override
    protected void componentOpened() {
        // Subscribing here and unsubscribing in componentClosed keeps a closed board from reacting
        // to events.
        EventBus.getInstance().subscribe(listener);
        refresh();
    }

    @Override
    protected void componentClosed() {
        EventBus.getInstance().unsubscribe(listener);
    }

    /**
     * The event's contents are ignored, and any event reloads every column. invokeLater moves the
     * model updates onto the event dispatch thread whichever thread published the event.
     */
    private void onEvent(CrmEvent e) {
        SwingUtilities.invokeLater(this::refresh);
    }

    private JPanel buildColumn(LeadStatus status) {
        JPanel column = new JPanel(new BorderLayout());
        column.setOpaque(true);
        column.setBackground(new Color(245, 246, 250));
        column.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        JLabel header = new JLabel(status.getDisplayName(), SwingConstants.CENTER);
        header.setOpaque(true);
        header.setBackground(status.getColor());
        header.setForeground(Color.WHITE);
        header.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        column.add(header, BorderLayout.NORTH);

        DefaultListModel<Lead> model = new DefaultListModel<>();
        JList<Lead> list = new JList<>(model);
        list.setCellRenderer(new LeadCellRenderer());
        list.setDragEnabled(true);
        // Each list has its own handler bound to its column's status, which becomes the dropped
        // lead's new status.
        list.setDropMode(DropMode.INSERT);
        list.setTransferHandler(new LeadTransferHandler(status));
        column.add(new JScrollPane(list), BorderLayout.CENTER);

        columnLists.put(status, list);
        columnModels.put(status, model);
        return column;
    }

    /**
     * Clears and refills every column, so list selections are lost. Without a LeadService the
     * columns keep their current contents.
     */
    private void refresh() {
        LeadService service = Lookup.getDefault().lookup(LeadService.class);
        if (service == null) return;
        for (LeadStatus s : LeadStatus.values()) {
            DefaultListModel<Lead> model = columnModels.get(s);
            model.clear();
            for (Lead l : service.findByStatus(s)) model.addElement(l);
        }
    }

    /* ------------------------------------------------------------- Inner types */

    private static final class LeadCellRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1L;
        /**
         * super supplies the selection colours. A Lead is then shown as two HTML lines, the
         * company in bold over the contact name, with a 4-pixel left bar in its status colour, or
         * grey when the status is null.
         */
        @Override public Component getListCellRendererComponent(JList<?> list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);
            if (value instanceof Lead lead) {
                label.setText("<html><b>" + safe(lead.getCompanyName()) + "</b><br/>"
                        + safe(lead.getContactName()) + "</html>");
                label.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createMatteBorder(0, 4, 0, 0,
                                lead.getStatus() != null ? lead.getStatus().getColor() : Color.GRAY),
                        BorderFactory.createEmptyBorder(4, 8, 4, 4)));
            }
            return label;
        }
        /**
         * Turns null into an empty string and escapes "<" so that a name cannot open an HTML tag
         * inside the cell text.
         */
        private static String safe(String s) {
            return s == null ? "" : s.replace("<", "&lt;");
        }
    }

    /**
     * Drag source + drop target for moving leads between board columns.
     */
    private final class LeadTransferHandler extends TransferHandler {
        @java.io.Serial private static final long serialVersionUID = 1L;
        /**
         * Only transferables created by this class carry this flavor, so canImport accepts only
         * leads dragged from a board column.
         */
        private static final DataFlavor LEAD_FLAVOR = new DataFlavor(Lead.class,
                "application/x-crm-lead");
        private final LeadStatus targetStatus;
        LeadTransferHandler(LeadStatus targetStatus) {
            this.targetStatus = targetStatus;
        }
        /**
         * Only moves are offered; a lead is never copied between columns.
         */
        @Override public int getSourceActions(JComponent c) { return MOVE; }
        @Override protected Transferable createTransferable(JComponent c) {
            // Assumes the handler is installed on a JList. Only the single selected value is
            // dragged, and returning null when nothing is selected means no drag starts.
            JList<?> source = (JList<?>) c;
            Object selected = source.getSelectedValue();
            if (selected instanceof Lead lead) {
                return new LeadTransferable(lead);
            }
            return null;
        }
        /**
         * Dropping a lead back on its own column is also accepted; it re-saves the lead with the
         * same status.
         */
        @Override public boolean canImport(TransferHandler.TransferSupport support) {
            return support.isDataFlavorSupported(LEAD_FLAVOR);
        }
        /**
         * The drop index is ignored and the list models are not changed here; the columns update
         * only on the next refresh(). The status is set on the dragged Lead even when no
         * LeadService is registered. Any exception rejects the drop, puts the lead's old status
         * back and is reported.
         */
        @Override public boolean importData(TransferHandler.TransferSupport support) {
            // Declared outside the try so the catch block can restore the old status.
            Lead lead = null;
            LeadStatus previous = null;
            try {
                lead = (Lead) support.getTransferable().getTransferData(LEAD_FLAVOR);
                if (lead == null) return false;
                previous = lead.getStatus();
                lead.setStatus(targetStatus);
                LeadService service = Lookup.getDefault().lookup(LeadService.class);
                if (service != null) {
                    service.save(lead);
                }
                return true;
            } catch (Exception e) {
                if (lead != null) lead.setStatus(previous);
                Exceptions.printStackTrace(e);
                return false;
            }
        }
        /**
         * Carries the dragged Lead and returns it for any requested flavor, ignoring the argument.
         */
        private final class LeadTransferable implements Transferable {
            private final Lead lead;
            LeadTransferable(Lead lead) { this.lead = lead; }
            @Override public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { LEAD_FLAVOR };
            }
            @Override public boolean isDataFlavorSupported(DataFlavor flavor) {
                return LEAD_FLAVOR.equals(flavor);
            }
            @Override public Object getTransferData(DataFlavor flavor) { return lead; }
        }
    }
}
