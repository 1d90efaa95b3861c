/*
 * Defines the five states a lead can be in, each with a display label, a short description and a
 * fixed RGB color.
 */
package com.belsavel.rcp.model.enums;

import java.awt.Color;

/**
 * Lead status enumeration with UI helpers.
 */
public enum LeadStatus {
    NEW("New", "Newly created lead", new Color(52, 152, 219)),
    CONTACTED("Contacted", "Initial contact made", new Color(155, 89, 182)),
    QUALIFIED("Qualified", "Lead has been qualified", new Color(241, 196, 15)),
    CONVERTED("Converted", "Lead converted to opportunity", new Color(46, 204, 113)),
    LOST("Lost", "Lead was lost", new Color(231, 76, 60));

    private final String displayName;
    private final String description;
    private final Color color;

    /**
     * Each constant builds its color once, and getColor hands that same object to every caller.
     */
    LeadStatus(String displayName, String description, Color color) {
        this.displayName = displayName;
        this.description = description;
        this.color = color;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Returns the label instead of the constant name, so printing or concatenating a status gives
     * "Converted" rather than "CONVERTED".
     */
    @Override
    public String toString() {
        return displayName;
    }
}
