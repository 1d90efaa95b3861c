/*
 * Adds an entry at position 1000 of the Help menu that shows a fixed information dialog describing
 * the application.
 */
package com.belsavel.rcp.ui.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;

@ActionID(category = "Help", id = "com.belsavel.rcp.ui.action.AboutAction")
@ActionRegistration(displayName = "About BelsaVel CRM")
@ActionReference(path = "Menu/Help", position = 1000)
public final class AboutAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    @Override
    public void actionPerformed(ActionEvent e) {
        NotifyDescriptor.Message message = new NotifyDescriptor.Message(
                "BelsaVel RCP example\n\n"
                        + "A NetBeans Platform port of the swing-crm sample, used to evaluate Vaadin Swing Bridge "
                        + "compatibility with NetBeans RCP.",
                NotifyDescriptor.INFORMATION_MESSAGE);
        // The message is shown through the platform dialog displayer, which blocks this action
        // until the user closes it.
        DialogDisplayer.getDefault().notify(message);
    }
}
