package com.melteren.multisdk.api;

/**
 * The order the server created ("data" of /sdk/order/create.php), filled by Gson: the field
 * names are the reply's keys.
 */
public class PayBean {
	//0 pays in the channel SDK, else in the 5gwan SDK
	private int type;
	private int money;
	private String productName;
	/**
	 * Snake-case names must stay as they are: Gson matches each field to the reply key of the same
	 * name. A key missing from the reply leaves 0 or null.
	 */
	private String change_id;
	private String productDescription;
	/**
	 * Kept as the String the server sends; it is not parsed here.
	 */
	private String rate;
	private String productId;
	private String notifyUrl;
	private String object;
	private String serverId;
	private String refresh_token;

	public int getType() {
		return type;
	}

	public int getMoney() {
		return money;
	}

	public String getProductName() {
		return productName;
	}

	public String getChange_id() {
		return change_id;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public String getRate() {
		return rate;
	}

	public String getProductId() {
		return productId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getObject() {
		return object;
	}

	public String getServerId() {
		return serverId;
	}

	public String getRefresh_token() {
		return refresh_token;
	}
}
