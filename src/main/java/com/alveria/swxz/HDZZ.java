/*
 * Hosts the cocos2d-x native game and sells in-game items through the SMS purchase SDK. onCreate
 * stores the activity, the SDK instance and an IAPListener in static fields, then sets the app
 * info and starts SDK initialization. buyProp picks a pay code, shows a purchase dialog on a
 * worker thread and places the order when a row is tapped. On success the listener posts to the
 * call handler, which passes the payId to native code through callBack.
 */
package com.alveria.swxz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HDZZ extends Cocos2dxActivity{
	static {
        // Loads the native library that implements callBack; it must be loaded before any native
        // method is called.
        System.loadLibrary("cocos2dcpp");
    }
	
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	/**
	 * These fields are static so that buyProp, which has no instance, can reach the SDK, the
	 * listener and the activity. All three stay null until onCreate runs.
	 */
	public  static SMSPurchase purchase;  
	public  static IAPListener mListener;  
	public  static HDZZ ins = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ins = this;
		// call is a field initializer, so it already exists when onCreate runs and the listener
		// receives a non-null handler.
		mListener = new IAPListener(ins,call); 
		purchase = SMSPurchase.getInstance();  
	
		try {
		    //设置计费点信息
		    purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
		    e1.printStackTrace();
		}
	
		// 初始化短代
		try {
		    purchase.smsInit(ins, mListener);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {  
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);  
        // Requests RGB565 color with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);  
        return glSurfaceView;  
    } 	
	
	/**
	 * Every call made from this class passes true, because only completed orders reach the
	 * handler.
	 */
	public static native void callBack(boolean success, int payId);  
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the activity. arg1 carries the payId set by IAPListener.
	 */
	Handler call = new Handler(){
		 @Override
		 public void handleMessage(Message msg){
			 int payId = msg.arg1;
			 callBack(true, payId);
			 
			 super.handleMessage(msg);
		 }
	};
	
	/**
	 * Tag 0 offers only the shop unlock. Any other tag shows the full soul-pack list, and the
	 * order follows the row that is picked, not the tag. For example, tag 3 gives the title
	 * 战魂500点, but picking the second row orders 30000886947003.
	 */
	public static void buyProp(int tag){
		String payCodePre = "300008869470";
		String end = "01";
		final String iname;
		final String num;
	
		switch(tag){
			case 0:	
				end="01";
				iname = "解锁商店";
				num = "0.1";
				break;
			case 1:			
				end="02";
				iname = "战魂100点";
				num = "1";
				break;
			case 2:
				end="03";
				iname = "战魂200点";
				num = "2";
				break;
			case 3:
				end="04";
				iname = "战魂500点";
				num = "4";
				break;
			case 4:
				end="05";
				iname = "战魂800点";
				num = "6";
				break;
			case 5:	
				end="06";
				iname = "战魂1000点";
				num = "8";
				break;
			case 6:
				end="07";
				iname = "战魂1200点";
				num = "10";
				break;
			case 7:
				end="08";
				iname = "战魂1800点";
				num = "16";
				break;
			case 8:
				end="09";
				iname = "战魂2500点";
				num = "20";
				break;
			case 9:
				end="10";
				iname = "战魂3600点";
				num = "30";
				break;
			// An unknown tag gets an empty title and price but still uses suffix 01.
			default:	
				end="01";
				iname = "";
				num = "";
				break;
		}
		
		// The prefix plus the two-digit suffix; tag 0 gives 30000886947001. Only the tag 0 dialog
		// uses this value.
		final String point =  String.format("%s%s",payCodePre,end);
		
		 new Thread(){  
		        public void run(){  
		            // The dialog is created on this new thread, so the thread needs its own Looper
		            // before AlertDialog can be built.
		            Looper.prepare();  
		                  
		            if (tag == 0){
		            	new AlertDialog.Builder(ins)
		                .setTitle(iname) 
		                .setItems(new String[]{num+"元购买"}, new DialogInterface.OnClickListener() 
		                {
		                    public void onClick(DialogInterface dialog, int which) 
		                    {
		                    	purchase.smsOrder(ins, point, mListener);
		                    }
		                })
		                .setPositiveButton("取消", null)
		                .show();
		            }else{
		            	new AlertDialog.Builder(ins)
		                .setTitle(iname) 
		                .setItems(new String[]{"1元购买100战魂", "2元购买200战魂", "4元购买500战魂", "6元购买800战魂", "8元购买1000战魂", "10元购买1200战魂", "16元购买1800战魂", "20元购买2500战魂", "30元购买3600战魂"}, new DialogInterface.OnClickListener() 
		                {
		                    public void onClick(DialogInterface dialog, int which) 
		                    {
		                    	// list index 0 is pay code 02, the first soul pack
		                    	String point = "30000886947001";
		                    	// which is the row index, and row n orders suffix n+2, so row 3
		                    	// maps to 30000886947005. An index outside 0..8 would keep the 01
		                    	// default.
		                    	switch(which){
		                    		case 0:
		                    			point = "30000886947002";
		                    			break;
	                    			case 1:
	                    				point = "30000886947003";
	                    				break;
                    				case 2:
                    					point = "30000886947004";
                    					break;
                				    case 3:
                				    	point = "30000886947005";
                				    	break;
			                    	case 4:
			                    		point = "30000886947006";
			                    		break;
		                			case 5:
		                				point = "30000886947007";
		                				break;
		            				case 6:
		            					point = "30000886947008";
		            					break;
	        				    	case 7:
	        				    		point = "30000886947009";
	        				    		break;
        				    		case 8:
        				    			point = "30000886947010";
        				    			break;
		                    	}
		                    	
		                    	purchase.smsOrder(ins, point, mListener);
		                    }
		                })
		                .setPositiveButton("取消", null)
		                .show();
		            }
		         
		            // Runs this thread's message queue so the dialog's clicks get dispatched; the
		            // call blocks while it does so.
		            Looper.loop();  
		              
		        }}.start();       
	}
	     

}
