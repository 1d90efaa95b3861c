/*
 * Builds each view, runs componentOpened, and checks what it shows: dashboard figures, lead counts
 * and charts, customer table updates with the properties view following the selection, contact
 * names, opportunity money and stage cells, and task due-date colours with a status filter. Text
 * is read from JLabels found in the view, table cells through their prepared renderers, and charts
 * by painting them into an image and counting pixel colours.
 */
package com.belsavel.rcp.ui.tc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsavel.rcp.Crm;
import com.belsavel.rcp.model.entity.Contact;
import com.belsavel.rcp.model.entity.Customer;
import com.belsavel.rcp.model.entity.Lead;
import com.belsavel.rcp.model.entity.Opportunity;
import com.belsavel.rcp.model.entity.Task;
import com.belsavel.rcp.model.enums.LeadStatus;
import com.belsavel.rcp.model.enums.OpportunityStage;
import com.belsavel.rcp.model.enums.TaskStatus;
import com.belsavel.rcp.repository.TaskRepository;
import com.belsavel.rcp.service.ContactService;
import com.belsavel.rcp.service.CustomerService;
import com.belsavel.rcp.service.LeadService;
import com.belsavel.rcp.service.OpportunityService;
import com.belsavel.rcp.ui.component.BarChartPanel;
import com.belsavel.rcp.ui.component.CrmTable;
import com.belsavel.rcp.ui.component.LineChartPanel;
import com.belsavel.rcp.ui.component.PieChartPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The views as the platform builds and opens them (headless: componentOpened is what opening
 * runs).
 */
class ViewsTest {

    @BeforeEach
    void setUp() throws Exception {
        Crm.reset();
    }

    /**
     * Texts of every label in the view, in the order find returns them, which the dashboard checks
     * rely on.
     */
    private static List<String> labels(JComponent view) {
        return Crm.find(view, JLabel.class).stream().map(JLabel::getText).toList();
    }

    /**
     * The chart is never laid out here, so it is given the image's size before painting.
     */
    private static BufferedImage paint(JComponent chart) {
        chart.setSize(600, 300);
        BufferedImage image = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
        chart.paint(image.getGraphics());
        return image;
    }

    /** Pixel count per colour, leaving out white, black and greys (text and axes). */
    private static Map<Integer, Integer> colours(BufferedImage image) {
        // A pixel counts only when its red, green and blue differ, which skips white, black and
        // every grey.
        Map<Integer, Integer> count = new HashMap<>();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                Color c = new Color(image.getRGB(x, y));
                if (c.getRed() != c.getGreen() || c.getGreen() != c.getBlue()) {
                    count.merge(c.getRGB(), 1, Integer::sum);
                }
            }
        }
        return count;
    }

    /**
     * The renderer component as prepared for this cell, so its text and background are what the
     * table would draw.
     */
    private static Component cell(JTable table, int row, int column) {
        return table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    }

    @Test
    void dashboardShowsKpisChartsAndLeadCounts() {
        CustomerService customers = Crm.service(CustomerService.class);
        // Ten customers with revenues 1000 to 10000.
        for (int i = 1; i <= 10; i++) {
            Customer c = new Customer("C" + i);
            c.setAnnualRevenue(BigDecimal.valueOf(i * 1000));
            customers.save(c);
        }
        // The eleventh customer, with no revenue, still counts, giving 11 customers.
        customers.save(new Customer("No revenue"));
        LeadService leads = Crm.service(LeadService.class);
        // Active leads come to 3: one New and two Qualified; Lost and Converted are left out.
        for (LeadStatus status : new LeadStatus[] {LeadStatus.NEW, LeadStatus.QUALIFIED,
                LeadStatus.QUALIFIED, LeadStatus.LOST, LeadStatus.CONVERTED}) {
            Lead lead = new Lead("L", "P");
            lead.setStatus(status);
            leads.save(lead);
        }
        OpportunityService opportunities = Crm.service(OpportunityService.class);
        // Open opportunities come to 3, since CLOSED_WON is left out.
        for (OpportunityStage stage : new OpportunityStage[] {OpportunityStage.PROSPECTING,
                OpportunityStage.PROPOSAL, OpportunityStage.PROPOSAL, OpportunityStage.CLOSED_WON}) {
            Opportunity o = new Opportunity("O", null);
            o.setStage(stage);
            o.setAmount(BigDecimal.valueOf(1000));
            opportunities.save(o);
        }
        Task today = new Task("Call");
        today.setDueDate(LocalDate.now());
        TaskRepository.getInstance().save(today);
        Task later = new Task("Mail");
        later.setDueDate(LocalDate.now().plusDays(1));
        TaskRepository.getInstance().save(later);

        DashboardTopComponent dashboard = new DashboardTopComponent();
        dashboard.componentOpened();

        assertEquals(List.of("11", "Customers", "3", "Active leads", "3", "Open opportunities",
                "1", "Tasks due today"), labels(dashboard).subList(0, 8));
        // Lead counts are listed for every status in enum order, Contacted included with 0.
        assertEquals(List.of("New", "1", "Contacted", "0", "Qualified", "2", "Converted", "1",
                "Lost", "1"), labels(dashboard).subList(9, 19));

        BufferedImage bars = paint(Crm.find(dashboard, BarChartPanel.class).get(0));
        int runs = 0;
        // Starts at x = 1 so each pixel can be compared with the one to its left; each step into
        // the bar colour along y = 250 counts one bar.
        for (int x = 1; x < bars.getWidth(); x++) {
            boolean bar = bars.getRGB(x, 250) == new Color(0x3498DB).getRGB();
            runs += bar && bars.getRGB(x - 1, 250) != bars.getRGB(x, 250) ? 1 : 0;
        }
        // Ten customers have revenue, but only eight bars are drawn.
        assertEquals(8, runs, "top 8 customers by revenue");
        // Three stages hold opportunities, so three slices.
        long slices = colours(paint(Crm.find(dashboard, PieChartPanel.class).get(0))).values()
                .stream().filter(n -> n > 1000).count();
        assertEquals(3, slices);
        Map<Integer, Integer> line = colours(paint(Crm.find(dashboard, LineChartPanel.class).get(0)));
        // The line chart must draw at least some of its green line.
        assertTrue(line.getOrDefault(new Color(0x2ECC71).getRGB(), 0) > 20);
    }

    @Test
    void customersViewFollowsChangesAndPropertiesShowTheSelection() throws Exception {
        CustomersTopComponent view = new CustomersTopComponent();
        // componentOpened stands in for opening the view, as the class note says.
        view.componentOpened();
        JTable table = Crm.find(view, CrmTable.class).get(0);
        CustomerService service = Crm.service(CustomerService.class);
        Customer acme = new Customer("Acme");
        acme.setCity("Austin");
        acme.setCountry("USA");
        service.save(acme);
        service.save(new Customer("Globex"));
        // The view learns of saves on the Swing thread, so the queue is flushed before counting
        // rows.
        Crm.flushEdt();
        assertEquals(2, table.getRowCount());
        acme.setName("Acme Inc");
        service.save(acme);
        // Id 2 is Globex, the second customer saved after reset.
        service.delete(2L);
        Crm.flushEdt();
        assertEquals(1, table.getRowCount());
        // Column 1 holds the name, which shows the rename after the update.
        assertEquals("Acme Inc", table.getValueAt(0, 1));

        // The view is made active before the properties view opens, so the properties view can
        // show this view's selection.
        view.requestActive();
        PropertiesTopComponent properties = new PropertiesTopComponent();
        properties.componentOpened();
        assertEquals(List.of("(no selection)"), labels(properties));
        table.setRowSelectionInterval(0, 0);
        // Selecting a row puts that customer into the view's lookup.
        assertEquals(acme, view.getLookup().lookup(Customer.class));
        List<String> shown = labels(properties);
        // Each value label follows its caption label.
        assertEquals("Acme Inc", shown.get(shown.indexOf("Name:") + 1));
        assertEquals("Austin, USA", shown.get(shown.indexOf("Address:") + 1));
        table.clearSelection();
        assertEquals(List.of("(no selection)"), labels(properties));
        view.componentClosed();
    }

    @Test
    void contactsViewListsAllContacts() {
        Contact ann = new Contact("Ann", "Lee");
        Crm.service(ContactService.class).save(ann);
        ContactsTopComponent view = new ContactsTopComponent();
        view.componentOpened();
        JTable table = Crm.find(view, CrmTable.class).get(0);
        assertEquals(1, table.getRowCount());
        // Column 1 holds the contact's full name.
        assertEquals("Ann Lee", table.getValueAt(0, 1));
    }

    @Test
    void opportunitiesViewShowsMoneyStageAndOpenPipeline() {
        OpportunityService service = Crm.service(OpportunityService.class);
        Opportunity open = new Opportunity("Renewal", null);
        open.setAmount(new BigDecimal("1234.5"));
        open.setStage(OpportunityStage.PROPOSAL);
        service.save(open);
        Opportunity won = new Opportunity("Won", null);
        won.setAmount(BigDecimal.valueOf(9000));
        won.setStage(OpportunityStage.CLOSED_WON);
        service.save(won);
        OpportunitiesTopComponent view = new OpportunitiesTopComponent();
        view.componentOpened();

        // Only the open deal counts: 1234.5 at PROPOSAL's 50 percent is 617.25; the won 9000 is
        // left out.
        assertTrue(labels(view).contains("Weighted pipeline: $617.25"));
        JTable table = Crm.find(view, CrmTable.class).get(0);
        // Row order is not fixed, so the Renewal row is found by its name.
        int row = "Renewal".equals(table.getValueAt(0, 1)) ? 0 : 1;
        // Amounts show a dollar sign, a thousands separator and two decimals.
        assertEquals("$1,234.50", ((JLabel) cell(table, row, 2)).getText());
        JLabel stage = (JLabel) cell(table, row, 3);
        assertEquals("Proposal", stage.getText());
        // The stage cell is painted in its stage's colour.
        assertEquals(OpportunityStage.PROPOSAL.getColor(), stage.getBackground());
        assertEquals("50%", table.getValueAt(row, 4));
    }

    @Test
    void tasksViewColoursDueDatesAndFiltersByStatus() {
        String[] titles = {"Overdue", "Today", "Later", "Done"};
        for (int i = 0; i < titles.length; i++) {
            Task task = new Task(titles[i]);
            // Due dates run yesterday, today, tomorrow, and two days ahead for Done, which is also
            // completed.
            task.setDueDate(LocalDate.now().plusDays(i - 1));
            if (i == 3) {
                task.setStatus(TaskStatus.COMPLETED);
            }
            TaskRepository.getInstance().save(task);
        }
        TasksTopComponent view = new TasksTopComponent();
        view.componentOpened();
        JTable table = Crm.find(view, CrmTable.class).get(0);
        assertEquals(4, table.getRowCount());
        Map<String, Color> due = new HashMap<>();
        for (int row = 0; row < 4; row++) {
            // Maps each title from column 1 to the background of the due-date cell in column 4.
            due.put((String) table.getValueAt(row, 1), cell(table, row, 4).getBackground());
        }
        assertEquals(new Color(231, 76, 60), due.get("Overdue"));
        assertEquals(new Color(241, 196, 15), due.get("Today"));
        // A task due later keeps the table's own background.
        assertEquals(table.getBackground(), due.get("Later"));
        JLabel status = (JLabel) cell(table, 0, 2);
        // The status cell shows the status's display name rather than its enum name.
        assertEquals(((TaskStatus) table.getValueAt(0, 2)).getDisplayName(), status.getText());

        // Picking COMPLETED in the filter leaves only the completed task.
        Crm.find(view, JComboBox.class).get(0).setSelectedItem(TaskStatus.COMPLETED);
        assertEquals(1, table.getRowCount());
        assertEquals("Done", table.getValueAt(0, 1));
        // Index 0 lifts the filter and brings back all four rows.
        Crm.find(view, JComboBox.class).get(0).setSelectedIndex(0);
        assertEquals(4, table.getRowCount());
    }
}
