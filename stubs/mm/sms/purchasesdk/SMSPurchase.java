// Stand-in for China Mobile's SMS billing SDK. Billing is not rebuilt: every order is answered unpaid.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Singleton keeping app credentials; init reports 101 unless both are set, and getReason maps
 * result codes to Chinese messages.
 */
public class SMSPurchase {
	private static final int INIT_OK = 100;
	private static final int INIT_NO_APP_INFO = 101;
	private static final int ORDER_UNPAID = 1002;
	private static final SMSPurchase instance = new SMSPurchase();
	private String appId;
	private String appKey;

	public static SMSPurchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(appId == null || appKey == null ? INIT_NO_APP_INFO : INIT_OK);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		listener.onBillingFinish(ORDER_UNPAID, result);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case INIT_NO_APP_INFO:
			return "未设置应用信息";
		case ORDER_UNPAID:
			return "未付费";
		default:
			return "未知结果 " + code;
		}
	}
}
