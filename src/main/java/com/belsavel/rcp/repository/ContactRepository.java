package com.belsavel.rcp.repository;

import com.belsavel.rcp.model.entity.Contact;

import java.util.List;
import java.util.Optional;

/**
 * In-memory repository for Contact entities.
 *
 * <p>Provides specific query methods for contacts.</p>
 */
public class ContactRepository extends AbstractInMemoryRepository<Contact> {

    private static ContactRepository instance;

    private ContactRepository() {
        // Private constructor for singleton
    }

    /**
     * Get the singleton instance.
     *
     * @return ContactRepository instance
     */
    public static synchronized ContactRepository getInstance() {
        // Lazy singleton. Synchronized so that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new ContactRepository();
        }
        return instance;
    }

    /**
     * Find all contacts for a specific customer.
     *
     * @param customerId the customer ID
     * @return list of contacts for the customer
     */
    public List<Contact> findByCustomerId(Long customerId) {
        // A null customerId matches no contact, not contacts that lack a customer.
        return findAll(contact ->
                customerId != null && customerId.equals(contact.getCustomerId()));
    }

    /**
     * Find the primary contact for a customer.
     *
     * @param customerId the customer ID
     * @return the primary contact if found
     */
    public Optional<Contact> findPrimaryByCustomerId(Long customerId) {
        // If several contacts are marked primary, the one returned depends on the map's iteration
        // order.
        return findByCustomerId(customerId).stream()
                .filter(Contact::isPrimary)
                .findFirst();
    }

    /**
     * Search contacts by name (full name contains the search term).
     *
     * @param searchTerm the search term
     * @return list of matching contacts
     */
    public List<Contact> searchByName(String searchTerm) {
        // A null or blank term returns every contact rather than none.
        if (searchTerm == null || searchTerm.isBlank()) {
            return findAll();
        }
        // Case-insensitive substring match, lowercased with the default locale.
        String lowerSearch = searchTerm.toLowerCase();
        return findAll(contact ->
                contact.getFullName().toLowerCase().contains(lowerSearch));
    }

    /**
     * Find a contact by email.
     *
     * @param email the email address
     * @return the contact if found
     */
    public Optional<Contact> findByEmail(String email) {
        // A null email finds nothing. Matching ignores case, and with duplicate emails the first
        // in iteration order wins.
        if (email == null) {
            return Optional.empty();
        }
        return findAll().stream()
                .filter(c -> email.equalsIgnoreCase(c.getEmail()))
                .findFirst();
    }

    /**
     * Count contacts for a specific customer.
     *
     * @param customerId the customer ID
     * @return count of contacts
     */
    public long countByCustomerId(Long customerId) {
        return count(contact ->
                customerId != null && customerId.equals(contact.getCustomerId()));
    }

    /**
     * Delete all contacts for a customer.
     *
     * @param customerId the customer ID
     */
    public void deleteByCustomerId(Long customerId) {
        List<Contact> toDelete = findByCustomerId(customerId);
        // Matches are collected first and then removed one by one, so each removal fires its own
        // ENTITY_DELETED event.
        toDelete.forEach(contact -> delete(contact.getId()));
    }
}
