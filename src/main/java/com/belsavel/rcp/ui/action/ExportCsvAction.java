/*
 * Adds the menu entry under File, at position 1310 just after import. It asks for a target file,
 * makes sure the name ends in .csv, and hands the export to RequestProcessorTasks. The callback
 * passed there reports completion in a message dialog.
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

@ActionID(category = "File", id = "com.belsavel.rcp.ui.action.ExportCsvAction")
@ActionRegistration(displayName = "Export Customers to CSV...")
@ActionReference(path = "Menu/File", position = 1310)
public final class ExportCsvAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    @Override
    public void actionPerformed(ActionEvent e) {
        // The key given to FileChooserBuilder lets the platform remember the last export directory
        // separately from the import chooser.
        FileChooserBuilder builder = new FileChooserBuilder("crm-export")
                .setTitle("Export customers to CSV")
                .setFileFilter(new FileNameExtensionFilter("CSV files", "csv"));
        File chosen = builder.showSaveDialog();
        // A cancelled dialog returns null and nothing is exported.
        if (chosen != null) {
            // The extension test ignores case, so "Data.CSV" is kept as it is, while "customers"
            // becomes "customers.csv" in the same folder.
            File target = chosen.getName().toLowerCase().endsWith(".csv")
                    ? chosen
                    : new File(chosen.getParentFile(), chosen.getName() + ".csv");
            RequestProcessorTasks.exportCustomersCsv(target.toPath(), () ->
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                            "Export finished to " + target.getName())));
        }
    }
}
