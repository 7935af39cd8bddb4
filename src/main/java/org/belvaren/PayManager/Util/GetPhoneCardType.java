/*
 * Maps the SIM operator string from TelephonyManager to the numeric codes listed below. It also
 * passes whether that string is empty to StringMsg.setIsNoSim. One lazily created instance keeps
 * the first Context, and each getPhoneOperator call queries the telephony service again.
 */
package org.belvaren.PayManager.Util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class GetPhoneCardType {
	/*
	 *  移动：46000，46002，46007
	 *  联通：46001，46006
	 *
	 *  电信：46003
	 *  
	 *  编号：
	 *   1为移动
	 *   2为电信
	 *   5为其他运营商
	 *   6为联通
	 *   -1为无SIM卡
	 * 
	 */

	private Context context;
	private TelephonyManager tm = null;
	private final static int CMCC_1 = 46000;
	private final static int CMCC_2 = 46002;
	private final static int CMCC_3 = 46007;
	private final static int ChinaUnicom1 = 46001;
	private final static int ChinaUnicom2 = 46006;
	private final static int ChinaTelecom = 46003;
	
	private static GetPhoneCardType cardType=null;
	
	private GetPhoneCardType(Context _content){
	 this.context=_content;
	}
	

	
	public static GetPhoneCardType getIntance(Context _content){
		if(cardType==null){
			cardType=new GetPhoneCardType(_content);
		}
		return cardType;
	}
	/**
	 * 函数名：getPhoneOperator<br>
	 * 函数描述：用于取得手机的运营商<br>
	 * 
	 * @return 运营商编号<br>
	 */
	public int getPhoneOperator(){
		int OperatorValue=-1;
	tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);	
	String OperatorStr=tm.getSimOperator();

	// An empty operator string skips the mapping and leaves -1, the no-SIM code.
	boolean is=
				OperatorStr.equals("");
				System.out.println(
								is
											+"=====>" + OperatorStr);
							//判断手机里是否有sim卡
							StringMsg.setIsNoSim(is);
	if (!is){
			// parseInt throws NumberFormatException for a non-numeric string, and nothing here
			// catches it. Example: "46001" parses to 46001 and maps to 6.
			int OperatorId = Integer.parseInt(OperatorStr);
		switch 	(OperatorId) {
		case CMCC_1:case CMCC_2:case CMCC_3:
			OperatorValue=1;
			break;
		case ChinaUnicom1:case ChinaUnicom2:
			OperatorValue=6;
			break;
		case ChinaTelecom:
			OperatorValue=2;
				break;
			// Any other numeric code maps to 5.
			default:
				OperatorValue=5;
				break;
		}}
		return OperatorValue;
	}
}
