/*
 * Wraps the opportunity repository and is registered with the platform Lookup. Queries, counts and
 * the weighted total are forwarded unchanged. Each save or delete is followed by a created,
 * updated or deleted event on the shared event bus, published only after the repository call
 * returns.
 */
package com.belsavel.rcp.service;

import com.belsavel.rcp.event.EntityCreatedEvent;
import com.belsavel.rcp.event.EntityDeletedEvent;
import com.belsavel.rcp.event.EntityUpdatedEvent;
import com.belsavel.rcp.event.EventBus;
import com.belsavel.rcp.model.entity.Opportunity;
import com.belsavel.rcp.model.enums.OpportunityStage;
import com.belsavel.rcp.repository.OpportunityRepository;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import org.openide.util.lookup.ServiceProvider;

/**
 * Service layer for Opportunity operations.
 */
@ServiceProvider(service = OpportunityService.class)
public class OpportunityService {

    private final OpportunityRepository repository;
    private final EventBus eventBus;

    /**
     * The public no-argument constructor lets the platform Lookup create the instance; the
     * repository and the bus are fetched through their getInstance methods.
     */
    public OpportunityService() {
        this.repository = OpportunityRepository.getInstance();
        this.eventBus = EventBus.getInstance();
    }

    public Optional<Opportunity> findById(Long id) {
        return repository.findById(id);
    }

    public List<Opportunity> findAll() {
        return repository.findAll();
    }

    public List<Opportunity> findByCustomerId(Long customerId) {
        return repository.findByCustomerId(customerId);
    }

    public List<Opportunity> findByStage(OpportunityStage stage) {
        return repository.findByStage(stage);
    }

    /**
     * The sum is computed entirely by the repository; this method adds no rounding or filtering.
     */
    public BigDecimal totalWeightedAmount() {
        return repository.totalWeightedAmount();
    }

    public Opportunity save(Opportunity opportunity) {
        // Evaluated before the save so the choice between a created and an updated event depends
        // on the opportunity as passed in.
        boolean isNew = opportunity.getId() == null;
        Opportunity saved = repository.save(opportunity);

        if (isNew) {
            eventBus.publish(new EntityCreatedEvent<>(this, saved));
        } else {
            eventBus.publish(new EntityUpdatedEvent<>(this, saved, null));
        }

        return saved;
    }

    public boolean delete(Long id) {
        // Fetched before deleting, so a missing id yields false with no event. An existing
        // opportunity is still available to the deleted event afterwards.
        Optional<Opportunity> opp = repository.findById(id);
        if (opp.isPresent()) {
            repository.delete(id);
            eventBus.publish(new EntityDeletedEvent<>(this, opp.get()));
            return true;
        }
        return false;
    }

    public long count() {
        return repository.count();
    }
}
