/*
 * The constructor builds one campaign from a server JSON object, copying each field once. The
 * class has no setters, so its values stay as they were read. A missing key never throws:
 * JSONObject's opt methods give an empty text, a zero number or a false flag.
 */
package com.igaworks.adpopcorn.cores.model;

import org.json.JSONObject;

/**
 * One offerwall campaign, read from the server's JSON. Its key identifies it in the participate
 * request and in the participateFlag preference.
 */
public class Campaign {

	private String campaignKey;
	private String title;
	private String description;
	private int campaignType;
	/**
	 * Kept as text, so a quantity sent as the number 100 reads back as "100", and getRewardText
	 * joins it without formatting.
	 */
	private String rewardQuantity;
	private String rewardUnit;
	private String iconUrl;
	private String listIconUrl;
	private String imageUrl;
	private String feedImageUrl;
	private String detailImageUrl;
	private String detailText;
	private String notice;
	private int badgeType;
	private boolean comingSoon;
	private int comingSoonType;
	private String comingSoonDescription;
	private String condition;
	private boolean highlighted;

	public Campaign(JSONObject json) {
		campaignKey = json.optString("CampaignKey");
		title = json.optString("Title");
		description = json.optString("Description");
		// Type and badge type are 0 when absent. A type of 0 falls into the default case of
		// TextStyler's badge switches, which gives grey with actionTypeText.
		campaignType = json.optInt("CampaignType");
		rewardQuantity = json.optString("RewardQuantity");
		rewardUnit = json.optString("RewardUnit");
		iconUrl = json.optString("IconURL");
		listIconUrl = json.optString("ListIconURL");
		imageUrl = json.optString("ImageURL");
		feedImageUrl = json.optString("FeedImageURL");
		detailImageUrl = json.optString("DetailImageURL");
		detailText = json.optString("DetailText");
		notice = json.optString("Notice");
		badgeType = json.optInt("BadgeType");
		// IsComingSoon and ComingSoonType are read separately, so the type can be nonzero while
		// the flag is false.
		comingSoon = json.optBoolean("IsComingSoon");
		comingSoonType = json.optInt("ComingSoonType");
		comingSoonDescription = json.optString("ComingSoonDesc");
		condition = json.optString("Condition");
		highlighted = json.optBoolean("IsHighlighted");
	}

	/**
	 * Returns the value read from CampaignKey, even though the method name says id.
	 */
	public String getCampaignId() {
		return campaignKey;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getCampaignType() {
		return campaignType;
	}

	public String getRewardQuantity() {
		return rewardQuantity;
	}

	public String getRewardUnit() {
		return rewardUnit;
	}

	/** The reward as the list shows it, quantity and unit, e.g. "100 coins". */
	public String getRewardText() {
		// Always joins with one space, so "100" and "coins" give "100 coins", and a missing unit
		// leaves a trailing space.
		return rewardQuantity + " " + rewardUnit;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getListIconUrl() {
		return listIconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getFeedImageUrl() {
		return feedImageUrl;
	}

	public String getDetailImageUrl() {
		return detailImageUrl;
	}

	public String getDetailText() {
		return detailText;
	}

	public String getNotice() {
		return notice;
	}

	public int getBadgeType() {
		return badgeType;
	}

	public boolean isComingSoon() {
		return comingSoon;
	}

	public int getComingSoonType() {
		return comingSoonType;
	}

	public String getComingSoonDescription() {
		return comingSoonDescription;
	}

	public String getCondition() {
		return condition;
	}

	public boolean isHighlighted() {
		return highlighted;
	}
}
