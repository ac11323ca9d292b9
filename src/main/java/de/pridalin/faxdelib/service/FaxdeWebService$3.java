package de.pridalin.faxdelib.service;

import app.webservice.SoapClient;

import java.util.HashMap;

public class FaxdeWebService$3 extends HashMap<String, Object> {
	public FaxdeWebService$3(SoapClient service) {
		// Fallback result: zero balance and no lastDateTime key at all.
		put("balance", 0);
	}
}
