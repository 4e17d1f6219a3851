/*
 * Supplies the app's bold and regular typefaces from font assets and builds one multicoloured
 * Spannable from StringCustomObject entries.
 */
package com.norrinex.mobilecommerce.Utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.norrinex.mobilecommerce.Models.StringCustomObject;

import java.util.ArrayList;

public class HelperFonts {
	
	//Retorna a typeface bold do app
	   public static Typeface getAppTypeFace(Activity context){
	    	
	    	// Creates a new Typeface from the asset on each call.
	    	Typeface fontBold = Typeface.createFromAsset(
	    			context.getAssets(),
	    			"JosefinSans-Bold.ttf");
	    
	    	return fontBold;
	    }
	    
	    //Retorna a typeface regular do app
	   public static Typeface getAppCustomTypeFace(Activity context){
	    
	    	Typeface font = Typeface.createFromAsset(
	    			context.getAssets(),
	    			"JosefinSans-Regular.ttf");
	    	
			return font;
	    }

	   
		//GET CUSTOM STRING
		public static Spannable getCustomString(ArrayList<StringCustomObject> customObjectList){
			String shareMessage = "";

			//Space in the middle of strings
			String spaceMiddle = "  ";

			// Each text is followed by two spaces, the last one included; an empty list gives an
			// empty Spannable.
			for (StringCustomObject stringCustomObject : customObjectList) {
				shareMessage = shareMessage+stringCustomObject.getText()+spaceMiddle;
			}

			Spannable sb = new SpannableString(shareMessage);
			int position = 0;

			for (StringCustomObject stringCustomObject : customObjectList) {
				// Each span covers one text plus its two trailing spaces: for texts "ab" and "c"
				// the string is "ab  c  ", with spans 0–4 and 4–7.
				sb.setSpan(new ForegroundColorSpan(stringCustomObject.getColor()), position, position+stringCustomObject.getText().length()+spaceMiddle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				position = position+stringCustomObject.getText().length()+spaceMiddle.length();
			}

			return sb;
		}
	
}
