/*
 * Status map reporting OrderStatus.IN_PROGRESS. sendDateTime is present but null, so containsKey
 * is true while get returns null.
 */
package de.pridalin.faxdelib.service;

import de.pridalin.faxdelib.model.OrderStatus;

import app.webservice.SoapClient;

import java.util.HashMap;

public class InProgressStatusResult extends HashMap<String, Object> {
	public InProgressStatusResult(SoapClient service) {
		put("status", OrderStatus.IN_PROGRESS);
		put("sendDateTime", null);
	}
}
