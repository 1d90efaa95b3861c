/*
 * Adds the menu entry under File, at position 1300 just before export. It asks the user for an
 * existing file and passes its path to RequestProcessorTasks to import customers. A completion
 * callback names the imported file in a message dialog.
 */
package com.belsavel.rcp.ui.action;

import com.belsavel.rcp.ui.worker.RequestProcessorTasks;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.filesystems.FileChooserBuilder;

@ActionID(category = "File", id = "com.belsavel.rcp.ui.action.ImportCsvAction")
@ActionRegistration(displayName = "Import Customers from CSV...")
@ActionReference(path = "Menu/File", position = 1300)
public final class ImportCsvAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    @Override
    public void actionPerformed(ActionEvent e) {
        // The chooser key is separate from the export one, so each remembers its own last
        // directory.
        FileChooserBuilder builder = new FileChooserBuilder("crm-import")
                .setTitle("Import customers from CSV")
                .setFileFilter(new FileNameExtensionFilter("CSV files", "csv"));
        // The CSV filter only narrows what the chooser lists; the chosen file's extension is not
        // checked again here.
        File chosen = builder.showOpenDialog();
        // Cancelling the dialog returns null and skips the import.
        if (chosen != null) {
            RequestProcessorTasks.importCustomersCsv(chosen.toPath(), () ->
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                            "Import finished from " + chosen.getName())));
        }
    }
}
