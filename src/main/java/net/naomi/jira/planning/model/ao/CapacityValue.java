package net.naomi.jira.planning.model.ao;

import java.util.Date;

import net.java.ao.Entity;

/**
 * A resource's capacity value of a day. Table is automatically created by AO framework.
 */
public interface CapacityValue extends Entity {

	Date getCapacityDate();

	void setCapacityDate(Date capacityDate);
}
