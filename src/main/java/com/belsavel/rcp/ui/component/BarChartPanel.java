/*
 * Draws a titled bar chart from a label-to-value map: each bar's height is its share of the
 * largest value, and each label is cut to fit the width of its bar. Each setter stores its value
 * and asks for a repaint.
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
 * Painted bar chart: one vertical bar per entry, in the map's order, scaled to the largest value.
 */
public class BarChartPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private String title = "";
    private Map<String, Double> data = new LinkedHashMap<>();
    private Color barColor = new Color(52, 152, 219);

    public BarChartPanel() {
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(300, 200));
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public void setData(Map<String, Double> data) {
        // Copies the map, so later changes to the caller's map are not drawn; the copy keeps the
        // caller's iteration order.
        this.data = new LinkedHashMap<>(data);
        repaint();
    }

    public void setBarColor(Color barColor) {
        this.barColor = barColor;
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
        // An empty map, or a largest value of zero or less, draws only the title, which also keeps
        // the scale below from dividing by zero.
        double max = data.values().stream().mapToDouble(Double::doubleValue).max().orElse(0);
        if (data.isEmpty() || max <= 0) {
            return;
        }
        int top = fm.getHeight() + 12;
        // The space below the bars holds one line of labels.
        int bottom = getHeight() - fm.getHeight() - 6;
        // Each entry gets an equal slot: a width of 316 with 3 entries gives (316 - 16) / 3 = 100
        // pixels.
        int slot = (getWidth() - 16) / data.size();
        int x = 8;
        for (Map.Entry<String, Double> entry : data.entrySet()) {
            // Height scales linearly to the largest value: with 120 pixels between top and bottom,
            // a value of 5 against a largest value of 10 gives 60.
            int h = (int) Math.round((bottom - top) * entry.getValue() / max);
            g2.setColor(barColor);
            // The bar fills the middle three quarters of its slot: for a slot of 100 it starts 12
            // pixels in and is 75 wide.
            g2.fillRect(x + slot / 8, bottom - h, slot * 3 / 4, h);
            g2.setColor(Color.DARK_GRAY);
            g2.drawString(fit(entry.getKey(), fm, slot), x + 2, bottom + fm.getAscent() + 2);
            x += slot;
        }
    }

    /**
     * Cuts a label so it fits in the given width.
     */
    private static String fit(String label, FontMetrics fm, int width) {
        String text = label == null ? "" : label;
        while (!text.isEmpty() && fm.stringWidth(text) > width - 4) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }
}
