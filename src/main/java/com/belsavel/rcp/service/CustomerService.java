/*
 * Wraps the customer repository and publishes a created, updated or deleted event on the shared
 * event bus for each customer write. Queries and counts pass straight through. Deleting a customer
 * also removes that customer's contacts through the contact repository, which is the only reason
 * this service holds it.
 */
package com.belsavel.rcp.service;

import com.belsavel.rcp.event.EntityCreatedEvent;
import com.belsavel.rcp.event.EntityDeletedEvent;
import com.belsavel.rcp.event.EntityUpdatedEvent;
import com.belsavel.rcp.event.EventBus;
import com.belsavel.rcp.model.entity.Customer;
import com.belsavel.rcp.model.enums.CustomerType;
import com.belsavel.rcp.repository.ContactRepository;
import com.belsavel.rcp.repository.CustomerRepository;

import java.util.List;
import java.util.Optional;

import org.openide.util.lookup.ServiceProvider;

/**
 * Service layer for Customer operations.
 */
@ServiceProvider(service = CustomerService.class)
public class CustomerService {

    private final CustomerRepository customerRepository;
    private final ContactRepository contactRepository;
    private final EventBus eventBus;

    /**
     * The public no-argument constructor is what the platform Lookup uses to build the registered
     * instance; the repositories and bus come from their getInstance methods.
     */
    public CustomerService() {
        this.customerRepository = CustomerRepository.getInstance();
        this.contactRepository = ContactRepository.getInstance();
        this.eventBus = EventBus.getInstance();
    }

    public Optional<Customer> findById(Long id) {
        return customerRepository.findById(id);
    }

    public List<Customer> findAll() {
        return customerRepository.findAll();
    }

    public List<Customer> findByType(CustomerType type) {
        return customerRepository.findByType(type);
    }

    public List<Customer> findByIndustry(String industry) {
        return customerRepository.findByIndustry(industry);
    }

    public List<Customer> searchByName(String searchTerm) {
        return customerRepository.searchByName(searchTerm);
    }

    public List<String> findAllIndustries() {
        return customerRepository.findAllIndustries();
    }

    public Customer save(Customer customer) {
        // Read before saving, so a customer without an id is reported as created and one with an
        // id as updated, whatever id the save returns.
        boolean isNew = customer.getId() == null;
        Customer saved = customerRepository.save(customer);

        if (isNew) {
            eventBus.publish(new EntityCreatedEvent<>(this, saved));
        } else {
            eventBus.publish(new EntityUpdatedEvent<>(this, saved, null));
        }

        return saved;
    }

    public boolean delete(Long id) {
        // A missing customer returns false before anything is deleted, so contacts are never
        // removed for an id that has no customer.
        Optional<Customer> customer = customerRepository.findById(id);
        if (customer.isPresent()) {
            // Delete related contacts first
            contactRepository.deleteByCustomerId(id);
            // The customer goes only after its contacts. Those contacts are deleted directly
            // through the repository, so the only event published is the one for the customer.
            customerRepository.delete(id);
            eventBus.publish(new EntityDeletedEvent<>(this, customer.get()));
            return true;
        }
        return false;
    }

    public long count() {
        return customerRepository.count();
    }

    public long countByType(CustomerType type) {
        return customerRepository.countByType(type);
    }
}
