/*
 * Maps one row of the quoted AO_69D057_PLAN_VALUE table, linking a resource to a project mapping
 * with a capacity amount for a date and calendar week. Plain getters and setters carry each
 * column, and equals, hashCode and toString are built from all six fields, so two instances count
 * as equal only when every column value matches.
 */
package net.dormerex.api.hibernate;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Planning database table to hold assignment information of resources to tasks.
 * Table is automatically created by AO framework. 
 */
@Entity
@Table(name = "\"AO_69D057_PLAN_VALUE\"")
public class Assignment implements Serializable {

    /**
     * Primary key; the escaped quotes in each column name make the identifier quoted in SQL, so
     * its case is kept as written.
     */
    @Id
    @Column(name = "\"ID\"")
    private Integer id;

    @Column(name = "\"RESOURCE_ID\"")
    private Integer resourceId;

	@Column(name = "\"PROJECT_MAPPING_ID\"")
	private Integer projectMappingId;

    @Column(name = "\"CAPACITY\"")
    private Double capacity;

    /**
     * Compared in equals by Date.equals, so two dates match only when they hold the same
     * millisecond value.
     */
    @Column(name = "\"CAPACITY_DATE\"")
    private Date capacityDate;
    
    @Column(name = "\"CALENDAR_WEEK\"")
    private Integer calendarWeek;
    
	public Integer getId() {
		return id;
	}

	public Integer getResourceId() {
		return resourceId;
	}

	public Integer getProjectMappingId() {
		return projectMappingId;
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

	public void setId(Integer id) {
		this.id = id;
	}

	public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
	}

	public void setProjectMappingId(Integer projectMappingId) {
		this.projectMappingId = projectMappingId;
	}

	public void setCapacity(Double capacity) {
		this.capacity = capacity;
	}

	public void setCapacityDate(Date capacityDate) {
		this.capacityDate = capacityDate;
	}

	public void setCalendarWeek(Integer calendarWeek) {
		this.calendarWeek = calendarWeek;
	}

	/**
	 * Checks each field in declaration order with a null-safe test: two nulls match, and a null
	 * against a value does not. Capacity is compared with Double.equals, so NaN matches NaN while
	 * 0.0 and -0.0 differ.
	 */
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof Assignment)) return false;
		final Assignment other = (Assignment) o;
		// Asking the other object's canEqual keeps the test symmetric if a subclass narrows
		// equality by overriding canEqual.
		if (!other.canEqual(this)) return false;
		final Object this$id = getId();
		final Object other$id = other.getId();
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
		final Object this$resourceId = getResourceId();
		final Object other$resourceId = other.getResourceId();
		if (this$resourceId == null ? other$resourceId != null : !this$resourceId.equals(other$resourceId)) return false;
		final Object this$projectMappingId = getProjectMappingId();
		final Object other$projectMappingId = other.getProjectMappingId();
		if (this$projectMappingId == null ? other$projectMappingId != null : !this$projectMappingId.equals(other$projectMappingId)) return false;
		final Object this$capacity = getCapacity();
		final Object other$capacity = other.getCapacity();
		if (this$capacity == null ? other$capacity != null : !this$capacity.equals(other$capacity)) return false;
		final Object this$capacityDate = getCapacityDate();
		final Object other$capacityDate = other.getCapacityDate();
		if (this$capacityDate == null ? other$capacityDate != null : !this$capacityDate.equals(other$capacityDate)) return false;
		final Object this$calendarWeek = getCalendarWeek();
		final Object other$calendarWeek = other.getCalendarWeek();
		if (this$calendarWeek == null ? other$calendarWeek != null : !this$calendarWeek.equals(other$calendarWeek)) return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof Assignment;
	}

	/**
	 * Folds the fields in the same order as equals, multiplying by 59 and adding 43 for a null
	 * field. With all fields null, the first two steps give 102 and 6061, and later steps wrap
	 * around on int overflow. Because every field is mutable, changing one after the object is put
	 * in a hash-based collection leaves it in the wrong bucket.
	 */
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $id = getId();
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		final Object $resourceId = getResourceId();
		result = result * PRIME + ($resourceId == null ? 43 : $resourceId.hashCode());
		final Object $projectMappingId = getProjectMappingId();
		result = result * PRIME + ($projectMappingId == null ? 43 : $projectMappingId.hashCode());
		final Object $capacity = getCapacity();
		result = result * PRIME + ($capacity == null ? 43 : $capacity.hashCode());
		final Object $capacityDate = getCapacityDate();
		result = result * PRIME + ($capacityDate == null ? 43 : $capacityDate.hashCode());
		final Object $calendarWeek = getCalendarWeek();
		result = result * PRIME + ($calendarWeek == null ? 43 : $calendarWeek.hashCode());
		return result;
	}

	public String toString() {
		return "Assignment(id=" + getId() + ", resourceId=" + getResourceId() + ", projectMappingId=" + getProjectMappingId() + ", capacity=" + getCapacity() + ", capacityDate=" + getCapacityDate() + ", calendarWeek=" + getCalendarWeek() + ")";
	}
}
