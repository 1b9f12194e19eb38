package net.dormerex.api.hibernate;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Resource database table to hold resource information like resourceLabel and resource key.
 * Table is automatically created by AO framework. 
 */
@Entity
@Table(name = "AO_69D057_RESOURCE")
public interface Resource {

    @Id
    public int getId();
    public void setId(int id);


    public String getResourceId();

    public void setResourceId(String resourceId);

    public String getResourceLabel();

    public void setResourceLabel(String resourceLabel);

    public String getResourceKey();

    public void setResourceKey(String resourceKey);

    public Long getMappedResourceId();

    public void setMappedResourceId(Long mappedResourceId);

    public Boolean getActive();

    public void setActive(Boolean active);


}
