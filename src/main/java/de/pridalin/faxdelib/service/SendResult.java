/*
 * Send reply as a map with keys jobId and pages, the same keys SendFaxCallback emits, with the raw
 * numbers also kept on final fields.
 */
package de.pridalin.faxdelib.service;

import app.webservice.SoapClient;

import java.util.HashMap;

public class SendResult extends HashMap<String, Object> {
	public final int jobOrderNumber;
	public final int pageCount;

	public SendResult(SoapClient service, int jobOrderNumber, int pageCount) {
		this.jobOrderNumber = jobOrderNumber;
		this.pageCount = pageCount;
		put("jobId", jobOrderNumber);
		put("pages", pageCount);	
	}	
}
