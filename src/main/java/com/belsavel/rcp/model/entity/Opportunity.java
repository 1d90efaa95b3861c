package com.belsavel.rcp.model.entity;

import com.belsavel.rcp.model.enums.OpportunityStage;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Represents a sales opportunity in the sales pipeline.
 * <p>
 * An opportunity represents a qualified lead that has the potential to result
 * in a sale. It tracks the deal through various sales stages from prospecting
 * to closed-won or closed-lost.
 */
public class Opportunity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    
    // Basic info
    private String name;
    private Long customerId;
    private BigDecimal amount;
    
    // Pipeline tracking
    private OpportunityStage stage = OpportunityStage.PROSPECTING;
    /**
     * Starts equal to the initial stage's default. This lets setStage treat it as not manually set
     * and keep it following the stage.
     */
    private Integer probability = OpportunityStage.PROSPECTING.getDefaultProbability();
    
    private LocalDate expectedCloseDate;
    private String description;
    
    // Assigned user
    private Long assignedToUserId;
    
    // Additional tracking
    private String nextStep; // Next action to take
    private Long leadSourceId; // Original lead source campaign
    
    // Constructors
    public Opportunity() {
    }
    
    /**
     * Fields are assigned directly, so no property change events fire. Stage and probability keep
     * their defaults.
     */
    public Opportunity(String name, Long customerId) {
        this();
        this.name = name;
        this.customerId = customerId;
    }
    
    // Getters and setters with property change support
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        String oldValue = this.name;
        this.name = name;
        firePropertyChange("name", oldValue, name);
    }
    
    public Long getCustomerId() {
        return customerId;
    }
    
    public void setCustomerId(Long customerId) {
        Long oldValue = this.customerId;
        this.customerId = customerId;
        firePropertyChange("customerId", oldValue, customerId);
    }
    
    public BigDecimal getAmount() {
        return amount;
    }
    
    public void setAmount(BigDecimal amount) {
        BigDecimal oldValue = this.amount;
        this.amount = amount;
        firePropertyChange("amount", oldValue, amount);
    }
    
    public OpportunityStage getStage() {
        return stage;
    }
    
    public void setStage(OpportunityStage stage) {
        OpportunityStage oldValue = this.stage;
        this.stage = stage;
        firePropertyChange("stage", oldValue, stage);
        
        // Auto-update probability based on stage if not manually set
        if (stage != null && (probability == null || 
                (oldValue != null && probability.equals(oldValue.getDefaultProbability())))) {
            setProbability(stage.getDefaultProbability());
        }
    }
    
    public Integer getProbability() {
        return probability;
    }
    
    /**
     * No range check is made. Values outside 0 to 100 and null are stored as given.
     */
    public void setProbability(Integer probability) {
        Integer oldValue = this.probability;
        this.probability = probability;
        firePropertyChange("probability", oldValue, probability);
    }
    
    public LocalDate getExpectedCloseDate() {
        return expectedCloseDate;
    }
    
    public void setExpectedCloseDate(LocalDate expectedCloseDate) {
        LocalDate oldValue = this.expectedCloseDate;
        this.expectedCloseDate = expectedCloseDate;
        firePropertyChange("expectedCloseDate", oldValue, expectedCloseDate);
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        String oldValue = this.description;
        this.description = description;
        firePropertyChange("description", oldValue, description);
    }
    
    public Long getAssignedToUserId() {
        return assignedToUserId;
    }
    
    public void setAssignedToUserId(Long assignedToUserId) {
        Long oldValue = this.assignedToUserId;
        this.assignedToUserId = assignedToUserId;
        firePropertyChange("assignedToUserId", oldValue, assignedToUserId);
    }
    
    public String getNextStep() {
        return nextStep;
    }
    
    public void setNextStep(String nextStep) {
        String oldValue = this.nextStep;
        this.nextStep = nextStep;
        firePropertyChange("nextStep", oldValue, nextStep);
    }
    
    public Long getLeadSourceId() {
        return leadSourceId;
    }
    
    public void setLeadSourceId(Long leadSourceId) {
        Long oldValue = this.leadSourceId;
        this.leadSourceId = leadSourceId;
        firePropertyChange("leadSourceId", oldValue, leadSourceId);
    }
    
    /**
     * Calculates the weighted value of this opportunity.
     * Weighted value = amount * (probability / 100)
     * 
     * @return The weighted opportunity value
     */
    public BigDecimal getWeightedAmount() {
        // A missing amount or probability yields zero, never null.
        if (amount == null || probability == null) {
            return BigDecimal.ZERO;
        }
        // Dividing by 100 always terminates, so this BigDecimal division cannot throw. For
        // example, 1000 at probability 25 gives 250.
        return amount.multiply(BigDecimal.valueOf(probability))
                     .divide(BigDecimal.valueOf(100));
    }
    
    /**
     * Checks if the opportunity is in a closed stage.
     * 
     * @return true if closed (won or lost)
     */
    public boolean isClosed() {
        // A null stage counts as open and not won.
        return stage != null && stage.isClosed();
    }
    
    /**
     * Checks if the opportunity was won.
     * 
     * @return true if won
     */
    public boolean isWon() {
        return stage != null && stage.isWon();
    }
    
    @Override
    public String toString() {
        return name != null ? name : "Opportunity{id=" + getId() + "}";
    }
}
