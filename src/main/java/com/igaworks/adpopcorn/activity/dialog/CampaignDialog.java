/*
 * Builds a confirmation window for one campaign entirely in code, with no layout XML. The
 * constructor only stores the campaign, labels, positive click listener and two layout switches.
 * onCreate then sets the window dim and calls initDrawables to build shared backgrounds and colors
 * from StyleConfig. Only after that does it call createContentView, which reads those fields and
 * stacks a top section (icon, title, type badge), a middle section (optional campaign image,
 * scrollable description, reward box) and a bottom button row. The negative button dismisses the
 * dialog, while the positive button only runs the caller's listener. onAttachedToWindow can let
 * the window show over the lock screen, and onStop hands the view tree to ViewRecycler.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.checkbox.CircleImageView;
import com.igaworks.adpopcorn.cores.BadgeImageLoader;
import com.igaworks.adpopcorn.cores.SdkPreferences;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.common.ViewRecycler;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

/**
 * 캠페인 참여 확인창
 */
public class CampaignDialog extends Dialog {
    private Context context;
    /**
     * Supplies the icon URL, title, reward text, description, image URL and campaign type.
     * createContentView calls its getters directly, so it must be non-null by the time onCreate
     * runs.
     */
    private Campaign campaign;
    /**
     * Supplies both button texts and, through TextStyler.getBadgeText, the badge text. Its button
     * text fields are read directly, so it must be non-null.
     */
    private Labels labels;
    /**
     * Attached unchanged to the positive button. The dialog does not dismiss itself on that click,
     * so the listener has to do so if that is wanted.
     */
    private View.OnClickListener positiveListener;
    /**
     * When true, the top section is 487dp wide instead of 300dp, and the campaign image is never
     * shown.
     */
    private boolean useLargeLayout;
    /**
     * Suppresses the campaign image even in the small layout.
     */
    private boolean hideImage;

    /**
     * Built once by initDrawables and read by createContentView. They stay null until
     * initDrawables has run.
     */
    private GradientDrawable topLayoutBg;
    private GradientDrawable middleLayoutBg;
    private GradientDrawable bottomLayoutBg;
    private GradientDrawable rewardViewBg;
    /**
     * Pressed-aware button backgrounds, used only when the material style flag is off.
     */
    private StateListDrawable positiveBtnBg;
    private StateListDrawable negativeBtnBg;

    /**
     * Pressed-aware button text colors, used only when the material style flag is on.
     */
    private ColorStateList btnTextColors;

    /**
     * Only stores the arguments and passes theme to Dialog. No views are built here; the content
     * is created in onCreate.
     */
    public CampaignDialog(Context context, int theme, Campaign campaign, Labels labels, View.OnClickListener positiveListener, boolean useLargeLayout, boolean hideImage) {
        super(context, theme);
        this.context = context;
        this.campaign = campaign;
        this.labels = labels;
        this.positiveListener = positiveListener;
        this.useLargeLayout = useLargeLayout;
        this.hideImage = hideImage;

    }

    // 720:376 비율로 높이를 계산한다
    private int scaleHeight(int height){
        // Keeps the campaign image at a 720:376 aspect ratio. For example, 300dp at density 2 is
        // 600px, and 600 / 720 * 376 = 313.33, which the int cast truncates to 313px.
        return (int)(height / 720.0 * 376.0);
    }

    private void initDrawables(){
        // Corner radius arrays take x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. Mixing these two values rounds only the outer corners of the stacked
        // sections.
        int squareCornerRadius = 0;
        int cornerRadius = DisplayUtils.dpToPx(this.context, 6);
        // A transparent fill with a stroke draws the reward as an outlined box. Color.parseColor
        // throws IllegalArgumentException if the configured string is not a parseable color, and
        // the same applies to every parseColor call here.
        rewardViewBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.TRANSPARENT, Color.TRANSPARENT});
        rewardViewBg.setShape(GradientDrawable.RECTANGLE);
        rewardViewBg.setCornerRadius(DisplayUtils.dpToPx(this.context, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_REWARD_VIEW_CORNER_ROUND_DP")));
        rewardViewBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rewardViewBg.setStroke(DisplayUtils.dpToPx(this.context, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_REWARD_VIEW_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR")));

        // Both gradient stops use the same color, so the fill is solid; every drawable here
        // follows this pattern. The top corners are rounded by 6dp and the bottom corners are
        // square, so the section meets the middle one flush.
        topLayoutBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR"), StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR")});
        topLayoutBg.setShape(GradientDrawable.RECTANGLE);
        topLayoutBg.setCornerRadii(new float[]{cornerRadius,cornerRadius,cornerRadius,cornerRadius,squareCornerRadius,squareCornerRadius,squareCornerRadius,squareCornerRadius});
        topLayoutBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // No corner radius is set, because this section sits between the top and bottom sections.
        middleLayoutBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_MIDDLE_LAYOUT_BG_COLOR"), StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_MIDDLE_LAYOUT_BG_COLOR")});
        middleLayoutBg.setShape(GradientDrawable.RECTANGLE);
        middleLayoutBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Mirrors the top section with square top corners and 6dp rounded bottom corners, which
        // closes the card.
        bottomLayoutBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR"), StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR")});
        bottomLayoutBg.setShape(GradientDrawable.RECTANGLE);
        bottomLayoutBg.setCornerRadii(new float[]{squareCornerRadius,squareCornerRadius,squareCornerRadius,squareCornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius});
        bottomLayoutBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        GradientDrawable positiveNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR"), StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR")});
        positiveNormal.setShape(GradientDrawable.RECTANGLE);
        positiveNormal.setCornerRadius(DisplayUtils.dpToPx(this.context, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_BTN_CORNER_ROUND_DP")));
        positiveNormal.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Same color as the normal state but with alpha 125 out of 255, so a pressed button looks
        // about half transparent.
        GradientDrawable positivePressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR"), StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR")});
        positivePressed.setAlpha(125);
        positivePressed.setShape(GradientDrawable.RECTANGLE);
        positivePressed.setCornerRadius(DisplayUtils.dpToPx(this.context, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_BTN_CORNER_ROUND_DP")));
        positivePressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        GradientDrawable negativeNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR"), StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR")});
        negativeNormal.setShape(GradientDrawable.RECTANGLE);
        negativeNormal.setCornerRadius(DisplayUtils.dpToPx(this.context, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_BTN_CORNER_ROUND_DP")));
        negativeNormal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The negative button is outlined with a configured stroke. Its pressed copy below keeps
        // the stroke and only lowers the alpha.
        negativeNormal.setStroke(DisplayUtils.dpToPx(this.context, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_BTN_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR")));

        GradientDrawable negativePressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR"), StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR")});
        negativePressed.setShape(GradientDrawable.RECTANGLE);
        negativePressed.setAlpha(125);
        negativePressed.setCornerRadius(DisplayUtils.dpToPx(this.context, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_BTN_CORNER_ROUND_DP")));
        negativePressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        negativePressed.setStroke(DisplayUtils.dpToPx(this.context, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_BTN_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR")));

        // A StateListDrawable uses the first entry that matches. The pressed state must therefore
        // be added before WILD_CARD; in the reverse order the wildcard would always match and the
        // press feedback would never show.
        positiveBtnBg = new StateListDrawable();
        positiveBtnBg.addState(new int[]{android.R.attr.state_pressed}, positivePressed);
        positiveBtnBg.addState(StateSet.WILD_CARD, positiveNormal);

        negativeBtnBg = new StateListDrawable();
        negativeBtnBg.addState(new int[]{android.R.attr.state_pressed}, negativePressed);
        negativeBtnBg.addState(StateSet.WILD_CARD, negativeNormal);

        // The pressed text color is the variant TextStyler builds with 50 from the configured
        // button text color, and the default is the unchanged color. The same first-match rule
        // applies: the empty state set matches everything, so it goes last.
        String alphaedTextColor = TextStyler.toAlphaColorString(StyleConfig.getInstance().getInt("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR"), 50);
        btnTextColors = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor(alphaedTextColor),
                        (StyleConfig.getInstance().getInt("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR"))
                }
        );
    }

    private View createContentView(){
		// Campaign fields are read once up front. missionType later selects the badge colors and
		// text, and whether the play icon is shown.
		String icon = campaign.getIconUrl();
		String title = campaign.getTitle();
		String reward = campaign.getRewardQuantity();
		String description = campaign.getDescription();
		int missionType = campaign.getCampaignType();

        LinearLayout rootLinearLayout = new LinearLayout(context);
        rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        rootLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLinearLayout.setGravity(Gravity.CENTER);

        // This flag switches the dividers, the alignment of the button row, the button margins,
        // and whether buttons get background drawables or pressed text colors.
        boolean isUseMaterialStyle = StyleConfig.getInstance().getBoolean("USE_MATERIAL_STYLE_CAMPAIGN_DIALOG");

		int topLayoutHeight, topLayoutWidth;

		LinearLayout topLayout = new LinearLayout(context);
        // The height is 90dp either way. topLayoutWidth is reused for the middle section, the
        // dividers and the bottom row so all three sections line up.
        if(useLargeLayout){
        	topLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 487), DisplayUtils.dpToPx(context, 90)));
        	topLayoutHeight = DisplayUtils.dpToPx(context, 90); topLayoutWidth = DisplayUtils.dpToPx(context, 487);
        }else{
			topLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 300), DisplayUtils.dpToPx(context, 90)));
			topLayoutHeight = DisplayUtils.dpToPx(context, 90); topLayoutWidth = DisplayUtils.dpToPx(context, 300);
        }
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setGravity(Gravity.CENTER_VERTICAL);

        topLayout.setBackgroundDrawable(topLayoutBg);

        // The icon size is configured in dp. iconLayout is 30dp wider than the icon and as tall as
        // the top section, which centers the icon with 15dp on each side.
        APSize iconSize = StyleConfig.getInstance().getSize("CAMPAIGN_DIALOG_APP_ICON_SIZE");

		FrameLayout iconLayout = new FrameLayout(context);
		iconLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, iconSize.getWidth() + 30), topLayoutHeight));

		CircleImageView iconImageView = new CircleImageView(context, DisplayUtils.dpToPx(context, 10));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, iconSize.getWidth()), DisplayUtils.dpToPx(context, iconSize.getHeight()));
        layoutParams.gravity = Gravity.CENTER;
        iconImageView.setLayoutParams(layoutParams);
        iconLayout.addView(iconImageView);

		// Added after the icon in the same FrameLayout, so it is drawn centered over the icon. Its
		// visibility is decided near the end of this method from missionType.
		ImageView playIcon = new ImageView(context);
		FrameLayout.LayoutParams playIconLayoutParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 37), DisplayUtils.dpToPx(context, 37));
		playIconLayoutParams.gravity = Gravity.CENTER;
		playIcon.setLayoutParams(playIconLayoutParams);
		iconLayout.addView(playIcon);

		topLayout.addView(iconLayout);

			LinearLayout titleLayout = new LinearLayout(this.context);
			// Zero width with weight 1 makes the title column take all the top width left after
			// iconLayout.
			titleLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
			titleLayout.setOrientation(LinearLayout.VERTICAL);
			titleLayout.setGravity(Gravity.CENTER_VERTICAL);

			TextView txtTitle = new TextView(this.context);
			LinearLayout.LayoutParams txtTitleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			txtTitleLayoutParams.rightMargin = DisplayUtils.dpToPx(this.context, 5);
			txtTitle.setLayoutParams(txtTitleLayoutParams);
			// The title text is applied near the end of this method, truncated at the end to one
			// line.
			txtTitle.setSingleLine();
			titleLayout.addView(txtTitle);

			TextView txtBadge = new TextView(this.context);
            APSize campaignBadgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_DIALOG_BADGE_SIZE");
			LinearLayout.LayoutParams txtBadgeLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(this.context, campaignBadgeSize.getWidth()), DisplayUtils.dpToPx(this.context, campaignBadgeSize.getHeight()));
            txtBadgeLayoutParams.topMargin = DisplayUtils.dpToPx(this.context, 5);
			txtBadge.setLayoutParams(txtBadgeLayoutParams);

            txtBadge.setSingleLine();
            txtBadge.setIncludeFontPadding(false); //상하 패딩 없애기
			txtBadge.setGravity(Gravity.CENTER);

			int badgeTextColor = TextStyler.getBadgeTextColor(missionType);
			int badgeBgColor = TextStyler.getBadgeBackgroundColor(missionType);
			String badgeMainTitle = TextStyler.getBadgeText(labels, missionType);

			GradientDrawable badgeBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {badgeBgColor, badgeBgColor});
			badgeBg.setShape(GradientDrawable.RECTANGLE);
			// A radius of half the badge height gives pill-shaped ends; for example, a 20dp tall
			// badge gets a 10dp radius.
			badgeBg.setCornerRadius(DisplayUtils.dpToPx(context, campaignBadgeSize.getHeight()) / 2);
			badgeBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			txtBadge.setBackgroundDrawable(badgeBg);

			TextStyler.applyStyle(txtBadge, badgeMainTitle, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_BADGE_TEXT_SIZE_DP"), badgeTextColor, null, 0, 1, TextUtils.TruncateAt.END, false);
			// 긴 배지 문구는 글자 크기를 줄인다
			if(badgeMainTitle != null && badgeMainTitle.length() > 9){
                // For example, with a configured size of 14, a 10-character label is shown at 8dp,
                // while labels of 9 or fewer characters keep 14. A null label skips the check.
                txtBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_BADGE_TEXT_SIZE_DP") - 6F);
            }

			titleLayout.addView(txtBadge);
			topLayout.addView(titleLayout);

        LinearLayout middleLayout = new LinearLayout(this.context);
		middleLayout.setLayoutParams(new LinearLayout.LayoutParams(topLayoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        middleLayout.setOrientation(LinearLayout.VERTICAL);
        middleLayout.setBackgroundDrawable(middleLayoutBg);

        // The image height is derived from a 300dp width, which equals the small layout's width.
        // That is the only layout that shows the image, so it keeps the 720:376 ratio across the
        // full section width.
        int middleLayoutHeight = scaleHeight(DisplayUtils.dpToPx(context, 300));

        ViewGroup.LayoutParams layparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, middleLayoutHeight);

        ImageView campaignImage = new ImageView(context);
        campaignImage.setLayoutParams(layparams);

		// 이미지 숨김이 아니고 작은 레이아웃이며 이미지 주소가 있을 때만 캠페인 이미지를 보여준다
        if(!hideImage && !useLargeLayout && campaign.getImageUrl() != null && campaign.getImageUrl().length() > 4){
			ImageLoader.loadImage(context, campaign.getImageUrl(), campaignImage, 0, 0, null);
        }else{
			if(isUseMaterialStyle){
				int dialogDividerPadding = StyleConfig.getInstance().getInt("DIALOG_DIVIDER_LR_PADDING");
				ImageView topDivider = new ImageView(context);
				// The divider is the section width minus the configured padding on both sides,
				// centered. For example, a 300dp section with padding 20 gives a 260dp line that
				// is 1dp tall.
				LinearLayout.LayoutParams topDividerLayoutParams = new LinearLayout.LayoutParams(topLayoutWidth - DisplayUtils.dpToPx(context, dialogDividerPadding * 2), DisplayUtils.dpToPx(context, 1));
				topDividerLayoutParams.gravity = Gravity.CENTER;
				topDivider.setLayoutParams(topDividerLayoutParams);
				topDivider.setBackgroundColor(Color.parseColor("#251904"));
				middleLayout.addView(topDivider);
			}

			campaignImage.setVisibility(View.GONE);
        }
        middleLayout.addView(campaignImage);

        LinearLayout descriptionRewardLayout = new LinearLayout(this.context);
        // A fixed 103dp row. The description takes the weighted width and scrolls vertically
        // through ScrollingMovementMethod, while the reward box sits to its right at a configured
        // fixed size.
        descriptionRewardLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this.context, 103)));
		descriptionRewardLayout.setOrientation(LinearLayout.HORIZONTAL);
        descriptionRewardLayout.setVerticalScrollBarEnabled(true);

		TextView txtDes = new TextView(this.context);
		LinearLayout.LayoutParams txtDesLaprams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        txtDesLaprams.gravity = Gravity.TOP;
        txtDesLaprams.leftMargin = DisplayUtils.dpToPx(this.context, 15);
		txtDes.setLayoutParams(txtDesLaprams);
        txtDes.setMovementMethod(new ScrollingMovementMethod());
		// The leading newline starts the description one text line below the top of the row.
		TextStyler.applyStyle(txtDes, "\n" + description, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_DESC_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_DIALOG_DESC_TEXT_COLOR")), null, 0, 0, TextUtils.TruncateAt.END, false);
		txtDes.setPadding(0, DisplayUtils.dpToPx(this.context, 0), 0, DisplayUtils.dpToPx(this.context, 3));
        descriptionRewardLayout.addView(txtDes);

		TextView rewardTextView = new TextView(this.context);
		APSize rewardSize = StyleConfig.getInstance().getSize("CAMPAIGN_DIALOG_REWARD_VIEW_SIZE");
		// The reward box gets 13dp top, 25dp left and 15dp right margins. Its text and outline are
		// applied near the end of this method.
		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(this.context, rewardSize.getWidth()), DisplayUtils.dpToPx(this.context, rewardSize.getHeight()));
        textViewLayoutParams.topMargin = DisplayUtils.dpToPx(this.context, 13);
        textViewLayoutParams.leftMargin = DisplayUtils.dpToPx(this.context, 25);
		textViewLayoutParams.rightMargin = DisplayUtils.dpToPx(this.context, 15);
        textViewLayoutParams.gravity = Gravity.TOP;
        rewardTextView.setLayoutParams(textViewLayoutParams);
        rewardTextView.setGravity(Gravity.CENTER);
        descriptionRewardLayout.addView(rewardTextView);
		middleLayout.addView(descriptionRewardLayout);

		ImageView bottomDivider = new ImageView(context);
        // The bottom divider is always added. Material style insets it by the padding on each
        // side; otherwise it spans the full section width.
        if(isUseMaterialStyle){
			int dialogDividerPadding = StyleConfig.getInstance().getInt("DIALOG_DIVIDER_LR_PADDING");
			LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(topLayoutWidth - DisplayUtils.dpToPx(context, dialogDividerPadding * 2), DisplayUtils.dpToPx(context, 1));
			dividerLayoutParams.gravity = Gravity.CENTER;
			bottomDivider.setLayoutParams(dividerLayoutParams);
        }else{
			bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(topLayoutWidth, DisplayUtils.dpToPx(context, 1)));
        }
        bottomDivider.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_DIALOG_BOTTOM_DIVIDER_COLOR")));
		middleLayout.addView(bottomDivider);

		APSize positiveBtnSize = StyleConfig.getInstance().getSize("CAMPAIGN_DIALOG_POSITIVE_BTN_SIZE");
		APSize negativeBtnSize =  StyleConfig.getInstance().getSize("CAMPAIGN_DIALOG_NEGATIVE_BTN_SIZE");

        LinearLayout bottomLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bottomLayoutParams;

        // The row height is the positive button height plus 30dp. Material style aligns the
        // buttons right; otherwise they are centered.
        bottomLayoutParams = new LinearLayout.LayoutParams(topLayoutWidth, DisplayUtils.dpToPx(context, positiveBtnSize.getHeight() + 30));
		if(isUseMaterialStyle){
            bottomLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }else{
			bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        }

        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setBackgroundDrawable(this.bottomLayoutBg);

        // When set, the negative button is placed before the positive one, and the margins below
        // depend on that order.
        boolean isSwitchedExchangeBtnPosition = StyleConfig.getInstance().getBoolean("CAMPAIGN_DIALOG_EXCHANGE_BTN_POSITION");


        TextView positiveBtn = new TextView(context);

        LinearLayout.LayoutParams positiveBtnLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, positiveBtnSize.getWidth()), DisplayUtils.dpToPx(context, positiveBtnSize.getHeight()));

        positiveBtnLayoutParams.gravity = Gravity.CENTER;
		// When the positive button comes last (switched), its right margin is 5dp in material
		// style or 0 otherwise. When it comes first, the margin is the gap to the negative button:
		// 8dp or 10dp.
		if(isSwitchedExchangeBtnPosition){
			if(isUseMaterialStyle){
				positiveBtnLayoutParams.rightMargin = DisplayUtils.dpToPx(context,5);
			}else{
				positiveBtnLayoutParams.rightMargin = 0;
			}
		}else{
			if(isUseMaterialStyle){
				positiveBtnLayoutParams.rightMargin = DisplayUtils.dpToPx(context,8);
			}else{
				positiveBtnLayoutParams.rightMargin = DisplayUtils.dpToPx(context,10);
			}
		}
        positiveBtn.setLayoutParams(positiveBtnLayoutParams);
        positiveBtn.setGravity(Gravity.CENTER);

		TextStyler.applyStyle(positiveBtn, labels.positiveButtonText, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_COLOR")), null, 0, 1, TextUtils.TruncateAt.END, false);
		if(isUseMaterialStyle){
			// Set after applyStyle, so the pressed-aware list is the color applied last. Material
			// buttons get no background; the other style gets the pressed background drawable
			// instead.
			positiveBtn.setTextColor(btnTextColors);
		}else{
			positiveBtn.setBackgroundDrawable(positiveBtnBg);
		}
        positiveBtn.setOnClickListener(positiveListener);

		TextView negativeBtn = new TextView(context);
        LinearLayout.LayoutParams negativeBtnLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context,  negativeBtnSize.getWidth()), DisplayUtils.dpToPx(context, negativeBtnSize.getHeight()));
        negativeBtnLayoutParams.gravity = Gravity.CENTER;
		// Mirrors the positive button. When the negative button comes first, its margin is the gap
		// of 8dp or 10dp. When it comes last, material style leaves 15dp to the row edge, and the
		// other style leaves 0.
		if(isSwitchedExchangeBtnPosition){
			if(isUseMaterialStyle){
                negativeBtnLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 8);
			}else{
                negativeBtnLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 10);
			}

		}else{
			if(isUseMaterialStyle){
                negativeBtnLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 15);
			}else{
                negativeBtnLayoutParams.rightMargin = 0;
			}

		}
        negativeBtn.setLayoutParams(negativeBtnLayoutParams);
        negativeBtn.setGravity(Gravity.CENTER);
        TextStyler.applyStyle(negativeBtn, labels.negativeButtonText, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR")), null, 0, 1, TextUtils.TruncateAt.END, false);
		if(isUseMaterialStyle){
			negativeBtn.setTextColor(btnTextColors);
		}else{
			negativeBtn.setBackgroundDrawable(negativeBtnBg);
		}
        // The negative button only closes the dialog and gives the caller no callback.
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });



        // 교환 버튼 위치 설정에 따라 버튼 순서를 바꾼다
		if(isSwitchedExchangeBtnPosition){
        	bottomLayout.addView(negativeBtn);
			bottomLayout.addView(positiveBtn);

		}else{
        	bottomLayout.addView(positiveBtn);
			bottomLayout.addView(negativeBtn);
		}




        // Added top, middle, then bottom, so the rounded top, square middle and rounded bottom
        // backgrounds form one card.
        rootLinearLayout.addView(topLayout);

        rootLinearLayout.addView(middleLayout);
        rootLinearLayout.addView(bottomLayout);


		// Only these three type values show the play overlay, loaded from an asset. Every other
		// type hides it, so only the app icon is shown.
		if(missionType == 16 || missionType == 26 || missionType == 27){ // 해당 미션 타입이면 재생 아이콘 표시
			playIcon.setVisibility(View.VISIBLE);
			BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_play.png", playIcon, false);
		}else{
			playIcon.setVisibility(View.GONE);
		}

        TextStyler.applyStyle(txtTitle, title, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_TITLE_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_DIALOG_TITLE_TEXT_COLOR")), null, 0, 1, TextUtils.TruncateAt.END, false);

		int rewardViewTextSize = StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_SIZE_DP");
		// Longer reward strings get smaller text: 9 or more characters are 4dp smaller, 7 or 8 are
		// 2dp smaller, and shorter strings keep the configured size. For example, "1,000,000" has
		// 9 characters.
		if(reward != null && reward.length() >= 9)
			rewardViewTextSize = rewardViewTextSize - 4;
		else if(reward != null && reward.length() >= 7)
			rewardViewTextSize = rewardViewTextSize - 2;

		// A null or empty reward hides the box. Styling and the background are still applied
		// below.
		if(reward == null || reward.length() < 1){
			rewardTextView.setVisibility(View.GONE);
		}
		TextStyler.applyStyle(rewardTextView, reward, rewardViewTextSize, Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR")), null, 0, 1, TextUtils.TruncateAt.END, false);
		rewardTextView.setBackgroundDrawable(rewardViewBg);

		// prepare is called before loading the icon. The icon is requested at its pixel size,
		// unlike the campaign image, which passes 0 and 0.
		ImageLoader.prepare(context);
		ImageLoader.loadImage(context, icon, iconImageView, DisplayUtils.dpToPx(context, iconSize.getWidth()), DisplayUtils.dpToPx(context, iconSize.getHeight()), null);
		return rootLinearLayout;
    }

    @Override
    public void onAttachedToWindow() {
    	// 설정된 경우 잠금 화면 위에 표시
    	boolean use_flag_show_When_locked = SdkPreferences.getInstance().getBoolean(
    			context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);
    	
    	if(use_flag_show_When_locked)
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Dialog 불투명도 설정
		float curDimAmount = StyleConfig.getInstance().getInt("DIALOG_BG_OPACITY") / 100f;

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// FLAG_DIM_BEHIND is what makes dimAmount take effect on the area behind the dialog.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = curDimAmount;
		getWindow().setAttributes(lpWindow);
		// Must run before createContentView, which reads the drawable and color fields; before
		// this call they are still null.
		initDrawables();

		setContentView(createContentView());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Once the dialog is stopped, its whole decor view tree is passed to ViewRecycler.
		ViewRecycler.recycle(this.getWindow().getDecorView());
	}
}
