/*
 * Shows a payment activity for the current SIM operator, runs the purchase through that operator's
 * billing SDK or a third-party wallet, and reports the outcome. The static methods
 * (SetInterfaceListener, initializePricing, SetBillingType, CMinitializeApp, AppInit) fill
 * StringMsg, Pay_Constant and the shared StatisticsInterface before the activity is launched.
 * onCreate reads the operator ID and shows either the carrier layout (init/ClickEvent) or the
 * third-party layout (oth_init/Other_ClickEvent). Each SDK reports back through a callback or one
 * of three Handlers, which record a result code and call finish. Third-party wallet results are
 * also signed with MD5 and posted to a stats endpoint from a background thread.
 */
package org.belvaren.PayManager.PayView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

import com.mokredit.payment.Md5Encrypt;
import com.multimode_billing_sms.ui.MultiModePay;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.renrira.pay.DemoUtils;

import org.apache.http.message.BasicNameValuePair;
import org.belvaren.PayManager.InterfacePkg.StatisticsInterface;
import org.belvaren.PayManager.R;
import org.belvaren.PayManager.Util.CityUtil;
import org.belvaren.PayManager.Util.GetGameCode;
import org.belvaren.PayManager.Util.GetInternetData_mo9;
import org.belvaren.PayManager.Util.GetPhoneCardType;
import org.belvaren.PayManager.Util.ImageUtil;
import org.belvaren.PayManager.Util.MySharedPreferences_mo9;
import org.belvaren.PayManager.Util.Pay_Constant;
import org.belvaren.PayManager.Util.SimInfoUnity_mo9;
import org.belvaren.PayManager.Util.StringMsg;
import org.belvaren.PayManager.Util.dip_px_Util;
import org.belvaren.PayManager.alipay.AliPay_Sdk;
import org.belvaren.PayManager.alipay.BaseHelper;
import org.belvaren.PayManager.alipay.MobileSecurePayHelper;
import org.belvaren.PayManager.alipay.MobileSecurePayer;
import org.belvaren.PayManager.yeepay.YeePay_Sdk;
import org.json.JSONException;
import org.json.JSONObject;

public class IfreePayDialog extends Activity {
	/**
	 * Shared by every instance and used without a null check by the close, back and result paths,
	 * so SetInterfaceListener has to run before the activity opens.
	 */
	private static StatisticsInterface Statistic = null;
	/**
	 * Static so that other payment classes can reach the icons that onCreate loads from assets.
	 */
	public static Drawable alp_infoicon = null;
	public static Drawable alp_info = null;

	private Context context;
	private int OperatorType;// 运营商ID
	private Button close_but = null;
	private Button Pay_but = null;
	private Button Other_but = null;
	private Button oth_close_but = null;
	private Button oth_Ali_payBut = null;
	private Button oth_Yee_payBut = null;
	private Button oth_Back = null;

	private TextView Pricing;
	private ImageView OperatorLogo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any setContentView, and this one also runs before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		Window window = getWindow();
		// An empty BitmapDrawable makes the window background transparent, so only the
		// dialog-styled layout is drawn.
		window.setBackgroundDrawable(new BitmapDrawable()); // 使Window的背景透明，配合Dialog的边距使用
		context = this;
		super.onCreate(savedInstanceState);

		// createDrawable uses the context field, so context has to be assigned first, as it is two
		// lines above.
		alp_infoicon = createDrawable("alp_infoicon.png");// 填充支付宝图标
		alp_info = createDrawable("alp_info.png");

		// 获取运营商ID
		OperatorType = GetPhoneCardType.getIntance(this).getPhoneOperator();

		// 选择是哪种运营商 展示相对应的布局
		if (OperatorType != 5 && OperatorType != -1) {
			// Operator 5 matches neither branch, so no layout is set and neither init nor oth_init
			// runs for it.
			setContentView(getResId("paydialog", "layout"));
		} else if (OperatorType == -1) {
			setContentView(getResId("otherpay", "layout"));// 第三方收费
		}

		// StringMsg keeps the operator ID, and the result handlers read it back later through
		// getOperatorID.
		StringMsg.setOperatorID(OperatorType);
		// 判断是哪家运营商，或是第三方的支付行为
		if (OperatorType != 5 && OperatorType != -1) {
			init();
		} else if (OperatorType == -1) {
			oth_init();// 第三方收费
		}
	}

	/**
	 * Gets results from AliPay_Sdk.goAliPay: what -1 means failure, 0 means cancel, 1 means
	 * success with the trade number in obj.
	 */
	Handler pay_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The failure text in obj is reported as fail_detail, with an empty order ID.
			case -1: // 支付失败
				Statistic.Tip_message("支付失败!");
				Statistic.Statistics_FAIL(3);
				if (msg.obj != null) {
					sendMyAlipayInfo(false, getFormatTime(), (String) msg.obj,
							"");
				}
				// Result codes used here: 1 for a first-time success, 0 for a success on a
				// repeatable item or for a failure, -1 for a cancel.
				Pay_Constant.setResult(context,
						StringMsg.getOperatorID(), 0);
				break;
			case 0: // 支付取消
				Statistic.Tip_message("支付取消!");
				Statistic.Statistics_CANCEL(3);
				Pay_Constant.setResult(context,
						StringMsg.getOperatorID(), -1);
				break;
			case 1: // 支付成功
				String out_trade_no = (String) msg.obj;
				Statistic.Tip_message("支付成功!");
				Statistic.Statistics_OK(3);
				sendMyAlipayInfo(true, getFormatTime(), "", out_trade_no);
				int code;
				// On a repeatable item a success is stored as 0, the same code a failure gets.
				if (StringMsg.isRepeated())
					code = 0;
				else
					code = 1;
				Pay_Constant.setResult(context,
						StringMsg.getOperatorID(), code);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Set by the upload thread in sendMyAlipayInfo, whose retry loop stops once the trimmed value
	 * equals "OK".
	 */
	String sendAlipayInfoResult = "";

	/*
	 * 解析支付宝的支付结果，并显示status message
	 */
	private Handler mHandler = new Handler() {
		// Gets the raw result string from MobileSecurePayer.pay, which was given what=1 by
		// httpHandler.
		public void handleMessage(Message msg) {
			try {
				// 支付结果
				String strRet = (String) msg.obj;
				Log.e(TAG, strRet);
				switch (msg.what) {
				case 1: {
					closeProgress();

					BaseHelper.log(TAG, strRet);
					try {
						// Takes the status between "resultStatus={" and "};memo=". For example
						// "resultStatus={9000};memo=..." gives "9000".
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);
						// 回调获得订单号
						String out_trade_no = "&out_trade_no=\"";
						// Takes the order number between &out_trade_no=" and "&subject=. For
						// example ...&out_trade_no="abc"&subject=... gives abc.
						int out_trade_no_Start = strRet
								.indexOf(out_trade_no);
						out_trade_no_Start += out_trade_no.length();
						int out_trade_no_End = strRet.indexOf("\"&subject=");
						out_trade_no = strRet.substring(out_trade_no_Start,
								out_trade_no_End);
						Log.d(TAG, "out_trade_no = " + out_trade_no);
						// Any status other than "9000" is treated as a failure and stored with
						// code 0.
						if (tradeStatus.equals("9000")) {
							Statistic.Tip_message("支付成功!");
							Statistic.Statistics_OK(3);
							int code;
							if (StringMsg.isRepeated())
								code = 0;
							else
								code = 1;
							Pay_Constant
									.setResult(context,
											StringMsg.getOperatorID(), code);
							finish();
						} else {
							Statistic.Tip_message("支付失败!");
							Statistic.Statistics_FAIL(3);
							Pay_Constant
									.setResult(context,
											StringMsg.getOperatorID(), 0);
							finish();
						}
					} catch (Exception e) {
						// If a marker is missing, substring throws, and the activity closes
						// without recording a result.
						finish();
					}
					break;
				}
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	};

	/**
	 * Filled by the 360 order thread from the "paydata" field. It keeps its old value, at first
	 * null, if parsing fails.
	 */
	String resultInfo = null;
	private ProgressDialog mProgress = null;

	/**
	 * Gets the order string fetched in reqestAlipayOrder and starts the wallet plugin with it.
	 * Messages with a null obj are ignored.
	 */
	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				switch (msg.what) {
				case 2:
					try {
						// start the pay.
						// 调用pay方法进行支付
						Log.v("orderInfo:", msg.obj.toString());
						MobileSecurePayer msp = new MobileSecurePayer();
						// mHandler with what=1 is where the plugin's result arrives.
						boolean bRet = msp.pay(msg.obj.toString(), mHandler,
								1, IfreePayDialog.this);

						// The progress spinner is swapped for a "paying" one only when the plugin
						// accepted the request.
						if (bRet) {
							// 显示“正在支付”进度条
							closeProgress();
							mProgress = BaseHelper.showProgress(
									IfreePayDialog.this, null, "正在支付", false, true);
						}
					} catch (Exception e) {
						Toast.makeText(IfreePayDialog.this,
								R.string.remote_call_failed, Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
			}
		}
	};

	/**
	 * Stores only the pricing fields that matter for the detected operator: fee data for 2,
	 * billing index for 1, a suffix for 5 or -1, SMS code, money and item name for 6. The other
	 * arguments are ignored.
	 */
	public static void initializePricing(Context context, String FeeName,
			String FeeCode, String dx_tip, String OkInfo,
			String BillingIndex, String OperatorSuffix,
			String Unicom_smsCode, String money, String PropsName) {

		if (GetPhoneCardType.getIntance(context).getPhoneOperator() == 2) {
			StringMsg.setFeeName(FeeName);
			StringMsg.setFeeCode(FeeCode);
			StringMsg.setTip(dx_tip);
			StringMsg.setOkInfo(OkInfo);
		} else if (GetPhoneCardType.getIntance(context).getPhoneOperator() == 1) {
			StringMsg.setBillingIndex(BillingIndex);
		} else if (GetPhoneCardType.getIntance(context).getPhoneOperator() == 5
				|| GetPhoneCardType.getIntance(context).getPhoneOperator() == -1) {
			StringMsg.setOtherOperatorSuffix(OperatorSuffix);
		} else if (GetPhoneCardType.getIntance(context).getPhoneOperator() == 6) {
			StringMsg.setUnicom_SmsCode(Unicom_smsCode);
			StringMsg.setMoney(money);
			StringMsg.setPropsName(PropsName);
		}
		// The suffix is set for every operator, including ones that match no branch above.
		StringMsg
				.setSuffix(GetPhoneCardType.getIntance(context).getPhoneOperator());
	}

	/**
	 * Passed straight to StringMsg. isNotDSF_btn is read later in ClickEvent to decide whether the
	 * third-party button gets a listener.
	 */
	public static void SetBillingType(boolean CMCCAsDSF, boolean CTAsDSF,
			boolean CUAsDSF, boolean NotDSF_btn) {
		StringMsg.setOperatorBillingType(CMCCAsDSF, CTAsDSF, CUAsDSF,
				NotDSF_btn);
	}

	public static void CMinitializeApp(Context context, String gamename,
			String companyName, String phone) {
		// Casts context to Activity, so callers have to pass an Activity.
		GameInterface.initializeApp((Activity) context, gamename, companyName,
				phone);
		// Game name and service phone are read later by the operator-6 billing call.
		StringMsg.setGameName(gamename);
		StringMsg.setCompanyName(companyName);
		StringMsg.setServicephone(phone);
	}

	/**
	 * Pay_Constant fields set here feed every third-party order: the product ID and channel ID are
	 * joined with "-" as the order name, and the price is used for the amount and the fee report.
	 */
	public static void AppInit(String Pay_ProductName,
			String Pay_ProductPrice, String Pay_ProductDescribe,
			String Pay_ProductId, String Pay_ChannelId,
			boolean is360Channel) {
		Pay_Constant.Pay_ProductName = Pay_ProductName;
		Pay_Constant.Pay_ProductPrice = Pay_ProductPrice;
		Pay_Constant.Pay_ProductDescribe = Pay_ProductDescribe;
		Pay_Constant.Pay_ProductId = Pay_ProductId;
		Pay_Constant.Pay_ChannelId = Pay_ChannelId;
		StringMsg.setIs360Channel(is360Channel);
	}

	/**
	 * Also called again from the back button after the third-party layout replaced this one, so
	 * views are looked up afresh each time.
	 */
	private void init() {
		close_but = (Button) findViewById(getResId("title_closebtn_id", "id"));
		Pay_but = (Button) findViewById(getResId("pay_yesbut_id", "id"));
		// An empty custom label falls back to the default "activate game" text.
		Pay_but
				.setText((StringMsg.getButton_Pay_TXT().equals("")) ? "激活游戏"
						: StringMsg.getButton_Pay_TXT());

		Other_but = (Button) findViewById(getResId("other_yesbut_id", "id"));
		Pricing = (TextView) findViewById(getResId("Pricing_id", "id"));
		Pricing.setText(StringMsg.getPricingTip());

		OperatorLogo = (ImageView) findViewById(getResId("img_logo", "id"));
		Bitmap bitmap;
		// Operators other than 1, 2 and 6 leave the logo view unset.
		switch (OperatorType) {
		case 1:
			bitmap = BitmapFactory
					.decodeResource(
							getResources(),
							getResId("cmcc", "drawable"));
			OperatorLogo.setImageBitmap(bitmap); // 设置 bitmap
			break;
		case 2:
			bitmap = BitmapFactory
					.decodeResource(
							getResources(),
							getResId("aiyouxi", "drawable"));
			OperatorLogo.setImageBitmap(bitmap); // 设置 bitmap
			break;
		case 6:
			bitmap = BitmapFactory
					.decodeResource(
							getResources(),
							getResId("chinaunicom", "drawable"));
			OperatorLogo.setImageBitmap(bitmap);
			break;
		}
		ClickEvent();
	}

	private void ClickEvent() {

		this.close_but.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// -1 is the channel value for a cancel from the close or back buttons, as opposed
				// to a billing-channel cancel.
				Statistic.Statistics_CANCEL(-1);
				((Activity) context).finish();
			}
		});

		this.Pay_but.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				switch (OperatorType) {
				case 1:// 移动
					// The second argument marks the item as repeatable. The callbacks below record
					// game codes with the same 1/0/-1 scheme under the billing index.
					GameInterface.doBilling(true, StringMsg
							.isRepeated(), StringMsg
							.getBillingIndex(),
							new GameInterface.BillingCallback() {

								@Override
								public void onBillingSuccess() {
									int code;
									if (StringMsg
											.isRepeated())
										code = 0;
									else
										code = 1;
									GetGameCode
											.getInstance(
													context)
											.setGameCode(
													code,
													StringMsg
															.getBillingIndex());

									Statistic
											.Statistics_OK(1);
									Statistic
											.Tip_message("支付成功!");
									((Activity) context)
											.finish();
								}

								@Override
								public void onBillingFail() {

									GetGameCode
											.getInstance(
													context)
											.setGameCode(
													0,
													StringMsg
															.getBillingIndex());

									Statistic
											.Statistics_FAIL(1);
									Statistic
											.Tip_message("支付失败!");
									((Activity) context)
											.finish();
								}

								@Override
								public void onUserOperCancel() {

									GetGameCode
											.getInstance(
													context)
											.setGameCode(
													-1,
													StringMsg
															.getBillingIndex());

									Statistic
											.Statistics_CANCEL(1);

									Statistic
											.Tip_message("支付取消!");
									((Activity) context)
											.finish();
								}
							});

					break;

				case 2:// 电信
					SMS.checkFee(StringMsg.getFeeName(), (Activity) context,
							new SMSListener() {
								@Override
								public void smsOK(String arg0) {
									int code;
									String name;
									// A timestamp is added to the fee name on repeatable items, so
									// each purchase is stored under a new game-code key. For
									// example, a fee name F becomes F followed by the current
									// milliseconds.
									if (StringMsg.isRepeated()) {
										code = 0;
										name = StringMsg
												.getFeeName()
												+ System
														.currentTimeMillis();
									} else {
										code = 1;
										name = StringMsg
												.getFeeName();
									}
									GetGameCode
											.getInstance(
													context)
											.setGameCode(
													code,
													name);
									Statistic
											.Statistics_OK(2);
									Statistic
											.Tip_message("支付成功!");
									((Activity) context)
											.finish();
								}

								@Override
								public void smsFail(String arg0, int arg1) {
									GetGameCode
											.getInstance(
													context)
											.setGameCode(
													0,
													StringMsg
															.getFeeName());
									Statistic
											.Statistics_FAIL(2);
									Statistic
											.Tip_message("支付失败!");
									((Activity) context)
											.finish();
								}

								@Override
								public void smsCancel(String arg0, int arg1) {
									GetGameCode
											.getInstance(
													context)
											.setGameCode(
													-1,
													StringMsg
															.getFeeName());
									Statistic
											.Statistics_CANCEL(2);
									Statistic
											.Tip_message("支付取消!");
									((Activity) context)
											.finish();
								}
							}, StringMsg.getFeeCode(),
							StringMsg.getTip(), StringMsg
									.getOkInfo());
					break;

				case 6:// 联通
					// Sending has to be enabled before sms is called, or the SDK will not send the
					// message.
					MultiModePay.getInstance().setEnableSend(true);// 启动短信发送
					MultiModePay.getInstance()
							.sms(context,
									"示例科技有限公司",
									StringMsg.getServicephone(),
									StringMsg.getGameName(),
									StringMsg.getPropsName(),
									StringMsg.getMoney(),
									StringMsg
											.getUnicom_SmsCode(),
									new MultiModePay.SMSCallBack() {
										@Override
										public void SmsResult(int InterfaceID,
												String describe) {

											// InterfaceID 1 is success, 2 is failure, 4 is cancel.
											// Any other value only dismisses the progress dialog
											// and leaves the activity open.
											if (InterfaceID == 1) {
												int code;
												if (StringMsg
														.isRepeated())
													code = 0;
												else
													code = 1;
												String name;
												name = StringMsg
														.getPropsName();
												GetGameCode
														.getInstance(
																context)
														.setGameCode(
																code,
																name);
												Statistic
														.Statistics_OK(6);
												Statistic
														.Tip_message("支付成功!");
												((Activity) context)
														.finish();
											} else if (InterfaceID == 2) {
												GetGameCode
														.getInstance(
																context)
														.setGameCode(
																0,
																StringMsg
																		.getPropsName());
												Statistic
														.Statistics_FAIL(6);
												Statistic
														.Tip_message("支付失败!");
												((Activity) context)
														.finish();
											} else if (InterfaceID == 4) {
												GetGameCode
														.getInstance(
																context)
														.setGameCode(
																-1,
																StringMsg
																		.getPropsName());
												Statistic
														.Statistics_CANCEL(6);
												Statistic
														.Tip_message("支付取消!");
												((Activity) context)
														.finish();
											}
											MultiModePay
													.getInstance()
													.DismissProgressDialog();
										}

										@Override
										public void ButtonCLick(
												int InterfaceID) {
										}

									});
					break;
				}
			}
		});

		// When NotDSF_btn is set, the third-party button still appears but has no click listener.
		if (!StringMsg.isNotDSF_btn())
			this.Other_but.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					// Replaces the carrier layout in the same activity, and oth_init then binds
					// the new views.
					setContentView(getResId("otherpay", "layout"));

					oth_init();
				}
			});
	}

	private void oth_init() {
		oth_close_but = (Button) findViewById(getResId("other_closebtn_id", "id"));
		oth_Back = (Button) findViewById(getResId("back_id", "id"));
		// The back button is hidden when this layout is the starting layout, because there is no
		// carrier layout to go back to.
		if (OperatorType == -1)
			oth_Back.setVisibility(View.GONE);

		oth_Ali_payBut = (Button) findViewById(getResId("ali_yesbut_id", "id"));
		oth_Yee_payBut = (Button) findViewById(getResId("yee_yesbut_id", "id"));

		Other_ClickEvent();
	}

	private void Other_ClickEvent() {

		this.oth_close_but.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				Statistic.Statistics_CANCEL(-1);
				IfreePayDialog.this.finish();
			}
		});

		this.oth_Back.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Loads the carrier layout again and runs init again, which attaches fresh
				// listeners to the new views.
				setContentView(getResId("paydialog", "layout"));
				init();
			}
		});

		this.oth_Ali_payBut.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// With the 360 channel flag set, the order is made through the 360 gateway and
				// paid with the wallet plugin. Otherwise AliPay_Sdk handles it and reports to
				// pay_handler.
				if (StringMsg.Is360Channel()) {
					System.out.println("360通道");
					// 建立支付宝支付插件检测器
					MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(IfreePayDialog.this);
					// 检测是否存在支付宝支付插件
					boolean isMobile_spExist = mspHelper.detectMobile_sp();
					// If the plugin is missing, nothing more happens here. Any install prompt
					// would come from detectMobile_sp.
					if (isMobile_spExist) {
						reqestAlipayOrder();
					}
				} else {
					AliPay_Sdk.goAliPay(context, Pay_Constant.Pay_ProductId
							+ "-" + Pay_Constant.Pay_ChannelId,
							Pay_Constant.Pay_ProductDescribe,
							Pay_Constant.Pay_ProductPrice, pay_handler);

					// Saves the order time under "myAlipayInfo", where sendMyAlipayInfo reads it
					// back as order_time.
					MySharedPreferences_mo9.init_SP_Instance(context,
							"myAlipayInfo");
					MySharedPreferences_mo9.put_String("order_time",
							getFormatTime());
				}
			}
		});

		this.oth_Yee_payBut.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Request code 200 has to match the check in onActivityResult so the result
				// reaches backYeePay.
				YeePay_Sdk.goYeePay(context, Pay_Constant.Pay_ProductId + "-"
						+ Pay_Constant.Pay_ChannelId,
						Pay_Constant.Pay_ProductDescribe,
						Pay_Constant.Pay_ProductPrice, 200);
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored, and the superclass handler is not called.
		if (requestCode == 200) {
			YeePay_Sdk.backYeePay(this, data, Statistic);
		}
	}

	public static void SetInterfaceListener(StatisticsInterface Statistics) {
		Statistic = Statistics;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
		}
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
		}
	}

	// 从assets读取图片并按屏幕比例缩放
	public Drawable createDrawable(String fileName) {
		// Reads the asset, scales its size with ImageUtil.zoomValue, converts that from dip to
		// pixels, and wraps the zoomed bitmap. If the file cannot be read, bmp stays null.
		Bitmap bmp = null;
		try {
			InputStream in = getAssets().open(fileName);
			bmp = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		int w_button = ImageUtil.zoomValue((Activity) context,
				bmp.getWidth());
		int h_button = ImageUtil.zoomValue((Activity) context,
				bmp.getHeight());
		return new BitmapDrawable(ImageUtil.zoomImage(bmp,
				dip_px_Util.dip2px(context, w_button),
				dip_px_Util.dip2px(context, h_button)));
	}

	public void sendMyAlipayInfo(boolean isSuc, String pay_time,
			String fail_detail, String orderID) {
		// Uses the same preferences file as the click handler that saved order_time. An empty
		// string is returned if no time was saved.
		MySharedPreferences_mo9.init_SP_Instance(context, "myAlipayInfo");
		String imei_no = SimInfoUnity_mo9.getIMEI(context);
		String local = CityUtil.getCity(context);
		String operators = getOperatorName();
		String order_time = MySharedPreferences_mo9
				.get_String("order_time", "");
		String price = Pay_Constant.Pay_ProductPrice;

		// service_price is 2.7% of the price with two decimals. For example, price "10" gives 10 *
		// 2.7 / 100 = 0.27, formatted as "0.27". A price that is not numeric throws here.
		DecimalFormat df = new DecimalFormat("0.00");
		String service_price = df.format(Double.parseDouble(price) * 2.7
				/ 100.0);

		String game_id = Pay_Constant.Pay_ProductId;
		String channel_id = Pay_Constant.Pay_ChannelId;
		String billing_type = "alipay";
		String pay_suc_time = pay_time;
		String pay_fail_time = pay_time;
		// Only one of the two time fields carries pay_time: the success time on success, the
		// failure time otherwise.
		if (isSuc) {
			pay_fail_time = "";
		} else {
			pay_suc_time = "";
		}
		String fail_details = fail_detail;
		String user_id = orderID;

		// params is an instance field read by the upload thread, so a second call replaces the
		// list the thread reads.
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("imei_no", imei_no));
		params.add(new BasicNameValuePair("local", local));
		params.add(new BasicNameValuePair("operators", operators));
		params.add(new BasicNameValuePair("order_time", order_time));
		params.add(new BasicNameValuePair("price", price));
		params.add(new BasicNameValuePair("service_price", service_price));
		params.add(new BasicNameValuePair("game_id", game_id));
		params.add(new BasicNameValuePair("channel_id", channel_id));
		params.add(new BasicNameValuePair("billing_type", billing_type));
		params.add(new BasicNameValuePair("pay_suc_time", pay_suc_time));
		params.add(new BasicNameValuePair("pay_fail_time", pay_fail_time));
		params.add(new BasicNameValuePair("fail_detail", fail_details));
		params.add(new BasicNameValuePair("user_id", user_id));

		// The signature covers the same thirteen keys and values as the form fields and is sent as
		// the last field.
		String sign = mySignAlipay(imei_no, local, operators, order_time,
				price, service_price, game_id, channel_id, billing_type,
				pay_suc_time, pay_fail_time, fail_details, user_id);
		params.add(new BasicNameValuePair("sign", sign));

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Up to five POST attempts, each made only while the last response, trimmed, is
				// not "OK". Exceptions are printed and the next attempt runs.
				for (int i = 0; i < 5; i++) {
					if (!"OK".equals(sendAlipayInfoResult.trim())) {
						try {
							sendAlipayInfoResult = GetInternetData_mo9
									.convertStreamToString(GetInternetData_mo9
											.getInputStreamByPost(
													"http://stats.example:8080/report/AlipayServlet",
													params, "UTF-8"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						break;
					}
				}
			}
		}).start();
	}

	/**
	 * Pattern is year-month-day then 24-hour time, in the device's default time zone.
	 */
	public String getFormatTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String strKey = format.format(date);
		return strKey;
	}

	public String getOperatorName() {
		String operator = SimInfoUnity_mo9.getSimOperator(context);
		String result = "未知运营商";
		// A null or unlisted operator code keeps the "unknown operator" text. 46000, 46002 and
		// 46007 map to one name, 46001 and 46003 to one each.
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				result = "中国移动";
			} else if (operator.equals("46001")) {
				result = "中国联通";
			} else if (operator.equals("46003")) {
				result = "中国电信";
			}
		}
		return result;
	}

	/**
	 * Puts every report field into a map and signs it with Md5Encrypt and
	 * Pay_Constant.My_AlipayKey. The key names have to match the ones used in sendMyAlipayInfo.
	 */
	public String mySignAlipay(String imei_no, String local, String operators,
			String order_time, String price, String service_price,
			String game_id, String channel_id, String billing_type,
			String pay_suc_time, String pay_fail_time, String fail_details,
			String user_id) {
		HashMap<String, Object> str = new HashMap<String, Object>();
		str.put("imei_no", imei_no);
		str.put("local", local);
		str.put("operators", operators);
		str.put("order_time", order_time);
		str.put("price", price);
		str.put("service_price", service_price);
		str.put("game_id", game_id);
		str.put("channel_id", channel_id);
		str.put("billing_type", billing_type);
		str.put("pay_suc_time", pay_suc_time);
		str.put("pay_fail_time", pay_fail_time);
		str.put("fail_detail", fail_details);
		str.put("user_id", user_id);
		return Md5Encrypt.sign(str, Pay_Constant.My_AlipayKey);
	}

	List<BasicNameValuePair> params;

	/**
	 * Resources are looked up by name in the host app's package, so the layouts and IDs have to
	 * exist there. getIdentifier returns 0 when the name is not found.
	 */
	private int getResId(String name, String type) {
		Resources res = getResources();
		return res.getIdentifier(name, type, getPackageName());
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity. The cancel is still reported with
		// channel -1.
		super.onBackPressed();
		Statistic.Statistics_CANCEL(-1);
		IfreePayDialog.this.finish();
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// ///// 360支付宝
	Map<String, String> paramsAli;

	/**
	 * Builds a signed 360 gateway order, with a random UUID as the merchant trade code, fetches
	 * the pay data on a worker thread, and passes it to httpHandler as what=2.
	 */
	private void reqestAlipayOrder() {
		UUID uuid = UUID.randomUUID();
		paramsAli = new HashMap<String, String>();

		// 参数列表
		paramsAli.put("mer_code", "YOUR_MERCHANT_CODE");
		paramsAli.put("mer_trade_code", uuid.toString());
		paramsAli.put("trans_service", "direct_pay");
		paramsAli.put("input_cha", "UTF-8");
		paramsAli.put("sign_type", "MD5");
		paramsAli.put("notify_url", "http://mpay.360.cn/noReturn/notify");

		paramsAli.put("return_url", "http://mpay.360.cn/noReturn/notify");

		paramsAli.put("product_name", Pay_Constant.Pay_ProductName);
		paramsAli.put("bank_code", "MOBILE_ZFB");
		paramsAli.put("rec_amount", Pay_Constant.Pay_ProductPrice);

		// The signature is made before "sign" is added, so it covers only the fields above.
		String sign_value = DemoUtils.buildMysign(paramsAli);
		paramsAli.put("sign", sign_value);

		String reqUrl = DemoUtils.getPayUrl(paramsAli);
		Log.d("QihooPay", reqUrl);

		// Closes any earlier spinner before showing the connecting one, so only one is shown at a
		// time.
		closeProgress();
		mProgress = BaseHelper.showProgress(IfreePayDialog.this, null,
				"正在连接360支付宝支付通道...", false, true);

		// 网络请求的线程
		new Thread() {
			public void run() {
				String res = DemoUtils.payRequest(paramsAli);
				Log.d("QihooPay", res);
				try {
					JSONObject jsonObject = new JSONObject(res);
					// The "code" value is read but not used. Only "paydata" is kept.
					jsonObject.getString("code");
					resultInfo = jsonObject.getString("paydata");
				} catch (JSONException e) {
					Log.e(TAG, e.toString());
				}

				// 隐藏正在获取提示条
				closeProgress();

				// The message goes to httpHandler, which runs on the main thread, so the plugin is
				// started on the thread that created the handlers.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = resultInfo;
				httpHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Log tag used by the handlers, the order thread and closeProgress.
	 */
	static private String TAG = "360PayApi";

	/**
	 * Dismisses the current spinner and clears the field, so later calls do nothing. Exceptions
	 * from dismiss are only logged.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////
}
