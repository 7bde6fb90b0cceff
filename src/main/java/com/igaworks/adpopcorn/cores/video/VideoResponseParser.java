/*
 * Turns server JSON text into VideoAd objects: parseVideoAd reads one ad, and parseVideoList reads
 * each entry of a "Videos" array. Both copy the "IsTest" flag into the shared static
 * DeviceState.isTest as a side effect. A field is copied only when its key is present, and most
 * fields also need a non-null value, so other fields keep VideoAd's defaults. parseVideoAd never
 * throws, while parseVideoList throws only when the top-level text is not a JSON object.
 */
package com.igaworks.adpopcorn.cores.video;

import com.igaworks.adpopcorn.cores.DeviceState;
import com.igaworks.adpopcorn.cores.model.VideoAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoResponseParser {
	
	/**
	 * Any exception is caught and printed, and the ad is still returned. Fields already set before
	 * the failure stay set, and the result stays false unless "Result" was read first.
	 */
	public static VideoAd parseVideoAd(String data)
	{
		VideoAd videoAd = new VideoAd();
		
		try
		{
			// Set before parsing so that a malformed string or a missing "Result" key leaves the
			// ad marked as failed.
			videoAd.setResult(false);
			
			JSONObject jso = new JSONObject(data);
			
			boolean result = false;
			
			if(jso.has("Result"))
			{
				result = jso.getBoolean("Result");
				videoAd.setResult(result);
			}
			
			if(jso.has("IsTest"))
				DeviceState.isTest = jso.getBoolean("IsTest");
			
			if(jso.has("ResultCode"))
				videoAd.setResultCode(jso.getInt("ResultCode"));
			
			if(jso.has("ResultMsg"))
				videoAd.setResultMessage(jso.getString("ResultMsg"));
			
			
			// Ad details are read only on a true result. A failed response yields an ad with just
			// the result code and message.
			if(result)
			{			
				if(jso.has("LandscapeImageURL"))
					videoAd.setLandscapeImageUrl(jso.getString("LandscapeImageURL"));
				
				if(jso.has("IconImageURL"))
					videoAd.setIconImageUrl(jso.getString("IconImageURL"));
				
				if(jso.has("Name"))
					videoAd.setName(jso.getString("Name"));
				
				if(jso.has("Desc"))
					videoAd.setDescription(jso.getString("Desc"));
					
				if(jso.has("VideoURL"))
					videoAd.setVideoUrl(jso.getString("VideoURL"));
				
				
				if(jso.has("RedirectURL"))
					videoAd.setRedirectUrl(jso.getString("RedirectURL"));
					
				if(jso.has("AverageRating"))
					videoAd.setAverageRating(jso.getDouble("AverageRating"));
				
				
				// The isNull checks skip an explicit JSON null, so the setter is not called for
				// it. Keys without this check, such as "ADType", go straight to the getter.
				if(jso.has("NumberOfDownloads") && !jso.isNull("NumberOfDownloads"))
				{
					videoAd.setNumberOfDownloads(jso.getString("NumberOfDownloads"));
				}
				
				if(jso.has("ADType"))
				{
					videoAd.setAdType(jso.getInt("ADType"));
				}
				
				if(jso.has("ClickAction")&& !(jso.isNull("ClickAction")))
				{
					videoAd.setClickAction(jso.getString("ClickAction"));
				}
				
				if(jso.has("Auth")&& !jso.isNull("Auth"))
				{
					videoAd.setAuth(jso.getString("Auth"));
				}
				
				if(jso.has("Key") && !jso.isNull("Key"))
				{
					videoAd.setKey(jso.getString("Key"));
				}
				
				if(jso.has("AutoRedirect") && !jso.isNull("AutoRedirect"))
				{
					videoAd.setAutoRedirect(jso.getBoolean("AutoRedirect"));
				}
				
				if(jso.has("SkipAllowSeconds") && !jso.isNull("SkipAllowSeconds"))
				{
					videoAd.setSkipAllowSeconds(jso.getInt("SkipAllowSeconds"));
				}
				
				if(jso.has("VideoImpressionURL") && !jso.isNull("VideoImpressionURL"))
				{
					videoAd.setVideoImpressionUrl(jso.getString("VideoImpressionURL"));
				}
				
				if(jso.has("MoreClickReportURL") && !jso.isNull("MoreClickReportURL"))
				{
					videoAd.setMoreClickReportUrl(jso.getString("MoreClickReportURL"));
				}
			
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return videoAd;
	}
	
	/**
	 * The top-level parse sits outside the try, so malformed text throws JSONException to the
	 * caller. Every later error is printed and turns into a null return.
	 */
	public static List<VideoAd> parseVideoList(String sResult) throws JSONException
	{
		JSONObject jso = new JSONObject(sResult);
		
		boolean result = false;
		
		JSONArray videos = null;
		
		try
		{
			if(jso.has("Result"))
			{
				result = jso.getBoolean("Result");
			}
			
			if(jso.has("IsTest"))
				DeviceState.isTest = jso.getBoolean("IsTest");
			
			// A missing "Result" counts as false, so the method returns null without reading
			// "Videos".
			if(result == false)
				return null;
			
			// getJSONArray throws when "Videos" is missing or not an array; the catch turns that
			// into null. An empty array also returns null, never an empty list. The array is then
			// parsed again from its string form.
			if(jso.getJSONArray("Videos").length() > 0)
			{
				videos = new JSONArray(jso.getString("Videos"));
			}
			else
			{
				return null;
			}
				
			
			if(videos != null)
			{
				List<VideoAd> videoAds = new ArrayList<VideoAd>();
				JSONObject innerObject = null;
				
				for(int i=0; i<videos.length(); i++)
				{
					VideoAd videoAd = new VideoAd();
					
					innerObject = videos.getJSONObject(i);
					
					if(innerObject.has("LandscapeImageURL"))
						videoAd.setLandscapeImageUrl(innerObject.getString("LandscapeImageURL"));
					
					if(innerObject.has("IconImageURL"))
						videoAd.setIconImageUrl(innerObject.getString("IconImageURL"));
					
					// List entries take the name from "Title", while parseVideoAd reads "Name"
					// into the same setter.
					if(innerObject.has("Title"))
						videoAd.setName(innerObject.getString("Title"));
					
					if(innerObject.has("Desc"))
						videoAd.setDescription(innerObject.getString("Desc"));
						
					if(innerObject.has("VideoURL"))
						videoAd.setVideoUrl(innerObject.getString("VideoURL"));
					
					
					if(innerObject.has("RedirectURL"))
						videoAd.setRedirectUrl(innerObject.getString("RedirectURL"));
						
					if(innerObject.has("AverageRating"))
						videoAd.setAverageRating(innerObject.getDouble("AverageRating"));
					
					
					if(innerObject.has("NumberOfDownloads") && !innerObject.isNull("NumberOfDownloads"))
					{						
						videoAd.setNumberOfDownloads(innerObject.getString("NumberOfDownloads"));
					}
					
					if(innerObject.has("ADType"))
					{
						videoAd.setAdType(innerObject.getInt("ADType"));
					}
					
					if(innerObject.has("ClickAction")&& !(innerObject.isNull("ClickAction")))
					{
						videoAd.setClickAction(innerObject.getString("ClickAction"));
					}
					
					if(innerObject.has("Auth")&& !innerObject.isNull("Auth"))
					{
						videoAd.setAuth(innerObject.getString("Auth"));
					}
					
					if(innerObject.has("Key") && !innerObject.isNull("Key"))
					{
						videoAd.setKey(innerObject.getString("Key"));
					}
					
					// "Reward", "RewardCondition" and "PartiTypeCode" are read only here.
					// "AutoRedirect", "VideoImpressionURL" and "MoreClickReportURL" are read only
					// by parseVideoAd.
					if(innerObject.has("Reward") && !innerObject.isNull("Reward"))
					{
						videoAd.setReward(innerObject.getString("Reward"));
					}
					
					if(innerObject.has("SkipAllowSeconds") && !innerObject.isNull("SkipAllowSeconds"))
					{
						videoAd.setSkipAllowSeconds(innerObject.getInt("SkipAllowSeconds"));
					}
					
					if(innerObject.has("RewardCondition") && !innerObject.isNull("RewardCondition"))
					{
						videoAd.setRewardCondition(innerObject.getString("RewardCondition"));
					}
					
					if(innerObject.has("PartiTypeCode") && !innerObject.isNull("PartiTypeCode"))
					{
						videoAd.setPartiTypeCode(innerObject.getInt("PartiTypeCode"));
					}
					
					// One bad entry, for example a non-numeric "SkipAllowSeconds", throws out of
					// the loop and makes the whole call return null, not a partial list.
					videoAds.add(videoAd);
				}
				
				return videoAds;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
}
