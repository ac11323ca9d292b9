/*
 * Status map built from a raw status number and send time. status holds OrderStatus.getStatus of
 * the number, and sendDateTime holds the time parsed by CommonUtils, matching the keys of the
 * in-progress and unavailable maps. The raw inputs remain on final fields.
 */
package de.pridalin.faxdelib.service;

import common.util.CommonUtils;

import de.pridalin.faxdelib.model.OrderStatus;

import app.webservice.SoapClient;

import java.util.HashMap;

public class OrderStatusResult extends HashMap<String, Object> {
	public final int statusOfOrder;
	public final String sendFaxDateTime;

	public OrderStatusResult(SoapClient service, int statusOfOrder, String sendFaxDateTime) {
		this.statusOfOrder = statusOfOrder;
		this.sendFaxDateTime = sendFaxDateTime;
		put("status", OrderStatus.getStatus(statusOfOrder));
		put("sendDateTime", CommonUtils.parseDateTime(sendFaxDateTime));
	}
}
