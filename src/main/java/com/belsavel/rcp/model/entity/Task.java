/*
 * Models a CRM task as bean properties whose setters report changes through firePropertyChange,
 * with status driving the completion timestamp. Changing status to COMPLETED stamps completedAt
 * with the current time and any other status clears it, so callers should change status rather
 * than set completedAt by hand. The date checks isOverdue and isDueToday compare dueDate with the
 * system clock's current date at call time, so their answers can change without any setter being
 * called.
 */
package com.belsavel.rcp.model.entity;

import com.belsavel.rcp.model.enums.TaskPriority;
import com.belsavel.rcp.model.enums.TaskStatus;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Represents a task or activity in the CRM.
 * <p>
 * Tasks are actionable items that need to be completed by a user.
 * They can be related to customers, opportunities, or standalone.
 */
public class Task extends BaseEntity {
    private static final long serialVersionUID = 1L;

    // Basic info
    private String title;
    private String description;
    private TaskStatus status = TaskStatus.TODO;
    private TaskPriority priority = TaskPriority.MEDIUM;

    // Dates
    private LocalDate dueDate;
    /**
     * Kept in step with status by setStatus: set on entering COMPLETED, null otherwise.
     */
    private LocalDateTime completedAt;

    // Relations (optional - task can exist without relations)
    private Long relatedCustomerId;
    private Long relatedContactId;
    private Long relatedOpportunityId;

    // Assigned user
    private Long assignedToUserId;

    // Reminder
    private boolean reminder = false;
    /**
     * Stored independently of the reminder flag; no setter links the two.
     */
    private LocalDateTime reminderDateTime;

    // Constructors
    public Task() {
    }

    /**
     * Sets the title field directly, so construction fires no property change.
     */
    public Task(String title) {
        this();
        this.title = title;
    }

    // Getters and setters with property change support
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String oldValue = this.title;
        this.title = title;
        firePropertyChange("title", oldValue, title);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String oldValue = this.description;
        this.description = description;
        firePropertyChange("description", oldValue, description);
    }

    public TaskStatus getStatus() {
        return status;
    }

    /**
     * Fires the status change first and then a completedAt change, so listeners may see the new
     * status briefly paired with the old timestamp.
     */
    public void setStatus(TaskStatus status) {
        TaskStatus oldValue = this.status;
        this.status = status;
        firePropertyChange("status", oldValue, status);

        // Auto-set completedAt when status changes to COMPLETED
        if (status == TaskStatus.COMPLETED && oldValue != TaskStatus.COMPLETED) {
            // Stamps only on the transition into COMPLETED; setting COMPLETED again on a completed
            // task keeps its original time.
            setCompletedAt(LocalDateTime.now());
        } else if (status != TaskStatus.COMPLETED) {
            // Any other status, including null, clears the timestamp, so reopening a completed
            // task forgets when it was completed.
            setCompletedAt(null);
        }
    }

    public TaskPriority getPriority() {
        return priority;
    }

    public void setPriority(TaskPriority priority) {
        TaskPriority oldValue = this.priority;
        this.priority = priority;
        firePropertyChange("priority", oldValue, priority);
    }

    public LocalDate getDueDate() {
        return dueDate;
    }

    public void setDueDate(LocalDate dueDate) {
        LocalDate oldValue = this.dueDate;
        this.dueDate = dueDate;
        firePropertyChange("dueDate", oldValue, dueDate);
    }

    public LocalDateTime getCompletedAt() {
        return completedAt;
    }

    /**
     * Public, so a caller can set a time that disagrees with status; a later setStatus call to a
     * non-completed status clears it.
     */
    public void setCompletedAt(LocalDateTime completedAt) {
        LocalDateTime oldValue = this.completedAt;
        this.completedAt = completedAt;
        firePropertyChange("completedAt", oldValue, completedAt);
    }

    public Long getRelatedCustomerId() {
        return relatedCustomerId;
    }

    public void setRelatedCustomerId(Long relatedCustomerId) {
        Long oldValue = this.relatedCustomerId;
        this.relatedCustomerId = relatedCustomerId;
        firePropertyChange("relatedCustomerId", oldValue, relatedCustomerId);
    }

    public Long getRelatedContactId() {
        return relatedContactId;
    }

    public void setRelatedContactId(Long relatedContactId) {
        Long oldValue = this.relatedContactId;
        this.relatedContactId = relatedContactId;
        firePropertyChange("relatedContactId", oldValue, relatedContactId);
    }

    public Long getRelatedOpportunityId() {
        return relatedOpportunityId;
    }

    public void setRelatedOpportunityId(Long relatedOpportunityId) {
        Long oldValue = this.relatedOpportunityId;
        this.relatedOpportunityId = relatedOpportunityId;
        firePropertyChange("relatedOpportunityId", oldValue, relatedOpportunityId);
    }

    public Long getAssignedToUserId() {
        return assignedToUserId;
    }

    public void setAssignedToUserId(Long assignedToUserId) {
        Long oldValue = this.assignedToUserId;
        this.assignedToUserId = assignedToUserId;
        firePropertyChange("assignedToUserId", oldValue, assignedToUserId);
    }

    public boolean isReminder() {
        return reminder;
    }

    public void setReminder(boolean reminder) {
        boolean oldValue = this.reminder;
        this.reminder = reminder;
        firePropertyChange("reminder", oldValue, reminder);
    }

    public LocalDateTime getReminderDateTime() {
        return reminderDateTime;
    }

    public void setReminderDateTime(LocalDateTime reminderDateTime) {
        LocalDateTime oldValue = this.reminderDateTime;
        this.reminderDateTime = reminderDateTime;
        firePropertyChange("reminderDateTime", oldValue, reminderDateTime);
    }

    /**
     * Checks if task is overdue.
     * @return true if due date is in the past and status is not COMPLETED or CANCELLED
     */
    public boolean isOverdue() {
        // Completed, cancelled and undated tasks are never overdue regardless of due date.
        if (dueDate == null || status == TaskStatus.COMPLETED || status == TaskStatus.CANCELLED) {
            return false;
        }
        // Strictly before today: a task due yesterday is overdue, one due today is not, and
        // isDueToday covers that case instead.
        return dueDate.isBefore(LocalDate.now());
    }

    /**
     * Checks if task is due today.
     * @return true if due date is today
     */
    public boolean isDueToday() {
        // Ignores status, so a completed task due today still returns true.
        return dueDate != null && dueDate.equals(LocalDate.now());
    }

    /**
     * Checks if task is completed.
     * @return true if status is COMPLETED
     */
    public boolean isCompleted() {
        return status == TaskStatus.COMPLETED;
    }

    @Override
    public String toString() {
        // Uses the title when present, otherwise the id, e.g. Task{id=12} for an untitled task
        // with id 12.
        return title != null ? title : "Task{id=" + getId() + "}";
    }
}
