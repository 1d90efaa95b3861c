/*
 * Shows all opportunities in a CrmTable through a private seven-column model, using money and
 * status renderers on the Amount and Stage columns. A header label shows the weighted pipeline
 * total formatted as US currency. Data is loaded only in componentOpened, and without an
 * OpportunityService the table and label stay empty.
 */
package com.belsavel.rcp.ui.tc;

import com.belsavel.rcp.model.entity.Opportunity;
import com.belsavel.rcp.service.OpportunityService;
import com.belsavel.rcp.ui.component.CrmTable;
import com.belsavel.rcp.ui.component.MoneyCellRenderer;
import com.belsavel.rcp.ui.component.StatusCellRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Table view for opportunities with formatted money and stage columns.
 */
@TopComponent.Description(preferredID = "OpportunitiesTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class OpportunitiesTopComponent extends TopComponent {

    @java.io.Serial private static final long serialVersionUID = 1L;

    private final CrmTable<Opportunity> table;
    private final JLabel pipelineLabel = new JLabel();

    public OpportunitiesTopComponent() {
        setName("Opportunities");
        setToolTipText("Sales opportunities");
        setLayout(new BorderLayout());

        this.table = new CrmTable<>(new OppTableModel());
        // Indexes 2 and 3 are the positions of "Amount" and "Stage" in COLUMNS and getValueAt, so
        // reordering the columns means changing these indexes too.
        table.getColumnModel().getColumn(2).setCellRenderer(new MoneyCellRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new StatusCellRenderer());

        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
        header.add(pipelineLabel);
        add(header, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    @Override
    protected void componentOpened() {
        OpportunityService service = Lookup.getDefault().lookup(OpportunityService.class);
        if (service != null) {
            table.setEntities(service.findAll());
            BigDecimal total = service.totalWeightedAmount();
            // The US locale fixes the format; for example 12345.5 becomes "$12,345.50" whatever
            // the user's locale.
            pipelineLabel.setText("Weighted pipeline: "
                    + NumberFormat.getCurrencyInstance(Locale.US)
                            .format(total));
        }
    }

    private static final class OppTableModel extends CrmTable.EntityTableModel<Opportunity> {
        @java.io.Serial private static final long serialVersionUID = 1L;
        /**
         * The order of these names must match the cases in getValueAt.
         */
        private static final String[] COLUMNS = {
            "ID", "Name", "Amount", "Stage", "Probability", "Expected Close", "Next Step"
        };
        @Override public String[] getColumnNames() { return COLUMNS; }
        @Override public Object getValueAt(Opportunity row, int columnIndex) {
            return switch (columnIndex) {
                case 0 -> row.getId();
                case 1 -> row.getName();
                case 2 -> row.getAmount();
                case 3 -> row.getStage();
                // Shows the probability as text with a percent sign, for example 40 becomes "40%",
                // and a null probability as an empty string.
                case 4 -> row.getProbability() == null ? "" : row.getProbability() + "%";
                case 5 -> row.getExpectedCloseDate();
                case 6 -> row.getNextStep();
                default -> null;
            };
        }
    }
}
