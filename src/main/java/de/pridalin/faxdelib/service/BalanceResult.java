/*
 * Wraps a balance reply as a map with keys balance and lastDateTime, the time parsed from
 * lastCheck. The raw inputs stay readable as final fields.
 */
package de.pridalin.faxdelib.service;

import common.util.CommonUtils;

import app.webservice.SoapClient;

import java.util.HashMap;

public class BalanceResult extends HashMap<String, Object> {
	public final int balance;
	public final String lastCheck;

	public BalanceResult(SoapClient service, int balance, String lastCheck) {
		this.balance = balance;
		this.lastCheck = lastCheck;
		put("balance", balance);
		put("lastDateTime", CommonUtils.parseDateTime(lastCheck));
	}
}
