package de.pridalin.faxdelib.service;

import de.pridalin.faxdelib.model.OrderStatus;

import app.webservice.SoapClient;

import java.util.HashMap;

public class FaxdeWebService$6 extends HashMap<String, Object> {
	public FaxdeWebService$6(SoapClient service) {
		put("status", OrderStatus.IN_PROGRESS);
		// Still in progress, so no send time exists yet. The key is stored with null.
		put("sendDateTime", null);
	}
}
