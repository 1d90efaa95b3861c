package com.belsavel.rcp.ui.action;

import com.belsavel.rcp.ui.tc.LeadsTopComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ShowLeadsAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    @Override
    public void actionPerformed(ActionEvent e) {
        TopComponent tc = WindowManager.getDefault().findTopComponent("LeadsTopComponent");
        if (tc == null) {
            tc = new LeadsTopComponent();
            Mode editor = WindowManager.getDefault().findMode("editor");
            if (editor != null) {
                editor.dockInto(tc);
            }
        }
        tc.open();
        tc.requestActive();
    }
}
