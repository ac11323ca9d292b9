package de.pridalin.faxdelib.service;

import common.util.CommonUtils;

import app.webservice.SoapClient;

import java.util.HashMap;

public class FaxdeWebService$2 extends HashMap<String, Object> {
	public final int vouchers;
	public final String lastCheck;

	public FaxdeWebService$2(SoapClient service, int vouchers, String lastCheck) {
		this.vouchers = vouchers;
		this.lastCheck = lastCheck;
		put("balance", vouchers);
		// The map holds the parsed date, while the lastCheck field keeps the raw string.
		put("lastDateTime", CommonUtils.parseDateTime(lastCheck));
	}
}
