/*
 * Builds a dashboard whose constructor lays out a row of KPI cards above a 2x2 grid of charts,
 * then fills the three chart panels from services in the default Lookup whenever the component is
 * opened or shown. The KPI cards and the leads-by-status rows compute their values only once,
 * during construction, so later refreshes leave them unchanged. refresh() leaves every chart
 * untouched when the customer, opportunity or task service is missing. All service access goes
 * through the static lookup helper, which may return null.
 */
package com.belsavel.rcp.ui.tc;

import com.belsavel.rcp.model.entity.Opportunity;
import com.belsavel.rcp.model.enums.LeadStatus;
import com.belsavel.rcp.model.enums.OpportunityStage;
import com.belsavel.rcp.service.CustomerService;
import com.belsavel.rcp.service.LeadService;
import com.belsavel.rcp.service.OpportunityService;
import com.belsavel.rcp.service.TaskService;
import com.belsavel.rcp.ui.component.BarChartPanel;
import com.belsavel.rcp.ui.component.LineChartPanel;
import com.belsavel.rcp.ui.component.PieChartPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Dashboard top component.
 *
 * Layout: a row of four KPI cards on top, below it a 2x2 grid with the
 * revenue bar chart, the stage pie chart, the pipeline line chart and a
 * leads-by-status panel.
 */
@TopComponent.Description(preferredID = "DashboardTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class DashboardTopComponent extends TopComponent {

        @java.io.Serial
        private static final long serialVersionUID = 1L;

        /**
         * The chart panels are fields so that refresh() can push new data into the same instances
         * that the constructor placed in the grid.
         */
        private final BarChartPanel revenueByCustomer = new BarChartPanel();
        private final PieChartPanel oppsByStage = new PieChartPanel();
        private final LineChartPanel pipelineTrend = new LineChartPanel();

        public DashboardTopComponent() {
                setName("Dashboard");
                setToolTipText("CRM Dashboard");
                setLayout(new BorderLayout());

                add(buildKpiRow(), BorderLayout.NORTH);

                // GridLayout fills cells row by row, so the order of add calls sets the positions:
                // revenue top-left, stages top-right, pipeline bottom-left, leads bottom-right.
                JPanel charts = new JPanel(new GridLayout(2, 2, 8, 8));
                charts.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
                revenueByCustomer.setTitle("Top customers by revenue");
                oppsByStage.setTitle("Opportunities by stage");
                pipelineTrend.setTitle("Weighted pipeline (rolling)");
                charts.add(revenueByCustomer);
                charts.add(oppsByStage);
                charts.add(pipelineTrend);
                // 4th: lead counts per status as a list of coloured rows
                charts.add(buildLeadsByStatusPanel());
                add(charts, BorderLayout.CENTER);
        }

        @Override
        protected void componentOpened() {
                // Both this hook and componentShowing call refresh, so the charts are reloaded on
                // open and again each time the tab becomes visible.
                refresh();
        }

        @Override
        protected void componentShowing() {
                refresh();
        }

        /**
         * Rebuilds the data of all three charts from scratch on each call and replaces what each
         * chart held before. It returns early when any of the three services is absent, so the
         * charts then keep their previous contents.
         */
        private void refresh() {
                CustomerService customers = lookup(CustomerService.class);
                OpportunityService opportunities = lookup(OpportunityService.class);
                TaskService tasks = lookup(TaskService.class);
                if (customers == null || opportunities == null || tasks == null) {
                        return;
                }
                // Top customers by revenue
                Map<String, Double> topCustomers = new LinkedHashMap<>();
                // Customers with no annual revenue are skipped, and the rest are sorted by
                // BigDecimal in descending order and cut to eight. The LinkedHashMap keeps that
                // order for the bars. Customers with the same name overwrite one another, so fewer
                // than eight bars can appear. Example: revenues A=5M, B=null, C=2M give {A=5.0E6,
                // C=2.0E6}.
                customers.findAll().stream()
                                .filter(c -> c.getAnnualRevenue() != null)
                                .sorted((a, b) -> b.getAnnualRevenue().compareTo(a.getAnnualRevenue()))
                                .limit(8)
                                .forEach(c -> topCustomers.put(c.getName(),
                                                c.getAnnualRevenue().doubleValue()));
                revenueByCustomer.setData(topCustomers);
                revenueByCustomer.setBarColor(new Color(0x3498DB));
                // Pie by opp stage
                Map<String, Double> stageCounts = new LinkedHashMap<>();
                // Each stage costs one findByStage query. Stages with no opportunities are left
                // out so the pie has no empty slices, and the slices follow the enum's declaration
                // order.
                for (OpportunityStage s : OpportunityStage.values()) {
                        long count = opportunities.findByStage(s).size();
                        if (count > 0)
                                stageCounts.put(s.getDisplayName(), (double) count);
                }
                oppsByStage.setData(stageCounts);
                // Pipeline trend (sorted by close date)
                List<Double> trend = new ArrayList<>();
                BigDecimal cumulative = BigDecimal.ZERO;
                // The sort runs on a copy, so the list returned by findAll is not reordered.
                List<Opportunity> sorted = new ArrayList<>(opportunities.findAll());
                // Orders by expected close date with null dates placed last; for example [null,
                // March, January] becomes [January, March, null].
                sorted.sort((a, b) -> {
                        if (a.getExpectedCloseDate() == null)
                                return b.getExpectedCloseDate() == null ? 0 : 1;
                        if (b.getExpectedCloseDate() == null)
                                return -1;
                        return a.getExpectedCloseDate().compareTo(b.getExpectedCloseDate());
                });
                // Running total of weighted amounts: 100, 50 and 25 give the points [100, 150,
                // 175], so the last point equals the whole weighted pipeline. No dates are passed
                // to the chart, so a point's position is only its rank in the sorted order.
                for (Opportunity o : sorted) {
                        cumulative = cumulative.add(o.getWeightedAmount());
                        trend.add(cumulative.doubleValue());
                }
                pipelineTrend.setValues(trend);
                pipelineTrend.setLineColor(new Color(0x2ECC71));
        }

        private JPanel buildKpiRow() {
                // One row of four equal cells. A preferred width of 0 is harmless because
                // BorderLayout.NORTH stretches the row to full width and only uses the 80-pixel
                // height.
                JPanel panel = new JPanel(new GridLayout(1, 4, 8, 0));
                panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
                panel.setPreferredSize(new Dimension(0, 80));
                // kpi() calls each supplier exactly once, so these values are snapshots taken at
                // construction. A missing service shows "?".
                panel.add(kpi("Customers",
                                () -> {
                                        CustomerService s = lookup(CustomerService.class);
                                        return s == null ? "?" : Long.toString(s.count());
                                },
                                new Color(0x3498DB)));
                panel.add(kpi("Active leads",
                                () -> {
                                        LeadService s = lookup(LeadService.class);
                                        if (s == null)
                                                return "?";
                                        // Every status other than LOST and CONVERTED counts as
                                        // active, including a null status.
                                        long active = s.findAll().stream()
                                                        .filter(l -> l.getStatus() != LeadStatus.LOST
                                                                        && l.getStatus() != LeadStatus.CONVERTED)
                                                        .count();
                                        return Long.toString(active);
                                },
                                new Color(0x9B59B6)));
                panel.add(kpi("Open opportunities",
                                () -> {
                                        OpportunityService s = lookup(OpportunityService.class);
                                        if (s == null)
                                                return "?";
                                        long open = s.findAll().stream().filter(o -> !o.isClosed()).count();
                                        return Long.toString(open);
                                },
                                new Color(0xF1C40F)));
                panel.add(kpi("Tasks due today",
                                () -> {
                                        TaskService s = lookup(TaskService.class);
                                        return s == null ? "?" : Integer.toString(s.findDueToday().size());
                                },
                                new Color(0xE74C3C)));
                return panel;
        }

        /**
         * Builds a coloured card with the large bold white value stacked above a slightly
         * translucent caption (alpha 220).
         */
        private JPanel kpi(String label, Supplier<String> value, Color color) {
                JPanel card = new JPanel();
                card.setLayout(new BoxLayout(card, BoxLayout.Y_AXIS));
                card.setBackground(color);
                card.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
                JLabel valueLabel = new JLabel(value.get());
                valueLabel.setHorizontalAlignment(SwingConstants.LEFT);
                valueLabel.setForeground(Color.WHITE);
                valueLabel.setFont(valueLabel.getFont().deriveFont(Font.BOLD, 24f));
                JLabel captionLabel = new JLabel(label);
                captionLabel.setForeground(new Color(255, 255, 255, 220));
                card.add(valueLabel);
                card.add(captionLabel);
                return card;
        }

        /**
         * One row per LeadStatus in enum order, each coloured with its status colour and showing a
         * count. The counts are read once, when the constructor builds this panel, and every row
         * shows "—" when no LeadService is registered.
         */
        private JPanel buildLeadsByStatusPanel() {
                JPanel container = new JPanel(new BorderLayout());
                container.setOpaque(true);
                container.setBackground(Color.WHITE);
                container.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
                JLabel header = new JLabel("Leads by status");
                header.setFont(header.getFont().deriveFont(Font.BOLD));
                container.add(header, BorderLayout.NORTH);
                // Zero rows with one column means the grid grows one row for each status added.
                JPanel rows = new JPanel(new GridLayout(0, 1, 4, 4));
                rows.setOpaque(false);
                LeadService leads = lookup(LeadService.class);
                for (LeadStatus status : LeadStatus.values()) {
                        JPanel row = new JPanel(new BorderLayout());
                        row.setOpaque(true);
                        row.setBackground(status.getColor());
                        row.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
                        JLabel name = new JLabel(status.getDisplayName());
                        name.setForeground(Color.WHITE);
                        JLabel count = new JLabel(
                                        leads == null ? "—" : Long.toString(leads.countByStatus(status)));
                        count.setForeground(Color.WHITE);
                        count.setHorizontalAlignment(SwingConstants.RIGHT);
                        row.add(name, BorderLayout.WEST);
                        row.add(count, BorderLayout.EAST);
                        rows.add(row);
                }
                container.add(rows, BorderLayout.CENTER);
                return container;
        }

        private static <T> T lookup(Class<T> type) {
                // Returns null when nothing of the type is registered, and every caller checks for
                // that.
                return Lookup.getDefault().lookup(type);
        }
}
