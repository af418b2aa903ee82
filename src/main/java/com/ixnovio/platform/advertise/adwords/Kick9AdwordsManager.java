/*
 * Reports conversions through AdWordsConversionReporter with a fixed conversion ID and label,
 * using a lazily created shared instance. onCreate stores the context that onRegister, onLogin and
 * onPay pass on, so it must run first. Every report is marked repeatable and carries a string
 * value: a fixed word, a user ID, or the payment amount.
 */
package com.ixnovio.platform.advertise.adwords;

import android.content.Context;

import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.util.HashMap;

public class Kick9AdwordsManager
{
	private String TAG = "Kick9AdwordsManager";
	private static Kick9AdwordsManager kick9AdwordsManager = null;
	private Context context;
	private final String conversionIdString = "YOUR_ADWORDS_CONVERSION_ID";
	private final String labelString = "YOUR_ADWORDS_CONVERSION_LABEL";
	
	public Kick9AdwordsManager()
	{
	}
	
	public static Kick9AdwordsManager getInstance()
	{
		if(kick9AdwordsManager == null)
		{
			kick9AdwordsManager = new Kick9AdwordsManager();
		}
		
		return kick9AdwordsManager;
	}
	
	public void onCreate(Context context)
	{
		this.context = context;
		
		AdWordsConversionReporter.reportWithConversionId(context,conversionIdString, labelString,"onCreate",true);
	}
	
	public void onRegister(HashMap<String, Object> bundle)
	{
		AdWordsConversionReporter.reportWithConversionId(context,conversionIdString, labelString,"Adwrods onRegister",true);
	}
	
	public void onLogin(String userid)
	{
		AdWordsConversionReporter.reportWithConversionId(context,conversionIdString, labelString,userid,true);
	}
	
	public void onPay(HashMap<String, Object> bundle)
	{
		// The amount is in hundredths. For example, "1999" gives 1999 / 100f = 19.99, which is
		// sent as "19.99". A missing key throws NullPointerException.
		float amount = Float.parseFloat(bundle.get("amount").toString());
		AdWordsConversionReporter.reportWithConversionId(context,conversionIdString, labelString,amount / 100f + "",true);
	}
	
}
