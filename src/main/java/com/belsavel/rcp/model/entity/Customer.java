/*
 * A customer company: a name, a type, contact details, a city, state and country address, annual
 * revenue and a rating, each set through a setter that fires a property change event named after
 * its field. getFullAddress joins whichever address parts are present, and toString falls back to
 * the id when there is no name.
 */
package com.belsavel.rcp.model.entity;

import com.belsavel.rcp.model.enums.CustomerType;

import java.math.BigDecimal;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Represents a customer company with its contact details, address, revenue and rating.
 */
public class Customer extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private String name;
    private CustomerType type;
    private String industry;
    private String phone;
    private String email;
    private String website;

    // Address
    private String city;
    private String state;
    private String country;

    /**
     * Nullable; the customers table shows it in its Annual Revenue column through the money
     * renderer.
     */
    private BigDecimal annualRevenue;
    /**
     * Nullable, and no range is enforced here.
     */
    private Integer rating;

    /**
     * The name is assigned directly, so no property change event fires during construction.
     */
    public Customer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Each setter follows the same order: keep the old value, assign, then fire, so listeners that
     * read the getter see the new value.
     */
    public void setName(String name) {
        String oldValue = this.name;
        this.name = name;
        firePropertyChange("name", oldValue, name);
    }

    public CustomerType getType() {
        return type;
    }

    public void setType(CustomerType type) {
        CustomerType oldValue = this.type;
        this.type = type;
        firePropertyChange("type", oldValue, type);
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        String oldValue = this.industry;
        this.industry = industry;
        firePropertyChange("industry", oldValue, industry);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        String oldValue = this.phone;
        this.phone = phone;
        firePropertyChange("phone", oldValue, phone);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        String oldValue = this.email;
        this.email = email;
        firePropertyChange("email", oldValue, email);
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        String oldValue = this.website;
        this.website = website;
        firePropertyChange("website", oldValue, website);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        String oldValue = this.city;
        this.city = city;
        firePropertyChange("city", oldValue, city);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        String oldValue = this.state;
        this.state = state;
        firePropertyChange("state", oldValue, state);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        String oldValue = this.country;
        this.country = country;
        firePropertyChange("country", oldValue, country);
    }

    public BigDecimal getAnnualRevenue() {
        return annualRevenue;
    }

    public void setAnnualRevenue(BigDecimal annualRevenue) {
        // Equality follows BigDecimal.equals, which also compares scale, so changing 1.0 to 1.00
        // still fires an event.
        BigDecimal oldValue = this.annualRevenue;
        this.annualRevenue = annualRevenue;
        firePropertyChange("annualRevenue", oldValue, annualRevenue);
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        Integer oldValue = this.rating;
        this.rating = rating;
        firePropertyChange("rating", oldValue, rating);
    }

    /**
     * Joins the address parts that are set, e.g. "Austin, TX, USA"; empty when none is set.
     */
    public String getFullAddress() {
        // Null and blank parts are skipped: city "Austin", state " " and country "USA" give
        // "Austin, USA", with no empty slot between the commas.
        return Stream.of(city, state, country)
                .filter(part -> part != null && !part.isBlank())
                .collect(Collectors.joining(", "));
    }

    @Override
    public String toString() {
        // A customer with no name and no id yet shows as "Customer{id=null}".
        return name != null ? name : "Customer{id=" + getId() + "}";
    }
}
