package com.belsavel.rcp.event;

/**
 * Event fired when the user navigates to a different view.
 * Carries the name of the target view and optional context.
 */
public class NavigationEvent extends CrmEvent {
    private final String viewName;
    private final Object context;
    
    /**
     * context is null, so hasContext() is false.
     */
    public NavigationEvent(Object source, String viewName) {
        this(source, viewName, null);
    }
    
    /**
     * Neither argument is checked. viewName may be null.
     */
    public NavigationEvent(Object source, String viewName, Object context) {
        super(source);
        this.viewName = viewName;
        this.context = context;
    }
    
    public String getViewName() {
        return viewName;
    }
    
    public Object getContext() {
        return context;
    }
    
    public boolean hasContext() {
        return context != null;
    }
    
    @Override
    public String toString() {
        // The context part is left out entirely when there is no context.
        return "NavigationEvent{" +
                "viewName='" + viewName + '\'' +
                (context != null ? ", context=" + context : "") +
                '}';
    }
}
