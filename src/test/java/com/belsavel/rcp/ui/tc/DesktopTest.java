/*
 * Drives the views through the window system with real Swing events: double-clicking each
 * navigator node, choosing items from the Window menu, and dragging a lead between columns of the
 * leads board. The board test also checks that opening it adds one global bus listener and closing
 * it removes that listener, so saves made after closing no longer reload its columns.
 */
package com.belsavel.rcp.ui.tc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsavel.rcp.Crm;
import com.belsavel.rcp.event.EventBus;
import com.belsavel.rcp.model.entity.Lead;
import com.belsavel.rcp.model.enums.LeadStatus;
import com.belsavel.rcp.service.LeadService;

import java.awt.datatransfer.Clipboard;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openide.windows.TopComponent;

/**
 * The views as the window system opens them. These need a display (the build runs them under
 * Xvfb): the leads board's drag support refuses a headless toolkit.
 */
class DesktopTest {

    @BeforeEach
    void setUp() throws Exception {
        Crm.reset();
    }

    @Test
    void navigatorDoubleClickOpensEachView() throws Exception {
        // Maps each navigator label to the view a double-click on it must open.
        Map<String, Class<?>> views = Map.of("Dashboard", DashboardTopComponent.class,
                "Customers", CustomersTopComponent.class, "Contacts", ContactsTopComponent.class,
                "Leads", LeadsTopComponent.class, "Opportunities", OpportunitiesTopComponent.class,
                "Tasks", TasksTopComponent.class);
        // The whole loop runs on the Swing thread, so each click and its check happen in order.
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = Crm.find(new ExplorerTopComponent(), JTree.class).get(0);
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.setSelectionRow(row);
                // A click count of 2 makes this a double click at (5, 5); dispatchEvent delivers
                // it at once, so the view is open before the next line.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
                String label = tree.getPathForRow(row).getLastPathComponent().toString();
                // The view opened by the click becomes the activated one in the registry.
                TopComponent opened = TopComponent.getRegistry().getActivated();
                assertInstanceOf(views.get(label), opened, label);
                assertTrue(opened.isOpened(), label);
            }
        });
    }

    @Test
    void windowMenuOpensDashboardCustomersAndLeads() throws Exception {
        // Clicks the named action inside the Window menu.
        Crm.clickMenu("Window", "ShowDashboardAction");
        assertInstanceOf(DashboardTopComponent.class, TopComponent.getRegistry().getActivated());
        Crm.clickMenu("Window", "ShowCustomersAction");
        assertInstanceOf(CustomersTopComponent.class, TopComponent.getRegistry().getActivated());
        Crm.clickMenu("Window", "ShowLeadsAction");
        assertInstanceOf(LeadsTopComponent.class, TopComponent.getRegistry().getActivated());
    }

    @Test
    void leadsBoardDropSavesStatusAndReloadsOnlyWhileOpen() throws Exception {
        LeadService leads = Crm.service(LeadService.class);
        Lead acme = leads.save(new Lead("Acme", "Ann"));
        // Taken as a baseline so the check below is not tied to how many listeners other code has
        // added.
        int listenersBefore = EventBus.getInstance().getGlobalListenerCount();
        LeadsTopComponent board = new LeadsTopComponent();
        SwingUtilities.invokeAndWait(board::open);
        // Opening the board adds exactly one global listener.
        assertEquals(listenersBefore + 1, EventBus.getInstance().getGlobalListenerCount());
        List<JList> columns = Crm.find(board, JList.class);
        // The columns follow LeadStatus order, so a status's ordinal picks its list.
        JList<?> fresh = columns.get(LeadStatus.NEW.ordinal());
        JList<?> contacted = columns.get(LeadStatus.CONTACTED.ordinal());
        assertEquals(1, fresh.getModel().getSize());

        // Drag from the New column, drop on the Contacted column.
        Clipboard drag = new Clipboard("drag");
        SwingUtilities.invokeAndWait(() -> {
            fresh.setSelectedIndex(0);
            // Exporting with MOVE puts the selected lead on the private clipboard, as a drag
            // would.
            fresh.getTransferHandler().exportToClipboard(fresh, drag, TransferHandler.MOVE);
            // Importing from that clipboard into the Contacted list is the drop; true means it was
            // accepted.
            assertTrue(contacted.getTransferHandler().importData(
                    new TransferHandler.TransferSupport(contacted, drag.getContents(null))));
        });
        // The save and the reload it triggers finish on the Swing thread, so the queue is flushed
        // before checking.
        Crm.flushEdt();
        assertEquals(LeadStatus.CONTACTED, leads.findById(acme.getId()).orElseThrow().getStatus());
        assertEquals(0, fresh.getModel().getSize());
        // The Contacted column shows the same lead instance that was saved.
        assertSame(acme, contacted.getModel().getElementAt(0));

        SwingUtilities.invokeAndWait(board::close);
        // Closing removes the listener it added.
        assertEquals(listenersBefore, EventBus.getInstance().getGlobalListenerCount());
        leads.save(new Lead("Globex", "Gus"));
        Crm.flushEdt();
        // With the board closed, a new lead does not reach its New column.
        assertEquals(0, fresh.getModel().getSize());
    }
}
