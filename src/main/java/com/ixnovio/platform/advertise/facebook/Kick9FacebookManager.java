/*
 * Sends registration, login and purchase events to Facebook App Events through one shared logger.
 * onCreate must run first: it sets the enable flag from the k9_facebook_enable string resource and
 * creates the logger. Each event method checks both before logging.
 */
package com.ixnovio.platform.advertise.facebook;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.ixnovio.advertise.helper.KALog;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

/**
 * 放置在广告包中，封装与facebook对接接口
 *
 */
public class Kick9FacebookManager {
	private static final String TAG = "Kick9FacebookManager";

	private static Kick9FacebookManager manager;

	private AppEventsLogger logger;

	private boolean isFacebookEnable = false;

	public static Kick9FacebookManager getInstance() {
		if (manager == null) {
			manager = new Kick9FacebookManager();
		}
		return manager;
	}

	// onCreate方法,参数是context对象
	public void onCreate(Context context) {
		KALog.d(TAG, "onCreate");
		int enable = context.getResources().getIdentifier(
				"k9_facebook_enable", "string", context.getPackageName());
		if (enable > 0
				&& context.getResources().getString(enable).equals("1")) {
			isFacebookEnable = true;
		}

		// The logger is created even when the flag is off; only the event methods consult the
		// flag.
		logger = AppEventsLogger.newLogger(context);

	}

	// 完成注册时调用这个方法,参数是一个存放一些参数的HashMap
	public void onRegister(HashMap<String, Object> map) {
		KALog.d(TAG, "onRegister in " + isFacebookEnable);

		if (isFacebookEnable) {
			if (logger != null) {
				KALog.d(TAG, "onRegister");
				logger.logEvent("fb_mobile_complete_registration");
			}
		}
	}

	// 完成登录调用这个方法
	public void onLogin(HashMap<String, Object> map) {
		KALog.d(TAG, "onLogin in " + isFacebookEnable);
		if (isFacebookEnable) {
			if (logger != null) {
				KALog.d(TAG, "onLogin");
				logger.logEvent("onLogin");
			}
		}
	}

	// 支付完成调用这个方法
	public void onPay(HashMap<String, Object> map) {
		KALog.d(TAG, "onPay in " + isFacebookEnable);
		if (isFacebookEnable) {
			// amount is a whole number of hundredths, so "1999" parses to 1999 and is logged as
			// roughly 19.99. The currency must be a valid ISO 4217 code, or Currency.getInstance
			// throws IllegalArgumentException.
			float amount = Integer.parseInt(map.get("amount").toString());
			String currency = map.get("currency").toString();

			if (logger != null) {
				KALog.d(TAG, "onPay");
				logger.logPurchase(BigDecimal.valueOf(amount / 100),
						Currency.getInstance(currency));
			}
		}
	}

}
