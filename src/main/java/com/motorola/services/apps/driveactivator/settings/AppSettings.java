/*
 * Pairs each setting key with the default String that the providers return when SharedPreferences
 * holds no entry for it. All defaults are text, so numeric and boolean settings such as retries,
 * timeouts and flags must be parsed by whoever injects them.
 */
package com.motorola.services.apps.driveactivator.settings;

public enum AppSettings {
	
	APP_ID(
			AppSettingKeys.APP_ID,
			"YOUR_APP_ID"
	),
	APP_SECRET(
			AppSettingKeys.APP_SECRET,
			"YOUR_APP_SECRET"
	),
	
	CID_DB_PART_NAME (
			AppSettingKeys.CID_PART_NAME,
			"/dev/block/platform/msm_sdcc.1/by-name/cid"
	),

	/**
	 * Stored as a decimal string, for example "2630"; once a synced value is stored under the key,
	 * providers return that instead.
	 */
	CID_DB_LEN(
			AppSettingKeys.CID_DB_LEN,
			"2630"
	),

	VOUCHER_REQUEST_HTTP_URL(
			AppSettingKeys.VOUCHER_REQUEST_HTTP_URL,
			"v1/vs/voucher"
	),
	
	VOUCHER_REQUEST_HTTP_METHOD(
			AppSettingKeys.VOUCHER_REQUEST_HTTP_METHOD,
			"post"
	),
	
	VOUCHER_REQUEST_HTTP_SECURE(
			AppSettingKeys.VOUCHER_REQUEST_HTTP_SECURE,
			"true"
	),
	
	VOUCHER_REQUEST_HTTP_USE_OAUTH(
			AppSettingKeys.VOUCHER_REQUEST_HTTP_USE_OAUTH,
			"true"
	),
	
	VOUCHER_REQUEST_HTTP_APPEND_DEVICEID(
			AppSettingKeys.VOUCHER_REQUEST_HTTP_APPEND_DEVICEID,
			"true"
	),
	
	VOUCHER_REQUEST_HTTP_N_RETRIES(
			AppSettingKeys.VOUCHER_REQUEST_HTTP_N_RETRIES,
			"0"
	),
	
	VOUCHER_REQUEST_HTTP_DATA_FORMAT(
			AppSettingKeys.VOUCHER_REQUEST_HTTP_DATA_FORMAT,
			"json"
	),
	
	VOUCHER_WAIT_TIMEOUT(
			AppSettingKeys.VOUCHER_WAIT_TIMEOUT,
			"20"
	),
	
	DRIVE_OFFER_ENABLED(
			AppSettingKeys.DRIVE_OFFER_ENABLED,
			"true"
	),

	DISABLE_DRIVEACTIVATOR_AFTER_REDEEM(
			AppSettingKeys.DISABLE_DRIVEACTIVATOR_AFTER_REDEEM,
			"true"
	),
		
	CCE_ACTIVATION_TIME(
			AppSettingKeys.CCE_ACTIVATION_TIME,
			""
	),
	DRIVE_PROMOTION_TIME_PERIOD (
			AppSettingKeys.DRIVE_PROMOTION_TIME_PERIOD, 
			"30"
	),
	DRIVE_PROMOTION_START_WINDOW(
			AppSettingKeys.DRIVE_PROMOTION_START_WINDOW,
			""
	);
	
	/**
	 * The SharedPreferences key looked up for this constant.
	 */
	private String key;
	
	/**
	 * Default returned by getConfig when the key is missing, not the current stored value.
	 */
	private String value;
	
	private AppSettings(String key, String value) {
		this.key = key;
		this.value = value;
	}
	
	public String key() {
		return key;
	}
	
	public String value() {
		return value;
	}

}
