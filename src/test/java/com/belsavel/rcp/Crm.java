package com.belsavel.rcp;

import com.belsavel.rcp.event.EventBus;
import com.belsavel.rcp.repository.ContactRepository;
import com.belsavel.rcp.repository.CustomerRepository;
import com.belsavel.rcp.repository.LeadRepository;
import com.belsavel.rcp.repository.OpportunityRepository;
import com.belsavel.rcp.repository.TaskRepository;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;

/**
 * Test fixture: empty stores and bus, and the services as the program finds them.
 */
public final class Crm {

    private Crm() {}

    public static void reset() throws Exception {
        flushEdt();
        CustomerRepository.getInstance().deleteAll();
        ContactRepository.getInstance().deleteAll();
        LeadRepository.getInstance().deleteAll();
        OpportunityRepository.getInstance().deleteAll();
        TaskRepository.getInstance().deleteAll();
        EventBus.getInstance().clear();
        TestDialogs.shown.clear();
    }

    public static <T> T service(Class<T> type) {
        return Lookup.getDefault().lookup(type);
    }

    /** Runs what publish and the views queued on the Swing thread. */
    public static void flushEdt() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Runs the action behind a menu item on the Swing thread, as a click does. */
    public static void clickMenu(String menu, String action) throws Exception {
        FileObject item = FileUtil.getConfigFile("Menu/" + menu + "/com-belsavel-rcp-ui-action-"
                + action + ".shadow");
        if (item == null) {
            throw new AssertionError(action + " is not in the " + menu + " menu");
        }
        Action a = FileUtil.getConfigObject((String) item.getAttribute("originalFile"), Action.class);
        SwingUtilities.invokeAndWait(() -> a.actionPerformed(new ActionEvent(item, 0, null)));
    }

    /** The components of a type inside a view, in layout order. */
    public static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container container) {
                found.addAll(find(container, type));
            }
        }
        return found;
    }
}
