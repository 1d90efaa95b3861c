/*
 * Tests the services as Crm.service looks them up: saving and deleting through each service, the
 * events that reach the bus, a customer delete that also removes its contacts, and searches,
 * counts and the weighted pipeline. setUp resets the stores and adds a global listener that
 * collects every event, so each test can check what the services publish.
 */
package com.belsavel.rcp.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsavel.rcp.Crm;
import com.belsavel.rcp.event.CrmEvent;
import com.belsavel.rcp.event.EntityCreatedEvent;
import com.belsavel.rcp.event.EntityDeletedEvent;
import com.belsavel.rcp.event.EntityUpdatedEvent;
import com.belsavel.rcp.event.EventBus;
import com.belsavel.rcp.model.entity.BaseEntity;
import com.belsavel.rcp.model.entity.Contact;
import com.belsavel.rcp.model.entity.Customer;
import com.belsavel.rcp.model.entity.Lead;
import com.belsavel.rcp.model.entity.Opportunity;
import com.belsavel.rcp.model.entity.Task;
import com.belsavel.rcp.model.enums.OpportunityStage;
import com.belsavel.rcp.repository.TaskRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.LongPredicate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The services as other code finds them, through Lookup.getDefault().
 */
class ServicesTest {

    /**
     * Filled by the global listener added in setUp, and emptied by assertSaveAndDelete after each
     * entity type.
     */
    private final List<CrmEvent> events = new ArrayList<>();

    @BeforeEach
    void setUp() throws Exception {
        Crm.reset();
        // Subscribed after reset, so the events list sees only what this test causes.
        EventBus.getInstance().subscribe(events::add);
    }

    /** save twice then delete, checking the id and the event each publishes. */
    private <T extends BaseEntity> void assertSaveAndDelete(T entity, Function<T, T> save,
            LongPredicate delete) throws Exception {
        T saved = save.apply(entity);
        // Each call below expects id 1, which holds because every entity type has its own
        // repository and the stores start empty.
        assertEquals(1L, saved.getId());
        save.apply(saved);
        // An unknown id gives false and publishes nothing, so exactly three events are expected.
        assertFalse(delete.test(99L));
        assertTrue(delete.test(1L));
        // Events reach the listener later on the Swing thread, so the queue is flushed before
        // counting.
        Crm.flushEdt();
        // The supplier prints the collected events only when the count is wrong.
        assertEquals(3, events.size(), events::toString);
        assertInstanceOf(EntityCreatedEvent.class, events.get(0));
        assertInstanceOf(EntityUpdatedEvent.class, events.get(1));
        // The delete event carries the entity object that was first passed in.
        assertSame(entity, ((EntityDeletedEvent<?>) events.get(2)).getEntity());
        events.clear();
    }

    @Test
    void saveAssignsIdsAndEveryChangeIsPublished() throws Exception {
        CustomerService customers = Crm.service(CustomerService.class);
        assertSaveAndDelete(new Customer("Acme"), customers::save, customers::delete);
        ContactService contacts = Crm.service(ContactService.class);
        assertSaveAndDelete(new Contact("Ann", "Lee"), contacts::save, contacts::delete);
        LeadService leads = Crm.service(LeadService.class);
        assertSaveAndDelete(new Lead("Acme", "Ann"), leads::save, leads::delete);
        OpportunityService opportunities = Crm.service(OpportunityService.class);
        // A null customer id is accepted on save.
        assertSaveAndDelete(new Opportunity("Deal", null), opportunities::save, opportunities::delete);
    }

    @Test
    void deletingACustomerDeletesItsContactsOnly() {
        CustomerService customers = Crm.service(CustomerService.class);
        ContactService contacts = Crm.service(ContactService.class);
        Customer acme = customers.save(new Customer("Acme"));
        Customer globex = customers.save(new Customer("Globex"));
        // Acme owns two contacts and Globex one.
        for (Customer owner : List.of(acme, acme, globex)) {
            Contact contact = new Contact("A", "B");
            contact.setCustomerId(owner.getId());
            contacts.save(contact);
        }
        assertEquals(2, contacts.findByCustomerId(acme.getId()).size());
        assertTrue(customers.delete(acme.getId()));
        // Deleting Acme removes its two contacts, leaving only Globex's.
        assertEquals(1, contacts.count());
        assertEquals(globex.getId(), contacts.findAll().get(0).getCustomerId());
    }

    @Test
    void findSearchAndCountAcrossServices() {
        CustomerService customers = Crm.service(CustomerService.class);
        customers.save(new Customer("Acme Corp"));
        customers.save(new Customer("Globex"));
        assertEquals(2, customers.count());
        assertEquals(1, customers.searchByName("acme").size());
        Crm.service(ContactService.class).save(new Contact("Ann", "Acme"));
        Crm.service(LeadService.class).save(new Lead("ACME Labs", "Bo"));
        OpportunityService opportunities = Crm.service(OpportunityService.class);
        opportunities.save(new Opportunity("Acme renewal", null));
        opportunities.save(new Opportunity("Other", null));

        SearchService search = Crm.service(SearchService.class);
        // Four matches: the customer Acme Corp, the contact whose last name is Acme, the lead ACME
        // Labs and the opportunity Acme renewal.
        assertEquals(4, search.searchAll("acme").size());
        // A blank or null query finds nothing here, while the per-type search below returns every
        // opportunity for an empty query.
        assertTrue(search.searchAll(" ").isEmpty());
        assertTrue(search.searchAll(null).isEmpty());
        assertEquals(1, search.searchCustomers("glob").size());
        assertEquals(1, search.searchContacts("ann").size());
        assertEquals(1, search.searchLeads("labs").size());
        assertEquals(2, search.searchOpportunities("").size());
    }

    @Test
    void weightedPipelineSumsOpenOpportunitiesOnly() {
        OpportunityService service = Crm.service(OpportunityService.class);
        // No probability is set by hand, so each opportunity takes the one for its stage.
        for (OpportunityStage stage : OpportunityStage.values()) {
            Opportunity o = new Opportunity(stage.name(), 7L);
            o.setAmount(BigDecimal.valueOf(1000));
            o.setStage(stage);
            service.save(o);
        }
        // 1000 at 10, 25, 50 and 75 percent; won and lost are left out.
        assertEquals(0, new BigDecimal("1600").compareTo(service.totalWeightedAmount()));
        assertEquals(1, service.findByStage(OpportunityStage.CLOSED_WON).size());
        // All opportunities share customer 7, so this counts every stage, won and lost included.
        assertEquals(6, service.findByCustomerId(7L).size());
    }

    @Test
    void taskServiceFindsAllAndDueToday() {
        // Due yesterday, today and tomorrow, titled T-1, T0 and T1.
        for (int days = -1; days <= 1; days++) {
            Task task = new Task("T" + days);
            task.setDueDate(LocalDate.now().plusDays(days));
            // Saved through the repository rather than the service, which still sees them because
            // both read the same store.
            TaskRepository.getInstance().save(task);
        }
        TaskService service = Crm.service(TaskService.class);
        assertEquals(3, service.findAll().size());
        assertEquals(List.of("T0"), service.findDueToday().stream().map(Task::getTitle).toList());
    }
}
