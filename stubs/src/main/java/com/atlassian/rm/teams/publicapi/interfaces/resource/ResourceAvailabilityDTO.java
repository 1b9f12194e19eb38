/* Stand-in for Portfolio for Jira's ResourceAvailabilityDTO: a span of a resource's time with its title and weekly hours. */
package com.atlassian.rm.teams.publicapi.interfaces.resource;

public class ResourceAvailabilityDTO {

	Long start;
	Long end;
	String title;
	Double weeklyHours;

	/** The DTO is its own builder: each with-method sets a value, build() hands the DTO back. */
	public static ResourceAvailabilityDTO builder() {
		return new ResourceAvailabilityDTO();
	}

	public ResourceAvailabilityDTO withStart(long start) {
		this.start = start;
		return this;
	}

	public ResourceAvailabilityDTO withEnd(long end) {
		this.end = end;
		return this;
	}

	public ResourceAvailabilityDTO withTitle(String title) {
		this.title = title;
		return this;
	}

	public ResourceAvailabilityDTO withWeeklyHours(Double weeklyHours) {
		this.weeklyHours = weeklyHours;
		return this;
	}

	public ResourceAvailabilityDTO build() {
		return this;
	}

	@Override
	public String toString() {
		return title + " (" + weeklyHours + " h/week)";
	}
}
