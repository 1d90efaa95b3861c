/*
 * Draws a titled line chart: the values are spaced evenly from left to right, each is scaled
 * against the largest value, and each point is drawn as a dot joined to the one before it. The
 * setters store their value and ask for a repaint.
 */
package com.belsavel.rcp.ui.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Painted line chart: the values left to right, scaled from zero to the largest value.
 */
public class LineChartPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private String title = "";
    private List<Double> values = new ArrayList<>();
    private Color lineColor = new Color(46, 204, 113);

    public LineChartPanel() {
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(300, 200));
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public void setValues(List<Double> values) {
        // Copies the list, so later changes to the caller's list are not drawn.
        this.values = new ArrayList<>(values);
        repaint();
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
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
        double max = values.stream().mapToDouble(Double::doubleValue).max().orElse(0);
        // An empty list, or a largest value of zero or less, draws only the title and no axis.
        if (values.isEmpty() || max <= 0) {
            return;
        }
        int top = fm.getHeight() + 12;
        int bottom = getHeight() - 12;
        // The plot keeps a 16 pixel margin on each side.
        int width = getWidth() - 32;
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawLine(16, bottom, 16 + width, bottom);
        g2.setColor(lineColor);
        g2.setStroke(new BasicStroke(2f));
        // -1 marks that there is no previous point, so the first value draws a dot but no line.
        int prevX = -1;
        int prevY = -1;
        for (int i = 0; i < values.size(); i++) {
            // Points are spread across the width: with 5 values and a width of 268 they fall at
            // 16, 83, 150, 217 and 284. A single value sits in the middle, which also avoids
            // dividing by values.size() - 1, which would be zero.
            int x = 16 + (values.size() == 1 ? width / 2 : i * width / (values.size() - 1));
            // Height scales linearly to the largest value, and y grows downward, so the largest
            // value reaches the top.
            int y = bottom - (int) Math.round((bottom - top) * values.get(i) / max);
            if (prevX >= 0) {
                g2.drawLine(prevX, prevY, x, y);
            }
            // A 6 pixel dot centred on the point.
            g2.fillOval(x - 3, y - 3, 6, 6);
            prevX = x;
            prevY = y;
        }
    }
}
