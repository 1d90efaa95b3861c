/*
 * Adds "Run Background Report" at position 20 of the Tools menu. It starts the report job through
 * RequestProcessorTasks and passes a callback that shows a fixed message once the task invokes it.
 */
package com.belsavel.rcp.ui.action;

import com.belsavel.rcp.ui.worker.RequestProcessorTasks;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;

@ActionID(category = "Tools", id = "com.belsavel.rcp.ui.action.RunBackgroundJobAction")
@ActionRegistration(displayName = "Run Background Report")
@ActionReference(path = "Menu/Tools", position = 20)
public final class RunBackgroundJobAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    @Override
    public void actionPerformed(ActionEvent e) {
        // The action returns as soon as the job is handed over; the dialog appears only when
        // RequestProcessorTasks calls the callback.
        RequestProcessorTasks.runReportJob(() ->
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                        "Background report finished.")));
    }
}
