/*
 * Wraps the contact repository and turns each successful save or delete into an event on the
 * shared event bus. Other parts of the application can react to those events without polling the
 * repository. Reads pass straight through to the repository; only save and delete add behaviour.
 */
package com.belsavel.rcp.service;

import com.belsavel.rcp.event.EntityCreatedEvent;
import com.belsavel.rcp.event.EntityDeletedEvent;
import com.belsavel.rcp.event.EntityUpdatedEvent;
import com.belsavel.rcp.event.EventBus;
import com.belsavel.rcp.model.entity.Contact;
import com.belsavel.rcp.repository.ContactRepository;

import java.util.List;
import java.util.Optional;

import org.openide.util.lookup.ServiceProvider;

/**
 * Service layer for Contact operations.
 */
@ServiceProvider(service = ContactService.class)
public class ContactService {

    private final ContactRepository repository;
    private final EventBus eventBus;

    /**
     * The public no-argument constructor lets the platform Lookup create the registered instance.
     */
    public ContactService() {
        this.repository = ContactRepository.getInstance();
        this.eventBus = EventBus.getInstance();
    }

    public Optional<Contact> findById(Long id) {
        return repository.findById(id);
    }

    public List<Contact> findAll() {
        return repository.findAll();
    }

    public List<Contact> findByCustomerId(Long customerId) {
        return repository.findByCustomerId(customerId);
    }

    public List<Contact> searchByName(String searchTerm) {
        return repository.searchByName(searchTerm);
    }

    public Contact save(Contact contact) {
        // Decided before the save call, so the outcome reflects the contact as it was passed in:
        // no id means created, an existing id means updated.
        boolean isNew = contact.getId() == null;
        Contact saved = repository.save(contact);

        if (isNew) {
            eventBus.publish(new EntityCreatedEvent<>(this, saved));
        } else {
            eventBus.publish(new EntityUpdatedEvent<>(this, saved, null));
        }

        return saved;
    }

    public boolean delete(Long id) {
        // Looked up first, so an unknown id returns false with nothing deleted or published. The
        // deleted event can then still carry the contact as it was.
        Optional<Contact> contact = repository.findById(id);
        if (contact.isPresent()) {
            repository.delete(id);
            eventBus.publish(new EntityDeletedEvent<>(this, contact.get()));
            return true;
        }
        return false;
    }

    public long count() {
        return repository.count();
    }
}
