/*
 * Logs, at debug level, the author of each capacity, absence and assignment change event that the
 * Atlassian event publisher delivers. Spring calls afterPropertiesSet once the publisher field is
 * filled, and that registers this bean so its @EventListener methods start receiving events.
 * destroy unregisters it at shutdown so the publisher stops calling a discarded bean. The handlers
 * keep no state between events.
 */
package net.dormerex.impl.event.listener;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import net.naomi.jira.planning.event.impl.AbsenceChangeEvent;
import net.naomi.jira.planning.event.impl.AssignmentChangeEvent;
import net.naomi.jira.planning.event.impl.CapacityChangeEvent;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AimEventListener implements InitializingBean, DisposableBean
{
	private static final Logger log = Logger.getLogger(AimEventListener.class);

    @Autowired 
    @ComponentImport 
    private EventPublisher eventPublisher;
	
    @Override
    public void afterPropertiesSet() throws Exception
    {
        // The publisher must be set before this runs; a bean built with the no-arg constructor and
        // never injected would throw NullPointerException here.
        eventPublisher.register(this);
    }

    @Override
    public void destroy() throws Exception
    {
        eventPublisher.unregister(this);
    }
    
    /**
     * The publisher picks the handler by the event's parameter type.
     */
    @EventListener
    public void onCapacityChangeEvent(final CapacityChangeEvent capacityEvent)
    {
    	log.debug("writing change of capacity by user: " + capacityEvent.getAuthor());
    }
	    
    @EventListener
    public void onAbsenceChangeEvent(final AbsenceChangeEvent absenceEvent)
    {
    	log.debug("writing change of absence by user: " + absenceEvent.getAuthor());
    }

    @EventListener
    public void onAssignmentChangeEvent(final AssignmentChangeEvent assignmentEvent)
    {
    	log.debug("writing change of assignment by user: " + assignmentEvent.getAuthor());
    }

	/**
	 * Lets a caller supply the publisher directly instead of relying on field injection.
	 */
	public AimEventListener(EventPublisher eventPublisher) {
		super();
		this.eventPublisher = eventPublisher;
	}

	public AimEventListener() {}
}
