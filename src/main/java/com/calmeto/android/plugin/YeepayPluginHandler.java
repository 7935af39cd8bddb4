/*
 * Turns handler messages into YeepayPlugin calls on the handler's looper thread; message codes
 * other than 0 and 1 are ignored.
 */
package com.calmeto.android.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class YeepayPluginHandler extends Handler 
{
	final YeepayPlugin plugin;
		
	YeepayPluginHandler(YeepayPlugin plugin) 
	{
		this.plugin = plugin;
	}
	
	@Override
	public final void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
		case 0: //error
			plugin.showMessage("\u6613\u5b9d\u5b89\u5168\u652f\u4ed8\u670d\u52a1\u4e0b\u8f7d\u5931\u8d25!\n\u8bf7\u7a0d\u540e\u518d\u8bd5!");
			plugin.finish();
			break;
			
		case 1: //ok
			plugin.onDownloadSucceeded();
			
			Bundle bundle = msg.getData();
			// The sender must store the file path under the key "path"; if that key is missing,
			// getString returns null and installPlugin receives null.
			String path = bundle.getString("path");
			
			plugin.installPlugin(path);
			break;
		}
	}
}
