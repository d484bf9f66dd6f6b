/*
 * Wraps one Activity to give its screens shared helpers: opening activities, toasts, logging gated
 * by the static LOG_ENABLED flag, string preferences in a private file named by the app_name
 * resource, date parsing and comparison, view helpers, a one-button dialog, recursive file
 * deletion and MD5 hex hashing. Instance methods use the Activity passed to the constructor as
 * their Context, while deleteFiles and md5 are static and need none. The date helpers all parse
 * through parseDate, which returns null for input it cannot parse.
 */
package com.jaldemex.weatherguinebissau;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils
{

	/**
	 * Static and public, so one assignment turns logging on or off for every Utils instance; while
	 * it is false, the four logInfo and logError overloads write nothing.
	 */
	public static boolean LOG_ENABLED = false;
	Activity _activity;
	
	Dialog loadingDialog;
	TextView loadingDialogStatus;

	
	public Utils(Activity activity)
	{
		_activity = activity;
		
	}
	
	/**
	 * Starts destination_class with an explicit intent from the wrapped activity; with
	 * finish_current true the caller is finished right after, so Back does not return to it.
	 */
	public void openActivity(Class destination_class, boolean finish_current)
	{
		Intent i = new Intent(_activity, destination_class);
		_activity.startActivity(i);
		if(finish_current) _activity.finish();
	}
	
	/**
	 * Shows msg.toString() for the short duration, so msg must not be null.
	 */
	public void toast(Object msg)
	{
		Toast.makeText(_activity, msg.toString(), Toast.LENGTH_SHORT).show();
	}
	
	public void logInfo(Object msg)
	{
		if(LOG_ENABLED) Log.i(_activity.getString(R.string.app_name), msg.toString());
	}
	
	public void logError(Object msg)
	{
		if(LOG_ENABLED) Log.e(_activity.getString(R.string.app_name), msg.toString());
	}

	/**
	 * The tag joins the app name, the simple class name of contextclass and the method name;
	 * setSpinnerSelections, for example, passes this and its own name, giving the tag "<app
	 * name>::Utils->setSpinnerSelections".
	 */
	public void logInfo(Object contextclass, String method, Object msg)
	{
		if(LOG_ENABLED) Log.i(_activity.getString(R.string.app_name) +"::"+ contextclass.getClass().getSimpleName() +"->"+ method, msg.toString());
	}
	
	public void logError(Object contextclass, String method, Object msg)
	{
		if(LOG_ENABLED) Log.e(_activity.getString(R.string.app_name) +"::" + contextclass.getClass().getSimpleName() +"->"+ method, msg.toString());
	}	
	
	public void playErrorSound()
	{
	}


	/**
	 * Writes to the private preferences file named by the app_name string, which readPreference
	 * reads and deleteAllPreferences clears entirely; commit blocks until the value is stored.
	 */
	public void savePreference(String key, String value)
	{
        SharedPreferences.Editor editor;
        if(_activity == null)
        	editor = PreferenceManager.getDefaultSharedPreferences(_activity).edit();
        else
        	editor = _activity.getSharedPreferences(_activity.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        
        editor.putString(key, value);
        editor.commit();
	}
	
	/**
	 * Returns null when the key has never been saved or was removed by deleteAllPreferences.
	 */
	public String readPreference(String key)
	{
		SharedPreferences prefs;
		if(_activity == null)
			prefs = PreferenceManager.getDefaultSharedPreferences(_activity);
		else
			prefs = _activity.getSharedPreferences(_activity.getString(R.string.app_name), Context.MODE_PRIVATE);
		
		return prefs.getString(key, null);
	}
	
	public void deleteAllPreferences()
	{
		SharedPreferences.Editor editor;
		
		if(_activity == null)
			editor = PreferenceManager.getDefaultSharedPreferences(_activity).edit();
		else
			editor = _activity.getSharedPreferences(_activity.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
		
		editor.clear().commit();
	}
	
	/**
	 * Multiplies dps by the display density and truncates the float with the cast; at density 1.5,
	 * 10 dp gives 15 px and 3 dp gives 4.5, returned as 4.
	 */
	public int dpToPixel(int dps)
	{
		Resources r = _activity.getResources();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
		return px;
	}	
	
	/**
	 * Locale.US keeps month and day names in the format read as English whatever the device
	 * language; a ParseException gives null, but an invalid pattern throws from the constructor
	 * and is not caught.
	 */
	public  Date parseDate(String date, String format)
	{		
	    SimpleDateFormat inputParser = new SimpleDateFormat(format, Locale.US);
	  
	    Date date1 = null;
	    
		try {
			date1 = inputParser.parse(date);
		} catch (ParseException e) {
			// unparseable input yields null
		}
	    
	    return date1;
	}
	
	/**
	 * Returns false for null or empty dateStr; otherwise both times are cut to the format's
	 * precision and compared. With "yyyy-MM-dd HH:mm" and now at 10:05:40, now becomes 10:05; a
	 * target of 10:04 plus one minute is 10:05, not after now, so the result is true, while a
	 * target of 10:05 becomes 10:06 and gives false.
	 */
	public boolean didDatePass(String dateStr, String format)
	{
		boolean passed = false;
	    if (dateStr == null || dateStr.length() == 0) return passed;	    
	    
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        Date now = new Date();        
        // reduce the current time to the precision of the given format
        String nowFormattedStr = dateFormat.format(now);
        Date nowFormatted = parseDate(nowFormattedStr, format);
        
        Date targetDate = parseDate(dateStr, format); 

        targetDate.setMinutes(targetDate.getMinutes()+1);
        
        Log.e("sampledev", "now:"+ nowFormatted.toString() +" bit:"+ targetDate.toString());     
        
        // One minute is added to the target, so a target equal to now, at the format's precision,
        // has not passed yet.
        if (!targetDate.after(nowFormatted))
        	passed = true;
        
        return passed;
	}
	
	
	/**
	 * Parses tarih with srcFormat, then formats it with android.text.format.DateFormat, so
	 * targetFormat uses that class's pattern letters; a blank targetFormat returns "" at once, and
	 * any exception while parsing or formatting is logged and also yields "".
	 */
	public String changeDateFormat(String tarih, String srcFormat, String targetFormat)
	{
		String wcfTarih = "";
		if(targetFormat == null || targetFormat.trim().length()==0) return wcfTarih;
		
		try
		{
				Date serverDate = parseDate(tarih, srcFormat);
		        
		        wcfTarih = android.text.format.DateFormat.format(targetFormat, serverDate).toString();
		        
		}catch(Exception e)
		{
			logError(this, "tarihFormatlaForWCF", "Failed for format the date for wcf. date:"+ tarih +". e:"+e.toString());
		}
		
	    return wcfTarih;
	}
	
	/**
	 * Looks targetText up in the spinner's adapter, which is assumed to be an ArrayAdapter of
	 * strings, and selects that position; a ClassCastException from another adapter type, or any
	 * other exception, is logged instead of thrown.
	 */
	public void setSpinnerSelections(Spinner spinner, String targetText)
	{
		try
		{
			@SuppressWarnings("unchecked")
			ArrayAdapter<String> myAdap = (ArrayAdapter<String>) spinner.getAdapter();
			int spinnerPosition = myAdap.getPosition(targetText);
			spinner.setSelection(spinnerPosition);
		}catch(Exception e)
		{
			logError(this,"setSpinnerSelections","Target text probably not found on spinner. e"+ e.toString());
		}
	}

	// Recursively deletes a file or a directory with all its contents.
    public static void deleteFiles(File dir)
    {
        // Deletes depth first: each child directory is emptied by the recursive call before it is
        // removed, because File.delete only removes empty directories, and dir itself is deleted
        // last.
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                File child = new File(dir, children[i]);

                if (child.isDirectory())
                {
                    deleteFiles(child);
                    child.delete();
                }
                else child.delete();
            }

            dir.delete();
        }
        else dir.delete();
    }
	
	 /**
	  * Margins are in pixels, so dp values go through dpToPixel first; views whose layout params
	  * carry no margins are left unchanged, and requestLayout makes new margins take effect.
	  */
	 public void setMargins (View v, int left, int top, int right, int bottom)
	 {
		    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) 
		    {
		      
			    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			    p.setMargins(left, top, right, bottom);
			    v.requestLayout();
		    }
	}

	/**
	 * Applies enabled to the view and, through recursion, to every descendant at any depth.
	 */
	public void toggleChildrenEnabled(View view, boolean enabled)
	{
		view.setEnabled(enabled);
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			
			for (int idx = 0; idx < group.getChildCount(); idx++)
			{
				toggleChildrenEnabled(group.getChildAt(idx), enabled);
			}
		}
	}

	/**
	 * Logs the text through logError, so only when LOG_ENABLED is set, then shows it with one
	 * positive button handled by dialogClickListener; it returns at once and does not report the
	 * button pressed.
	 */
	public void confirm(String text,  String strYesButton)
	{
		  logError(text);
		  AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
		  builder.setMessage(text).setPositiveButton(strYesButton, dialogClickListener).show();

	}

	/**
	 * Shared by the dialogs this instance shows; positive and negative buttons both just dismiss,
	 * and other button codes do nothing.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			switch (which)
			{
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;

			}

		}
	};

	/**
	 * Hashes the bytes of s in the platform default charset into 32 lowercase hex digits; each
	 * byte is masked with 0xFF so negatives map to 0 to 255, and one-digit values are padded, so
	 * 0x0A becomes "0a". Returns "" only if MD5 is unavailable.
	 */
	public final static String md5(final String s)
	{
		final String MD5 = "MD5";
		try
		{
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
			{
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return "";
	}

}
