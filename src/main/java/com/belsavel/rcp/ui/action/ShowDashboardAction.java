/*
 * Adds "Dashboard" at position 100 of the Window menu, the first of the window entries. It finds
 * the existing dashboard window or builds a new one docked into the editor mode, then opens and
 * activates it.
 */
package com.belsavel.rcp.ui.action;

import com.belsavel.rcp.ui.tc.DashboardTopComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@ActionID(category = "Window", id = "com.belsavel.rcp.ui.action.ShowDashboardAction")
@ActionRegistration(displayName = "Dashboard")
@ActionReference(path = "Menu/Window", position = 100)
public final class ShowDashboardAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    @Override
    public void actionPerformed(ActionEvent e) {
        // The lookup by id is what makes later invocations bring back the same dashboard instead
        // of a new instance.
        TopComponent tc = WindowManager.getDefault().findTopComponent("DashboardTopComponent");
        if (tc == null) {
            tc = new DashboardTopComponent();
            Mode editor = WindowManager.getDefault().findMode("editor");
            if (editor != null) {
                editor.dockInto(tc);
            }
        }
        // Open comes before requestActive, since a window must be open before it can take focus.
        tc.open();
        tc.requestActive();
    }
}
