/*
 * Sells the game's in-app products through an external carrier payment dialog and reports the
 * results back to the ZBillingManager base class. The constructor asks GetPhoneCardType for the
 * SIM operator, sets the static flag and fills per-product price, amount, display-name and
 * analytics-event tables for that operator. purchase() then runs on the UI thread: it configures
 * StringMsg and IfreePayDialog from those tables, registers a StatisticsInterface listener, and
 * opens the dialog activity. The listener's success, failure and cancel callbacks are queued onto
 * the GLSurfaceView thread, where the base-class result methods run. requestProductsData() reports
 * fixed price labels and amounts.
 */
package com.zaldelix.zframework.billing.gamebase;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import cn.telvebex.gamebilling.api.GameInterface;

import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import com.zaldelix.zframework.ZLifecycle;
import com.zaldelix.zframework.billing.ZBillingManager;
import com.zaldelix.zframework.utils.ZLog;

import java.util.HashMap;
import java.util.Map;

import org.belvaren.PayManager.InterfacePkg.StatisticsInterface;
import org.belvaren.PayManager.PayView.IfreePayDialog;
import org.belvaren.PayManager.Util.GetGameCode;
import org.belvaren.PayManager.Util.GetPhoneCardType;
import org.belvaren.PayManager.Util.StringMsg;

public class ZGameBaseBillingManager extends ZBillingManager implements
		ZLifecycle {

	/**
	 * Product ids used as keys in every HashMap below; the constructor and purchase() repeat them
	 * as string literals rather than referring to these constants.
	 */
	static final String IAP_KEY = "com.zaldelix.monsters.key";
	static final String IAP_SP1 = "com.zaldelix.monsters.sp1";
	static final String IAP_SP2 = "com.zaldelix.monsters.sp2";
	static final String IAP_SP3 = "com.zaldelix.monsters.sp3";
	static final String IAP_SP4 = "com.zaldelix.monsters.sp4";
	static final String IAP_FULL_VERSION = "com.zaldelix.monsters.full_version";

	/**
	 * Passed to IfreePayDialog.AppInit on every purchase, whichever operator branch set up the
	 * tables.
	 */
	private static final String GAME_ID = "2019";
	private static final String QD_NAME = "2059";

	private static final String TAG = "GameBaseBilling";

	/**
	 * Operator categories stored in flag; purchase() and requestProductsData() branch on them.
	 */
	private static int CHINA_MOBILE = -1;
	private static int CHINA_UNICOM = 1;
	private static int CHINA_TELECOM = 2;
	private static int CHINA_OTHER = 0;
	
	/**
	 * Static, so the value from the most recently constructed manager is what every instance
	 * reads.
	 */
	private static int flag = CHINA_MOBILE;

	private HashMap<String, Boolean> isRepeated = new HashMap<String, Boolean>();
	private HashMap<String, Integer> price = new HashMap<String, Integer>();

	private HashMap<String, Integer> amount = new HashMap<String, Integer>();
	private HashMap<String, String> events = new HashMap<String, String>();
	/**
	 * Per-product codes passed to initializePricing; filled once for all operators, unlike price,
	 * amount, payName and events.
	 */
	private HashMap<String, String> chinaUnicomEvents = new HashMap<String, String>();
	private HashMap<String, String> chinaMobileEvents = new HashMap<String, String>();
	private HashMap<String, String> payName = new HashMap<String, String>();
	/**
	 * Per-product strings passed as the third argument of initializePricing; the values are used
	 * exactly as stored.
	 */
	private HashMap<String, String> egameName = new HashMap<String, String>();

	/**
	 * The operator code from GetPhoneCardType picks one branch: 1 gives CHINA_MOBILE, 2 gives
	 * CHINA_TELECOM, 6 gives CHINA_UNICOM, and 5 or -1 give CHINA_OTHER. Each branch calls
	 * CMinitializeApp and fills the price, amount, payName and events tables.
	 */
	public ZGameBaseBillingManager(Activity activity, GLSurfaceView view) {
		super(activity, view);

		ZLog.i(TAG, "Initialization");
		// Prefix for every analytics event name below, e.g. sp1 under CHINA_MOBILE becomes
		// "WDJ_fit_PM2C_CM_4RMB(6MR)_Paysuccess".
		String ufName = "WDJ_fit_PM2C";
		
		chinaUnicomEvents.put(
				"com.zaldelix.monsters.key", "130123160129");
		chinaUnicomEvents.put(
				"com.zaldelix.monsters.sp1", "130123160220");
		chinaUnicomEvents.put(
				"com.zaldelix.monsters.sp2", "130123160306");
		chinaUnicomEvents.put(
				"com.zaldelix.monsters.sp3", "130123160435");
		chinaUnicomEvents.put(
				"com.zaldelix.monsters.sp4", "130123160521");
		chinaUnicomEvents.put(
				"com.zaldelix.monsters.full_version", "130123160050");
		
		chinaMobileEvents.put(
				"com.zaldelix.monsters.key", "001");
		chinaMobileEvents.put(
				"com.zaldelix.monsters.sp1", "002");
		chinaMobileEvents.put(
				"com.zaldelix.monsters.sp2", "003");
		chinaMobileEvents.put(
				"com.zaldelix.monsters.sp3", "004");
		chinaMobileEvents.put(
				"com.zaldelix.monsters.sp4", "005");
		chinaMobileEvents.put(
				"com.zaldelix.monsters.full_version", "000");
		
		egameName.put(
				"com.zaldelix.monsters.key", "2011C1111411022177370511022177300201MC099694000000000000000000000000");
		egameName.put(
				"com.zaldelix.monsters.sp1", "0411C1111411022177370511022177300301MC099694000000000000000000000000");
		egameName.put(
				"com.zaldelix.monsters.sp2", "0711C1111411022177370511022177300401MC099694000000000000000000000000");
		egameName.put(
				"com.zaldelix.monsters.sp3", "1211C1111411022177370511022177300501MC099694000000000000000000000000");
		egameName.put(
				"com.zaldelix.monsters.sp4", "2011C1111411022177370511022177300601MC099694000000000000000000000000");
		egameName.put(
				"com.zaldelix.monsters.full_version", "0611C1111411022177370511022177300101MC099694000000000000000000000000");
				

		// getIntance is called again for each comparison, so the operator is queried up to four
		// times.
		if (GetPhoneCardType.getIntance(activity).getPhoneOperator() == 1) {

			IfreePayDialog.CMinitializeApp(activity, "布丁怪兽",
					"Sample Publisher One", "000-00000000");
			
			flag = CHINA_MOBILE;

			price.put("com.zaldelix.monsters.key", 20);
			price.put("com.zaldelix.monsters.sp1", 4);
			price.put("com.zaldelix.monsters.sp2", 7);
			price.put("com.zaldelix.monsters.sp3", 12);
			price.put("com.zaldelix.monsters.sp4", 20);
			price.put("com.zaldelix.monsters.full_version", 6);

			amount.put("com.zaldelix.monsters.key", 0);
			amount.put("com.zaldelix.monsters.sp1", 6);
			amount.put("com.zaldelix.monsters.sp2", 12);
			amount.put("com.zaldelix.monsters.sp3", 25);
			amount.put("com.zaldelix.monsters.sp4", 50);
			amount.put("com.zaldelix.monsters.full_version", 0);

			payName.put("com.zaldelix.monsters.key", "解锁全部关卡");
			payName.put("com.zaldelix.monsters.sp1", "获得蘑菇增长剂6个");
			payName.put("com.zaldelix.monsters.sp2", "获得蘑菇增长剂12个");
			payName.put("com.zaldelix.monsters.sp3", "获得蘑菇增长剂25个");
			payName.put("com.zaldelix.monsters.sp4", "获得蘑菇增长剂50个");
			payName.put("com.zaldelix.monsters.full_version", "移除广告");

			events.put("com.zaldelix.monsters.key", ufName
					+ "_CM_20RMB(Unlock)_Paysuccess");
			events.put("com.zaldelix.monsters.sp1", ufName
					+ "_CM_4RMB(6MR)_Paysuccess");
			events.put("com.zaldelix.monsters.sp2", ufName
					+ "_CM_7RMB(12MR)_Paysuccess");
			events.put("com.zaldelix.monsters.sp3", ufName
					+ "_CM_12RMB(25MR)_Paysuccess");
			events.put("com.zaldelix.monsters.sp4", ufName
					+ "_CM_20RMB(50MR)_Paysuccess");
			events.put("com.zaldelix.monsters.full_version", ufName
					+ "_CM_6RMB(AdRemove)_Paysuccess");

		} else {
			// Operator codes 5 and -1 go to the CHINA_OTHER branch; other codes are checked
			// against 2 and 6. Any code other than 1, 2, 5, 6 or -1 matches no branch, which
			// leaves price, amount, payName and events empty and flag unchanged.
			if (GetPhoneCardType.getIntance(activity).getPhoneOperator() != 5 &&  GetPhoneCardType.getIntance(activity).getPhoneOperator() != -1) {
				if (GetPhoneCardType.getIntance(activity).getPhoneOperator() == 2) {
					IfreePayDialog.CMinitializeApp(activity, "布丁怪兽", "Sample Publisher Two", "000-00000000");
					flag = CHINA_TELECOM;

					price.put("com.zaldelix.monsters.key", 20);
					price.put("com.zaldelix.monsters.sp1", 4);
					price.put("com.zaldelix.monsters.sp2", 7);
					price.put("com.zaldelix.monsters.sp3", 12);
					price.put("com.zaldelix.monsters.sp4", 20);
					price.put("com.zaldelix.monsters.full_version", 6);

					amount.put("com.zaldelix.monsters.key", 0);
					amount.put("com.zaldelix.monsters.sp1", 6);
					amount.put("com.zaldelix.monsters.sp2", 12);
					amount.put("com.zaldelix.monsters.sp3", 25);
					amount.put("com.zaldelix.monsters.sp4", 50);
					amount.put("com.zaldelix.monsters.full_version", 0);

					payName.put("com.zaldelix.monsters.key", "解锁全部关卡");
					payName.put("com.zaldelix.monsters.sp1", "获得蘑菇增长剂6个");
					payName.put("com.zaldelix.monsters.sp2", "获得蘑菇增长剂12个");
					payName.put("com.zaldelix.monsters.sp3", "获得蘑菇增长剂25个");
					payName.put("com.zaldelix.monsters.sp4", "获得蘑菇增长剂50个");
					payName.put("com.zaldelix.monsters.full_version", "移除广告");

					events.put("com.zaldelix.monsters.key", ufName
							+ "_CT_20RMB(Unlock)_Paysuccess");
					events.put("com.zaldelix.monsters.sp1", ufName
							+ "_CT_4RMB(6MR)_Paysuccess");
					events.put("com.zaldelix.monsters.sp2", ufName
							+ "_CT_7RMB(12MR)_Paysuccess");
					events.put("com.zaldelix.monsters.sp3", ufName
							+ "_CT_12RMB(25MR)_Paysuccess");
					events.put("com.zaldelix.monsters.sp4", ufName
							+ "_CT_20RMB(50MR)_Paysuccess");
					events.put("com.zaldelix.monsters.full_version", ufName
							+ "_CT_6RMB(AdRemove)_Paysuccess");
					
				}else if (GetPhoneCardType.getIntance(activity).getPhoneOperator() == 6) {
					
					ZLog.i(TAG, "Requesting purchase for DDDDDDDDDDDDDDDDDD");
					System.out.println("DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");
					
					IfreePayDialog.CMinitializeApp(activity, "布丁怪兽", "Sample Publisher Three", "000-00000000");
					
					// Only this branch uses different numbers: key and sp4 cost 15 instead of 20,
					// and sp4 grants 40 instead of 50.
					flag = CHINA_UNICOM;

					price.put("com.zaldelix.monsters.key", 15);
					price.put("com.zaldelix.monsters.sp1", 4);
					price.put("com.zaldelix.monsters.sp2", 7);
					price.put("com.zaldelix.monsters.sp3", 12);
					price.put("com.zaldelix.monsters.sp4", 15);
					price.put("com.zaldelix.monsters.full_version", 6);

					amount.put("com.zaldelix.monsters.key", 0);
					amount.put("com.zaldelix.monsters.sp1", 6);
					amount.put("com.zaldelix.monsters.sp2", 12);
					amount.put("com.zaldelix.monsters.sp3", 25);
					amount.put("com.zaldelix.monsters.sp4", 40);
					amount.put("com.zaldelix.monsters.full_version", 0);

					payName.put("com.zaldelix.monsters.key", "解锁全部关卡");
					payName.put("com.zaldelix.monsters.sp1", "获得蘑菇增长剂6个");
					payName.put("com.zaldelix.monsters.sp2", "获得蘑菇增长剂12个");
					payName.put("com.zaldelix.monsters.sp3", "获得蘑菇增长剂25个");
					payName.put("com.zaldelix.monsters.sp4", "获得蘑菇增长剂40个");
					payName.put("com.zaldelix.monsters.full_version", "移除广告");

					events.put("com.zaldelix.monsters.key", ufName
							+ "_CU_15RMB(Unlock)_Paysuccess");
					events.put("com.zaldelix.monsters.sp1", ufName
							+ "_CU_4RMB(6MR)_Paysuccess");
					events.put("com.zaldelix.monsters.sp2", ufName
							+ "_CU_7RMB(12MR)_Paysuccess");
					events.put("com.zaldelix.monsters.sp3", ufName
							+ "_CU_12RMB(25MR)_Paysuccess");
					events.put("com.zaldelix.monsters.sp4", ufName
							+ "_CU_15RMB(40MR)_Paysuccess");
					events.put("com.zaldelix.monsters.full_version", ufName
							+ "_CU_6RMB(AdRemove)_Paysuccess");

				}
			} else {
				// The CHINA_OTHER tables use the same prices and amounts as CHINA_MOBILE; only the
				// event tag differs ("_DSF_").
				IfreePayDialog.CMinitializeApp(activity, "布丁怪兽",
						"Sample Publisher Three", "000-00000000");
				flag = CHINA_OTHER;
				

				price.put("com.zaldelix.monsters.key", 20);
				price.put("com.zaldelix.monsters.sp1", 4);
				price.put("com.zaldelix.monsters.sp2", 7);
				price.put("com.zaldelix.monsters.sp3", 12);
				price.put("com.zaldelix.monsters.sp4", 20);
				price.put("com.zaldelix.monsters.full_version", 6);

				amount.put("com.zaldelix.monsters.key", 0);
				amount.put("com.zaldelix.monsters.sp1", 6);
				amount.put("com.zaldelix.monsters.sp2", 12);
				amount.put("com.zaldelix.monsters.sp3", 25);
				amount.put("com.zaldelix.monsters.sp4", 50);
				amount.put("com.zaldelix.monsters.full_version", 0);

				payName.put("com.zaldelix.monsters.key", "解锁全部关卡");
				payName.put("com.zaldelix.monsters.sp1", "获得蘑菇增长剂6个");
				payName.put("com.zaldelix.monsters.sp2", "获得蘑菇增长剂12个");
				payName.put("com.zaldelix.monsters.sp3", "获得蘑菇增长剂25个");
				payName.put("com.zaldelix.monsters.sp4", "获得蘑菇增长剂50个");
				payName.put("com.zaldelix.monsters.full_version", "移除广告");

				events.put("com.zaldelix.monsters.key", ufName
						+ "_DSF_20RMB(Unlock)_Paysuccess");
				events.put("com.zaldelix.monsters.sp1", ufName
						+ "_DSF_4RMB(6MR)_Paysuccess");
				events.put("com.zaldelix.monsters.sp2", ufName
						+ "_DSF_7RMB(12MR)_Paysuccess");
				events.put("com.zaldelix.monsters.sp3", ufName
						+ "_DSF_12RMB(25MR)_Paysuccess");
				events.put("com.zaldelix.monsters.sp4", ufName
						+ "_DSF_20RMB(50MR)_Paysuccess");
				events.put("com.zaldelix.monsters.full_version", ufName
						+ "_DSF_6RMB(AdRemove)_Paysuccess");
				
			}

		}

		// The default is non-repeatable; purchase() resets this per product before showing the
		// dialog.
		StringMsg.setRepeated(false);

		System.out.println("flag  = " + flag);

		// available is inherited from ZBillingManager and is set only after the tables are filled.
		available = true;
	}

	/**
	 * Shows the payment dialog for one product and reports the result asynchronously through
	 * purchased, purchaseRequestError or purchaseCanceled. Products unknown to the base class are
	 * dropped silently.
	 */
	@Override
	public void purchase(final String productId) {

		System.out.println("purchase ==========================");
		System.out.println("productId = " + productId);

		if (!hasProduct(productId))
			return;

		// Dialog setup and the activity launch run on the Android UI thread, and this method
		// returns before the user decides.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The key and full_version products are marked non-repeatable; the four sp
				// products are repeatable.
				if (productId.equals("com.zaldelix.monsters.key") || productId.equals("com.zaldelix.monsters.full_version")) {
					StringMsg.setRepeated(false);
				} else {
					StringMsg.setRepeated(true);
				}
				
				// If flag is none of the four constants, AppInit is skipped but the listener,
				// pricing and dialog launch below still run.
				if (flag == CHINA_OTHER) {
					System.out.println("else ==========================");
					IfreePayDialog.AppInit("布丁怪兽", Integer.toString(price.get(productId)), "billing", GAME_ID, QD_NAME, false);

				} else if(flag == CHINA_MOBILE || flag == CHINA_UNICOM || flag == CHINA_TELECOM){
					
					System.out.println("moblie and chinaunicom ==========================");
					
					// Auto-unboxing here throws NullPointerException if the operator branch left
					// price without this product.
					int tempValue = price.get(productId);

					IfreePayDialog.AppInit("布丁怪兽", Integer.toString(tempValue), "billing", GAME_ID, QD_NAME, false);
					
					// For sp2 at 7, the button text becomes the shown prefix with "7" and the
					// suffix joined around it.
					StringMsg.setButton_Pay_TXT("确认支付" + tempValue + "元激活游戏");
					StringMsg.setPricingTip(StringMsg.getTip_2(tempValue));	
				}
				// Registered anew on each purchase; its callbacks capture this call's productId.
				IfreePayDialog
				.SetInterfaceListener(new StatisticsInterface() {
			

					@Override
					public void Statistics_OK(final int paytype ) {
						System.out.println("Statistics_OK ==========================");
						
						//umeng of statics
						MobclickAgent.onEvent(activity, events.get(productId));
						FlurryAgent.logEvent(events.get(productId));
						

						// GLSurfaceView.queueEvent runs the callback on the renderer thread, so
						// the base-class result methods run on the game's rendering thread, not
						// the UI thread.
						view.queueEvent(new Runnable() {
							@Override
							public void run() {
								ZLog.i(TAG, "Purchased " + productId);
								purchased(productId);
							}
						});
					}

					@Override
					public void Tip_message(String arg0) {
						System.out.println("Tip_message ==========================");
					}

					@Override
					public void Statistics_FAIL(int arg0) {
						System.out.println("Statistics_FAIL ==========================");
						// Failure goes through the same GL-thread queue, with a fixed error
						// message.
						view.queueEvent(new Runnable() {
							@Override
							public void run() {
								purchaseRequestError(productId, "In-app request failed");
							}
						});
					}

					@Override
					public void Statistics_CANCEL(int arg0) {
						System.out.println("Statistics_CANCEL ==========================");

						view.queueEvent(new Runnable() {
							@Override
							public void run() {
								purchaseCanceled(productId);
							}
						});
					}

				});
				
				
				// For CHINA_TELECOM, the current time in milliseconds is appended, so the name
				// differs on each purchase.
				String name = "布丁怪兽";
				if (flag == CHINA_TELECOM)
					name += Long.toString(System.currentTimeMillis());
				
				
				// Passes one entry from each table, plus the productId itself. The price is turned
				// into a string by concatenation, so for sp3 under CHINA_MOBILE it is "12".
				IfreePayDialog.initializePricing(
						activity,
						name,
						egameName.get(productId),
						"付费游戏",
						"发送成功!已成功解锁!",
						chinaMobileEvents.get(productId),
						productId,
						chinaUnicomEvents.get(productId),
						price.get(productId) + "",
						payName.get(productId));
			
				
				
				// A game code of 1 for the StringMsg suffix skips starting the dialog activity;
				// any other value opens IfreePayDialog.
				if (GetGameCode.getInstance(activity).getGameCode(StringMsg.getSuffix()) == 1) {
					System.out.println("222222222222222222 ==========================");

				} else {
					System.out.println("111111111111111111 ==========================");
					Intent it = new Intent();
					it.setClass(activity, IfreePayDialog.class);
					activity.startActivity(it);
				}
				
			}
		});
	}

	/**
	 * Empty body: nothing is restored.
	 */
	@Override
	public void restorePurchases() {
	}

	/**
	 * Reports a price label and amount for every product the base class holds, then signals
	 * completion. The values come from constants here, not from the price and amount tables.
	 */
	@Override
	public void requestProductsData() {
		ZLog.i(TAG, "Requesting products data");

		for (Map.Entry<String, ProductDescription> e : products.entrySet()) {
			String productId = e.getKey();
			String price = "";
			int value = 0;

			// Worked case: sp4 with flag CHINA_UNICOM is first given "20 RMB" and 50, then
			// overridden to "15 RMB" and 40.
			if (productId.equals("com.zaldelix.monsters.sp1")) {
				price = "4 RMB";
				value = 6;
			} else if (productId.equals("com.zaldelix.monsters.sp2")) {
				price = "7 RMB";
				value = 12;
			} else if (productId.equals("com.zaldelix.monsters.sp3")) {
				price = "12 RMB";
				value = 25;
			} else if (productId.equals("com.zaldelix.monsters.sp4")) {
				price = "20 RMB";
				value = 50;
				if (flag == CHINA_UNICOM) {
					price = "15 RMB";
					value = 40;
				}
			}
			
			else if (productId.equals("com.zaldelix.monsters.key")) {
				price = "20 RMB";
				value = 0;
				if (flag == CHINA_UNICOM) {
					price = "15 RMB";
				}
			}

			else if (productId.equals("com.zaldelix.monsters.full_version")) {
				price = "6 RMB";
				value = 0;
			}

			// A product id matching none of the cases is reported with an empty price and amount
			// 0.
			System.out.println("dyz ========================== price:" + price
					+ "amount:" + value);

			productDataReceived(productId, price, value);
		}

		ZLog.i(TAG, "Products data request completed");
		// Called after the loop, and also when products is empty.
		productDataRequestCompleted();

	}

	/**
	 * Both processing indicators are turned off.
	 */
	@Override
	public boolean showProcessingOnPurchase() {
		return false;
	}

	@Override
	public boolean showProcessingOnProductsRequest() {
		return false;
	}

	@Override
	public void zOnDestroy() {
	}

	/**
	 * Umeng session tracking follows the host activity's resume and pause.
	 */
	@Override
	public void zOnResume() {
		MobclickAgent.onResume(activity);
	}

	@Override
	public void zOnPause() {
		MobclickAgent.onPause(activity);
	}

	
	/**
	 * Empty body; calling it has no effect.
	 */
	public void showHardCodeDialog() {
	}

	
    // 游戏主界面添加调用（游戏中调用）： 
    public void exitGame(){
    	
    	System.out.println("exitGame ========================= ");
    	// GameInterface.exit shows its own exit confirmation; only a confirmed exit finishes the
    	// activity.
    	GameInterface.exit(new GameInterface.GameExitCallback(){

            @Override

            public void onConfirmExit() {

                //确认退出，游戏开发商结束游戏
    	    	activity.finish();

            }

            @Override

            public void onCancelExit() {

                //取消退出，游戏开发商进行其他业务处理

            }

        });
    }
    
	/**
	 * Always returns true.
	 */
	public boolean bIsNeedToPay() {
		return true;
	}
	
	/**
	 * Adds a repeatable flag and an event name to the base hardcoded description; the constructor
	 * stores them unchanged.
	 */
	static public class GBHardcodeProductDescription extends
			HardcodeProductDescription {
		
		boolean isRepeated;
		String event;

		public GBHardcodeProductDescription(String marketid, String price,
				int amount, boolean isRepeated, String event) {
			super(marketid, price, amount);
			this.isRepeated = isRepeated;
			this.event = event;
		}
	}

}
