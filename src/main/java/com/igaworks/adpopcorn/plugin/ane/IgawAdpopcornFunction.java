/*
 * Bridges AIR native-extension calls to the Adpopcorn SDK. call reads a method name from the first
 * argument and calls the matching static on IgawAdpopcorn or IgawAdpopcornExtension, taking any
 * further values from the following arguments. For methods that take listeners, it registers
 * anonymous listeners. These turn SDK callbacks into AIR status events through
 * dispatchStatusEventAsync: the callback name is the event code and a string is the level. call
 * always returns null, so results reach AIR only as these events; exceptions are printed and
 * swallowed.
 */
package com.igaworks.adpopcorn.plugin.ane;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.IgawAdpopcornExtension;
import com.igaworks.adpopcorn.cores.common.APPopupAdError;
import com.igaworks.adpopcorn.cores.common.APVideoError;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPLoadVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPPopupAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPRewardInfoCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPShowVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class IgawAdpopcornFunction implements FREFunction{
	
	/**
	 * Reassigned from the context at the start of every call, so it always holds the activity of
	 * the latest invocation.
	 */
	private Context activity;
	
	private final String logTag = "IgawAdpopcornANEPlugin";
	
	private final String openOfferwallMethod = "openOfferwall";
	private final String openDialogTypeOfferwallMethod = "openDialogTypeOfferWall";
	private final String openFeedOfferwallMethod = "openFeedOfferWall";
	private final String setUserIdMethod = "setUserId";
	private final String setSensorLandscapeEnableMethod = "setSensorLandscapeEnable"; 
	private final String setEventListenerMethod = "setEventListener";
	private final String loadVideoAdMethod = "loadVideoAd";
	private final String showVideoAdMethod = "showVideoAd";
	
	private final String getClientPendingRewardItemsMethod = "getClientPendingRewardItems";
	private final String setCashRewardAppFlagMethod = "setCashRewardAppFlag";
	private final String useFlagShowWhenLockedMethod = "useFlagShowWhenLocked";
	private final String setClientRewardCallbackListenerMethod = "setClientRewardCallbackListener";
	private final String didGiveRewardItemMethod = "didGiveRewardItem";
	private final String setExceptionPermissionListMethod = "setExceptionPermissionList"; 
	private final String getEarnableTotalRewardInfoMethod = "getEarnableTotalRewardInfo";
	
	private final String checkRequiredPermissionMethod = "checkRequiredPermission";		
	private final String onRequestPermissionsResultMethod = "onRequestPermissionsResult";		
	
	private final String loadPopupAdMethod = "loadPopupAd";		
	private final String showPopupAdMethod = "showPopupAd";		
	/**
	 * Overwritten on each call; no logic reads it after the call that set it.
	 */
	private String methodName = "";
	
	
	@Override
	public FREObject call(final FREContext freContext, FREObject[] objects) {
		
		activity = freContext.getActivity();
		
		try {
			
			// objects[0] must hold the method name as a string. An empty array or a non-string
			// value throws here, the exception is caught below, and nothing is dispatched.
			methodName = objects[0].getAsString();
			Log.d(logTag, "Method Name : " + methodName);
			
			if(methodName.equals(openOfferwallMethod))
			{
				
				IgawAdpopcorn.openOfferWall(activity);
			}
			else if (methodName.equals(openDialogTypeOfferwallMethod)){
				
				IgawAdpopcorn.openDialogTypeOfferWall(activity);
			}
			else if (methodName.equals(openFeedOfferwallMethod)){
				
				IgawAdpopcorn.openFeedOfferWall(activity);
			}
			else if (methodName.equals(setUserIdMethod)){
				
				// The second argument must be a string. Any other AIR type makes getAsString throw
				// FRETypeMismatchException, which is caught and printed.
				IgawAdpopcorn.setUserId(activity,objects[1].getAsString());
			}
			else if (methodName.equals(setSensorLandscapeEnableMethod)){
				
				IgawAdpopcorn.setSensorLandscapeEnable(activity,objects[1].getAsBool());
			}
			else if (methodName.equals(setEventListenerMethod)){
				
				// Only the offer-wall close callback is forwarded, and its event carries an empty
				// string as payload.
				IgawAdpopcorn.setEventListener(activity, new IAdPOPcornEventListener() {
					
					@Override
					public void OnClosedOfferWallPage() {
						Log.d(logTag, "OnClosedOfferWallPage");
						if (freContext != null){
							freContext.dispatchStatusEventAsync("OnClosedOfferWallPage", "");
						}
					}
				});
			}
			
			else if(methodName.equals(loadVideoAdMethod))
			{
				IgawAdpopcorn.loadVideoAd(activity, new IAPLoadVideoAdEventListener() {
					
					@Override
					public void OnLoadVideoAdSuccess() {
						Log.d(logTag, "OnLoadVideoAdSuccess");
						
						if (freContext != null){
							freContext.dispatchStatusEventAsync("OnLoadVideoAdSuccess", "");
						}
					}
					
					@Override
					public void OnLoadVideoAdFailure(APVideoError errorMsg) {
						Log.d(logTag, "OnLoadVideoAdFailure");
						
						if (freContext != null){
							// The failure event carries the error's message text as its level, so
							// AIR receives text rather than an error object.
							freContext.dispatchStatusEventAsync("OnLoadVideoAdFailure", errorMsg.getErrorMessage());
						}
					}
				});
				
			}
			else if(methodName.equals(showVideoAdMethod))
			{
				
				IgawAdpopcorn.showVideoAd(activity, new IAPShowVideoAdEventListener() {
					
					@Override
					public void OnVideoAdClose() {
						Log.d(logTag, "OnVideoAdClose");
						
						if (freContext != null){
							freContext.dispatchStatusEventAsync("OnVideoAdClose", "");
						}
					}
					
					@Override
					public void OnShowVideoAdSuccess() {
						Log.d(logTag, "OnShowVideoAdSuccess");
						
						if (freContext != null){
							freContext.dispatchStatusEventAsync("OnShowVideoAdSuccess", "");
						}
					}
					
					@Override
					public void OnShowVideoAdFailure(APVideoError errorMsg) {
						Log.d(logTag, "OnShowVideoAdFailure");
						
						if (freContext != null){
							freContext.dispatchStatusEventAsync("OnShowVideoAdFailure", errorMsg.getErrorMessage());
						}
					}
				});
			}
			
			else if (methodName.equals(setCashRewardAppFlagMethod)){
				
				IgawAdpopcornExtension.setCashRewardAppFlag(activity, objects[1].getAsBool());
			}
			else if (methodName.equals(useFlagShowWhenLockedMethod)){
				
				IgawAdpopcornExtension.useFlagShowWhenLocked(activity, objects[1].getAsBool());
			}
			else if (methodName.equals(setClientRewardCallbackListenerMethod)){
				
				// The plugin flag is set just before the listener is registered, and this happens
				// on every call of this method.
				IgawAdpopcornExtension.setFromPluginAPI(activity, true);
				IgawAdpopcornExtension.setClientRewardCallbackListener(activity, new IAPClientRewardCallbackListener() {
					
					@Override
					public void onGetRewardInfo(boolean isSuccess, String userId, APClientRewardItem[] items) {
						Log.d(logTag, "onGetRewardInfo");
						
						// A null or empty item array sends no event at all, not even a failure.
						// isSuccess and userId are not forwarded.
						if(items == null || items.length == 0)
						{
							return;
						}
						
						// Each item becomes its own "onGetRewardInfo" event with one JSON object.
						// A JSONException on one item skips only that item.
						for(APClientRewardItem item : items){
							
							JSONObject dicJson = new JSONObject();
							
							try {
								dicJson.put("campaignkey", item.getCampaignKey());
								dicJson.put("campaignname", item.getCampaignTitle());
								dicJson.put("quantity", item.getRewardQuantity());
								dicJson.put("cv", item.getCV());
								dicJson.put("rewardkey", item.getRTID());

								Log.d(logTag, "onGetRewardInfo : " + dicJson.toString());
								
								if (freContext != null){
									freContext.dispatchStatusEventAsync("onGetRewardInfo", dicJson.toString());
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void onDidGiveRewardItemResult(boolean isSuccess, String userId, int responseCode, String errorMsg) {
						// The payload is the message, a slash and the flag: message "ok" with
						// success true gives "ok/true". A null message gives "null/true".
						// responseCode and userId are not sent.
						String result = errorMsg + "/" + String.valueOf(isSuccess);
						Log.d(logTag, "onDidGiveRewardItemResult : " + result);
						
						if (freContext != null){
							freContext.dispatchStatusEventAsync("onDidGiveRewardItemResult", result);
						}
					}
				});
			}					
			else if (methodName.equals(getClientPendingRewardItemsMethod)){
				
				IgawAdpopcornExtension.getClientPendingRewardItems(activity);
			}
			else if (methodName.equals(didGiveRewardItemMethod)){
				
				// Passes the second and third arguments, in that order, as strings.
				IgawAdpopcornExtension.didGiveRewardItemWithRewardKey(activity, objects[1].getAsString(), objects[2].getAsString());
			}									
			else if (methodName.equals(setExceptionPermissionListMethod)){
				
				// The second argument must be an AIR int.
				IgawAdpopcornExtension.setExceptionPermissionList(activity, objects[1].getAsInt());
			}												
			else if (methodName.equals(getEarnableTotalRewardInfoMethod)){
				
				IgawAdpopcornExtension.getEarnableTotalRewardInfo(activity, new IAPRewardInfoCallbackListener() {
					
					@Override
					public void OnEarnableTotalRewardInfo(boolean isSuccess, int totalCount, String totalReward) {
						Log.d(logTag, "OnEarnableTotalRewardInfo : " + isSuccess);						
						try{
							
							JSONObject resultJson = new JSONObject();
							resultJson.put("queryResult", isSuccess);
							resultJson.put("totalCount", totalCount);
							resultJson.put("totalReward", totalReward);
							
							// Unlike the other callbacks, this one does not check freContext for
							// null. Any exception, including a JSONException, is silently dropped,
							// so no event reaches AIR.
							freContext.dispatchStatusEventAsync("OnEarnableTotalRewardInfo", resultJson.toString());
						}
						catch (Exception e) {
						}
						
					}
				});
			}
			else if (methodName.equals(checkRequiredPermissionMethod)){
				
				// freContext.getActivity() gives the same activity stored in the field at the top
				// of this call.
				IgawAdpopcorn.checkRequiredPermission(freContext.getActivity());
			}						
			else if (methodName.equals(onRequestPermissionsResultMethod)){
				
				// No action is taken for this method.
			}						
			else if (methodName.equals(loadPopupAdMethod)){
				
				// Each of the five popup callbacks is forwarded under its own name. Only the
				// failure events carry a payload, the error message; the others send an empty
				// string.
				IgawAdpopcorn.loadPopupAd(activity, new IAPPopupAdEventListener() {
					
					@Override
					public void OnLoadPopupAdSuccess() {
						if (freContext != null)
							freContext.dispatchStatusEventAsync("OnLoadPopupAdSuccess", "");
						
					}
					
					@Override
					public void OnLoadPopupAdFailure(APPopupAdError errorMsg) {
						if (freContext != null)
							freContext.dispatchStatusEventAsync("OnLoadPopupAdFailure", errorMsg.getErrorMessage());
						
					}
					
					@Override
					public void OnPopupAdClose() {
						if (freContext != null)
							freContext.dispatchStatusEventAsync("OnPopupAdClose", "");
						
					}
					
					@Override
					public void OnShowPopupAdSuccess() {
						if (freContext != null)
							freContext.dispatchStatusEventAsync("OnShowPopupAdSuccess", "");
					}
					
					@Override
					public void OnShowPopupAdFailure(APPopupAdError errorMsg) {
						if (freContext != null)
							freContext.dispatchStatusEventAsync("OnShowPopupAdFailure", errorMsg.getErrorMessage());
					}
				});
			}
			else if (methodName.equals(showPopupAdMethod)){				
				IgawAdpopcorn.showPopupAd(freContext.getActivity());
			}
			else
			{
				// An unrecognized name only writes this log line. No event is sent and null is
				// returned as usual.
				Log.d(logTag, "Method Name is wrong...");
			}
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (FRETypeMismatchException e) {

			e.printStackTrace();
		} catch (FREInvalidObjectException e) {

			e.printStackTrace();
		} catch (FREWrongThreadException e) {

			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		
		// Every path, success or caught failure, ends here with null.
		return null;
	}

}
