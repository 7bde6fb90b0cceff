/*
 * Holds every text the SDK shows as a public field on one shared instance, which getInstance fills
 * on first use from the default locale's language. The texts stay as they are until update runs
 * again, so a language change made while the app runs shows only after update is called. The two
 * format fields take one %s argument, so String.format(rewardButtonFormat, "100 coins") gives "Get
 * 100 coins" in English.
 */
package com.igaworks.adpopcorn.cores.common;

import java.util.Locale;

/**
 * The texts the SDK shows, in English, or in Korean when the device language is Korean. update
 * reads the language again.
 */
public class Labels {

	/**
	 * Created lazily under the class lock in getInstance and never replaced afterwards, so a
	 * caller may keep the reference.
	 */
	private static Labels instance;

	public String positiveButtonText;
	public String negativeButtonText;
	public String confirmButtonText;
	public String offerwallTitle;
	public String participatedText;
	public String participationCompletedText;
	public String comingSoonBadgeText;
	public String scheduledBadgeText;
	public String rewardButtonFormat;
	public String rewardAmountFormat;
	public String detailTitle;
	public String noticeTitle;
	public String defaultNotice;
	public String rewardGuideText;
	public String rewardGuideMessage;
	public String privacyPolicyText;
	public String privacyTitle;
	public String introductionTitle;
	public String introductionMessage;
	public String alternativeIntroductionMessage;
	public String useContentTitle;
	public String useContentMessage;
	public String possessionAndSaveTitle;
	public String possessionAndSaveMessage;
	public String agreeMessage;
	public String noCampaignMessage;
	public String noSignKeyMessage;
	public String noAdLoadedMessage;
	public String installTypeText;
	public String runTypeText;
	public String joinTypeText;
	public String videoTypeText;
	public String checkTypeText;
	public String actionTypeText;

	/**
	 * The first call both creates and fills the instance before returning it, so no caller sees
	 * the fields still null.
	 */
	public static synchronized Labels getInstance() {
		if (instance == null) {
			instance = new Labels();
			instance.update();
		}
		return instance;
	}

	/**
	 * Each branch assigns all 34 fields. A new field must be set in both branches, or it stays
	 * null in one language, or keeps the other language's text after update switches.
	 */
	public void update() {
		// getLanguage gives only the language part, so a locale of "ko" or "ko_KR" takes the
		// Korean branch, and any other language, such as "en" or "ja", falls back to English.
		if ("ko".equals(Locale.getDefault().getLanguage())) {
			positiveButtonText = "참여하기";
			negativeButtonText = "취소";
			confirmButtonText = "확인";
			offerwallTitle = "무료 충전소";
			participatedText = "참여완료";
			participationCompletedText = "지급완료";
			comingSoonBadgeText = "오픈 예정";
			scheduledBadgeText = "예약";
			rewardButtonFormat = "%s 받기";
			rewardAmountFormat = "%s 적립";
			detailTitle = "상세 정보";
			noticeTitle = "유의 사항";
			defaultNotice = "참여 조건을 채우면 보상이 지급됩니다. 이미 참여한 광고는 보상이 지급되지 않습니다.";
			rewardGuideText = "보상 안내";
			rewardGuideMessage = "광고에 참여하고 조건을 채우면 앱의 보상이 지급됩니다.";
			privacyPolicyText = "개인정보 처리방침";
			privacyTitle = "개인정보 수집 및 이용 안내";
			introductionTitle = "수집 항목";
			introductionMessage = "사용자 식별자, 광고 식별자";
			alternativeIntroductionMessage = "사용자 식별자, 광고 식별자, 현금성 보상 지급 기록";
			useContentTitle = "이용 목적";
			useContentMessage = "광고 참여 확인과 보상 지급";
			possessionAndSaveTitle = "보유 기간";
			possessionAndSaveMessage = "보상 지급 후 1년";
			agreeMessage = "위 내용에 동의합니다";
			noCampaignMessage = "참여할 수 있는 광고가 없습니다.";
			noSignKeyMessage = "서명 키가 설정되지 않았습니다.";
			noAdLoadedMessage = "불러온 광고가 없습니다.";
			installTypeText = "설치형";
			runTypeText = "실행형";
			joinTypeText = "참여형";
			videoTypeText = "영상";
			checkTypeText = "확인형";
			actionTypeText = "액션형";
		} else {
			positiveButtonText = "Join";
			negativeButtonText = "Cancel";
			confirmButtonText = "OK";
			offerwallTitle = "Free rewards";
			participatedText = "Joined";
			participationCompletedText = "Rewarded";
			comingSoonBadgeText = "Coming soon";
			scheduledBadgeText = "Scheduled";
			// The English format puts the reward after the verb and the Korean one puts it before,
			// so callers must pass the reward as the format argument instead of joining strings.
			rewardButtonFormat = "Get %s";
			rewardAmountFormat = "%s earned";
			detailTitle = "Details";
			noticeTitle = "Notice";
			defaultNotice = "The reward is given once the campaign's condition is met. Campaigns joined before give no reward.";
			rewardGuideText = "Reward guide";
			rewardGuideMessage = "Join a campaign and meet its condition, and the app gives you its reward.";
			privacyPolicyText = "Privacy policy";
			privacyTitle = "Collection and use of personal data";
			introductionTitle = "What is collected";
			introductionMessage = "Your user id and advertising id";
			alternativeIntroductionMessage = "Your user id, advertising id and the record of cash rewards given";
			useContentTitle = "Why";
			useContentMessage = "To confirm your participation and give your reward";
			possessionAndSaveTitle = "How long";
			possessionAndSaveMessage = "One year after the reward is given";
			agreeMessage = "I agree to the above";
			noCampaignMessage = "No campaign can be joined now.";
			noSignKeyMessage = "No sign key is set.";
			noAdLoadedMessage = "No ad is loaded.";
			installTypeText = "Install";
			runTypeText = "Run";
			joinTypeText = "Sign up";
			videoTypeText = "Video";
			checkTypeText = "Check";
			actionTypeText = "Action";
		}
	}
}
