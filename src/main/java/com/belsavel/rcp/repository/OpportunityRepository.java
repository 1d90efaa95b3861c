package com.belsavel.rcp.repository;

import com.belsavel.rcp.model.entity.Opportunity;
import com.belsavel.rcp.model.enums.OpportunityStage;

import java.math.BigDecimal;
import java.util.List;

/**
 * In-memory repository for Opportunity entities.
 *
 * <p>Provides specific query methods for opportunities.</p>
 */
public class OpportunityRepository extends AbstractInMemoryRepository<Opportunity> {

    private static OpportunityRepository instance;

    private OpportunityRepository() {
        // Private constructor for singleton
    }

    /**
     * Get the singleton instance.
     *
     * @return OpportunityRepository instance
     */
    public static synchronized OpportunityRepository getInstance() {
        // Lazy singleton. Synchronized so that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new OpportunityRepository();
        }
        return instance;
    }

    /**
     * Find opportunities for a customer.
     *
     * @param customerId the customer ID
     * @return list of opportunities
     */
    public List<Opportunity> findByCustomerId(Long customerId) {
        // A null customerId matches no opportunity.
        return findAll(o -> customerId != null && customerId.equals(o.getCustomerId()));
    }

    /**
     * Find opportunities by stage.
     *
     * @param stage the pipeline stage
     * @return list of opportunities
     */
    public List<Opportunity> findByStage(OpportunityStage stage) {
        // Compared by identity, so a null stage matches opportunities with no stage.
        return findAll(o -> o.getStage() == stage);
    }

    /**
     * Calculate total weighted amount.
     *
     * @return sum of weighted amounts
     */
    public BigDecimal totalWeightedAmount() {
        // Sums weighted amounts of open opportunities only, leaving out both won and lost. With
        // none open, the result is BigDecimal.ZERO.
        return findAll().stream()
                .filter(o -> !o.isClosed()) // Only open opportunities
                .map(Opportunity::getWeightedAmount)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}
