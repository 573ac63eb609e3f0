/*
 * Pairs a UserEx with a list of AppForService entries; both are set only by the constructor, and
 * the getter returns the stored list itself, not a copy.
 */
package io.jalnetix.sdk.api.data.feedback;

import io.jalnetix.sdk.dao.feedback.model.AppForService;
import io.jalnetix.sdk.dao.user.model.UserEx;

import java.util.List;

public class Customer {

    private UserEx customer;
    private List<AppForService> apps;

    public Customer(UserEx customer, List<AppForService> apps) {
        this.customer = customer;
        this.apps = apps;
    }

    public UserEx getCustomer() {
        return customer;
    }

    public List<AppForService> getApps() {
        return apps;
    }
}
