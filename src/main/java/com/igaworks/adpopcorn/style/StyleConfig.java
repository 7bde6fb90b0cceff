/*
 * Holds the SDK's visual settings in one process-wide map, filled with defaults when the single
 * instance is first built and read back through typed getters. getInstance creates that instance
 * lazily under the class lock, so every caller shares the same map and sees any change made
 * through put. Each getter converts the stored object by its runtime type. What a key returns
 * therefore depends on the kind of value last put under it, not on the key's name.
 */
package com.igaworks.adpopcorn.style;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's look, one map of style keys. Colours are "#RRGGBB" texts, so a colour key answers
 * getString with its text and getInt with its colour value; -100 means not configured. A host
 * changes a value with put before the SDK's views are built.
 */
public class StyleConfig {

	/**
	 * Created on the first getInstance call and kept for the life of the process; nothing here
	 * clears it.
	 */
	private static StyleConfig instance;

	/**
	 * Values keep their put types: colour texts as String, dp sizes and counts as Integer,
	 * switches as Boolean and dimensions as APSize. The getters below depend on these types.
	 */
	private final Map<String, Object> values = new HashMap<String, Object>();

	/**
	 * synchronized makes the null check and the creation a single step, so two threads calling at
	 * once cannot build two instances with separate maps.
	 */
	public static synchronized StyleConfig getInstance() {
		if (instance == null) {
			instance = new StyleConfig();
		}
		return instance;
	}

	/**
	 * Private, so the defaults are filled in once, through getInstance. Each put here is a plain
	 * overwrite, so a later put on the same key replaces the default.
	 */
	private StyleConfig() {
		put("BOTTOM_BAR_BG_COLOR", "#37474f");
		put("BOTTOM_BAR_CLICKABLE_IGAWORKS_LINK_TEXT", false);
		put("BOTTOM_BAR_HEIGHT", 30);
		put("BOTTOM_BAR_ICON_COLOR", "#ffffff");
		put("BOTTOM_BAR_IGAWORKS_LINK_TEXT", "");
		put("BOTTOM_BAR_TEXT_COLOR", "#ffffff");
		put("CAMPAIGN_DIALOG_APP_ICON_SIZE", new APSize(60, 60));
		put("CAMPAIGN_DIALOG_BADGE_SIZE", new APSize(70, 20));
		put("CAMPAIGN_DIALOG_BADGE_TEXT_SIZE_DP", 11);
		put("CAMPAIGN_DIALOG_BOTTOM_DIVIDER_COLOR", "#e0e0e0");
		put("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR", "#ffffff");
		put("CAMPAIGN_DIALOG_BTN_CORNER_ROUND_DP", 3);
		put("CAMPAIGN_DIALOG_BTN_STROKE_DP", 1);
		put("CAMPAIGN_DIALOG_DESC_TEXT_COLOR", "#666666");
		put("CAMPAIGN_DIALOG_DESC_TEXT_SIZE_DP", 13);
		put("CAMPAIGN_DIALOG_EXCHANGE_BTN_POSITION", false);
		put("CAMPAIGN_DIALOG_MIDDLE_LAYOUT_BG_COLOR", "#ffffff");
		put("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR", "#ffffff");
		put("CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR", "#bdbdbd");
		put("CAMPAIGN_DIALOG_NEGATIVE_BTN_SIZE", new APSize(120, 40));
		put("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR", "#666666");
		put("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP", 14);
		put("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR", "#4169e1");
		put("CAMPAIGN_DIALOG_POSITIVE_BTN_SIZE", new APSize(120, 40));
		put("CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_COLOR", "#ffffff");
		put("CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP", 14);
		put("CAMPAIGN_DIALOG_REWARD_VIEW_CORNER_ROUND_DP", 3);
		put("CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR", "#4169e1");
		put("CAMPAIGN_DIALOG_REWARD_VIEW_SIZE", new APSize(80, 30));
		put("CAMPAIGN_DIALOG_REWARD_VIEW_STROKE_DP", 1);
		put("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR", "#4169e1");
		put("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_SIZE_DP", 13);
		put("CAMPAIGN_DIALOG_TITLE_TEXT_COLOR", "#000000");
		put("CAMPAIGN_DIALOG_TITLE_TEXT_SIZE_DP", 16);
		put("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR", "#f1f3f5");
		put("CAMPAIGN_LIST_APP_ICON_SIZE", new APSize(56, 56));
		put("CAMPAIGN_LIST_BADGE_SIZE", new APSize(60, 18));
		put("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP", 10);
		put("CAMPAIGN_LIST_BG_COLOR", "#ffffff");
		put("CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE", new APSize(70, 18));
		put("CAMPAIGN_LIST_COMING_SOON_REWARD_VIEW_OPACITY", 40);
		put("CAMPAIGN_LIST_CORNER_ROUND_DP", 6);
		put("CAMPAIGN_LIST_DIVIDER_COLOR", "#eeeeee");
		put("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR", "#ffffff");
		put("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP", 3);
		put("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR", "#4169e1");
		put("CAMPAIGN_LIST_REWARD_VIEW_SIZE", new APSize(80, 30));
		put("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP", 1);
		put("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR", "#4169e1");
		put("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP", 13);
		put("CAMPAIGN_LIST_TITLE_TEXT_COLOR", "#000000");
		put("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP", 14);
		put("COMING_SOON_BADGE_COLOR", "#ffffff");
		put("COMING_SOON_BADGE_DESC_TEXT_COLOR", "#757575");
		put("COMING_SOON_BADGE_DESC_TEXT_SIZE_DP", 11);
		put("COMING_SOON_BADGE_LINE_COLOR", "#9e9e9e");
		put("COMING_SOON_BADGE_TEXT_COLOR", "#757575");
		put("COMING_SOON_LAYOUT_BG_COLOR", "#f5f5f5");
		put("COMMON_DIALOG_BTN_CORNER_ROUND_DP", 3);
		put("COMMON_DIALOG_BTN_STROKE_DP", 1);
		put("COMMON_DIALOG_CORNER_ROUND_DP", 6);
		put("COMMON_DIALOG_MESSAGE_TEXT_COLOR", "#333333");
		put("COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP", 14);
		put("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR", "#ffffff");
		put("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR", "#bdbdbd");
		put("COMMON_DIALOG_NEGATIVE_BTN_SIZE", new APSize(120, 40));
		put("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR", "#666666");
		put("COMMON_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP", 14);
		put("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR", "#4169e1");
		put("COMMON_DIALOG_POSITIVE_BTN_SIZE", new APSize(120, 40));
		put("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR", "#ffffff");
		put("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP", 14);
		put("COMMON_DIALOG_TITLE_TEXT_COLOR", "#000000");
		put("COMMON_DIALOG_TITLE_TEXT_SIZE_DP", 16);
		put("COMMON_LIST_DIALOG_DIVIDER_COLOR", "#eeeeee");
		put("COMMON_LIST_DIALOG_RADIO_DOT_COLOR", "#4169e1");
		put("COMMON_LIST_DIALOG_TITLE_TEXT_COLOR", "#333333");
		put("COMMON_LIST_DIALOG_TITLE_TEXT_SIZE_DP", 14);
		put("DIALOG_BG_OPACITY", 60);
		put("DIALOG_DIVIDER_LR_PADDING", 15);
		put("DISABLE_CAMPAIGN_BADGE", false);
		put("MATERIAL_STYLE_COMMON_DIALOG_TITLE_DIVIDER_COLOR", "#e0e0e0");
		put("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR", "#4169e1");
		put("OFFERWALL_THEME_COLOR", "#4169e1");
		// These two keys hold the Integer -100 instead of a colour text, so getInt returns -100
		// directly without calling parseColor.
		put("PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR", -100);
		put("PRIVACY_POLICE_DIALOG_AGREE_BTN_TEXT_COLOR", -100);
		put("PRIVACY_POLICE_DIALOG_CHECKBOX_SIZE", new APSize(20, 20));
		put("PRIVACY_POLICE_DIALOG_CUSTOM_TEXT", "");
		put("PRIVACY_POLICE_DIALOG_DESC_BACKGROUND_COLOR", "#f5f5f5");
		put("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR", "#666666");
		put("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP", 12);
		put("PRIVACY_POLICE_DIALOG_DESC_PADDING", 10);
		put("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP", 13);
		put("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR", "#333333");
		put("PRIVACY_POLICE_DIALOG_MAIN_TITLE_SIZE_DP", 15);
		put("PRIVACY_POLICE_DIALOG_MAIN_TITLE_TEXT_COLOR", "#000000");
		// Resource id defaults are Integers too, so getInt returns -100 for them until a host puts
		// a real id.
		put("PRIVACY_POLICE_DIALOG_NORMAL_CHECKBOX_RESOURCE_ID", -100);
		put("PRIVACY_POLICE_DIALOG_SELECT_CHECKBOX_RESOURCE_ID", -100);
		put("SCHEDULE_CAMPAIGN_LIST_DIVIDER_COLOR", "#e0e0e0");
		put("TOP_BAR_BG_COLOR", "#4169e1");
		put("TOP_BAR_HEIGHT", 50);
		put("TOP_BAR_TEXT_BOLD", true);
		put("TOP_BAR_TEXT_COLOR", "#ffffff");
		put("TOP_BAR_TEXT_SIZE_DP", 18);
		put("USE_MATERIAL_STYLE_CAMPAIGN_DIALOG", false);
		put("USE_MATERIAL_STYLE_COMMON_DIALOG", false);
	}

	/**
	 * Replaces any earlier value and accepts any type. Putting an Integer under a colour key makes
	 * getInt return it unchanged and getString return its decimal text.
	 */
	public void put(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Strings go through Color.parseColor, so "#ffffff" comes back as 0xFFFFFFFF, which is -1 as
	 * an int, while TOP_BAR_HEIGHT returns its Integer 50 unchanged. A missing key gives null, and
	 * unboxing it throws NullPointerException; a Boolean or APSize value throws
	 * ClassCastException.
	 */
	public int getInt(String key) {
		Object value = values.get(key);
		if (value instanceof String) {
			return Color.parseColor((String) value);
		}
		return (Integer) value;
	}

	/**
	 * Returns toString of whatever is stored, so TOP_BAR_TEXT_SIZE_DP gives "18" and a colour key
	 * gives its text unparsed. A missing key returns null rather than throwing.
	 */
	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * Only a stored Boolean.TRUE yields true. A missing key, Boolean.FALSE or a value of another
	 * type, including the String "true", all yield false without throwing.
	 */
	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(values.get(key));
	}

	/**
	 * A missing key returns null; a value of another type throws ClassCastException.
	 */
	public APSize getSize(String key) {
		return (APSize) values.get(key);
	}
}
