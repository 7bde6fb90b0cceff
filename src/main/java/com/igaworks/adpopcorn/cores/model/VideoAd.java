/*
 * A plain mutable bean for one video ad. Each field starts at Java's default (false, 0 or null)
 * and changes only through its setter. Only the three result fields, the name, the video URL and
 * the reward have getters; the remaining fields have setters only.
 */
package com.igaworks.adpopcorn.cores.model;

/**
 * A video ad as VideoResponseParser reads it from the server: the result, and for a good result
 * the ad's fields.
 */
public class VideoAd {

	/**
	 * Until setResult(true) is called, getResult returns false, so a fresh object reads as a
	 * failed load.
	 */
	private boolean result;
	private int resultCode;
	private String resultMessage;
	private String landscapeImageUrl;
	private String iconImageUrl;
	private String name;
	private String description;
	private String videoUrl;
	private String redirectUrl;
	/**
	 * The rating is numeric, but numberOfDownloads is stored as text, so it is kept exactly as
	 * set.
	 */
	private double averageRating;
	private String numberOfDownloads;
	private int adType;
	private String clickAction;
	private String auth;
	private String key;
	private boolean autoRedirect;
	/**
	 * A whole number of seconds. It reads 0 both when it was set to 0 and when it was never set.
	 */
	private int skipAllowSeconds;
	private String videoImpressionUrl;
	private String moreClickReportUrl;
	private String reward;
	private String rewardCondition;
	private int partiTypeCode;

	public void setResult(boolean result) {
		this.result = result;
	}

	public boolean getResult() {
		return result;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setLandscapeImageUrl(String landscapeImageUrl) {
		this.landscapeImageUrl = landscapeImageUrl;
	}

	public void setIconImageUrl(String iconImageUrl) {
		this.iconImageUrl = iconImageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Like every string here, it is null until its setter runs, so code that shows it must allow
	 * for null on a fresh object.
	 */
	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * Returns null until setVideoUrl is called.
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setAverageRating(double averageRating) {
		this.averageRating = averageRating;
	}

	public void setNumberOfDownloads(String numberOfDownloads) {
		this.numberOfDownloads = numberOfDownloads;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setClickAction(String clickAction) {
		this.clickAction = clickAction;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setAutoRedirect(boolean autoRedirect) {
		this.autoRedirect = autoRedirect;
	}

	public void setSkipAllowSeconds(int skipAllowSeconds) {
		this.skipAllowSeconds = skipAllowSeconds;
	}

	public void setVideoImpressionUrl(String videoImpressionUrl) {
		this.videoImpressionUrl = videoImpressionUrl;
	}

	public void setMoreClickReportUrl(String moreClickReportUrl) {
		this.moreClickReportUrl = moreClickReportUrl;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getReward() {
		return reward;
	}

	public void setRewardCondition(String rewardCondition) {
		this.rewardCondition = rewardCondition;
	}

	public void setPartiTypeCode(int partiTypeCode) {
		this.partiTypeCode = partiTypeCode;
	}
}
