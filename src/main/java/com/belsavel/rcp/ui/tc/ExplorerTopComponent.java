/*
 * Shows a fixed tree of six view names under a hidden root. A double-click creates a new instance
 * of the matching top component, docks it in the editor mode, then opens and activates it. Because
 * a new instance is created on every double-click, choosing the same entry twice opens a second
 * window.
 */
package com.belsavel.rcp.ui.tc;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Simple JTree-based navigator. Double-clicking a node opens the
 * matching view in the editor area.
 */
@TopComponent.Description(preferredID = "ExplorerTopComponent",
                persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@TopComponent.Registration(mode = "explorer", openAtStartup = true, position = 10)
public final class ExplorerTopComponent extends TopComponent {

        @java.io.Serial
        private static final long serialVersionUID = 1L;

        public ExplorerTopComponent() {
                setName("Navigator");
                setToolTipText("CRM navigation");
                setLayout(new BorderLayout());
                DefaultMutableTreeNode root = new DefaultMutableTreeNode("CRM");
                root.add(new DefaultMutableTreeNode("Dashboard"));
                root.add(new DefaultMutableTreeNode("Customers"));
                root.add(new DefaultMutableTreeNode("Contacts"));
                root.add(new DefaultMutableTreeNode("Leads"));
                root.add(new DefaultMutableTreeNode("Opportunities"));
                root.add(new DefaultMutableTreeNode("Tasks"));
                JTree tree = new JTree(root);
                // The "CRM" root is hidden, so only the six entries can be selected by the user.
                tree.setRootVisible(false);
                tree.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent e) {
                                // Acts on the tree's current selection rather than on the clicked
                                // location.
                                if (e.getClickCount() == 2) {
                                        TreePath path = tree.getSelectionPath();
                                        if (path != null) {
                                                Object last = path.getLastPathComponent();
                                                if (last != null) {
                                                        // toString of a DefaultMutableTreeNode gives its
                                                        // label, which must match a case in openView
                                                        // exactly.
                                                        openView(last.toString());
                                                }
                                        }
                                }
                        }
                });
                add(new JScrollPane(tree), BorderLayout.CENTER);
        }

        private void openView(String name) {
                // The case labels must match the node labels above. Any other name yields null and
                // the method returns without opening anything.
                TopComponent component = switch (name) {
                        case "Dashboard" -> new DashboardTopComponent();
                        case "Customers" -> new CustomersTopComponent();
                        case "Contacts" -> new ContactsTopComponent();
                        case "Leads" -> new LeadsTopComponent();
                        case "Opportunities" -> new OpportunitiesTopComponent();
                        case "Tasks" -> new TasksTopComponent();
                        default -> null;
                };
                if (component == null)
                        return;
                // If no mode named "editor" exists, docking is skipped and the component opens
                // wherever the window system places it.
                Mode editor = WindowManager.getDefault().findMode("editor");
                if (editor != null) {
                        editor.dockInto(component);
                }
                component.open();
                component.requestActive();
        }
}
