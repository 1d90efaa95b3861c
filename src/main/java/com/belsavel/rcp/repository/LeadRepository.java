package com.belsavel.rcp.repository;

import com.belsavel.rcp.model.entity.Lead;
import com.belsavel.rcp.model.enums.LeadStatus;

import java.util.List;

/**
 * In-memory repository for Lead entities.
 *
 * <p>Provides specific query methods for leads.</p>
 */
public class LeadRepository extends AbstractInMemoryRepository<Lead> {

    private static LeadRepository instance;

    private LeadRepository() {
        // Private constructor for singleton
    }

    /**
     * Get the singleton instance.
     *
     * @return LeadRepository instance
     */
    public static synchronized LeadRepository getInstance() {
        // Lazy singleton. Synchronized so that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new LeadRepository();
        }
        return instance;
    }

    /**
     * Find leads by status.
     *
     * @param status the lead status
     * @return list of leads
     */
    public List<Lead> findByStatus(LeadStatus status) {
        // Compared by identity, so a null status matches leads with no status.
        return findAll(lead -> lead.getStatus() == status);
    }

    /**
     * Search leads by company name.
     *
     * @param searchTerm the search term
     * @return list of matching leads
     */
    public List<Lead> searchByCompany(String searchTerm) {
        // A null or blank term returns every lead rather than none.
        if (searchTerm == null || searchTerm.isBlank()) {
            return findAll();
        }
        String lowerSearch = searchTerm.toLowerCase();
        // Case-insensitive substring match. Leads without a company name never match.
        return findAll(lead ->
                lead.getCompanyName() != null &&
                lead.getCompanyName().toLowerCase().contains(lowerSearch));
    }

    /**
     * Count leads by status.
     *
     * @param status the lead status
     * @return count of leads
     */
    public long countByStatus(LeadStatus status) {
        return count(lead -> lead.getStatus() == status);
    }
}
