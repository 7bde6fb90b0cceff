package com.igaworks.adpopcorn.cores.model;

import org.json.JSONObject;

/**
 * A reward the server holds for the user until the app gives it (didGiveRewardItem).
 */
public class APClientRewardItem {

	private String campaignKey;
	private String campaignTitle;
	private long rewardQuantity;
	private String cv;
	private String rtid;

	/**
	 * Missing keys read as an empty string or 0, so no getter returns null for an absent field.
	 */
	public APClientRewardItem(JSONObject json) {
		campaignKey = json.optString("CampaignKey");
		campaignTitle = json.optString("CampaignTitle");
		// optLong gives 0 when the field is absent or not a number.
		rewardQuantity = json.optLong("RewardQuantity");
		cv = json.optString("CV");
		rtid = json.optString("RTID");
	}

	public String getCampaignKey() {
		return campaignKey;
	}

	public String getCampaignTitle() {
		return campaignTitle;
	}

	public long getRewardQuantity() {
		return rewardQuantity;
	}

	public String getCV() {
		return cv;
	}

	/** The reward key that didGiveRewardItem gives back. */
	public String getRTID() {
		return rtid;
	}
}
