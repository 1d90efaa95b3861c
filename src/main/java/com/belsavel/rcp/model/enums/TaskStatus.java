/*
 * Each task state has a label and a colour; toString gives the label, and StatusCellRenderer
 * paints an unselected cell with the colour behind white text.
 */
package com.belsavel.rcp.model.enums;

import java.awt.Color;

/**
 * Task status enumeration with UI helpers.
 */
public enum TaskStatus {
    TODO("To Do", new Color(52, 152, 219)),
    IN_PROGRESS("In Progress", new Color(241, 196, 15)),
    COMPLETED("Completed", new Color(46, 204, 113)),
    CANCELLED("Cancelled", new Color(149, 165, 166));

    private final String displayName;
    /**
     * Returned by getColor and used as the cell background in StatusCellRenderer.
     */
    private final Color color;

    TaskStatus(String displayName, Color color) {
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
