/*
 * Each priority has a label and a colour; toString gives the label, and StatusCellRenderer uses
 * the colour as the cell background.
 */
package com.belsavel.rcp.model.enums;

import java.awt.Color;

/**
 * Task priority enumeration with UI helpers.
 */
public enum TaskPriority {
    LOW("Low", new Color(149, 165, 166)),
    MEDIUM("Medium", new Color(230, 126, 34)),
    HIGH("High", new Color(231, 76, 60));

    private final String displayName;
    /**
     * Drawn behind white text by StatusCellRenderer, but only for unselected rows.
     */
    private final Color color;

    TaskPriority(String displayName, Color color) {
        this.displayName = displayName;
        this.color = color;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Color getColor() {
        return color;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
