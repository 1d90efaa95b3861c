/*
 * Adds "Customers" at position 110 of the Window menu. It reuses the customers window if the
 * window manager already knows it, or creates one and docks it into the editor mode. In both cases
 * it then opens and focuses the window.
 */
package com.belsavel.rcp.ui.action;

import com.belsavel.rcp.ui.tc.CustomersTopComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@ActionID(category = "Window", id = "com.belsavel.rcp.ui.action.ShowCustomersAction")
@ActionRegistration(displayName = "Customers")
@ActionReference(path = "Menu/Window", position = 110)
public final class ShowCustomersAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Looking the window up by its id first keeps repeated clicks from creating a second
        // customers window.
        TopComponent tc = WindowManager.getDefault().findTopComponent("CustomersTopComponent");
        if (tc == null) {
            tc = new CustomersTopComponent();
            Mode editor = WindowManager.getDefault().findMode("editor");
            // When no editor mode exists, the new window is opened without being docked
            // explicitly.
            if (editor != null) {
                editor.dockInto(tc);
            }
        }
        tc.open();
        tc.requestActive();
    }
}
