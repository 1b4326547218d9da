/*
 * Bundles the strings that describe one purchase, among them its json, signature, sku, order id,
 * token and player code, together with a verified flag. Each value is stored and returned exactly
 * as set, and nothing here validates it.
 */
package com.renneno.grimdefender.net.answer;

public class PurchaseInfo {
	private String json;
	private String name;
	private String orderId;
	private String pk;
	private String playerCode;
	private String signature;
	private String sku;
	private String token;
	/**
	 * verified starts as false and changes only through setVerified. Nothing in this class links
	 * it to the signature or json values.
	 */
	private boolean verified;

	public String getJson() {
		return this.json;
	}

	public String getName() {
		return this.name;
	}

	public String getOrderId() {
		return this.orderId;
	}

	public String getPk() {
		return this.pk;
	}

	public String getPlayerCode() {
		return this.playerCode;
	}

	public String getSignature() {
		return this.signature;
	}

	public String getSku() {
		return this.sku;
	}

	public String getToken() {
		return this.token;
	}

	public boolean isVerified() {
		return this.verified;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public void setPlayerCode(String playerCode) {
		this.playerCode = playerCode;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

}
