/*
 * Tests the in-memory repositories directly: id assignment and timestamps on save, the
 * property-change events for add, update and delete, deleteAll resetting the id counter, and each
 * repository's queries. Every test starts from Crm.reset and saves through the singleton
 * repositories, so the ids and counts asserted depend on starting from empty stores.
 */
package com.belsavel.rcp.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsavel.rcp.Crm;
import com.belsavel.rcp.model.entity.Contact;
import com.belsavel.rcp.model.entity.Customer;
import com.belsavel.rcp.model.entity.Lead;
import com.belsavel.rcp.model.entity.Task;
import com.belsavel.rcp.model.enums.CustomerType;
import com.belsavel.rcp.model.enums.LeadStatus;
import com.belsavel.rcp.model.enums.TaskStatus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RepositoriesTest {

    @BeforeEach
    void setUp() throws Exception {
        Crm.reset();
    }

    /**
     * Sets the fields the customer queries read, then saves through the shared repository and
     * returns what save hands back.
     */
    private static Customer customer(String name, CustomerType type, String industry, Integer rating) {
        Customer c = new Customer(name);
        c.setType(type);
        c.setIndustry(industry);
        c.setRating(rating);
        return CustomerRepository.getInstance().save(c);
    }

    @Test
    void idsStampsChangeEventsAndDeleteAllResettingIds() throws Exception {
        LeadRepository repository = LeadRepository.getInstance();
        List<PropertyChangeEvent> changes = new ArrayList<>();
        PropertyChangeListener listener = changes::add;
        repository.addPropertyChangeListener(listener);
        // The repository is a singleton that outlives this test, so the listener is removed in
        // finally, even when an assertion fails.
        try {
            Lead first = repository.save(new Lead("A", "a"));
            Lead second = repository.save(new Lead("B", "b"));
            // After reset, ids start at 1 and rise by one for each new entity.
            assertEquals(List.of(1L, 2L), List.of(first.getId(), second.getId()));
            assertNotNull(first.getCreatedAt());
            LocalDateTime created = first.getCreatedAt();
            // The pause lets the clock move on, so modifiedAt can be strictly after createdAt.
            Thread.sleep(2);
            repository.save(first);
            // Re-saving keeps the first creation stamp and only moves modifiedAt.
            assertSame(created, first.getCreatedAt());
            assertTrue(first.getModifiedAt().isAfter(created));
            // Re-saving the stored instance is an update too, and so is another instance under the
            // same id.
            Lead replacement = new Lead("A2", "a");
            replacement.setId(first.getId());
            repository.save(replacement);
            // An id that was never stored gives false, and so does an unsaved lead with no id.
            assertFalse(repository.delete(7L));
            assertFalse(repository.delete(new Lead()));
            assertTrue(repository.delete(second));
            assertEquals(List.of(AbstractInMemoryRepository.ENTITY_ADDED, AbstractInMemoryRepository.ENTITY_ADDED,
                    AbstractInMemoryRepository.ENTITY_UPDATED, AbstractInMemoryRepository.ENTITY_UPDATED,
                    AbstractInMemoryRepository.ENTITY_DELETED),
                    changes.stream().map(PropertyChangeEvent::getPropertyName).toList());
            // Index 2 is the re-save of first, and index 3 is the replacement's save, whose old
            // value is the instance it displaced.
            assertSame(first, changes.get(2).getNewValue());
            assertSame(first, changes.get(3).getOldValue());
            assertSame(second, changes.get(4).getOldValue());

            changes.clear();
            repository.deleteAll();
            assertEquals(0, repository.count());
            // deleteAll fires a single event, however many entities it removes.
            assertEquals(1, changes.size());
            // The id counter restarts, so the next save gets 1 again.
            assertEquals(1L, repository.save(new Lead("C", "c")).getId());
        } finally {
            repository.removePropertyChangeListener(listener);
        }
    }

    @Test
    void customerQueries() {
        customer("Acme", CustomerType.CUSTOMER, "Retail", 5);
        customer("Globex", CustomerType.PARTNER, "retail", null);
        customer("Initech", CustomerType.CUSTOMER, "Energy", 3);
        // The name is nulled on the saved object after saving, so the queries below must cope with
        // a customer that has no name, no type and a blank industry.
        customer("Unnamed", null, " ", 4).setName(null);
        CustomerRepository repository = CustomerRepository.getInstance();
        assertEquals(2, repository.findByType(CustomerType.CUSTOMER).size());
        assertEquals(2, repository.countByType(CustomerType.CUSTOMER));
        // Industry matching ignores case: "Retail" and "retail" both match.
        assertEquals(2, repository.findByIndustry("RETAIL").size());
        assertTrue(repository.findByIndustry(null).isEmpty());
        // Name search is a case-insensitive substring match: "OBE" finds only Globex.
        assertEquals(List.of("Globex"),
                repository.searchByName("OBE").stream().map(Customer::getName).toList());
        // An empty query matches every customer, including the one whose name is null.
        assertEquals(4, repository.searchByName("").size());
        // Ratings 5 and 4 reach the minimum of 4; a null rating is skipped.
        assertEquals(2, repository.findByMinRating(4).size());
        // Industries are distinct and sorted, with case kept, so "Retail" sorts before "retail";
        // the blank industry is left out.
        assertEquals(List.of("Energy", "Retail", "retail"), repository.findAllIndustries());
    }

    @Test
    void contactQueries() {
        ContactRepository repository = ContactRepository.getInstance();
        for (String name : new String[] {"Ann", "Bob", "Cid"}) {
            Contact contact = new Contact(name, "Lee");
            // Ann and Bob belong to customer 1, Cid to customer 2, and only Bob is primary.
            contact.setCustomerId("Cid".equals(name) ? 2L : 1L);
            contact.setPrimary("Bob".equals(name));
            contact.setEmail(name.toLowerCase() + "@x.test");
            repository.save(contact);
        }
        assertEquals(2, repository.findByCustomerId(1L).size());
        assertTrue(repository.findByCustomerId(null).isEmpty());
        // The full name is first and last name joined by a space.
        assertEquals("Bob Lee", repository.findPrimaryByCustomerId(1L).orElseThrow().getFullName());
        assertTrue(repository.findPrimaryByCustomerId(2L).isEmpty());
        // Email lookup ignores case.
        assertEquals("Cid", repository.findByEmail("CID@X.TEST").orElseThrow().getFirstName());
        assertTrue(repository.findByEmail(null).isEmpty());
        // The search matches the full name, so "ann lee" finds Ann Lee alone.
        assertEquals(1, repository.searchByName("ann lee").size());
        // A null query returns all three contacts.
        assertEquals(3, repository.searchByName(null).size());
        repository.deleteByCustomerId(1L);
        // Only Cid, of customer 2, remains.
        assertEquals(0, repository.countByCustomerId(1L));
        assertEquals(1, repository.count());
    }

    @Test
    void leadAndTaskQueries() {
        LeadRepository leads = LeadRepository.getInstance();
        leads.save(new Lead("Acme Labs", "a"));
        // A lead with a null company name must not break the company search.
        Lead lost = new Lead(null, "b");
        lost.setStatus(LeadStatus.LOST);
        leads.save(lost);
        assertEquals(1, leads.findByStatus(LeadStatus.NEW).size());
        assertEquals(1, leads.countByStatus(LeadStatus.LOST));
        assertEquals(1, leads.searchByCompany("labs").size());
        // A blank query returns both leads, the null-company one included.
        assertEquals(2, leads.searchByCompany(" ").size());

        TaskRepository tasks = TaskRepository.getInstance();
        for (TaskStatus status : new TaskStatus[] {TaskStatus.TODO, TaskStatus.COMPLETED,
                TaskStatus.CANCELLED, TaskStatus.IN_PROGRESS}) {
            Task task = new Task(status.name());
            task.setStatus(status);
            // IN_PROGRESS is due today; every other task was due yesterday.
            task.setDueDate(LocalDate.now().minusDays(status == TaskStatus.IN_PROGRESS ? 0 : 1));
            tasks.save(task);
        }
        assertEquals(List.of("TODO"), tasks.findOverdue().stream().map(Task::getTitle).toList());
        assertEquals(List.of("IN_PROGRESS"), tasks.findDueToday().stream().map(Task::getTitle).toList());
        assertEquals(1, tasks.findByStatus(TaskStatus.COMPLETED).size());
        assertEquals(1, tasks.countByStatus(TaskStatus.CANCELLED));
    }
}
