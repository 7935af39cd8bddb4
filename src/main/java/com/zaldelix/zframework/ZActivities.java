/*
 * Wraps one host Activity so other code can start screens, show an OK popup, open an assertion
 * screen, share text and open links. Screen starts and popups are posted with runOnUiThread, so
 * they may be called from any thread. showAssert, share and openUrl call the activity directly.
 * Assertion text builds up in the static ZAssertActivity.assertionText field, so each report adds
 * to the ones before it.
 */
package com.zaldelix.zframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZActivities {
	protected Activity  activity;
	final public static Class<?> VIDEO_ACTIVITY = ZVideoActivity.class;
    
    /**
     * @brief Activities launcher and manager
     */
    public ZActivities(Activity activity) {
    	this.activity = activity;
    }
    
    /**
     * @brief Start activity with class object
     */
    public void start(final Class<?> startme) {
    	// The launch runs on the UI thread, and any exception from startActivity, such as an
    	// unresolved class, is printed there and never reaches the caller.
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                	activity.startActivity(new Intent(activity, startme));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
    	});
    }
    
    /**
     * @brief Show popup dialog inside app
     */
    public void showPopup(final String title, final String description) {
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// The OK button's listener does nothing; pressing it only dismisses the dialog.
            	new AlertDialog.Builder(activity).
                setTitle(title).
                setMessage(description).
                setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				}).show();
            }
    	});
    }
    
    /**
     * @brief exit from game
     */
    public void exit() {
    	activity.finish();
    }

    /**
     * @brief Request native assertion dialog to be shown
     */
    public void showAssert(final String text) {
        //Append to existing assertions:
        if (ZAssertActivity.assertionText.length() > 0)
        {   ZAssertActivity.assertionText += "\n"
                    + " --------------- "
                    + "\n";
        }

        Date now = new Date();
        ZAssertActivity.assertionText += now.toString() + ". \n";
        ZAssertActivity.assertionText += text;

        Intent intent = new Intent(activity.getApplicationContext(), ZAssertActivity.class);
        // Request code 0 sends any result back to the host activity's onActivityResult.
        activity.startActivityForResult(intent, 0);
    }
    
    /**
     * @brief Social activities
     */
    public void share(final String title, final String subject, final String text, final boolean langSwitch) {
    	Intent sendintent = new Intent(Intent.ACTION_SEND);
        sendintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendintent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        sendintent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        sendintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        sendintent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // With langSwitch true, "&lang=en" is appended to the end of the whole text, so it only
        // forms a query parameter when the text ends in a URL.
        sendintent.putExtra(Intent.EXTRA_TEXT, text + (langSwitch ? "&lang=en" : ""));                               
        sendintent.setType("text/plain");
                
        // The chooser lets the user pick the receiving app, with title as its heading.
        activity.startActivity(Intent.createChooser(sendintent, title));
    }
    /**
     * True when at least one activity can take the intent with default matching; openUrl uses it
     * so startActivity is never given an intent nothing can handle.
     */
    public boolean isCallable(Intent intent) {  
    	List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent,   
            PackageManager.MATCH_DEFAULT_ONLY);  
    	return list.size() > 0;  
    } 
    public void openUrl(String url) {
        try
        {
    		String test = "(http|https)://(www\\.)?facebook.com/([\\d]*)($|/)";
    		Pattern pattern = Pattern.compile(test);
    		Matcher matcher = pattern.matcher(url);
    		boolean matchFound = matcher.find();
    		if (matchFound) {
    			String facebookurl = "fb://page/" + matcher.group(3);
    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookurl));
    			if (isCallable(intent)) activity.startActivity(intent);
    			else {
    				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    				if (isCallable(intent)) activity.startActivity(intent);
    			}
    		}
    		else {
    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    			if (isCallable(intent)) activity.startActivity(intent);
    		}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
