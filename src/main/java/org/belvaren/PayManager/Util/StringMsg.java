package org.belvaren.PayManager.Util;

/**
 * Shared state of the pay manager: what the game set up for the current purchase and what the
 * pay dialog shows.
 */
public class StringMsg {
	/**
	 * All strings start empty, so getters return no null until a setter stores one.
	 */
	private static String gameName = "";
	private static String companyName = "";
	private static String servicephone = "";
	private static String feeName = "";
	private static String feeCode = "";
	private static String tip = "";
	private static String okInfo = "";
	private static String billingIndex = "";
	private static String otherOperatorSuffix = "";
	private static String unicom_SmsCode = "";
	private static String money = "";
	private static String propsName = "";
	private static String button_Pay_TXT = "";
	private static String pricingTip = "";
	private static boolean repeated = false;
	private static boolean is360Channel = false;
	private static boolean isNoSim = false;
	private static boolean notDSF_btn = false;
	private static boolean cmccAsDSF, ctAsDSF, cuAsDSF;
	/**
	 * Stays -1 until setOperatorID is called.
	 */
	private static int operatorID = -1;
	/**
	 * Stays -1 until setSuffix is called, so getSuffix returns the other-operator suffix before
	 * that.
	 */
	private static int suffixOperator = -1;

	public static String getGameName() { return gameName; }
	public static void setGameName(String name) { gameName = name; }
	public static void setCompanyName(String name) { companyName = name; }
	public static String getServicephone() { return servicephone; }
	public static void setServicephone(String phone) { servicephone = phone; }
	public static String getFeeName() { return feeName; }
	public static void setFeeName(String name) { feeName = name; }
	public static String getFeeCode() { return feeCode; }
	public static void setFeeCode(String code) { feeCode = code; }
	public static String getTip() { return tip; }
	public static void setTip(String text) { tip = text; }
	public static String getOkInfo() { return okInfo; }
	public static void setOkInfo(String info) { okInfo = info; }
	public static String getBillingIndex() { return billingIndex; }
	public static void setBillingIndex(String index) { billingIndex = index; }
	public static void setOtherOperatorSuffix(String suffix) { otherOperatorSuffix = suffix; }
	public static String getUnicom_SmsCode() { return unicom_SmsCode; }
	public static void setUnicom_SmsCode(String code) { unicom_SmsCode = code; }
	public static String getMoney() { return money; }
	public static void setMoney(String value) { money = value; }
	public static String getPropsName() { return propsName; }
	public static void setPropsName(String name) { propsName = name; }
	public static String getButton_Pay_TXT() { return button_Pay_TXT; }
	public static void setButton_Pay_TXT(String text) { button_Pay_TXT = text; }
	public static String getPricingTip() { return pricingTip; }
	public static void setPricingTip(String text) { pricingTip = text; }
	public static boolean isRepeated() { return repeated; }
	public static void setRepeated(boolean value) { repeated = value; }
	public static boolean Is360Channel() { return is360Channel; }
	public static void setIs360Channel(boolean value) { is360Channel = value; }
	public static void setIsNoSim(boolean value) { isNoSim = value; }
	public static boolean isNotDSF_btn() { return notDSF_btn; }
	public static int getOperatorID() { return operatorID; }
	public static void setOperatorID(int id) { operatorID = id; }

	/**
	 * The three operator flags can only be set here, all together and with the button flag.
	 */
	public static void setOperatorBillingType(boolean CMCCAsDSF, boolean CTAsDSF, boolean CUAsDSF, boolean NotDSF_btn) {
		cmccAsDSF = CMCCAsDSF;
		ctAsDSF = CTAsDSF;
		cuAsDSF = CUAsDSF;
		notDSF_btn = NotDSF_btn;
	}

	/**
	 * Chooses the billing-point key of getSuffix by the operator number (see GetPhoneCardType).
	 */
	public static void setSuffix(int operator) { suffixOperator = operator; }

	/**
	 * The billing-point key that the pay paths store results under in GetGameCode: the fee name
	 * for China Telecom, the billing index for China Mobile, the props name for China Unicom and
	 * the other-operator suffix otherwise.
	 */
	public static String getSuffix() {
		// Reads the chosen field at call time, so set it before results are stored; changing that
		// field changes the key.
		switch (suffixOperator) {
		case 2:
			return feeName;
		case 1:
			return billingIndex;
		case 6:
			return propsName;
		default:
			return otherOperatorSuffix;
		}
	}

	/**
	 * The pricing tip shown in the pay dialog for a price in yuan.
	 */
	public static String getTip_2(int price) {
		// Whole yuan only: a price of 6 puts "6元" into the text.
		return "资费说明：本次购买需支付" + price + "元（不含通信费），由运营商代收。";
	}
}
