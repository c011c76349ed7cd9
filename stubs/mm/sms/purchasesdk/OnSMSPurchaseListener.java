// Stand-in for China Mobile's SMS billing SDK: the listener it reports to.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int code, HashMap hashMap);

	void onInitFinish(int code);
}
