/*
 * Draws a titled pie chart from a label-to-value map, one slice per entry in map order, each sized
 * by its share of the total. A legend beside the pie repeats each slice's colour with its label
 * and rounded value.
 */
package com.belsavel.rcp.ui.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Painted pie chart: one slice per entry, sized by its share of the total, with a legend.
 */
public class PieChartPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Colours are used in turn and repeat from the start after six entries.
     */
    private static final Color[] PALETTE = {
        new Color(52, 152, 219), new Color(155, 89, 182), new Color(241, 196, 15),
        new Color(230, 126, 34), new Color(46, 204, 113), new Color(231, 76, 60)
    };

    private String title = "";
    private Map<String, Double> data = new LinkedHashMap<>();

    public PieChartPanel() {
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(300, 200));
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public void setData(Map<String, Double> data) {
        // Copies the map, keeping the caller's order, which sets both the slice order and the
        // legend order.
        this.data = new LinkedHashMap<>(data);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        FontMetrics fm = g2.getFontMetrics();
        g2.setColor(Color.DARK_GRAY);
        g2.drawString(title, 8, fm.getAscent() + 4);
        double total = data.values().stream().mapToDouble(Double::doubleValue).sum();
        // An empty map, or a total of zero or less, draws only the title.
        if (total <= 0) {
            return;
        }
        int top = fm.getHeight() + 12;
        // The diameter is half the width or the height left under the title, whichever is smaller,
        // and never below zero.
        int size = Math.max(0, Math.min(getWidth() / 2, getHeight() - top - 8));
        int legendX = 16 + size + 12;
        // Arcs start at 90 degrees, straight up, and a negative extent runs clockwise.
        double start = 90;
        int i = 0;
        for (Map.Entry<String, Double> entry : data.entrySet()) {
            Color color = PALETTE[i % PALETTE.length];
            // Values of 30 and 10 make a total of 40, giving slices of 270 and 90 degrees.
            double extent = 360 * entry.getValue() / total;
            g2.setColor(color);
            // Only the drawn angles are rounded; start stays a double, so rounding errors do not
            // add up from slice to slice.
            g2.fillArc(16, top, size, size, (int) Math.round(start), (int) Math.round(-extent));
            start -= extent;
            // One legend row per entry, stacked downward from the top of the pie.
            int y = top + i * (fm.getHeight() + 4);
            g2.fillRect(legendX, y, 10, 10);
            g2.setColor(Color.DARK_GRAY);
            // Shows, for example, "Won (30)", with the value rounded to a whole number.
            g2.drawString(entry.getKey() + " (" + Math.round(entry.getValue()) + ")",
                    legendX + 16, y + 10);
            i++;
        }
    }
}
