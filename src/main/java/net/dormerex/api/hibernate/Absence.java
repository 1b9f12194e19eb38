/*
 * Maps rows of the planning table that holds one absence value per resource and date, for reading
 * through Hibernate. The class has getters only, so its values can only come from rows already
 * stored. Table and column names are quoted so the database keeps their upper-case spelling.
 */
package net.dormerex.api.hibernate;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Planning database table to hold individual absence information of resources.
 * Table is automatically created by AO framework.
 */
@Entity
@Table(name = "\"AO_69D057_ABSENCE_VALUE\"")
public class Absence implements Serializable {

	@Id
	@Column(name = "\"ID\"")
	private Integer id;
	@Column(name = "\"RESOURCE_ID\"")
	private Integer resourceId;
	@Column(name = "\"CAPACITY\"")
	private Double capacity;
	@Column(name = "\"CAPACITY_DATE\"")
	private Date capacityDate;
	/**
	 * Kept in its own column next to CAPACITY_DATE; nothing in this class derives one value from
	 * the other.
	 */
	@Column(name = "\"CALENDAR_WEEK\"")
	private Integer calendarWeek;

	public Integer getId() {
		return id;
	}

	public Integer getResourceId() {
		return resourceId;
	}

	public Double getCapacity() {
		return capacity;
	}

	public Date getCapacityDate() {
		return capacityDate;
	}

	public Integer getCalendarWeek() {
		return calendarWeek;
	}
}
