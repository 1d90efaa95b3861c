/*
 * Adds the Search entry at position 10 of the Tools menu. It asks for a term in an input dialog,
 * runs the combined search from the SearchService found in the default Lookup, and reports how
 * many non-null results came back.
 */
package com.belsavel.rcp.ui.action;

import com.belsavel.rcp.model.entity.BaseEntity;
import com.belsavel.rcp.service.SearchService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.util.Lookup;

@ActionID(category = "Tools", id = "com.belsavel.rcp.ui.action.SearchAction")
@ActionRegistration(displayName = "Search...")
@ActionReference(path = "Menu/Tools", position = 10)
public final class SearchAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    @Override
    public void actionPerformed(ActionEvent e) {
        NotifyDescriptor.InputLine input = new NotifyDescriptor.InputLine("Search term:", "Find");
        Object choice = DialogDisplayer.getDefault().notify(input);
        // Only the OK button proceeds; cancelling or closing the dialog leaves without searching
        // or reporting.
        if (choice == NotifyDescriptor.OK_OPTION) {
            String term = input.getInputText();
            SearchService search = Lookup.getDefault().lookup(SearchService.class);
            int count = 0;
            // If no SearchService is registered, the count stays 0 and the dialog still reports
            // zero matches.
            if (search != null) {
                // A blank term makes searchAll return an empty list, so it is reported as 0
                // matches.
                for (BaseEntity entity : search.searchAll(term)) {
                    if (entity != null) {
                        count++;
                    }
                }
            }
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                    "Found " + count + " matches for '" + term + "'."));
        }
    }
}
