/*
 * Holds the data of a sales lead as mutable bean properties, each setter reporting the change
 * through firePropertyChange inherited from BaseEntity. Status starts as NEW; all other fields
 * start null until set. The two-argument constructor assigns fields directly, so building a lead
 * fires no change notifications, while later setter calls do.
 */
package com.belsavel.rcp.model.entity;

import com.belsavel.rcp.model.enums.LeadStatus;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Represents a sales lead (potential customer).
 * <p>
 * Leads are potential customers who have shown interest in the company's products
 * or services but haven't been qualified or converted to opportunities yet.
 * Leads can come from various sources: web forms, cold calls, referrals, campaigns.
 */
public class Lead extends BaseEntity {
    private static final long serialVersionUID = 1L;
    
    private String companyName;
    private String contactName;
    private String contactEmail;
    private String contactPhone;
    private String source; // Trade show, website, referral, cold call, etc.
    /**
     * New leads start as NEW without any setter call, so no change event is fired for this initial
     * value.
     */
    private LeadStatus status = LeadStatus.NEW;
    private BigDecimal estimatedValue;
    private LocalDate followUpDate;
    private String notes;
    
    // Assigned user
    private Long assignedToUserId;
    
    // Constructors
    public Lead() {
    }
    
    /**
     * Assigns the fields directly rather than through the setters, so no property change is fired
     * during construction.
     */
    public Lead(String companyName, String contactName) {
        this();
        this.companyName = companyName;
        this.contactName = contactName;
    }
    
    // Getters and setters with property change support
    public String getCompanyName() {
        return companyName;
    }
    
    /**
     * Every setter follows the same order: keep the old value, assign the new one, then fire with
     * both, so listeners see the new state when notified and receive the value it replaced.
     */
    public void setCompanyName(String companyName) {
        String oldValue = this.companyName;
        this.companyName = companyName;
        firePropertyChange("companyName", oldValue, companyName);
    }
    
    public String getContactName() {
        return contactName;
    }
    
    public void setContactName(String contactName) {
        String oldValue = this.contactName;
        this.contactName = contactName;
        firePropertyChange("contactName", oldValue, contactName);
    }
    
    public String getContactEmail() {
        return contactEmail;
    }
    
    public void setContactEmail(String contactEmail) {
        String oldValue = this.contactEmail;
        this.contactEmail = contactEmail;
        firePropertyChange("contactEmail", oldValue, contactEmail);
    }
    
    public String getContactPhone() {
        return contactPhone;
    }
    
    public void setContactPhone(String contactPhone) {
        String oldValue = this.contactPhone;
        this.contactPhone = contactPhone;
        firePropertyChange("contactPhone", oldValue, contactPhone);
    }
    
    public String getSource() {
        return source;
    }
    
    public void setSource(String source) {
        String oldValue = this.source;
        this.source = source;
        firePropertyChange("source", oldValue, source);
    }
    
    public LeadStatus getStatus() {
        return status;
    }
    
    /**
     * Accepts any value, including null, and has no side effects beyond the notification.
     */
    public void setStatus(LeadStatus status) {
        LeadStatus oldValue = this.status;
        this.status = status;
        firePropertyChange("status", oldValue, status);
    }
    
    public BigDecimal getEstimatedValue() {
        return estimatedValue;
    }
    
    /**
     * No range check is applied; null or negative amounts are stored as given.
     */
    public void setEstimatedValue(BigDecimal estimatedValue) {
        BigDecimal oldValue = this.estimatedValue;
        this.estimatedValue = estimatedValue;
        firePropertyChange("estimatedValue", oldValue, estimatedValue);
    }
    
    public LocalDate getFollowUpDate() {
        return followUpDate;
    }
    
    /**
     * The date is stored as given; nothing here compares it with today.
     */
    public void setFollowUpDate(LocalDate followUpDate) {
        LocalDate oldValue = this.followUpDate;
        this.followUpDate = followUpDate;
        firePropertyChange("followUpDate", oldValue, followUpDate);
    }
    
    public String getNotes() {
        return notes;
    }
    
    public void setNotes(String notes) {
        String oldValue = this.notes;
        this.notes = notes;
        firePropertyChange("notes", oldValue, notes);
    }
    
    public Long getAssignedToUserId() {
        return assignedToUserId;
    }
    
    /**
     * Holds only the user's id, not a reference to a user object.
     */
    public void setAssignedToUserId(Long assignedToUserId) {
        Long oldValue = this.assignedToUserId;
        this.assignedToUserId = assignedToUserId;
        firePropertyChange("assignedToUserId", oldValue, assignedToUserId);
    }
    
    @Override
    public String toString() {
        // Falls back to the id when there is no company name, e.g. a lead with id 7 and no company
        // prints as Lead{id=7}.
        return companyName != null ? companyName : "Lead{id=" + getId() + "}";
    }
}
