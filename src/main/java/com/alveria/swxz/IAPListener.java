/*
 * Receives SMS billing results and turns a completed order into a message for the game's handler.
 * The digits after the pay-code prefix become a payId, which the handler sends on to native code.
 */
package com.alveria.swxz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener{
	public static final int ORDER_OK = 10001;
	
	private Handler  handler;

	/**
	 * The context is not kept; only the handler is stored, and onBillingFinish posts to it.
	 */
	public IAPListener(Context cxt, Handler handler){
		this.handler = handler;
	}
	
	@Override
	public void onBillingFinish(int code, HashMap hashMap) {
		// Only code 1001 counts as a completed order; any other code is dropped without a message.
		if( code == 1001){
			String paycode = (String) hashMap.get("Paycode");
			if ( !(null == paycode) && !"".equals(paycode) ) {
				// Drops the 12-character prefix, so 30000886947005 gives 05, which parses to 5 and
				// becomes payId 4. Non-numeric digits would throw NumberFormatException.
				String id = paycode.substring(12);
				//返回到cocos2d-x
				int pid = Integer.parseInt(id);
				int payId = 0;
				switch (pid) {
				case 1:
					payId = 0;
					break;
				case 2:
					payId = 1;
					break;
				case 3:
					payId = 2;
					break;
				case 4:
					payId = 3;
					break;
				case 5:
					payId = 4;
					break;
				case 6:
					payId = 5;
					break;
				case 7:
					payId = 6;
					break;
				case 8:
					payId = 7;
					break;
				case 9:
					payId = 8;
					break;
				case 10:
					payId = 9;
					break;
				// Numbers outside 1..10 leave payId at 0, the shop unlock.
				default:
					break;
				}
				
				// obtainMessage already sets what and the target; sendToTarget delivers the
				// message on the handler's thread.
				Message message = this.handler.obtainMessage(ORDER_OK) ;
				message.what = ORDER_OK;
				message.arg1 = payId;
				message.sendToTarget();
			}
		}
	}

	@Override
	public void onInitFinish(int code) {
		 System.out.println(String.format("初始化结果：%s",SMSPurchase.getReason(code))) ;
	}
}
