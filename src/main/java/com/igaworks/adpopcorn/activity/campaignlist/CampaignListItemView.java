/*
 * Builds, entirely in code, the row view for one campaign in an offer list, then fills it with a
 * Campaign's data. The constructor picks one of two trees: version 2 gets a banner card (banner,
 * title, reward row, button, shadow), and any other version gets a compact row (icon column, title
 * and tag column, reward box, divider, and two border strips that start hidden). Each child gets a
 * small integer id, and bindCampaign and bindAppIcon find those children again through
 * findViewById on the view they are passed, so the ids set in the constructor and the ids looked
 * up later must agree. The static factories create the view and attach layout params that suit the
 * parent container. In non-scale mode, sizes are fixed pixel values, roughly double the dp values
 * of the other branch (163 vs 84, 74 vs 37), multiplied by the screen scale factors.
 */
package com.igaworks.adpopcorn.activity.campaignlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.checkbox.CircleImageView;
import com.igaworks.adpopcorn.cores.BadgeImageLoader;
import com.igaworks.adpopcorn.cores.SdkPreferences;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

public class CampaignListItemView extends FrameLayout {

	/**
	 * Horizontal factor copied from DisplayUtils at construction; non-scale layouts multiply fixed
	 * pixel counts by it. With a factor of 1.5, the 74 px play overlay becomes 111 px.
	 */
	private double mWidthScale;
	/**
	 * Vertical counterpart of mWidthScale, used for heights and top margins in non-scale mode;
	 * with 1.5, the 163 px row becomes 244 px after the int cast.
	 */
	private double mHeightScale;
	/**
	 * Kept for creating child views and for bindAppIcon, which receives no Context of its own.
	 */
	private Context mContext;
	
	/**
	 * Builds the whole child tree at once, so a recycled row only needs rebinding, not rebuilding.
	 * version == 2 selects the banner card; every other value selects the compact row. Within the
	 * compact row, version 1 only changes the card size. isCard gives the root a fixed card size
	 * instead of a full-width row, and isNonScale switches from dp units to scaled pixels.
	 */
	public CampaignListItemView(Context context, boolean isCard, int width, int height, int version, boolean isNonScale) {
		super(context);		

		// 현재 단말의 Width, Height 비율
		mContext = context;
		// Read once here; later binds reuse these values, so a view keeps the scale it was built
		// with.
		this.mWidthScale = DisplayUtils.getWidthScale();
		this.mHeightScale = DisplayUtils.getHeightScale();
		
		if (version == 2) {
			
			// Banner height follows screen width at a 720:376 ratio; a 1080 px wide screen gives
			// 1080 / 720 * 376 = 564 px.
			int bannerHeight = toBannerHeight(DisplayUtils.getScreenWidth());
			
			// root layout
			LinearLayout rootLayout = new LinearLayout(this.mContext);
			// Root height is the sum of its children: the 10dp shadow, the banner and the 69dp
			// info row, so none of them is clipped.
			int rootLayoutHeight = DisplayUtils.dpToPx(mContext, 10) + bannerHeight + DisplayUtils.dpToPx(mContext, 69);
			rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, rootLayoutHeight));
			rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			
			// banner image
			CircleImageView bannerImageView = new CircleImageView(mContext, 0.0F);
			// The banner spans the full width at the ratio-derived height, so the banner image
			// keeps its 720:376 shape on every screen width.
			LinearLayout.LayoutParams bannerImageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
			bannerImageParams.gravity = Gravity.CENTER;
			bannerImageView.setLayoutParams(bannerImageParams);
			rootLayout.addView(bannerImageView);
			
			// application info layout
			LinearLayout appInfoLayout = new LinearLayout(mContext);
			// The fixed 69dp height must match the term added into rootLayoutHeight above;
			// changing one without the other clips the row or leaves a gap.
			LinearLayout.LayoutParams appInfoParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(mContext, 69));
			appInfoParams.leftMargin = DisplayUtils.dpToPx(mContext, 16);
			appInfoParams.rightMargin = DisplayUtils.dpToPx(mContext, 16);
			appInfoParams.gravity = Gravity.CENTER_VERTICAL;
			appInfoLayout.setLayoutParams(appInfoParams);
			appInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
			appInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
			appInfoLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			rootLayout.addView(appInfoLayout);
			
			// display linear layout
			LinearLayout displayLayout = new LinearLayout(mContext);
			// Zero width with weight 1 lets the text column take all width left after the fixed
			// 84dp button and the 14dp gap.
			LinearLayout.LayoutParams displayParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			displayParams.rightMargin = DisplayUtils.dpToPx(mContext, 14);
			displayParams.gravity = Gravity.CENTER_VERTICAL;
			displayLayout.setLayoutParams(displayParams);
			displayLayout.setGravity(Gravity.CENTER_VERTICAL);
			displayLayout.setOrientation(LinearLayout.VERTICAL);
			appInfoLayout.addView(displayLayout);
			
			// title
			TextView titleTextView = new TextView(mContext);
			// A fixed 21dp single-line title; longer titles are cut rather than wrapping into the
			// reward row below.
			LinearLayout.LayoutParams titleTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 21));
			titleTextViewParams.bottomMargin = DisplayUtils.dpToPx(context, 2);
			titleTextView.setSingleLine();
			titleTextView.setLayoutParams(titleTextViewParams);
			displayLayout.addView(titleTextView);
			
			// reward linear layout
			LinearLayout rewardLayout = new LinearLayout(mContext);
			// The reward row holds the icon, name, amount and unit side by side, all 18dp or 14dp
			// high and centered vertically.
			LinearLayout.LayoutParams rewardLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 18));
			rewardLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			rewardLayout.setGravity(Gravity.CENTER_VERTICAL);
			rewardLayout.setLayoutParams(rewardLayoutParams);
			rewardLayout.setOrientation(LinearLayout.HORIZONTAL);
			displayLayout.addView(rewardLayout);
			
			// reward icon imageview
			ImageView rewardIconImageView = new ImageView(mContext);
			LinearLayout.LayoutParams rewardIconImageViewParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(mContext, 14), DisplayUtils.dpToPx(mContext, 14));
			rewardIconImageViewParams.rightMargin = DisplayUtils.dpToPx(mContext, 4);
			rewardIconImageViewParams.gravity = Gravity.CENTER;
			rewardIconImageView.setLayoutParams(rewardIconImageViewParams);
			rewardLayout.addView(rewardIconImageView);
			// The icon is loaded from bundled assets and then tinted with a MULTIPLY filter, so
			// its light areas take the gray.
			BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_reward.png", rewardIconImageView, false);
			// setting color
			rewardIconImageView.setColorFilter(Color.parseColor("#666666"), Mode.MULTIPLY);
			
			// reward name
			TextView rewardNameTextView = new TextView(mContext);
			rewardNameTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 18)));
			rewardNameTextView.setGravity(Gravity.CENTER);
			rewardNameTextView.setSingleLine();
			rewardNameTextView.setIncludeFontPadding(false);
			rewardLayout.addView(rewardNameTextView);
			
			// reward amount
			TextView rewardAmountTextView = new TextView(mContext);
			// Name, amount and unit are separate views so each can be styled on its own; the 4dp
			// and 2dp left margins space them apart.
			LinearLayout.LayoutParams rewardAmountTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 18));
			rewardAmountTextViewParams.leftMargin = DisplayUtils.dpToPx(mContext, 4);
			rewardAmountTextView.setSingleLine();
			rewardAmountTextView.setIncludeFontPadding(false);
			rewardAmountTextView.setLayoutParams(rewardAmountTextViewParams);
			rewardAmountTextView.setGravity(Gravity.CENTER);
			rewardAmountTextView.setSingleLine();
			rewardLayout.addView(rewardAmountTextView);
			
			// reward unit
			TextView rewardUnitTextView = new TextView(mContext);
			LinearLayout.LayoutParams rewardUnitParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 18));
			rewardUnitParams.leftMargin = DisplayUtils.dpToPx(mContext, 2);
			rewardUnitTextView.setSingleLine();
			rewardUnitTextView.setIncludeFontPadding(false);
			rewardUnitTextView.setLayoutParams(rewardUnitParams);
			rewardUnitTextView.setGravity(Gravity.CENTER);
			rewardUnitTextView.setSingleLine();
			rewardLayout.addView(rewardUnitTextView);
			
			// button layout
			TextView buttonTextView = new TextView(mContext);
			// The fixed 84x42dp button is added after displayLayout, so it sits at the right end
			// of the horizontal info row.
			buttonTextView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(mContext, 84), DisplayUtils.dpToPx(mContext, 42)));
			buttonTextView.setGravity(Gravity.CENTER);
			appInfoLayout.addView(buttonTextView);
			
			// shadow image view
			ImageView shadowImageView = new ImageView(mContext);
			// FIT_XY stretches the shadow asset to the full width and 10dp height; as the last
			// child it sits under the info row.
			LinearLayout.LayoutParams shadowImageViewParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(mContext, 10));
			shadowImageView.setLayoutParams(shadowImageViewParams);
			shadowImageView.setScaleType(ScaleType.FIT_XY);
			BadgeImageLoader.loadAssetImage(context, "drawable/igaw_ap_card_shadow.png", shadowImageView, true);
			rootLayout.addView(shadowImageView);
			
			// setting id
			bannerImageView.setId(0);
			titleTextView.setId(1);
			rewardIconImageView.setId(2);
			rewardNameTextView.setId(3);
			rewardAmountTextView.setId(4);
			rewardUnitTextView.setId(5);
			buttonTextView.setId(6);
			
			this.addView(rootLayout);

		} else {
			// Card size derives from a 618x163 base scaled to the screen, or 600x158 for version
			// 1; a width scale of 1.5 gives 927 px. createForList repeats this formula, and the
			// two must stay equal or the outer params and the inner root disagree.
			int cardWidth = (int) (618 * DisplayUtils.getWidthScale());
			int cardHeight = (int) (163 * DisplayUtils.getHeightScale());
			
			if (version == 1) {
				cardWidth = (int) (600 * DisplayUtils.getWidthScale());
				cardHeight = (int) (158 * DisplayUtils.getHeightScale());
			}
			
			// root layout
			LinearLayout rootLayout = new LinearLayout(mContext);
			LayoutParams rootLayoutParams = null;
			int rootLayoutHeight = 0;
			// rootLayoutHeight records the chosen root height and is reused below as the icon
			// column's height.
			if (isCard) {
				rootLayoutParams = new FrameLayout.LayoutParams(cardWidth, cardHeight);
				rootLayoutParams.gravity = Gravity.TOP;
				rootLayoutHeight = cardHeight;
			} else {
				if(isNonScale) {
					rootLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(163 * mHeightScale));
					rootLayoutHeight = (int) (163 * mHeightScale);
				} else {
					rootLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 84));
					rootLayoutHeight = DisplayUtils.dpToPx(context, 84);
				}
			}
			rootLayout.setLayoutParams(rootLayoutParams);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			rootLayout.setId(14);
			
			LinearLayout.LayoutParams frameByCardParams = null;

			LinearLayout frameByCardLayout = new LinearLayout(mContext);
			// The content strip leaves room below it for the divider. For cards and non-scale
			// rows, strip plus divider equals the root height (161 + 2 = 163 scaled px); the dp
			// list row uses 82dp plus a 1dp divider inside an 84dp root.
			if (isCard) {
				if(isNonScale)
					frameByCardParams = new LinearLayout.LayoutParams(cardWidth, cardHeight - (int)(2*mHeightScale));
				else
					frameByCardParams = new LinearLayout.LayoutParams(cardWidth, cardHeight - DisplayUtils.dpToPx(context, 1));		
			} else {
				if(isNonScale)
					frameByCardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (161 * mHeightScale));
				else
					frameByCardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 82));
			}

			frameByCardLayout.setLayoutParams(frameByCardParams);
			frameByCardLayout.setOrientation(LinearLayout.HORIZONTAL);
			frameByCardLayout.setGravity(Gravity.CENTER_VERTICAL);
			frameByCardLayout.setId(0);
			
			// icon frame by card layout
			APSize iconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
			FrameLayout iconFrameByCardLayout = new FrameLayout(mContext);
			// The icon column is 30dp wider than the configured icon. Because the icon is
			// centered, that leaves 15dp on each side; a 50dp icon gives an 80dp column.
			LinearLayout.LayoutParams iconFrameByCardParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, iconSize.getWidth() + 30), rootLayoutHeight);
			iconFrameByCardLayout.setLayoutParams(iconFrameByCardParams);

			
			// The second constructor argument is 20 scaled px in non-scale mode and 10dp
			// otherwise, following the file's pattern of non-scale pixel counts being about twice
			// the dp counts.
			CircleImageView icon = null;
			if(isNonScale)
				icon = new CircleImageView(mContext, (int) (20 * mWidthScale));
			else
				icon = new CircleImageView(mContext, DisplayUtils.dpToPx(context, 10));
			// Icon size comes from the style config, not from a constant, so a theme can resize
			// it; bindAppIcon loads images at this same configured size.
			icon.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, iconSize.getWidth()), DisplayUtils.dpToPx(context, iconSize.getHeight()), Gravity.CENTER));
			icon.setId(1);
			
			// play image view
			FrameLayout.LayoutParams artworkParams = null;
			// The play overlay is centered in the same frame as the icon, so it draws over the
			// icon's middle when bindCampaign makes it visible.
			if(isNonScale)
				artworkParams = new FrameLayout.LayoutParams((int)(74 * mWidthScale), (int)(74 * mWidthScale));
			else
				artworkParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 37), DisplayUtils.dpToPx(context, 37));
			
			artworkParams.gravity = Gravity.CENTER;
			ImageView artworkView = new ImageView(mContext);
			artworkView.setLayoutParams(artworkParams);
			artworkView.setId(2);

			// new image view
			FrameLayout.LayoutParams newImageViewParams = null;
			if(isNonScale)
				newImageViewParams = new FrameLayout.LayoutParams((int)(80 * mWidthScale), (int)(80 * mHeightScale));
			else
				newImageViewParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 40), DisplayUtils.dpToPx(context, 40));
			
			// Gravity.LEFT with FrameLayout's default vertical placement puts the badge image in
			// the top-left corner of the icon column.
			newImageViewParams.gravity = Gravity.LEFT;
			ImageView newImageView = new ImageView(mContext);
			newImageView.setLayoutParams(newImageViewParams);
			newImageView.setId(9);

			// add view
			iconFrameByCardLayout.addView(icon);
			iconFrameByCardLayout.addView(artworkView);
			iconFrameByCardLayout.addView(newImageView);
			frameByCardLayout.addView(iconFrameByCardLayout);

			// title frame by card layout
			// Weight 1 gives the title column all width left between the icon column and the
			// fixed-width reward column.
			LinearLayout.LayoutParams titleFrameByCardParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			// Its id 3 lets bindCampaign reset the column background on every bind.
			LinearLayout titleFrameByCardLayout = new LinearLayout(mContext);
			titleFrameByCardLayout.setLayoutParams(titleFrameByCardParams);
			titleFrameByCardLayout.setOrientation(LinearLayout.VERTICAL);
			titleFrameByCardLayout.setGravity(Gravity.CENTER_VERTICAL);
			titleFrameByCardLayout.setId(3);

			// title text view
			TextView titleView = new TextView(mContext);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if(isNonScale)
				titleParams.bottomMargin = (int)(10 * mHeightScale);
			else
				titleParams.bottomMargin = DisplayUtils.dpToPx(context, 5);
			
			titleView.setLayoutParams(titleParams);
			titleView.setId(4);
			// Caps the title at two lines so it and the tag row fit within the strip height.
			titleView.setMaxLines(2);
			titleFrameByCardLayout.addView(titleView);	
			
			// tag frame by card layout
			LinearLayout.LayoutParams tagFrameByCardParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout tagFrameByCardLayout = new LinearLayout(mContext);
			tagFrameByCardLayout.setLayoutParams(tagFrameByCardParams);
			tagFrameByCardLayout.setOrientation(LinearLayout.HORIZONTAL);
			tagFrameByCardLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			TextView badgeTextView = new TextView(mContext);
			APSize badgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_BADGE_SIZE");
			// Badge size is set here for first layout; bindCampaign replaces these params on each
			// bind, picking the normal or the coming-soon size.
			LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, badgeSize.getWidth()), DisplayUtils.dpToPx(context, badgeSize.getHeight()));
			if(isNonScale)
				badgeParams.rightMargin = (int)(10*mWidthScale);
			else
				badgeParams.rightMargin = DisplayUtils.dpToPx(context, 5);
			
			badgeTextView.setLayoutParams(badgeParams);
			badgeTextView.setId(10);
			badgeTextView.setSingleLine();
			badgeTextView.setIncludeFontPadding(false);
			badgeTextView.setGravity(Gravity.CENTER);
			tagFrameByCardLayout.addView(badgeTextView);
			
			// hidden tag text view
			TextView hiddenTagTextView = new TextView(mContext);
			// With weight 1, the hidden tag takes whatever width the badge leaves in the tag row;
			// bindCampaign sets it to GONE on every bind.
			LinearLayout.LayoutParams hiddenTagParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			hiddenTagTextView.setLayoutParams(hiddenTagParams);
			hiddenTagTextView.setId(5);
			hiddenTagTextView.setIncludeFontPadding(false);
			hiddenTagTextView.setMaxLines(2);
			tagFrameByCardLayout.addView(hiddenTagTextView);	
			
			titleFrameByCardLayout.addView(tagFrameByCardLayout);
			frameByCardLayout.addView(titleFrameByCardLayout);

			// reward frame by card layout
			APSize rewardViewSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_REWARD_VIEW_SIZE");
			// The reward column has a fixed configured width plus 10dp and 15dp margins. Because
			// of that fixed width, the weighted title column absorbs any change in screen width.
			LinearLayout.LayoutParams rewardFrameByCardParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, rewardViewSize.getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
			rewardFrameByCardParams.leftMargin = DisplayUtils.dpToPx(context, 10);
			rewardFrameByCardParams.rightMargin = DisplayUtils.dpToPx(context, 15);
			LinearLayout rewardFrameByCardLayout = new LinearLayout(mContext);
			rewardFrameByCardLayout.setLayoutParams(rewardFrameByCardParams);
			rewardFrameByCardLayout.setOrientation(LinearLayout.VERTICAL);
			rewardFrameByCardLayout.setGravity(Gravity.CENTER_VERTICAL);
			rewardFrameByCardLayout.setId(6);

			// button
			
			LinearLayout.LayoutParams rewardButtonParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, rewardViewSize.getWidth()), DisplayUtils.dpToPx(context, rewardViewSize.getHeight()));
			// The reward text view is also the reward box. bindCampaign gives it a stroked or
			// filled background, depending on participation state.
			TextView rewardTextView = new TextView(mContext);
			rewardTextView.setLayoutParams(rewardButtonParams);
			rewardTextView.setId(7);
			rewardTextView.setGravity(Gravity.CENTER);
			rewardFrameByCardLayout.addView(rewardTextView);

			frameByCardLayout.addView(rewardFrameByCardLayout);
			rootLayout.addView(frameByCardLayout);

			ImageView dividerImageView = new ImageView(mContext);
			if(isNonScale)
				dividerImageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) (2 * mHeightScale)));
			else
				dividerImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 1)));
			
			// setting color & saving id
			dividerImageView.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_DIVIDER_COLOR")));
			dividerImageView.setId(13);
			
			rootLayout.addView(dividerImageView);

			// The root is added before the border strips, so the strips draw over it where they
			// overlap.
			this.addView(rootLayout);
			
			ImageView topBorderLayout = new ImageView(mContext);
			FrameLayout.LayoutParams topBorderLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 3));
			// The top border's top margin equals the root height (84dp or 163 scaled px), which
			// places the strip just below the row content. It stays GONE until bindCampaign shows
			// it.
			if(isNonScale)
				topBorderLayoutParams.topMargin = (int)(163 * mHeightScale);
			else
				topBorderLayoutParams.topMargin = DisplayUtils.dpToPx(context, 84);
			
			topBorderLayout.setLayoutParams(topBorderLayoutParams);
			topBorderLayout.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getString("OFFERWALL_THEME_COLOR")));
			topBorderLayout.setVisibility(View.GONE);
			topBorderLayout.setId(11);

			ImageView bottomBorderLayout = new ImageView(mContext);
			FrameLayout.LayoutParams bottomBorderLayoutParams = null;
			// The bottom border starts at 85dp or 169 scaled px and is 8dp or 16 scaled px tall.
			// Both bind paths keep it GONE.
			if(isNonScale) {
				bottomBorderLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(16*mHeightScale));
				bottomBorderLayoutParams.topMargin = (int) (169 * mHeightScale);
			} else {
				bottomBorderLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 8));
				bottomBorderLayoutParams.topMargin = DisplayUtils.dpToPx(context, 85);
			}
				
			bottomBorderLayout.setLayoutParams(bottomBorderLayoutParams);
			bottomBorderLayout.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_DIVIDER_COLOR")));
			bottomBorderLayout.setVisibility(View.GONE);
			bottomBorderLayout.setId(12);

			this.addView(topBorderLayout);			
			this.addView(bottomBorderLayout);
		}
	}

	private int toBannerHeight(int width) {
		// Casting to double before dividing keeps the fraction: 360 gives 188, where integer
		// division would give 360 / 720 = 0. The result is truncated by the int cast.
		return (int)(((double)width / 720) * 376);
	}
	
	/**
	 * Builds a non-card row with width 0 and height 0 for the unused size arguments. The
	 * unqualified LayoutParams here is FrameLayout's inherited nested class, with wrap_content
	 * height. A topMargin of 0 leaves the default margin untouched.
	 */
	public static CampaignListItemView createWithTopMargin(Context context, int topMargin, int version, boolean isNonScale) {
		CampaignListItemView view = new CampaignListItemView(context, false, 0, 0, version, isNonScale);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (topMargin != 0) {
			params.topMargin = topMargin;
		}
		view.setLayoutParams(params);
		return view;
	}
	
	/**
	 * Creates a row and attaches params that match its parent. AbsListView params are for
	 * adapter-backed list or grid parents, and LinearLayout params are used when isListView is
	 * false. Non-card rows always get AbsListView params that match the parent.
	 */
	public static CampaignListItemView createForList(Context context, boolean isCard, boolean isListView, int version, boolean isNonScale) {
		
		CampaignListItemView view;
		if (isCard) {
			int cardWidth = (int) (618 * DisplayUtils.getWidthScale());
			int cardHeight = (int) (163 * DisplayUtils.getHeightScale());
			
			if (version == 1) {
				cardWidth = (int) (600 * DisplayUtils.getWidthScale());
				cardHeight = (int) (158 * DisplayUtils.getHeightScale());
			}

			// display is card
			view = new CampaignListItemView(context, isCard, cardWidth, cardHeight, version, isNonScale);
			// The outer view gets the same card size that the constructor gave its inner root, so
			// the card neither clips nor leaves empty space.
			if (isListView) {
				view.setLayoutParams(new AbsListView.LayoutParams(cardWidth, cardHeight));
			} else {
				view.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, cardHeight));
			}
		} else {
			// display is not card
			view = new CampaignListItemView(context, isCard, 0, 0, version, isNonScale);
			view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		
		return view;
	}

	/**
	 * Binds a campaign to a view built by the compact branch, finding children by id under
	 * convertView. A null campaign returns before anything changes, so a recycled row keeps its
	 * previous content. Any exception is printed and swallowed, which can leave a row partly
	 * updated.
	 */
	@SuppressWarnings("deprecation")
	public void bindCampaign(View convertView, Context context, Campaign campaign, boolean isLastPos, boolean isNonScale) {
		try {
			// *********** get member ***************
			if (campaign == null) {
				return;
			}
			final String url = campaign.getIconUrl();
			final String title = campaign.getTitle();
			final String rewardTitle = campaign.getRewardText();
			final int rewardType = campaign.getCampaignType();
			final String adId = campaign.getCampaignId();
			final int badgeType = campaign.getBadgeType();
			final Labels labels = Labels.getInstance();

			final boolean isComingSoon = campaign.isComingSoon();


			// These ids match the compact layout's assignments: 0 for the content strip, 1 for the
			// icon, 7 for the reward box, 11 and 12 for the borders, and so on.
			LinearLayout frameByCardLayout = (LinearLayout) convertView.findViewById(0);
			CircleImageView iconImageView = (CircleImageView) convertView.findViewById(1);
			ImageView artworkView = (ImageView) convertView.findViewById(2);
			LinearLayout titleFrameByCardLayout = (LinearLayout) convertView.findViewById(3);
			TextView titleTextView = (TextView) convertView.findViewById(4);
			TextView hiddenTagTextView = (TextView) convertView.findViewById(5);
			TextView rewardTextView = (TextView) convertView.findViewById(7);
			ImageView newImageView = (ImageView) convertView.findViewById(9);
			TextView badgeView = (TextView) convertView.findViewById(10);
			ImageView topBorderLayout = (ImageView) convertView.findViewById(11);
			ImageView bottomBorderLayout = (ImageView) convertView.findViewById(12);

			// ***** GradientDrawable ****** //
			
			GradientDrawable rewardNotCheckedDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.TRANSPARENT, Color.TRANSPARENT });
			// The unchecked reward box has a transparent fill, so only the stroke outline, with
			// the configured corner radius and stroke width, shows.
			rewardNotCheckedDrawable.setShape(GradientDrawable.RECTANGLE);
			rewardNotCheckedDrawable.setCornerRadius(DisplayUtils.dpToPx(context, StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
			rewardNotCheckedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			rewardNotCheckedDrawable.setStroke(DisplayUtils.dpToPx(context, StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));


			// The checked box fills with the line color read as an int and uses the same stroke,
			// so a completed campaign reads as a solid box.
			GradientDrawable rewardCheckedDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 
					StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"), 
					StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR") });
			rewardCheckedDrawable.setShape(GradientDrawable.RECTANGLE);
			rewardCheckedDrawable.setCornerRadius(DisplayUtils.dpToPx(context, StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
			rewardCheckedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			rewardCheckedDrawable.setStroke(DisplayUtils.dpToPx(context, StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));
			
			// tag
			final int badgeTextColor = TextStyler.getBadgeTextColor(rewardType);
			final int badgeBackgroundColor = TextStyler.getBadgeBackgroundColor(rewardType);
			final String badgeText = TextStyler.getBadgeText(labels, rewardType);

			// *********** url load and setting icon ******** //
			
			if(isNonScale)
				ImageLoader.loadImage(context, url, iconImageView, (int)(128*mWidthScale), (int)(128*mWidthScale), null);
			else
				ImageLoader.loadImage(context, url, iconImageView, DisplayUtils.dpToPx(context, 64), DisplayUtils.dpToPx(context, 64), null);
			
			// *********** setting title area ******* //
			titleFrameByCardLayout.setBackgroundColor(Color.TRANSPARENT);

			// Both badge sizes are read on every bind, because a recycled row may switch between
			// coming-soon and normal.
			APSize badgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_BADGE_SIZE");
			APSize comingBadgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE");
			LinearLayout.LayoutParams badgeParams = null;
			
			// The badge pill's corner radius is half its height, which rounds the ends fully; a
			// 20dp-high badge gets a 10dp radius.
			GradientDrawable badgeDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { badgeBackgroundColor, badgeBackgroundColor });
			
			// Coming-soon rows get their own strip background and badge size. The params are
			// replaced each time, so a recycled row never keeps the other state's size.
			if(isComingSoon){
				frameByCardLayout.setBackgroundColor(StyleConfig.getInstance().getInt("COMING_SOON_LAYOUT_BG_COLOR"));
				
				badgeParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, comingBadgeSize.getWidth()), DisplayUtils.dpToPx(context, comingBadgeSize.getHeight()));
				if(isNonScale)
					badgeParams.rightMargin = (int)(10*mWidthScale);
				else
					badgeParams.rightMargin = DisplayUtils.dpToPx(context, 5);
				
				badgeView.setLayoutParams(badgeParams);


				badgeDrawable.setCornerRadius(DisplayUtils.dpToPx(context, comingBadgeSize.getHeight()) / 2);
			}else{
				frameByCardLayout.setBackgroundColor(StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR"));
				
				badgeParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, badgeSize.getWidth()), DisplayUtils.dpToPx(context, badgeSize.getHeight()));
				if(isNonScale)
					badgeParams.rightMargin = (int)(10*mWidthScale);
				else
					badgeParams.rightMargin = DisplayUtils.dpToPx(context, 5);
				
				
				badgeView.setLayoutParams(badgeParams);
				badgeDrawable.setCornerRadius(DisplayUtils.dpToPx(context, badgeSize.getHeight()) / 2);
			}
			
			badgeDrawable.setShape(GradientDrawable.RECTANGLE);
			badgeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			TextStyler.applyStyle(titleTextView, 
					title, 
					StyleConfig.getInstance().getInt("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP"), 
					Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_TITLE_TEXT_COLOR")), 
					null, 
					0, 
					2, 
					TruncateAt.END, 
					false);
		
			// The hidden tag view is set GONE on every bind, so the badge is the only visible item
			// in the tag row.
			hiddenTagTextView.setVisibility(View.GONE);
			
			// *********** setting badge area *********** //
						
			String stateTitle = "";
			boolean checkedReward = false;

			// display micro play icon
			if (rewardType == 16 ||rewardType == 26 ||rewardType == 27) {
				// Types 16, 26 and 27 show the play overlay; every other type hides it explicitly,
				// so recycled rows never keep a stale overlay.
				artworkView.setVisibility(View.VISIBLE);
				BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_play.png", artworkView, false);
			} else {
				artworkView.setVisibility(View.GONE);
			}
			
			// participate
			if(rewardType == 7 || rewardType == 23){
				// Types 7 and 23 read the participateFlag value stored under this campaign id,
				// defaulting to false, and show the participated label when it is set.
				checkedReward = SdkPreferences.getInstance().getBoolean(context, "participateFlag", adId, false);
				if(checkedReward)
					stateTitle = labels.participatedText;
			}
			
			if(rewardType == 25){
				// Type 25 reads the same flag but shows the completed label. Because 25 is neither
				// 7 nor 23, at most one of these two blocks runs.
				checkedReward = SdkPreferences.getInstance().getBoolean(context, "participateFlag", adId, false);
				if(checkedReward)
					stateTitle = labels.participationCompletedText;
			}
			
			if(checkedReward){
				// The state label is padded with a space on each side so it does not touch the
				// box's rounded edges.
				TextStyler.applyStyle(rewardTextView, 
						" "+stateTitle+" ", 
						StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"), 
						Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR")), 
						null, 
						0, 
						1, 
						TruncateAt.END, 
						false);
				rewardTextView.setBackgroundDrawable(rewardCheckedDrawable);
			}else{
				// A null or empty reward text gives blank text and no background, so no empty
				// outlined box is drawn.
				if(rewardTitle != null && rewardTitle.length() != 0){
					
					int rewardTitleSize = StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP");
					
					// Long reward texts shrink the font: 9 or more characters lose 4 from the
					// configured size, and 7 or 8 characters lose 2. With a base of 14, a
					// 10-character text gets 10 and an 8-character text gets 12.
					int titleLength = 10;
				
					// shrink the text for long reward titles
					if(rewardTitle != null && rewardTitle.length() >= titleLength - 1){
						rewardTitleSize -= 4;
					}else if(rewardTitle != null && rewardTitle.length() >= titleLength - 3){
						rewardTitleSize -= 2;
					}
					
					TextStyler.applyStyle(rewardTextView, 
							rewardTitle, 
							rewardTitleSize,  
							Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR")), 
							null, 
							0, 
							1, 
							TruncateAt.END, 
							false);
					rewardTextView.setBackgroundDrawable(rewardNotCheckedDrawable);
				}else{
					TextStyler.applyStyle(rewardTextView, 
							"", 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"), 
							Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR")), 
							null, 
							0, 
							1, 
							TruncateAt.END, 
							false);
					rewardTextView.setBackgroundDrawable(null);
				}
			}
			
			TextStyler.applyStyle(badgeView, 
					badgeText, 
					StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"), 
					badgeTextColor, 
					null, 
					0, 
					1, 
					TruncateAt.END, 
					false);
			
			// Badge texts longer than 9 characters override the styled size with a fixed 9dip, so
			// they fit inside the fixed badge width.
			if(badgeText != null && badgeText.length() > 9)
				badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
			
			badgeView.setBackgroundDrawable(badgeDrawable);
			
			// The top border is made visible on every bind.
			topBorderLayout.setVisibility(View.VISIBLE);
			
			// For the last row, the top border's params are rebuilt: 6 scaled px tall at 163
			// scaled px in non-scale mode, or 3dp at 84dp otherwise. The bottom border stays GONE
			// in both branches.
			if (isLastPos) {
				bottomBorderLayout.setVisibility(View.GONE);
				FrameLayout.LayoutParams topBorderLayoutParams;
				if(isNonScale) {
					topBorderLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(6 * mHeightScale));
					topBorderLayoutParams.topMargin = (int) (163 * mHeightScale);
				} else {
					topBorderLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 3));
					topBorderLayoutParams.topMargin = DisplayUtils.dpToPx(context, 84);
				}
				topBorderLayout.setLayoutParams(topBorderLayoutParams);
			} else {
				bottomBorderLayout.setVisibility(View.GONE);
				if(isNonScale) {
					FrameLayout.LayoutParams bottomBorderLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(16 * mHeightScale));
					bottomBorderLayoutParams.topMargin = (int) (169 * mHeightScale);
				} else {
					FrameLayout.LayoutParams bottomBorderLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 8));
					bottomBorderLayoutParams.topMargin = DisplayUtils.dpToPx(context, 85);
				}
			}
			
			// The DISABLE_CAMPAIGN_BADGE config flag overrides badgeType. Otherwise types 1, 2 and
			// 3 load the new, hot and end assets, and any other value hides the image.
			if(StyleConfig.getInstance().getBoolean("DISABLE_CAMPAIGN_BADGE")){
				newImageView.setVisibility(View.GONE);
			}else if(badgeType == 1){
				newImageView.setVisibility(View.VISIBLE);
				BadgeImageLoader.loadAssetImage(context, "igaw_ap_badge_new.png", newImageView,false);
			}else if(badgeType == 2){
				newImageView.setVisibility(View.VISIBLE);
				BadgeImageLoader.loadAssetImage(context, "igaw_ap_badge_hot.png", newImageView, false);
			}else if(badgeType == 3){
				newImageView.setVisibility(View.VISIBLE);
				BadgeImageLoader.loadAssetImage(context, "igaw_ap_badge_end.png", newImageView, false);
			}else{
				newImageView.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			// Failures, such as a missing id, a failed cast or an unparseable config color, end
			// the bind here without rethrowing.
			e.printStackTrace();
		}
	}

	/**
	 * Reloads only the icon, using the stored context and the configured icon size in dp.
	 * bindCampaign instead requests 64dp or 128 scaled px. A null campaign leaves the view
	 * unchanged, and exceptions are printed and swallowed.
	 */
	public void bindAppIcon(View convertView, Campaign campaign) {
		try {
			// *********** get member ***************
			if (campaign == null) {
				return;
			}
			final String url = campaign.getIconUrl();
			// *********** url load and setting icon ******** //
			CircleImageView iconImageView = (CircleImageView) convertView.findViewById(1);
			APSize iconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
			ImageLoader.loadImage(mContext, url, iconImageView, DisplayUtils.dpToPx(mContext, iconSize.getWidth()), DisplayUtils.dpToPx(mContext, iconSize.getHeight()), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
