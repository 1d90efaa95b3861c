/*
 * Checks the rules the entities apply inside their setters, without repositories or services: an
 * opportunity's probability following its stage, its weighted amount and closed or won state, a
 * task's completion stamp and due-date tests, and a lead's or customer's property-change events.
 * Each test builds a fresh entity and reads the derived values back after each change.
 */
package com.belsavel.rcp.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsavel.rcp.model.entity.Customer;
import com.belsavel.rcp.model.entity.Lead;
import com.belsavel.rcp.model.entity.Opportunity;
import com.belsavel.rcp.model.entity.Task;
import com.belsavel.rcp.model.enums.LeadStatus;
import com.belsavel.rcp.model.enums.OpportunityStage;
import com.belsavel.rcp.model.enums.TaskStatus;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModelRulesTest {

    @Test
    void probabilityFollowsStageUntilSetByHand() {
        Opportunity o = new Opportunity("Deal", 1L);
        // With no probability set by hand, the stage supplies it: PROPOSAL gives 50.
        o.setStage(OpportunityStage.PROPOSAL);
        assertEquals(50, o.getProbability());
        // Once set by hand, the probability stays at 60 through later stage changes.
        o.setProbability(60);
        o.setStage(OpportunityStage.NEGOTIATION);
        assertEquals(60, o.getProbability());
        // Setting it back to null returns control to the stage, so CLOSED_WON gives 100.
        o.setProbability(null);
        o.setStage(OpportunityStage.CLOSED_WON);
        assertEquals(100, o.getProbability());
    }

    @Test
    void weightedAmountClosedAndWon() {
        Opportunity o = new Opportunity("Deal", 1L);
        // With no amount yet, the weighted amount is zero.
        assertEquals(BigDecimal.ZERO, o.getWeightedAmount());
        o.setAmount(BigDecimal.valueOf(1000));
        o.setStage(OpportunityStage.QUALIFICATION);
        // 1000 at QUALIFICATION's 25 percent is 250; compareTo is used because BigDecimal equals
        // also compares scale.
        assertEquals(0, BigDecimal.valueOf(250).compareTo(o.getWeightedAmount()));
        assertFalse(o.isClosed());
        o.setStage(OpportunityStage.CLOSED_LOST);
        assertTrue(o.isClosed());
        assertFalse(o.isWon());
        o.setStage(OpportunityStage.CLOSED_WON);
        assertTrue(o.isWon());
        // A null stage counts as not closed.
        o.setStage(null);
        assertFalse(o.isClosed());
    }

    @Test
    void completingATaskStampsItAndAnyOtherStatusClearsTheStamp() {
        Task task = new Task("Call");
        assertEquals(TaskStatus.TODO, task.getStatus());
        task.setStatus(TaskStatus.COMPLETED);
        LocalDateTime completedAt = task.getCompletedAt();
        assertNotNull(completedAt);
        assertTrue(task.isCompleted());
        task.setStatus(TaskStatus.COMPLETED);
        // Completing an already completed task keeps the first stamp rather than taking a new one.
        assertSame(completedAt, task.getCompletedAt());
        task.setStatus(TaskStatus.CANCELLED);
        assertNull(task.getCompletedAt());
        assertFalse(task.isCompleted());
    }

    @Test
    void overdueAndDueToday() {
        Task task = new Task("Call");
        // A task with no due date is never overdue.
        assertFalse(task.isOverdue());
        task.setDueDate(LocalDate.now().minusDays(1));
        assertTrue(task.isOverdue());
        assertFalse(task.isDueToday());
        task.setStatus(TaskStatus.COMPLETED);
        assertFalse(task.isOverdue());
        task.setStatus(TaskStatus.CANCELLED);
        assertFalse(task.isOverdue());
        task.setStatus(TaskStatus.TODO);
        // Due today is not overdue while the task is still open.
        task.setDueDate(LocalDate.now());
        assertFalse(task.isOverdue());
        assertTrue(task.isDueToday());
    }

    @Test
    void newLeadIsNewAndSettersFirePropertyChanges() {
        Lead lead = new Lead("Acme", "Ann");
        assertEquals(LeadStatus.NEW, lead.getStatus());
        List<PropertyChangeEvent> changes = new ArrayList<>();
        lead.addPropertyChangeListener(changes::add);
        lead.setStatus(LeadStatus.QUALIFIED);
        // Setting the company name to its current value fires no event, which is why only one
        // change is recorded.
        lead.setCompanyName("Acme");
        assertEquals(1, changes.size());
        assertEquals("status", changes.get(0).getPropertyName());
        assertEquals(LeadStatus.NEW, changes.get(0).getOldValue());
        assertEquals(LeadStatus.QUALIFIED, changes.get(0).getNewValue());

        Customer customer = new Customer("Acme");
        customer.addPropertyChangeListener(changes::add);
        // The customer shares the changes list, so its first event lands at index 1.
        customer.setCity("Austin");
        assertEquals("city", changes.get(1).getPropertyName());
        customer.setCountry("USA");
        // The full address joins city and country with a comma and a space.
        assertEquals("Austin, USA", customer.getFullAddress());
    }
}
