/*
 * Checks that the module's layer registers the explorer and properties windows and the menu
 * actions, and that Lookup finds each service. It then runs Search, the background job and About
 * through their menu entries, reading the replies from TestDialogs, with the stores and the bus
 * emptied before each test.
 */
package com.belsavel.rcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsavel.rcp.model.entity.Contact;
import com.belsavel.rcp.model.entity.Customer;
import com.belsavel.rcp.model.entity.Lead;
import com.belsavel.rcp.model.entity.Opportunity;
import com.belsavel.rcp.service.ContactService;
import com.belsavel.rcp.service.CustomerService;
import com.belsavel.rcp.service.LeadService;
import com.belsavel.rcp.service.OpportunityService;
import com.belsavel.rcp.service.SearchService;
import com.belsavel.rcp.service.TaskService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileUtil;

/**
 * The module as the platform joins it: its layer registrations, and the menu actions run the
 * way the menu runs them.
 */
class ApplicationTest {

    @BeforeEach
    void setUp() throws Exception {
        // Empties every repository, the event bus and the dialog queue, so counts from one test do
        // not carry into the next.
        Crm.reset();
    }

    @Test
    void startOpensNavigatorAndPropertiesAndFindsEveryService() {
        assertNotNull(FileUtil.getConfigFile("Windows2/Modes/explorer/ExplorerTopComponent.wstcref"));
        assertNotNull(FileUtil.getConfigFile("Windows2/Modes/properties/PropertiesTopComponent.wstcref"));
        for (String item : new String[] {"File/ImportCsvAction", "File/ExportCsvAction",
                "Tools/SearchAction", "Tools/RunBackgroundJobAction", "Help/AboutAction",
                "Window/ShowDashboardAction", "Window/ShowCustomersAction", "Window/ShowLeadsAction"}) {
            // "File/ImportCsvAction" splits into a menu and an action, giving the path
            // "Menu/File/com-belsavel-rcp-ui-action-ImportCsvAction.shadow".
            String[] menuAndAction = item.split("/");
            assertNotNull(FileUtil.getConfigFile("Menu/" + menuAndAction[0]
                    + "/com-belsavel-rcp-ui-action-" + menuAndAction[1] + ".shadow"), item);
        }
        for (Class<?> service : new Class<?>[] {CustomerService.class, ContactService.class,
                LeadService.class, OpportunityService.class, TaskService.class, SearchService.class}) {
            assertNotNull(Crm.service(service), service.getSimpleName());
        }
    }

    @Test
    void searchCountsMatchesOfEveryKind() throws Exception {
        // Four of these five names contain "ac" when case is ignored (Acme, Tacy, Acme Labs and
        // ACME renewal); Globex does not, so the expected count is 4.
        Crm.service(CustomerService.class).save(new Customer("Acme"));
        Crm.service(ContactService.class).save(new Contact("Tacy", "Smith"));
        Crm.service(LeadService.class).save(new Lead("Acme Labs", "Bo"));
        Crm.service(OpportunityService.class).save(new Opportunity("ACME renewal", null));
        Crm.service(CustomerService.class).save(new Customer("Globex"));
        // Preset replies: the text the search prompt returns and the button it reports as pressed.
        TestDialogs.input = "ac";
        TestDialogs.answer = NotifyDescriptor.OK_OPTION;
        Crm.clickMenu("Tools", "SearchAction");
        assertEquals("Found 4 matches for 'ac'.", TestDialogs.nextMessage());

        // A blank query is still run and reported, with zero matches.
        TestDialogs.input = "  ";
        Crm.clickMenu("Tools", "SearchAction");
        assertEquals("Found 0 matches for '  '.", TestDialogs.nextMessage());

        // Cancelling the prompt must show no message at all.
        TestDialogs.answer = NotifyDescriptor.CANCEL_OPTION;
        Crm.clickMenu("Tools", "SearchAction");
        assertTrue(TestDialogs.shown.isEmpty());
    }

    @Test
    void backgroundReportAndAboutShowTheirMessages() throws Exception {
        Crm.clickMenu("Tools", "RunBackgroundJobAction");
        assertEquals("Background report finished.", TestDialogs.nextMessage());
        Crm.clickMenu("Help", "AboutAction");
        // poll removes the next dialog shown, so its message type can be checked.
        NotifyDescriptor about = TestDialogs.shown.poll();
        assertEquals(NotifyDescriptor.INFORMATION_MESSAGE, about.getMessageType());
    }
}
