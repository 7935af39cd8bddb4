/*
 * Launches a payment plugin activity with a signed order request, then checks the signed reply to
 * record how the payment ended. goYeePay fixes the environment to "ENV_LIVE" and the support
 * value, and the private builder validates, fills the Intent extras, signs a '$'-joined string
 * with YeepayUtils.hmacSign and starts the activity for a result. backYeePay takes the Intent that
 * comes back, rebuilds the reply signature and compares it with the returned hmac. Every outcome
 * goes to both Pay_Constant.setResult and the StatisticsInterface counters, always with channel
 * code 4.
 */
package org.belvaren.PayManager.yeepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calmeto.android.plugin.YeepayPlugin;

import org.belvaren.PayManager.InterfacePkg.StatisticsInterface;
import org.belvaren.PayManager.Util.Pay_Constant;
import org.belvaren.PayManager.Util.StringMsg;

public class YeePay_Sdk {
	
	
	/**
	 * YP_RequestCode is handed to startActivityForResult, so the caller's onActivityResult must
	 * match on the same code before passing the returned Intent to backYeePay.
	 */
	public static void goYeePay(Context context,String YP_ProductName,
			String YP_ProductDescribe,String YP_Amount,int YP_RequestCode){
		YeePay_pay(context,YP_ProductName,YP_ProductDescribe,YP_Amount,"","ENV_LIVE",YP_RequestCode); 
	}
	
	 private static void YeePay_pay(Context context,String _productName,String _productDesc,
			 String _amount,String _support,String _environment,int YP_RequestCode) {
	        // Only name and amount are required; a null description is replaced later instead of
	        // rejected. The toast names productName even when amount is the missing field.
	        if (TextUtils.isEmpty(_productName) || TextUtils.isEmpty(_amount)) {
	            Toast.makeText(context, "productName IS NULL", Toast.LENGTH_SHORT).show();
	            return;
	        }
	        // The launch at the end casts context to Activity, so a non-Activity Context makes
	        // this method throw ClassCastException after all the extras are built.
	        Intent it = new Intent(context, YeepayPlugin.class);
	        // 请求时必须包含此key和value。 customerNumber是YeePay提供给您的易宝商户账号，请询问易宝客服以获得此信息
	        it.putExtra("customerNumber", "");//商户父账号
	        // A new order id is generated for every call; it is both sent and signed, and the
	        // reply carries it back as requestId.
	        String requestId = Pay_Constant.getOrderId();
	        String amount = _amount;//销售金额
	        String productName = _productName;// 请填写产品名称
	        String productDesc = _productDesc;// 附属信息
	        String time = System.currentTimeMillis() + "";
	        it.putExtra("requestId", requestId);// 商户订单号
	        it.putExtra("environment",_environment);// ENV_LIVE
	        it.putExtra("support", _support);
	        it.putExtra("amount", amount);// 支付金额(单位为:元)
	        it.putExtra("productName", productName);// 产品名称
	        it.putExtra("time", time); // 请求时间
	        it.putExtra("flag", "iamtestflag");
	        if (productDesc == null) {
	            productDesc = "";
	        }
	        it.putExtra("productDesc", productDesc);// 附属信息
	        // 签名串: customerNumber$requestId$amount$productName$time, 用 hmackey 签名
	        // hmackey是易宝提供给商户的一个密钥，请妥善保管，切勿外泄
	        String mKey = "";
	        // The segment order must stay customerNumber, requestId, amount, productName, time,
	        // each separated by '$'; changing the order or adding a field changes the hmac.
	        StringBuilder sb = new StringBuilder();
	        sb.append("").append("$");
	        sb.append(requestId).append("$");
	        sb.append(amount).append("$");
	        sb.append(productName).append("$");
	        sb.append(time);
	        // productDesc, environment, support and flag are sent but not part of the signed
	        // string.
	        String hmac = YeepayUtils.hmacSign(sb.toString(), mKey);
	        Log.d("YeePay_Sdk", "--------------------------");
	        Log.d("YeePay_Sdk", "customerNumber=YOUR_CUSTOMER_NUMBER");
	        Log.d("YeePay_Sdk", "requestId="+requestId);
	        Log.d("YeePay_Sdk", "amount="+amount);
	        Log.d("YeePay_Sdk", "productName="+productName);
	        Log.d("YeePay_Sdk", "time="+time);
	        Log.d("YeePay_Sdk", "hmac="+hmac);
	        Log.d("YeePay_Sdk", "--------------------------");
	        it.putExtra("hmac", hmac);
	        ((Activity) context).startActivityForResult(it,YP_RequestCode);
	    }
	 
	 public static void backYeePay(Context context,Intent data,StatisticsInterface statistics){
	     // A null Intent, as when no result data comes back, counts as a cancel: setResult gets -1
	     // and Statistics_CANCEL is called.
	     if (data != null) {
	            Bundle mPayBackInfo = data.getExtras();
	            // Only requestId and errMsg are defaulted; any other missing field is appended as
	            // the text "null" in the string that is signed.
	            String mRequestId = mPayBackInfo.getString("requestId");
	            if (mRequestId == null) {
	                mRequestId = "";
	            }
	            String amount = mPayBackInfo.getString("amount");
	            String returnCode = mPayBackInfo.getString("returnCode");
	            String customerNumber = mPayBackInfo.getString("customerNumber");
	            String time = mPayBackInfo.getString("time");
	            String hmac = mPayBackInfo.getString("hmac");
	            String appId =mPayBackInfo.getString("appId");
	            String errMsg =  mPayBackInfo.getString("errMsg");
	            String flag = mPayBackInfo.getString("flag");
	            Log.d("YeePay_Sdk", "--------------------------");
	            Log.d("YeePay_Sdk", "mPayBackInfo.requestId="+mRequestId);
	            Log.d("YeePay_Sdk", "mPayBackInfo.amount="+amount);
	            Log.d("YeePay_Sdk", "mPayBackInfo.returnCode="+returnCode);
	            Log.d("YeePay_Sdk", "mPayBackInfo.customerNumber="+customerNumber);
	            Log.d("YeePay_Sdk", "mPayBackInfo.time="+time);
	            Log.d("YeePay_Sdk", "mPayBackInfo.hmac="+hmac);
	            Log.d("YeePay_Sdk", "appId="+appId);
	            Log.d("YeePay_Sdk", "errMsg="+errMsg);
	            Log.d("YeePay_Sdk", "flag="+flag);
	            Log.d("YeePay_Sdk", "--------------------------");
	            if (errMsg == null) {
	                errMsg = "";
	            }
	            String key = "";
	            // Reply order is returnCode$customerNumber$requestId$amount$appId$errMsg$time;
	            // e.g. returnCode "0", customerNumber "C", requestId "R1", amount "0.01", appId
	            // "A", errMsg "", time "9" gives "0$C$R1$0.01$A$$9".
	            StringBuilder sb = new StringBuilder();
	            sb.append(returnCode).append("$");
	            sb.append(customerNumber).append("$");
	            sb.append(mRequestId).append("$");
	            sb.append(amount).append("$");
	            sb.append(appId).append("$");
	            sb.append(errMsg).append("$");
	            sb.append(time);
	            String result = YeepayUtils.hmacSign(sb.toString(), key);
	            Log.e("YeePay_Sdk", "result=" + result);
	            // A missing hmac in the reply is null, and equals(null) is false, so it falls to
	            // the mismatch branch.
	            if (result.equals(hmac)) {
	                // Signature matches
	                if ("0".equals(returnCode)) {
	                    Log.e("YeePay_Sdk", "result=" + "Payment successful");
	                    statistics.Tip_message("");
	                    statistics.Statistics_OK(4);
	                    Pay_Constant.setResult(context, StringMsg.getOperatorID(),
	                    		StringMsg.isRepeated()?0:1);
	                } else {
	                    Log.e("YeePay_Sdk", "result=" + "Payment failed 1");
	                    statistics.Tip_message("");
	                    Pay_Constant.setResult(context, StringMsg.getOperatorID(), 0);
	                    statistics.Statistics_FAIL(4);
	                }
	            } else {
	                // A signature mismatch is reported exactly like a declined payment, with
	                // result 0 and Statistics_FAIL.
	                Log.e("YeePay_Sdk", "result=" + "Payment failed 2");
	                statistics.Tip_message("");
	                Pay_Constant.setResult(context, StringMsg.getOperatorID(), 0);
	                statistics.Statistics_FAIL(4);
	            }
	        } else {
	            Log.e("YeePay_Sdk", "result=" + "Payment failed 3");
	            statistics.Tip_message("");
	            Pay_Constant.setResult(context, StringMsg.getOperatorID(), -1);
	            statistics.Statistics_CANCEL(4);
	        }
	 }

}
