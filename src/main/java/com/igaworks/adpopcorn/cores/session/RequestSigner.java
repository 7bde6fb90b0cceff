/*
 * Keeps the credentials given to initialize and builds a signed JSON request body from them.
 * buildRequestJson stamps the current time as the client-verify value and copies it into the
 * static VideoRequestState.clientVerify. It then signs the app key, user serial and time with the
 * sign key. initialize must run before buildRequestJson, because a null sign key makes it return
 * null.
 */
package com.igaworks.adpopcorn.cores.session;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.SignatureGenerator;
import com.igaworks.adpopcorn.cores.video.VideoRequestState;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSigner{
	
	/**
	 * Overwritten by every buildRequestJson call, so it holds the time of the most recent request.
	 */
	private String clientVerify;

	private String appKey = null;
	private String userSerial = null;
	private String signKey = null;
	
	public String getAppKey(){
		return appKey;
	}
	
	
	
	public void setClientVerify(String cv) {
		clientVerify = cv;
	}

	/**
	 * Stores the credentials used to sign requests.
	 * @param appKey
	 * @param userSerial
	 * @param signKey
	 * @param context not used
	 */
	public void initialize(String appKey, String userSerial, String signKey, Context context ){
		this.appKey = appKey;
		this.userSerial = userSerial;
		this.signKey = signKey;
		
		
	}
	

	
	public String getUserSerial(){
		return userSerial;
	}
	/**
	 * The signed input is plain concatenation: app key "k", serial "u" and cv "1000" give
	 * "ku1000". A null app key or serial is written as the text "null". Returns null when no sign
	 * key is set.
	 */
	public JSONObject buildRequestJson(String adId) throws InvalidKeyException, NoSuchAlgorithmException, JSONException {

		// cv is the current epoch time in milliseconds as a decimal string.
		String cv = Long.toString(System.currentTimeMillis());

		this.setClientVerify(cv);
		
		JSONObject jsonObj = null;
		if(this.getSignKey() != null)
		{
			// This is the same cv that goes into the JSON body, so any code reading
			// VideoRequestState.clientVerify sees the value sent with this request.
			VideoRequestState.clientVerify = cv;
			
			String signStr = this.getAppKey() + this.getUserSerial() + cv;
			String signedStr = SignatureGenerator.generate(this.getSignKey(), signStr);
			
			jsonObj = new JSONObject();
			jsonObj.put("app_key", this.appKey);
			jsonObj.put("usn", this.userSerial);
			jsonObj.put("adid", adId);
			jsonObj.put("client_verify", cv);
			jsonObj.put("signature", signedStr);
		}
		return jsonObj;
	}


	public String getSignKey(){
		return signKey;
	}

}
