/*
 * Each customer type carries a label, and toString returns that label.
 */
package com.belsavel.rcp.model.enums;

/**
 * Kind of relationship the company has with a customer.
 */
public enum CustomerType {
    PROSPECT("Prospect"),
    CUSTOMER("Customer"),
    PARTNER("Partner"),
    VENDOR("Vendor");

    private final String displayName;

    CustomerType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The Type column of the customers table shows this label, for example "Prospect" and not
     * "PROSPECT".
     */
    @Override
    public String toString() {
        return displayName;
    }
}
