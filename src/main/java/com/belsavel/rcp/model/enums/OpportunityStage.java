/*
 * Defines the six sales pipeline stages, each with a display label, a default win probability and
 * an RGB color, and classifies which stages are closed or won.
 */
package com.belsavel.rcp.model.enums;

import java.awt.Color;

/**
 * Sales pipeline stages.
 */
public enum OpportunityStage {
    PROSPECTING("Prospecting", 10, new Color(52, 152, 219)),
    QUALIFICATION("Qualification", 25, new Color(155, 89, 182)),
    PROPOSAL("Proposal", 50, new Color(241, 196, 15)),
    NEGOTIATION("Negotiation", 75, new Color(230, 126, 34)),
    CLOSED_WON("Closed Won", 100, new Color(46, 204, 113)),
    CLOSED_LOST("Closed Lost", 0, new Color(231, 76, 60));

    private final String displayName;
    /**
     * Whole percent, from 0 for CLOSED_LOST to 100 for CLOSED_WON.
     */
    private final int defaultProbability;
    private final Color color;

    OpportunityStage(String displayName, int defaultProbability, Color color) {
        this.displayName = displayName;
        this.defaultProbability = defaultProbability;
        this.color = color;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getDefaultProbability() {
        return defaultProbability;
    }

    public Color getColor() {
        return color;
    }

    /**
     * True only for the two closed stages; the other four count as open.
     */
    public boolean isClosed() {
        return this == CLOSED_WON || this == CLOSED_LOST;
    }

    /**
     * Only CLOSED_WON, so a won stage is always also closed.
     */
    public boolean isWon() {
        return this == CLOSED_WON;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
