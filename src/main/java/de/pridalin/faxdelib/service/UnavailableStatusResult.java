/*
 * Status map reporting OrderStatus.UNAVAILABLE with a null sendDateTime, using the same keys as
 * OrderStatusResult.
 */
package de.pridalin.faxdelib.service;

import de.pridalin.faxdelib.model.OrderStatus;

import app.webservice.SoapClient;

import java.util.HashMap;

public class UnavailableStatusResult extends HashMap<String, Object> {
	public UnavailableStatusResult(SoapClient service) {
		put("status", OrderStatus.UNAVAILABLE);
		put("sendDateTime", null);
	}
}
