/*
 * Balance map holding only balance 0, with no lastDateTime key.
 */
package de.pridalin.faxdelib.service;

import app.webservice.SoapClient;

import java.util.HashMap;

public class EmptyBalanceResult extends HashMap<String, Object> {
	public EmptyBalanceResult(SoapClient service) {
		put("balance", 0);
	}
}
