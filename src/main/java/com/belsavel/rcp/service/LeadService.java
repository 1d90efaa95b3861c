/*
 * Wraps the lead repository: lookups, status filters, company-name search and counts are forwarded
 * unchanged. Save and delete also publish a matching created, updated or deleted event on the
 * shared event bus after the repository call succeeds.
 */
package com.belsavel.rcp.service;

import com.belsavel.rcp.event.EntityCreatedEvent;
import com.belsavel.rcp.event.EntityDeletedEvent;
import com.belsavel.rcp.event.EntityUpdatedEvent;
import com.belsavel.rcp.event.EventBus;
import com.belsavel.rcp.model.entity.Lead;
import com.belsavel.rcp.model.enums.LeadStatus;
import com.belsavel.rcp.repository.LeadRepository;

import java.util.List;
import java.util.Optional;

import org.openide.util.lookup.ServiceProvider;

/**
 * Service layer for Lead operations.
 */
@ServiceProvider(service = LeadService.class)
public class LeadService {

    private final LeadRepository repository;
    private final EventBus eventBus;

    /**
     * The public no-argument constructor is needed for the platform Lookup to instantiate the
     * registered service.
     */
    public LeadService() {
        this.repository = LeadRepository.getInstance();
        this.eventBus = EventBus.getInstance();
    }

    public Optional<Lead> findById(Long id) {
        return repository.findById(id);
    }

    public List<Lead> findAll() {
        return repository.findAll();
    }

    public List<Lead> findByStatus(LeadStatus status) {
        return repository.findByStatus(status);
    }

    public List<Lead> searchByCompany(String searchTerm) {
        return repository.searchByCompany(searchTerm);
    }

    public Lead save(Lead lead) {
        // Captured before the save so a lead with no id yields a created event and one with an id
        // yields an updated event.
        boolean isNew = lead.getId() == null;
        Lead saved = repository.save(lead);

        if (isNew) {
            eventBus.publish(new EntityCreatedEvent<>(this, saved));
        } else {
            eventBus.publish(new EntityUpdatedEvent<>(this, saved, null));
        }

        return saved;
    }

    public boolean delete(Long id) {
        // An unknown id returns false without touching the repository or the bus. A found lead is
        // kept so the deleted event can carry it after the row is gone.
        Optional<Lead> lead = repository.findById(id);
        if (lead.isPresent()) {
            repository.delete(id);
            eventBus.publish(new EntityDeletedEvent<>(this, lead.get()));
            return true;
        }
        return false;
    }

    public long count() {
        return repository.count();
    }

    public long countByStatus(LeadStatus status) {
        return repository.countByStatus(status);
    }
}
