/*
 * Formats durations, counts, money and installment offers as display strings. numberOfInstallment
 * splits a price into parts of at least MIN_VALUE_INSTALLMENT, capped at MAX_NUMBER_INSTALLMENT.
 * priceInstallment, createStringInstallment and both span builders derive from that count, and the
 * span builders colour the count and amount inside the built text. Prices are strings in which a
 * comma is read as the decimal point.
 */
package com.norrinex.mobilecommerce.Utils;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.norrinex.mobilecommerce.Resources.StoreConfig;

import java.text.DecimalFormat;

public class HelperText {
	/**
	 * Smallest amount per installment; prices below it get no installment text.
	 */
	public final static float MIN_VALUE_INSTALLMENT = 35;
	private final static int MAX_NUMBER_INSTALLMENT = 6;
	
	/**
	 * Turns a duration such as "PT1H2M3S" into "01:02:03"; with no hours it gives minutes and
	 * seconds, so "PT4M5S" becomes "04:05" and "PT45S" becomes "00:45". Any part that is not a
	 * number makes parseLong throw.
	 */
	public static String convertTimeDuration(String date){
		String timeFormated = "";
		String dateSrt = date.replace("PT", "");

		long hour = 0;
		long min = 0;
		long sec = 0;

		// limit -1 keeps the trailing empty part, so "1M" is read as minutes
		String[] splitHour = dateSrt.split("H", -1);
		if(splitHour.length > 1){
			// Any D in the hour part is removed before parsing.
			hour = Long.parseLong(splitHour[0].replace("H", "").replace("D", ""));
			dateSrt = splitHour[1];
		}else{
			dateSrt = splitHour[0];
		}

		String[] splitMin = dateSrt.split("M", -1);
		if(splitMin.length > 1){
			min = Long.parseLong(splitMin[0].replace("M", ""));
			dateSrt = splitMin[1];
		}else{
			dateSrt = splitMin[0];
		}

		String secSrt = dateSrt.replace("S", "");
		// Text ending right after M, or empty text, leaves no seconds, which count as 0.
		sec = secSrt.length() == 0 ? 0 : Long.parseLong(secSrt);

		if(hour < 1){
			timeFormated = new StringBuilder().append(new DecimalFormat("00").format(min)).append(":")
					.append(new DecimalFormat("00").format(sec)).toString();

		}else{
			timeFormated = new StringBuilder().append(new DecimalFormat("00").format(hour)).append(":")
					.append(new DecimalFormat("00").format(min)).append(":")
					.append(new DecimalFormat("00").format(sec)).toString();
		}


		return timeFormated;
	}

	/**
	 * Integer division picks the unit: "1500" gives "1 mil", "2500000" gives "2 millions", and
	 * values under 1000 come back unchanged. Blank text is returned as is, and non-integer text
	 * throws.
	 */
	public static String convertValueToExtense(String value){
		int MIL = 1000;
		int MILLION = 1000000;

		if(value.trim().length() != 0){
			int valueInt = Integer.parseInt(value);

			int mil = (valueInt / MIL);

			String valueReturn = value;

			if(mil != 0){
				int milon = (valueInt / MILLION);

				if(milon != 0){
					valueReturn = new StringBuilder().append(milon).append(" millions").toString();
				}else{
					valueReturn = new StringBuilder().append(mil).append(" mil").toString();
				}
			}

			return valueReturn;
		}else{
			return value;
		}
	}

	public static String convertonMoneyValue(String cur, double value){
		String valueReturn;

		// "R$" and 12.5 give "R$ 12.50", with the decimal separator taken from the default locale.
		valueReturn = new StringBuilder().append(cur).append(" ").append(new DecimalFormat("0.00").format(value)).toString();

		return valueReturn;
	}

	public static int numberOfInstallment(String price){
		int numberOfInstallment;

		// Truncates price / 35: "100,00" gives 2, "20" gives 0, and "300" gives 8, which is capped
		// to 6.
		numberOfInstallment = (int) Math.abs((Float.parseFloat(price.replace(",", "."))/MIN_VALUE_INSTALLMENT)); 

		if(numberOfInstallment > MAX_NUMBER_INSTALLMENT){
			numberOfInstallment = MAX_NUMBER_INSTALLMENT;
		}

		return numberOfInstallment;
	}

	public static float priceInstallment(String price){
		float priceInstallment = 0.0f;

		int numberOfInstallment = numberOfInstallment(price);
		float priceValue = Float.parseFloat(price.replace(",", "."));
		
		// "100,00" splits into 2 parts of 50.0.
		priceInstallment = priceValue/numberOfInstallment;

		return priceInstallment;
	}
	
	
	public static float priceDiscount(String price){
		float priceDiscount = 0.0f;

		float priceValue = Float.parseFloat(price.replace(",", "."));
		
		// Takes 7 percent off: "100" gives 93.0.
		priceDiscount = priceValue-(0.07f*priceValue);

		return priceDiscount;
	}
	
	
	public static String createStringInstallment(String price){
		String stringInstallment = "";

		if(numberOfInstallment(price) == 0){
			stringInstallment = "";
		}else{
			// "100,00" gives "2x de R$ 50.00"; a zero count gives the empty string.
			stringInstallment = new StringBuilder().append(numberOfInstallment(price)).append("x").append(" de ").append("R$ ").append(new DecimalFormat("0.00").format(priceInstallment(price))).toString();
		}

		return stringInstallment;
	}

	public static SpannableString createInstallmentSpannebleString(String price){
		String installment = new StringBuilder().append(numberOfInstallment(price)).append("x").toString();
		String price_Installment = "R$ "+new DecimalFormat("0.00").format(priceInstallment(price));

		SpannableString installmentSpannableString = new SpannableString(HelperText.createStringInstallment(price));
		// A price under the minimum has no installment text, and so nothing to colour.
		if(installmentSpannableString.length() == 0){
			return installmentSpannableString;
		}

		// Colours the first match of the count, such as "2x", and of the amount, such as "R$
		// 50.00", with the store's second colour. Both are formatted exactly as
		// createStringInstallment writes them, so indexOf finds them.
		installmentSpannableString.setSpan(new ForegroundColorSpan(StoreConfig.getStoreSecondColor()), installmentSpannableString.toString().indexOf(installment), installmentSpannableString.toString().indexOf(installment)+installment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		installmentSpannableString.setSpan(new ForegroundColorSpan(StoreConfig.getStoreSecondColor()), installmentSpannableString.toString().indexOf(price_Installment), installmentSpannableString.toString().indexOf(price_Installment)+price_Installment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return installmentSpannableString;
	}	
	
	
	//===== CREATE PRODUCT VIEW ========//
	public static SpannableString createInstallmentSpannebleStringProductView(Activity activity, String price){
		String string = "";
		
		// The count and amount are built the same way as in createInstallmentSpannebleString, so
		// the spans below land on the same parts of the text.
		String installment = new StringBuilder().append(numberOfInstallment(price)).append("x").toString();
		String price_Installment = "R$ "+new DecimalFormat("0.00").format(HelperText.priceInstallment(price));

		SpannableString installmentSpannableString = new SpannableString(new StringBuilder()
														.append(string).append(HelperText.createStringInstallment(price)).toString());
		// A price under the minimum has no installment text, and so nothing to colour.
		if(installmentSpannableString.length() == 0){
			return installmentSpannableString;
		}
		
		installmentSpannableString.setSpan(new ForegroundColorSpan(StoreConfig.getStoreSecondColor()), installmentSpannableString.toString().indexOf(string), installmentSpannableString.toString().indexOf(string)+string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		installmentSpannableString.setSpan(new ForegroundColorSpan(StoreConfig.getStoreSecondColor()), installmentSpannableString.toString().indexOf(installment), installmentSpannableString.toString().indexOf(installment)+installment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		installmentSpannableString.setSpan(new ForegroundColorSpan(StoreConfig.getStoreSecondColor()), installmentSpannableString.toString().indexOf(price_Installment), installmentSpannableString.toString().indexOf(price_Installment)+price_Installment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return installmentSpannableString;
	}
}
