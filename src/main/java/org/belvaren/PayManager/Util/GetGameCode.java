/*
 * Saves and reads an integer billing type for each billing point in a private preferences file.
 * The key prefix depends on the operator code from GetPhoneCardType: 2, 1, 5 or -1, and 6 each
 * have their own prefix, so one suffix holds a separate value per operator. One instance is built
 * from the first Context passed to getInstance and reused after that.
 */
package org.belvaren.PayManager.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class GetGameCode {

	private static GetGameCode gameCode;
	
	private String sharedPFName = "GameResult";// 基核库名称
	private String keyName_DX = "PayKey_dx_"; //电信
	private String keyName_JD = "PayKey_jd_"; //基地
	private String keyNane_Unicom = "PayKey_Unicom_"; //联通
	private String keyName_other = "PayKey_other_"; //其他
	/**
	 * Static, but assigned only in the constructor, which runs once.
	 */
	private static SharedPreferences sharedpreferences;
	private Context context;

	private final static int JD_code = 1;	  //基地IM
	private final static int DX_code = 2;	  //电信IM

	private GetGameCode(Context _context){
		this.context=_context;
		sharedpreferences = context.getSharedPreferences(sharedPFName,
				Context.MODE_PRIVATE);
	}
	
	/**
	 * 获取当前对象的实例
	 */
	public synchronized static GetGameCode getInstance(Context _context) {
		// Later calls ignore their Context argument, and the first one is kept for the life of the
		// process.
		if (gameCode == null) {
			gameCode = new GetGameCode(_context);
		}
		
		return gameCode;
	}
	
/**
 * 保存当前计费IM类型
 * @param type  计费类型标志
 * @param suffix  计费点标记
 */
	public void setGameCode(int type, String suffix) {
	  // Example: operator code 6 with suffix "A" writes the key PayKey_Unicom_A.
	  if(GetPhoneCardType.getIntance(context).getPhoneOperator()==2){
		    SharedPreferences.Editor editor = sharedpreferences.edit();
		    editor.putInt(keyName_DX+suffix, type);
		    editor.commit();
		}else if(GetPhoneCardType.getIntance(context).getPhoneOperator()==1){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putInt(keyName_JD+suffix, type);
			editor.commit();
		}else if(GetPhoneCardType.getIntance(context).getPhoneOperator()==5||GetPhoneCardType.getIntance(context).getPhoneOperator()==-1){
			SharedPreferences.Editor _editor=sharedpreferences.edit();
			_editor.putInt(keyName_other+suffix,type);
			_editor.commit();
		}else if(GetPhoneCardType.getIntance(context).getPhoneOperator()==6){
			SharedPreferences.Editor _editor=sharedpreferences.edit();
			_editor.putInt(keyNane_Unicom+suffix,type);
			_editor.commit();
		}
	 }

/**
 * 获取界面显示所使用的计费类型
 * @param suffix 计费类型表标示
 * @return 保存的计费类型，未保存时为-1
 */
	public int getGameCode(String suffix) {
		int GetCodeNum = -1;
	  // Picks the key the same way setGameCode does, so a value saved under one operator is not
	  // found after the SIM changes to another.
	  if(GetPhoneCardType.getIntance(context).getPhoneOperator()==2){
		  GetCodeNum = sharedpreferences.getInt(keyName_DX+suffix, -1);
	  }else if(GetPhoneCardType.getIntance(context).getPhoneOperator()==1){
		  GetCodeNum = sharedpreferences.getInt(keyName_JD+suffix, -1);
	  }else if(GetPhoneCardType.getIntance(context).getPhoneOperator()==5||GetPhoneCardType.getIntance(context).getPhoneOperator()==-1){
		  GetCodeNum=sharedpreferences.getInt(keyName_other+suffix, -1);
	  }else if(GetPhoneCardType.getIntance(context).getPhoneOperator()==6){
		  GetCodeNum=sharedpreferences.getInt(keyNane_Unicom+suffix, -1);
	  }
	  return GetCodeNum;
	 }

	

}
