/*
 * Fetches HTTP resources as streams, either by GET through HttpURLConnection or by form-encoded
 * POST through the Apache HttpClient, and turns streams into text or bytes. Both fetchers return
 * null on any status other than 200 instead of throwing. convertStreamToString maps a null stream
 * to an empty string, so InputStream2String gives "" for a failed GET. Both converters close the
 * stream they are given.
 */
package org.belvaren.PayManager.Util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class GetInternetData_mo9 {
	public static InputStream getInputStream(String url_path) throws IOException{
		URL url= new URL(url_path);
		HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setDefaultUseCaches(true);
		// Connect and read timeouts are 30 seconds each. A timeout surfaces as an IOException to
		// the caller.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setDoInput(true);
		int length=conn.getContentLength();
		String type=conn.getContentType();
		// getResponseCode sends the request. On 200 the connection stays open so the returned
		// stream can be read.
		if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
			return conn.getInputStream();
		}
		conn.disconnect();
		 return null;
	}

	public static InputStream getInputStreamByPost(String url_path,List<BasicNameValuePair> params,String charSet) throws Exception{
		HttpPost httpRequest=new HttpPost(url_path);
		// params are sent as a URL-encoded form body in charSet.
		httpRequest.setEntity(new UrlEncodedFormEntity(params,charSet));
		org.apache.http.client.HttpClient httpclient=new DefaultHttpClient();
		HttpResponse httpResponse=httpclient.execute(httpRequest);
		int code=httpResponse.getStatusLine().getStatusCode();
		if(code==HttpStatus.SC_OK){
			return httpResponse.getEntity().getContent();
		}
		// Only the non-200 path shuts the client's connections down. On success the returned
		// stream still reads through them.
		httpclient.getConnectionManager().shutdown();
		return null;
	}
	
	public static String convertStreamToString(InputStream is)
			throws IOException {
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;

			try {
				BufferedReader reader =new BufferedReader(new InputStreamReader(
						is, "UTF-8"));
				// readLine drops line endings, so each line gets "\n" appended and a non-empty
				// result ends with a newline. Every line is also logged at debug level.
				while ((line = reader.readLine()) != null) {
					Log.d("========html========", line);
					sb.append(line).append("\n");

				}
			} finally {
				is.close();
			}
			return sb.toString();
		} else {
			return "";
		}
	}
	public static String InputStream2String(String url_path) throws IOException{
		return convertStreamToString(getInputStream(url_path));
	}
	public static byte[] InputStream2byte(InputStream is) throws Exception {
		byte[] buffer = new byte[1024];
		int len=0;
		ByteArrayOutputStream bos=new ByteArrayOutputStream(); 
		// Copies 1024-byte chunks until read returns -1 at the end of the stream.
		while((len=is.read(buffer))!=-1){ 
			bos.write(buffer, 0, len);
		} 
		is.close(); 
		return bos.toByteArray();
	}
	
}
