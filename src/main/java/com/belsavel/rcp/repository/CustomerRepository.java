package com.belsavel.rcp.repository;

import com.belsavel.rcp.model.entity.Customer;
import com.belsavel.rcp.model.enums.CustomerType;

import java.util.List;
import java.util.stream.Collectors;

/**
 * In-memory repository for Customer entities.
 *
 * <p>Provides specific query methods for customers.</p>
 */
public class CustomerRepository extends AbstractInMemoryRepository<Customer> {

    private static CustomerRepository instance;

    private CustomerRepository() {
        // Private constructor for singleton
    }

    /**
     * Get the singleton instance.
     *
     * @return CustomerRepository instance
     */
    public static synchronized CustomerRepository getInstance() {
        // Lazy singleton. Synchronized so that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new CustomerRepository();
        }
        return instance;
    }

    /**
     * Find customers by type.
     *
     * @param type the customer type
     * @return list of customers
     */
    public List<Customer> findByType(CustomerType type) {
        // Compared by identity, so a null type matches customers whose type is null.
        return findAll(customer -> customer.getType() == type);
    }

    /**
     * Find customers by industry.
     *
     * @param industry the industry
     * @return list of customers
     */
    public List<Customer> findByIndustry(String industry) {
        // A null industry matches nothing. Otherwise the match ignores case.
        return findAll(customer ->
                industry != null && industry.equalsIgnoreCase(customer.getIndustry()));
    }

    /**
     * Search customers by name (contains search term).
     *
     * @param searchTerm the search term
     * @return list of matching customers
     */
    public List<Customer> searchByName(String searchTerm) {
        // A null or blank term returns every customer rather than none.
        if (searchTerm == null || searchTerm.isBlank()) {
            return findAll();
        }
        String lowerSearch = searchTerm.toLowerCase();
        // Customers without a name are skipped instead of throwing.
        return findAll(customer ->
                customer.getName() != null &&
                customer.getName().toLowerCase().contains(lowerSearch));
    }

    /**
     * Find customers with rating at or above threshold.
     *
     * @param minRating minimum rating
     * @return list of customers
     */
    public List<Customer> findByMinRating(int minRating) {
        // Customers with no rating are excluded, however low minRating is.
        return findAll(customer ->
                customer.getRating() != null && customer.getRating() >= minRating);
    }

    /**
     * Find all unique industries.
     *
     * @return list of unique industry names
     */
    public List<String> findAllIndustries() {
        // distinct and sorted are case-sensitive. "Retail" and "retail" stay separate entries, and
        // the uppercase form sorts first.
        return storage.values().stream()
                .map(Customer::getIndustry)
                .filter(industry -> industry != null && !industry.isBlank())
                .distinct()
                .sorted()
                .collect(Collectors.toList());
    }

    /**
     * Count customers by type.
     *
     * @param type the customer type
     * @return count of customers
     */
    public long countByType(CustomerType type) {
        return count(customer -> customer.getType() == type);
    }
}
