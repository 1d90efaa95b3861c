/*
 * A contact's names, email, owning customer id and primary flag, each with a setter that reports
 * the change as a bound property; getFullName builds the display text that toString and the
 * contacts table show.
 */
package com.belsavel.rcp.model.entity;

/**
 * Represents a person who works for a customer.
 */
public class Contact extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private String firstName;
    private String lastName;
    private String email;
    private Long customerId;
    /**
     * A plain boolean, so a new contact is not primary until setPrimary(true) is called.
     */
    private boolean primary;

    /**
     * Fields are assigned directly, so no property change events fire during construction.
     */
    public Contact(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        // The old value is read before the assignment so listeners receive both the value before
        // and the value after.
        String oldValue = this.firstName;
        this.firstName = firstName;
        firePropertyChange("firstName", oldValue, firstName);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        String oldValue = this.lastName;
        this.lastName = lastName;
        firePropertyChange("lastName", oldValue, lastName);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        String oldValue = this.email;
        this.email = email;
        firePropertyChange("email", oldValue, email);
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        Long oldValue = this.customerId;
        this.customerId = customerId;
        firePropertyChange("customerId", oldValue, customerId);
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        boolean oldValue = this.primary;
        this.primary = primary;
        // The booleans are boxed for the event; setting false to false fires nothing because the
        // two values are equal.
        firePropertyChange("primary", oldValue, primary);
    }

    /**
     * First and last name joined by a space, leaving out a missing part; never null.
     */
    public String getFullName() {
        // A null part counts as empty, and trim drops the space that joins the parts: ("Tacy",
        // null) gives "Tacy ", which becomes "Tacy", and two nulls give "".
        String first = firstName == null ? "" : firstName;
        String last = lastName == null ? "" : lastName;
        return (first + " " + last).trim();
    }

    @Override
    public String toString() {
        return getFullName();
    }
}
