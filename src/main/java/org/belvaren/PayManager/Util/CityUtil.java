/*
 * Finds the device's city name from up to three sources in turn. It first reverse-geocodes the
 * last known location in Chinese, then asks an IP-based JSON lookup service over HTTP, and finally
 * falls back to the fixed unknown-place text. getCity is the entry point. The two private helpers
 * return null to mean "try the next source", and any exception that reaches getCity also produces
 * the fallback.
 */
package org.belvaren.PayManager.Util;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CityUtil {
	
	public static String getCity(Context _context){
		String _city="未知地点";
		try{
			_city=getCity_geocoder(_context);
			if (_city==null){
				_city=getCity_sina();
				if(_city==null){_city="未知地点";}
			}
		}catch(Exception e){
			e.printStackTrace();
			_city="未知地点";
		}
		return _city;
	}

	private static String getCity_geocoder (Context _context){
		Log.i("ic","geocoder>>>>");
	 	Geocoder geocoder=new Geocoder(_context,Locale.CHINESE);
		LocationManager locm=(LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria =new Criteria();
		// Coarse accuracy, low power, no cost and no altitude, bearing or speed keep the choice to
		// cheap providers.
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setSpeedRequired(false);
		// With enabledOnly set to true, only enabled providers qualify, so null means none is
		// switched on.
		String locationProvider=locm.getBestProvider(criteria, true);
		if (locationProvider==null){
			Log.i("ic","geocoder.city null");
			return null;
		}
		
		// Only a cached fix is read and no new location is requested, so a device that has never
		// located returns null here.
		Location _location=locm.getLastKnownLocation(locationProvider);
		
		if (_location==null){
			return null;
		}
		
		
		List<Address> address=null;
		// Retries up to 10 times while the geocoder returns an empty or null list. An IOException
		// ends the loop at once with null.
		for (int i=0,isrun=10;i<isrun;i++){
			try {
				address=geocoder.getFromLocation(_location.getLatitude(), _location.getLongitude(), 3);
				if (address==null || address.size()<=0) {
					continue;
				}
				// Takes the locality of the first of at most three results. The locality can
				// itself be null, which getCity treats like a failed lookup.
				String _city=address.get(0).getLocality();
				Log.i("ic","geocoder.city "+_city);
				return _city;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	private static String getCity_sina(){
		Log.i("ic","sina>>>>");
		InputStream is=null;
		ByteArrayOutputStream os=new ByteArrayOutputStream();
		try{
			URL url=new URL("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json");
			is=url.openConnection().getInputStream();
			byte[] buff=new byte[1024];
			int lenth=0;
			while ( (lenth=is.read(buff, 0, 1024))>0){
				os.write(buff, 0, lenth);
			}
			byte[] b=os.toByteArray();
			String json=new String(b,"UTF-8");
			JSONObject jo=new JSONObject(json);
			// A ret of 0 or less means the lookup failed. A non-numeric ret throws
			// NumberFormatException, which neither catch below handles, so it reaches getCity's
			// catch.
			if (Integer.parseInt(jo.getString("ret"))<=0){
				return null;
			}else {
				StringBuffer _city=new StringBuffer();
				if (jo.has("province")){
					jo.getString("province").trim();
					// city is appended only when province is also present in the reply.
					if (jo.has("city")){
						_city.append(jo.getString("city"));
					}
				}
				Log.i("ic","sina.city=="+ _city);
				return _city.toString();
			}
		}catch (IOException e) {
			e.printStackTrace();
			return null;
		}catch (JSONException e) {
			e.printStackTrace();
			return null;
		}finally{
			// Both streams are closed here, whether the method returned or threw.
			try{
				if (is!=null){ is.close(); }
				if (os!=null){ os.close(); }
			}catch(IOException e){ e.printStackTrace(); }
		}
	}
}
