/*
 * Holds the string keys that name each setting in three places at once: the SharedPreferences
 * entry it is stored under, the Guice @Named binding that injects it, and the name registered with
 * the SyncSettingsManager. Values pulled from that manager are written back under the names it
 * returns, so a synced value reaches its injection point only when the remote name equals the key
 * here exactly.
 */
package com.motorola.services.apps.driveactivator.settings;

public class AppSettingKeys {
	
	/**
	 * Unlike the other keys this one does not share the app's package prefix; changing any string
	 * here changes which stored entry is read, and values saved under the old key are no longer
	 * found.
	 */
	public static final String CCE_ACTIVATION_TIME = "blur.service.mother.provisionTime";
	
	public static final String APP_ID = "com.motorola.services.apps.driveactivator.appid";

	public static final String APP_SECRET = "com.motorola.services.apps.driveactivator.appsecret";
	
	public static final String CID_DB_LEN = "com.motorola.services.apps.driveactivator.cid.db.length";
	
	public static final String CID_PART_NAME = "com.motorola.services.apps.driveactivator.cid.part.name";
	
	public static final String VOUCHER_REQUEST_HTTP_URL = "com.motorola.services.apps.driveactivator.voucher.request.http.url";
	
	public static final String VOUCHER_REQUEST_HTTP_METHOD = "com.motorola.services.apps.driveactivator.voucher.http.method";
	
	public static final String VOUCHER_REQUEST_HTTP_SECURE = "com.motorola.services.apps.driveactivator.voucher.http.secure";
	
	public static final String VOUCHER_REQUEST_HTTP_USE_OAUTH = "com.motorola.services.apps.driveactivator.voucher.http.useOAuth";
	
	public static final String VOUCHER_REQUEST_HTTP_APPEND_DEVICEID = "com.motorola.services.apps.driveactivator.voucher.http.appendDeviceID";
	
	public static final String VOUCHER_REQUEST_HTTP_N_RETRIES = "com.motorola.services.apps.driveactivator.voucher.http.n.retries";
	
	public static final String VOUCHER_REQUEST_HTTP_DATA_FORMAT = "com.motorola.services.apps.driveactivator.voucher.http.data.format";
	
	public static final String VOUCHER_WAIT_TIMEOUT = "com.motorola.services.apps.driveactivator.voucher.request.wait.timeout";
	
	public static final String DRIVE_PROMOTION_TIME_PERIOD = "com.motorola.services.apps.driveactivator.drive.promotion.timeperiod"; 
	
	public static final String DRIVE_OFFER_ENABLED = "com.motorola.services.apps.driveactivator.drive.offer.enabled";

	public static final String DISABLE_DRIVEACTIVATOR_AFTER_REDEEM = "com.motorola.services.apps.driveactivator.disable.after.redeem";

	public static final String DRIVE_PROMOTION_START_WINDOW = "com.motorola.services.apps.driveactivator.drive.promo.startwindow";
}
