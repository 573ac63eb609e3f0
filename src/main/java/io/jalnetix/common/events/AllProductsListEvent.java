/*
 * Event object wrapping a product list supplied at construction; with no setter, the list
 * reference cannot be replaced afterwards.
 */
package io.jalnetix.common.events;

import io.jalnetix.sdk.dao.feedback.model.AppForService;

import java.util.List;

public class AllProductsListEvent {

	public final static String EVENT = "selected_products_event";

	private List<AppForService> allAppForServices;

	public AllProductsListEvent(List<AppForService> allAppForServices) {
		this.allAppForServices = allAppForServices;
	}

	public List<AppForService> getAllAppForServices() {
		return allAppForServices;
	}
}
