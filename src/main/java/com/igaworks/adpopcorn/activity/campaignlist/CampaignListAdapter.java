/*
 * Turns a list of Campaign objects into the row views of an offerwall list, drawing each row in
 * one of three ways: a compact built-in row when layoutStyle is 2, a fuller built-in row
 * otherwise, or a host-supplied layout when APCustomOfferwallLayout.layoutResId is non-zero. The
 * constructor builds a set of background drawables once from StyleConfig, and getView shares them
 * across rows. getView reuses a recycled row through the ViewHolder kept in its tag, then binds
 * title, reward, badge, schedule and icon state. Participation state comes from SdkPreferences.
 * Each bound row is also kept as a weak reference so that releaseViews can later hand it to
 * ViewRecycler.
 */
package com.igaworks.adpopcorn.activity.campaignlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.checkbox.CircleImageView;
import com.igaworks.adpopcorn.cores.BadgeImageLoader;
import com.igaworks.adpopcorn.cores.SdkPreferences;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.cores.common.ViewRecycler;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.APCustomOfferwallLayout;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CampaignListAdapter extends BaseAdapter {

	/**
	 * Used for dp-to-px conversion, view creation and inflation, SdkPreferences lookups and image
	 * loading in every getView call.
	 */
	private Context context;
	private int layoutStyle; // layout 스타일 코드 보내주면 됩니다.
	
	/**
	 * Read by position on each bind, and its size decides which row counts as the last one for
	 * background rounding and the divider. getCount returns 0 when this is null.
	 */
	private List<Campaign> campaigns;
	private Labels labels;
	/**
	 * Passed to CampaignListItemView.createForList, and in the built-in fuller row it suppresses
	 * the first-row top border.
	 */
	private boolean isCard;
	private boolean isNonScale;
	
	/**
	 * Each drawable from here down is built once and set as the background of many row views at
	 * the same time, so a change to one of them shows on every row that uses it.
	 */
	private GradientDrawable rewardBg;				//리워드 뷰 Normal 배경
	private GradientDrawable rewardCheckedBg;		//리워드 뷰 Checked 배경
	private GradientDrawable comingSoonBadgeBg;		//Coming-Soon Badge 배경
	private GradientDrawable comingSoonRewardBg;	//Coming-Soon 리워드 배경
	private GradientDrawable topCellBg;				//첫번째 Cell 배경
	private GradientDrawable bottomCellBg;			//마지막 Cell 배경
	private GradientDrawable comingSoonTopBg;		//첫번째 Coming-Soon Cell 배경
	private GradientDrawable comingSoonBottomBg;	//마지막 Coming-Soon Cell 배경
	/**
	 * Filled rectangle with a fixed colour and a 3dp radius, placed behind listBadge in layout
	 * style 2 when the campaign is not marked as participated.
	 */
	private GradientDrawable infoBg;
	/**
	 * Transparent fill with a 1dp stroke and a 3dp radius, placed behind listBadge in layout style
	 * 2 once a campaign of type 7 or 23 is marked as participated.
	 */
	private GradientDrawable participateBg;
	
	/**
	 * Gets a new entry on each getView call, including calls that rebind a recycled view, so one
	 * view can appear more than once. Weak references let collected rows drop out without the
	 * adapter keeping them alive.
	 */
	private List<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();
	
	/**
	 * The StyleConfig values are read only here for the shared drawables, so a later change to
	 * those keys does not reach them. getView still reads other keys, such as text sizes and
	 * colours, on every bind.
	 */
	public CampaignListAdapter(Context context, List<Campaign> campaigns, Labels labels, boolean isCard, int layoutStyle, boolean isNonScale) {
		this.context = context;
		this.layoutStyle = layoutStyle;
		this.campaigns = campaigns;
		this.labels = labels;
		this.isCard = isCard;
		this.isNonScale = isNonScale;
		
		/*
		 * 어댑터 생성시 자주 사용하는 드로어블 초기화
		 */
		
		// 리워드 뷰 Normal 배경
		rewardBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] {Color.TRANSPARENT, Color.TRANSPARENT});
		// The corner radius is the configured dp value converted to pixels for this context's
		// display.
		rewardBg.setShape(GradientDrawable.RECTANGLE);
		rewardBg.setCornerRadius(DisplayUtils.dpToPx(
				context,
				StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
		rewardBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rewardBg.setStroke(
				DisplayUtils.dpToPx(context,
						StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")),
				Color.parseColor(StyleConfig.getInstance().getString(
						"CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));
		
		// 리워드 뷰 Checked 배경
		rewardCheckedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { StyleConfig.getInstance()
						.getInt("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"),
						StyleConfig.getInstance().getInt(
								"CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR") });
		// Same shape, radius and stroke as rewardBg, but filled with a solid colour; shown behind
		// the reward text once a campaign is marked as participated.
		rewardCheckedBg.setShape(GradientDrawable.RECTANGLE);
		rewardCheckedBg.setCornerRadius(DisplayUtils.dpToPx(
				context,
				StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
		rewardCheckedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rewardCheckedBg.setStroke(
				DisplayUtils.dpToPx(context,
						StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")),
				Color.parseColor(StyleConfig.getInstance().getString(
						"CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));
		
		// Coming-Soon Badge 배경
		APSize comingSoonBadgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE");
		comingSoonBadgeBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { StyleConfig.getInstance().getInt("COMING_SOON_BADGE_COLOR"), StyleConfig.getInstance().getInt("COMING_SOON_BADGE_COLOR") });
		comingSoonBadgeBg.setShape(GradientDrawable.RECTANGLE);
		// A radius of half the height gives rounded pill ends: a 20dp-tall badge on a 2x display
		// is 40px tall and gets a 20px radius.
		comingSoonBadgeBg.setCornerRadius((DisplayUtils.dpToPx(context, comingSoonBadgeSize.getHeight())) / 2);
		comingSoonBadgeBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		comingSoonBadgeBg.setStroke(DisplayUtils.dpToPx(context, 1), Color.parseColor(StyleConfig.getInstance().getString("COMING_SOON_BADGE_LINE_COLOR")));
		
		// Coming-Soon 리워드 배경
		comingSoonRewardBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.TRANSPARENT, Color.TRANSPARENT });
		comingSoonRewardBg.setShape(GradientDrawable.RECTANGLE);
		comingSoonRewardBg.setCornerRadius(DisplayUtils.dpToPx(context, StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
		comingSoonRewardBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		comingSoonRewardBg.setStroke(
				DisplayUtils.dpToPx(context, StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")),
						Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));
		
		// One pixel radius shared by the four top and bottom cell drawables, so first and last
		// rows round by the same amount.
		int cornerRadius = DisplayUtils.dpToPx(context, StyleConfig.getInstance().getInt("CAMPAIGN_LIST_CORNER_ROUND_DP"));
		
		// 첫번째 Cell 배경
		topCellBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR"), StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR") });
		topCellBg.setShape(GradientDrawable.RECTANGLE);
		// setCornerRadii takes x/y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners, so only the first four values are set here and only the top corners are
		// rounded.
		topCellBg.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0 });
		topCellBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// 마지막 Cell 배경
		bottomCellBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR"), StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR") });
		bottomCellBg.setShape(GradientDrawable.RECTANGLE);
		// Only the last four values are set, so only the bottom-right and bottom-left corners are
		// rounded.
		bottomCellBg.setCornerRadii(new float[] { 0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius });
		bottomCellBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// 첫번째 Coming-Soon Cell 배경
		comingSoonTopBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { StyleConfig.getInstance().getInt("COMING_SOON_LAYOUT_BG_COLOR"), StyleConfig.getInstance().getInt("COMING_SOON_LAYOUT_BG_COLOR") });
		comingSoonTopBg.setShape(GradientDrawable.RECTANGLE);
		comingSoonTopBg.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0 });
		comingSoonTopBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// 마지막 Coming-Soon Cell 배경
		comingSoonBottomBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { StyleConfig.getInstance().getInt("COMING_SOON_LAYOUT_BG_COLOR"), StyleConfig.getInstance().getInt("COMING_SOON_LAYOUT_BG_COLOR") });
		comingSoonBottomBg.setShape(GradientDrawable.RECTANGLE);
		comingSoonBottomBg.setCornerRadii(new float[] { 0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius });
		comingSoonBottomBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		infoBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xff4169e1, 0xff4169e1 });
		infoBg.setShape(GradientDrawable.RECTANGLE);
		infoBg.setCornerRadius(DisplayUtils.dpToPx(context, 3));
		infoBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		participateBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.TRANSPARENT, Color.TRANSPARENT });
		participateBg.setShape(GradientDrawable.RECTANGLE);
		participateBg.setCornerRadius(DisplayUtils.dpToPx(context, 3));
		participateBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		participateBg.setStroke(
				DisplayUtils.dpToPx(context, 1),
				Color.parseColor("#4169e1"));
	}
	
	/**
	 * Passes the referent of every stored reference, which is null once the view has been
	 * collected, to ViewRecycler.recycle, then empties the list and sets it to null. Any exception
	 * is swallowed, so a failure partway leaves the rest unprocessed. Call this only once the list
	 * will draw no more rows, because getView adds to the list that this method sets to null.
	 */
	public void releaseViews() {
		try {
			if(viewRefs != null) {
				for(WeakReference<View> viewRef : viewRefs) {
					ViewRecycler.recycle(viewRef.get());
				}
				viewRefs.clear();
				viewRefs = null;
			}
		} catch(Exception e) {
			
		}
	}
	
	@Override
	public int getCount() {
		// A null campaign list counts as empty, so the list asks for no rows.
		return campaigns == null ? 0 : campaigns.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Binds the campaign at position into convertView, or into a new row when convertView is null,
	 * and returns that row. The same view can come back for a different position, so each branch
	 * sets or resets every visibility, background, alpha and colour filter that another row could
	 * have changed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Fetched before any view work; the position must lie within the campaign list.
		Campaign campaign = campaigns.get(position);
		
		//Campaign정보 저장
		String iconUrl = campaign.getIconUrl(); //아이콘 URL
		String listIconUrl = campaign.getListIconUrl(); // 리스트 아이콘 URL
		String title = campaign.getTitle(); //타이틀
		String rewardText = campaign.getRewardText(); //보상정보텍스트
		int campaignType = campaign.getCampaignType(); //캠페인 타입
		String campaignId = campaign.getCampaignId(); //캠페인 ID
		int badgeType = campaign.getBadgeType(); //배지타입
		// Badge text colour, badge fill colour and badge text all come from TextStyler, chosen by
		// campaign type and not by badge type.
		int badgeTextColor = TextStyler.getBadgeTextColor(campaignType); //배지 텍스트 색상
		int badgeColor = TextStyler.getBadgeBackgroundColor(campaignType); //배지 색상
		String partiType = TextStyler.getBadgeText(labels, campaignType); //배지에 노출할 캠페인 타입
		
		//커밍순 캠페인
		boolean comingSoon = campaign.isComingSoon(); //커밍순 정보 유무 
		int comingSoonType = campaign.getComingSoonType(); //커밍순 타입
		String comingSoonDesc = campaign.getComingSoonDescription(); //커밍순 설명
		
		//스타일 
		APSize badgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_BADGE_SIZE");
		APSize comingSoonBadgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE");
		
		//캠페인 타입별 배지 배경색깔 그리기
		GradientDrawable badgeBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { badgeColor, badgeColor });
		badgeBg.setShape(GradientDrawable.RECTANGLE);
		badgeBg.setCornerRadius((DisplayUtils.dpToPx(context, badgeSize.getHeight())) / 2);
		badgeBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// The static layout id is read on every call, so the built-in and custom paths are chosen
		// per bind. Switching the id while a list holds rows from the other path would hand
		// getView a tag holder filled for the wrong layout.
		if(APCustomOfferwallLayout.layoutResId == 0) {
			
			ViewHolder holder = null;
			
			// Child lookups run only when a new row is created; a reused row gets its holder back
			// from the tag, which skips findViewById.
			if (convertView == null) {
				
				holder = new ViewHolder();
				convertView = CampaignListItemView.createForList(context, this.isCard, true, this.layoutStyle, this.isNonScale);
				// Style 2 fills only the list* holder fields by the integer ids 0 to 6, and the
				// other style fills the fuller set, so each path must read only the fields it
				// filled.
				if(this.layoutStyle == 2) {
					holder.listIcon = (ImageView)convertView.findViewById(0);
					holder.listTitle = (TextView)convertView.findViewById(1);
					holder.listRewardIcon = (ImageView)convertView.findViewById(2);
					holder.listRewardName = (TextView)convertView.findViewById(3);
					holder.listRewardAmount = (TextView)convertView.findViewById(4);
					holder.listRewardUnit = (TextView)convertView.findViewById(5);
					holder.listBadge = (TextView)convertView.findViewById(6);
				} else {
					holder.cellLayout = (LinearLayout) convertView.findViewById(0);
					holder.appIcon = (CircleImageView) convertView.findViewById(1);
					holder.videoIcon = (ImageView) convertView.findViewById(2);
					holder.titleContainer = (LinearLayout) convertView.findViewById(3);
					holder.titleText = (TextView) convertView.findViewById(4);
					holder.scheduleText = (TextView) convertView.findViewById(5);
					holder.rewardContainer = (LinearLayout) convertView.findViewById(6);
					holder.rewardText = (TextView) convertView.findViewById(7);
					holder.badgeIcon = (ImageView) convertView.findViewById(9);
					holder.partiTypeText = (TextView) convertView.findViewById(10);
					holder.topBorder = (ImageView) convertView.findViewById(11);
					holder.bottomBorder = (ImageView) convertView.findViewById(12);
					holder.dividerIcon = (ImageView) convertView.findViewById(13);
					holder.rootLayout = (LinearLayout) convertView.findViewById(14);
				}
				// Set only when the row is created, so on a reused row this still holds the
				// position the row was first made for.
				holder.position = position;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Style 2 uses fixed sizes and colours in the call instead of StyleConfig keys.
			if(this.layoutStyle == 2) {
				TextStyler.applyStyle(holder.listTitle, campaign.getTitle(), 14, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, true);
				// The trailing space keeps the description apart from the amount text that follows
				// it.
				TextStyler.applyStyle(holder.listRewardName, campaign.getDescription() + " ", 12, Color.parseColor("#666666"), null, 0, 0, TextUtils.TruncateAt.END, false);
				// The quantity gets a plus sign in front, so a quantity of 100 shows as "+100".
				TextStyler.applyStyle(holder.listRewardAmount, "+" + campaign.getRewardQuantity(), 14, Color.parseColor("#416ae0"), null, 0, 0, TextUtils.TruncateAt.END, true);
				TextStyler.applyStyle(holder.listRewardUnit, campaign.getRewardUnit(), 12, Color.parseColor("#416ae0"), null, 0, 0, TextUtils.TruncateAt.END, false);
				// String.format fills rewardButtonFormat with the reward unit, giving the label
				// shown on the button when the campaign is not marked as participated.
				String rewardLabel = String.format(labels.rewardButtonFormat, campaign.getRewardUnit());
				// Only types 7 and 23 read the participation flag, which is stored per campaign id
				// and defaults to false. Every other type always shows the reward label on infoBg.
				if(campaignType == 7 || campaignType == 23) {
					boolean participateFlag = SdkPreferences.getInstance().getBoolean(context, "participateFlag", campaignId, false);
					if(participateFlag) {
						TextStyler.applyStyle(holder.listBadge, labels.participatedText, 14, Color.parseColor("#4169e1"), null, 0, 0, TextUtils.TruncateAt.END, false);
						holder.listBadge.setBackgroundDrawable(participateBg);
					} else {
						TextStyler.applyStyle(holder.listBadge, rewardLabel, 14, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
						holder.listBadge.setBackgroundDrawable(infoBg);
					}
				} else {
					TextStyler.applyStyle(holder.listBadge, rewardLabel, 14, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
					holder.listBadge.setBackgroundDrawable(infoBg);
				}
				
				holder.listIcon.setTag(listIconUrl);
				// Load Icon
				ImageLoader.loadImage(context, listIconUrl, holder.listIcon, 0, 0, null);
				
				// Added on every bind, so a view rebound many times appears many times in
				// viewRefs.
				viewRefs.add(new WeakReference<View>(convertView));
			} else {
				// The theme-coloured top border appears only on the first row, and only in the non-card
				// layout. Every other row hides it again, because a recycled first-row view could
				// still show it.
				if(position == 0 && campaign.isHighlighted() && !this.isCard) {
					// The highlighted check also has to pass for the border to show; bottomBorder
					// is hidden in both branches.
					holder.topBorder.setVisibility(View.VISIBLE);
					holder.bottomBorder.setVisibility(View.GONE);
				}else{
					holder.topBorder.setVisibility(View.GONE);
					holder.bottomBorder.setVisibility(View.GONE);
				}
				
				// Clears any background left on the title container by the row this view showed
				// before.
				holder.titleContainer.setBackgroundColor(Color.TRANSPARENT);
				
				// Position 0 takes the top-rounded drawable and the last position the
				// bottom-rounded one. With a single campaign, position 0 is also the last, and the
				// first test wins, so only the top corners are rounded.
				if(comingSoon) {
					
					if(position == 0) {
						holder.cellLayout.setBackgroundDrawable(comingSoonTopBg);
					} else if (position == campaigns.size() - 1) {
						holder.cellLayout.setBackgroundDrawable(comingSoonBottomBg);
					} else {
						// Middle rows get a plain colour with no rounded corners, which also
						// replaces any rounded drawable left from an earlier binding.
						holder.cellLayout.setBackgroundColor(StyleConfig.getInstance().getInt("COMING_SOON_LAYOUT_BG_COLOR"));
					}
					
				} else {
					
					if(position == 0) {
						holder.cellLayout.setBackgroundDrawable(topCellBg);
					} else if (position == campaigns.size() - 1) {
						holder.cellLayout.setBackgroundDrawable(bottomCellBg);
					} else {
						holder.cellLayout.setBackgroundColor(StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR"));
					}
					
				}
				
				// 플레이 아이콘 노출
				if(campaignType == 16 || campaignType == 26 || campaignType == 27) {
					holder.videoIcon.setVisibility(View.VISIBLE);
					BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_play.png", holder.videoIcon, false);
				} else {
					holder.videoIcon.setVisibility(View.GONE);
				}
				
				String rewardLabel = "";
				// Types 7 and 23 show participatedText and type 25 shows
				// participationCompletedText when the stored flag is set. A campaign has only one
				// type, so at most one of the two blocks can set the flag.
				boolean participateFlag = false;
				if(campaignType == 7 || campaignType == 23) {
					participateFlag = SdkPreferences.getInstance().getBoolean(context, "participateFlag", campaignId, false);
					if(participateFlag) {
						rewardLabel = labels.participatedText;
					}
				}
				
				// 타입 25 캠페인의 참여 완료 표시
				if(campaignType == 25){
					participateFlag = SdkPreferences.getInstance().getBoolean(context, "participateFlag", campaignId, false);
					if(participateFlag) {
						rewardLabel = labels.participationCompletedText;
					}
				} 
				
				// Brings the reward alpha back to full because coming-soon rows lower it further
				// down and this view may have shown one. View.setAlpha exists only from API 11,
				// hence the version check.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
					holder.rewardText.setAlpha(1f);
				
				// Participated rows pad the label with spaces on both sides and use the checked
				// text colour and rewardCheckedBg.
				if(participateFlag) {
					TextStyler.applyStyle(holder.rewardText, " " + rewardLabel + " "
							,StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"),
							Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR")),
							null, 
							0, 
							0, 
							TextUtils.TruncateAt.END,
							false);
					
					holder.rewardText.setBackgroundDrawable(rewardCheckedBg);
					 
				} else {
					
					if(rewardText != null && rewardText.length() != 0) {
						
						// Long reward texts shrink: with a configured size of 12, a text of 7 or 8
						// characters is drawn at 10 and one of 9 or more at 8.
						int textSize = StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP");
						
						if(rewardText != null && rewardText.length() >= 9) {
							textSize = textSize - 4;
						} else if (rewardText != null && rewardText.length() >= 7) {
							textSize = textSize - 2;
						} 
						
						TextStyler.applyStyle(holder.rewardText, 
								rewardText,
								textSize,
								Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR")),
								null,
								0,
								0,
								TextUtils.TruncateAt.END,
								false);
						
						holder.rewardText.setBackgroundDrawable(rewardBg);
					} else {
						
						// An empty or null reward text clears the view and removes the background,
						// so the box from a previous row does not stay visible.
						TextStyler.applyStyle(holder.rewardText,
								"",
								StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"),
								Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR")),
								null,
								0,
								1,
								TextUtils.TruncateAt.END,
								false);
						
						holder.rewardText.setBackgroundDrawable(null);
					}
					
				}
			
				TextStyler.applyStyle(holder.titleText, 
						title, 
						StyleConfig.getInstance().getInt("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP"),
						Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_TITLE_TEXT_COLOR")),
						null, 
						0, 
						2, 
						TextUtils.TruncateAt.END,
						false);
				
				// The badge shows the text for the campaign type and hides the schedule line that
				// coming-soon rows show.
				if(!comingSoon) {
					
					TextStyler.applyStyle(holder.partiTypeText, 
							partiType, 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"),
							badgeTextColor,
							null, 
							0, 
							1, 
							TextUtils.TruncateAt.END,
							false);
					
					// 텍스트 사이즈 자동 변경
					if(partiType != null && partiType.length() > 9) { //글자 길이가 9보다 길면 9 사이즈로 수정 
						// Runs after applyStyle so that it overrides the configured size: a badge
						// text of 10 or more characters is forced down to 9dip.
						holder.partiTypeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
					}
					
					holder.partiTypeText.setBackgroundDrawable(badgeBg);

					holder.scheduleText.setVisibility(View.GONE);
					
					// Every row except the last shows the divider, in the normal divider colour.
					if(position < campaigns.size() - 1) {
						holder.dividerIcon.setVisibility(View.VISIBLE);
						holder.dividerIcon.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_DIVIDER_COLOR")));
					} else {
						holder.dividerIcon.setVisibility(View.GONE);
					}
					
					// Removes the tint that coming-soon rows put on the app icon, in case this
					// view showed one before.
					holder.appIcon.clearColorFilter();
					
					// 코드로 배지 사이즈 조절
					LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams
							(DisplayUtils.dpToPx(context, badgeSize.getWidth()), DisplayUtils.dpToPx(context, badgeSize.getHeight()));
					linearParam.rightMargin = DisplayUtils.dpToPx(context, 10);
					holder.partiTypeText.setLayoutParams(linearParam);
					
				} else {
					
					// Type 1 shows scheduledBadgeText and any other value shows
					// comingSoonBadgeText; both show the coming-soon description on up to the same
					// schedule line.
					if(comingSoonType == 1) {
						
						TextStyler.applyStyle(holder.partiTypeText, 
								labels.scheduledBadgeText, 
								StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"),
								Color.parseColor(StyleConfig.getInstance().getString("COMING_SOON_BADGE_TEXT_COLOR")), 
								null, 
								0, 
								1, 
								TextUtils.TruncateAt.END, 
								false);
						
						TextStyler.applyStyle(holder.scheduleText, 
								comingSoonDesc, 
								StyleConfig.getInstance().getInt("COMING_SOON_BADGE_DESC_TEXT_SIZE_DP"), 
								Color.parseColor(StyleConfig.getInstance().getString("COMING_SOON_BADGE_DESC_TEXT_COLOR")), 
								null, 
								0, 
								2, 
								TextUtils.TruncateAt.END, 
								false);
							
					} else {
						
						TextStyler.applyStyle(holder.partiTypeText,
								labels.comingSoonBadgeText, 
								StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"),
								Color.parseColor(StyleConfig.getInstance().getString("COMING_SOON_BADGE_TEXT_COLOR")), 
								null, 
								0, 
								1, 
								TextUtils.TruncateAt.END, 
								false);
						
						TextStyler.applyStyle(holder.scheduleText,
								comingSoonDesc, 
								StyleConfig.getInstance().getInt("COMING_SOON_BADGE_DESC_TEXT_SIZE_DP"), 
								Color.parseColor(StyleConfig.getInstance().getString("COMING_SOON_BADGE_DESC_TEXT_COLOR")), 
								null, 
								0, 
								2, 
								TextUtils.TruncateAt.END, 
								false);
					}
					
					LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams
							(DisplayUtils.dpToPx(context, comingSoonBadgeSize.getWidth()), DisplayUtils.dpToPx(context, comingSoonBadgeSize.getHeight()));
					linearParam.rightMargin = DisplayUtils.dpToPx(context, 10);
					holder.partiTypeText.setLayoutParams(linearParam);
					
					holder.partiTypeText.setBackgroundDrawable(comingSoonBadgeBg);
					holder.scheduleText.setVisibility(View.VISIBLE);
					
					// Replaces the reward background chosen above, so coming-soon rows always show
					// this outline whatever the participation state.
					holder.rewardText.setBackgroundDrawable(comingSoonRewardBg);
					
					// set Opacity
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// The style value is a percentage: 40 becomes an alpha of 0.4.
						float opacity = StyleConfig.getInstance().getInt("CAMPAIGN_LIST_COMING_SOON_REWARD_VIEW_OPACITY") / 100f;
						holder.rewardText.setAlpha(opacity);
					}
					
					if(position < campaigns.size() - 1) {
						holder.dividerIcon.setVisibility(View.VISIBLE);
						// Coming-soon rows use their own divider colour key, with the same rule
						// that the last row has no divider.
						holder.dividerIcon.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getString("SCHEDULE_CAMPAIGN_LIST_DIVIDER_COLOR")));
					} else {
						holder.dividerIcon.setVisibility(View.GONE);
					}
					
					// App Icon에 COLOR FILTER 적용 
					holder.appIcon.setColorFilter(0x1A000000, PorterDuff.Mode.SRC_ATOP);
				}
				
				// 뱃지 아이콘
				if(StyleConfig.getInstance().getBoolean("DISABLE_CAMPAIGN_BADGE")) {
					holder.badgeIcon.setVisibility(View.GONE);
				} else {
					if(badgeType == 1) {
						//new
						holder.badgeIcon.setVisibility(View.VISIBLE);
						BadgeImageLoader.loadAssetImage(context, "igaw_ap_badge_new.png", holder.badgeIcon, false);
						
					} else if(badgeType == 2) {
						//hot
						holder.badgeIcon.setVisibility(View.VISIBLE);
						BadgeImageLoader.loadAssetImage(context, "igaw_ap_badge_hot.png", holder.badgeIcon, false);
						
					} else if(badgeType == 3) {
						//end
						holder.badgeIcon.setVisibility(View.VISIBLE);
						BadgeImageLoader.loadAssetImage(context, "igaw_ap_badge_end.png", holder.badgeIcon, false);
						
					} else {
						holder.badgeIcon.setVisibility(View.GONE);
					}
				}
				
				// The tag is set to this row's URL before the load call.
				holder.appIcon.setTag(iconUrl);
				
				// The icon is requested at the configured app icon size in pixels, unlike the
				// style 2 icon, which passes 0 for both sizes.
				APSize appIconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
				
				// Load Icon
				ImageLoader.loadImage(context, 
						iconUrl,
						holder.appIcon, 
						DisplayUtils.dpToPx(context, appIconSize.getWidth()),
						DisplayUtils.dpToPx(context, appIconSize.getHeight()),
						null);
				
				viewRefs.add(new WeakReference<View>(convertView));	
			}
			
		} else { // 커스텀 레이아웃 사용
			
			// Custom path: the host's layout is inflated and each part is looked up only when its
			// APCustomOfferwallLayout id is non-zero. Every later use checks the same id, so parts
			// the host did not name stay null and are never touched.
			ViewHolder holder = null;
			
			if (convertView == null) {
				
				holder = new ViewHolder();
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Passing the parent with attachToRoot false lets the layout params from the XML
				// resolve against the list without attaching the row, which the list does itself.
				convertView = vi.inflate(APCustomOfferwallLayout.layoutResId, parent, false);
				
				if(APCustomOfferwallLayout.backgroundLayoutResId != 0) {
					holder.cellLayout = (LinearLayout) convertView.findViewById(APCustomOfferwallLayout.backgroundLayoutResId);
				}
				
				if(APCustomOfferwallLayout.campaignIconIvResId != 0) {
					holder.campaignIcon = (ImageView) convertView.findViewById(APCustomOfferwallLayout.campaignIconIvResId);
				}
				
				if(APCustomOfferwallLayout.videoIconIvResId != 0) {
					holder.videoIcon = (ImageView) convertView.findViewById(APCustomOfferwallLayout.videoIconIvResId);
				}
				
				if(APCustomOfferwallLayout.titleTvResId != 0) {
					holder.titleText = (TextView) convertView.findViewById(APCustomOfferwallLayout.titleTvResId);
				}
				
				if(APCustomOfferwallLayout.scheduleTvResId != 0) {
					holder.scheduleText = (TextView) convertView.findViewById(APCustomOfferwallLayout.scheduleTvResId);
				}
				
				if(APCustomOfferwallLayout.rewardTvResId != 0) {
					holder.rewardText = (TextView) convertView.findViewById(APCustomOfferwallLayout.rewardTvResId);
				}
				
				if(APCustomOfferwallLayout.badgeIconIvResId != 0) {
					holder.badgeIcon = (ImageView) convertView.findViewById(APCustomOfferwallLayout.badgeIconIvResId);
				}
				
				if(APCustomOfferwallLayout.partiTypeTvResId != 0) {
					holder.partiTypeText = (TextView) convertView.findViewById(APCustomOfferwallLayout.partiTypeTvResId);
				}
				
				if(APCustomOfferwallLayout.conditionTvResId != 0) {
					holder.conditionText = (TextView) convertView.findViewById(APCustomOfferwallLayout.conditionTvResId);
				}
				
				holder.position = position;
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// 배경색
			if(APCustomOfferwallLayout.backgroundLayoutResId != 0) {
				if(comingSoon) {
					// Coming-soon rows get a fixed translucent colour and the others a fixed
					// colour; StyleConfig is not consulted on this path.
					holder.cellLayout.setBackgroundColor(Color.parseColor("#1a000000"));
				} else {
					holder.cellLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}
			
			// 배경 layout의 Params 설정
			if(APCustomOfferwallLayout.backgroundLayoutResId != 0) {
				// The height from APCustomOfferwallLayout is applied on every bind, replacing
				// whatever params the inflated root had.
				holder.cellLayout.setLayoutParams(
						new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT,
								APCustomOfferwallLayout.height
								));
			}
			
			String rewardLabel = "";
			boolean participateFlag = false;
			// 플레이 아이콘 노출
			if(APCustomOfferwallLayout.videoIconIvResId != 0) {
				if(campaignType == 16 || campaignType == 26 || campaignType == 27) {
					holder.videoIcon.setVisibility(View.VISIBLE);
					BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_play.png", holder.videoIcon, false);
				} else {
					holder.videoIcon.setVisibility(View.GONE);
				}
			}
			
			// Reward text uses the same participation rules as the built-in row: types 7 and 23
			// show participatedText and type 25 shows participationCompletedText when the stored
			// flag is set, and otherwise it shows the reward text or blank.
			if(APCustomOfferwallLayout.rewardTvResId != 0) {
				//참여한 캠페인일 경우 참여했음을 표시를 해준다.
				if(campaignType == 7 || campaignType == 23) {
					participateFlag = SdkPreferences.getInstance().getBoolean(context, "participateFlag", campaignId, false);
					if(participateFlag) rewardLabel = labels.participatedText;
				}
				
				// 타입 25 캠페인의 참여 완료 표시
				if(campaignType == 25){
					participateFlag = SdkPreferences.getInstance().getBoolean(context, "participateFlag", campaignId, false);
					if(participateFlag) rewardLabel = labels.participationCompletedText;
				} 
				
				if(participateFlag) {
					holder.rewardText.setText(" " + rewardLabel + " ");
				} else {
					if(rewardText != null && rewardText.length() != 0) {
						holder.rewardText.setText(rewardText);
					} else {
						holder.rewardText.setText("");
					}
				}
			}
			
			if(APCustomOfferwallLayout.titleTvResId != 0) {
				holder.titleText.setText(title);
			}
			
			// Same rule as the built-in row: other rows show the type badge, hide the schedule
			// line and clear the icon tint, and coming-soon rows show a schedule badge and
			// description and tint the icon.
			if (!comingSoon) {
				
				if(APCustomOfferwallLayout.partiTypeTvResId != 0) {
					holder.partiTypeText.setText(partiType);
				}
				
				if(APCustomOfferwallLayout.scheduleTvResId != 0) {
					holder.scheduleText.setVisibility(View.GONE);
				}
				
				if(APCustomOfferwallLayout.campaignIconIvResId != 0) {
					holder.campaignIcon.clearColorFilter();
				}
				
			} else {
				
				if(comingSoonType == 1) {
					
					if(APCustomOfferwallLayout.partiTypeTvResId != 0) {
						holder.partiTypeText.setText(labels.scheduledBadgeText);
					}
					
					if(APCustomOfferwallLayout.scheduleTvResId != 0) {
						holder.scheduleText.setText(comingSoonDesc);
					}
					
				} else {
					
					if(APCustomOfferwallLayout.partiTypeTvResId != 0) {
						holder.partiTypeText.setText(labels.comingSoonBadgeText);
					}
					
					if(APCustomOfferwallLayout.scheduleTvResId != 0) {
						holder.scheduleText.setText(comingSoonDesc);
					}
				}
				
				if(APCustomOfferwallLayout.scheduleTvResId != 0) {
					holder.scheduleText.setVisibility(View.VISIBLE);
				}
				
				if(APCustomOfferwallLayout.campaignIconIvResId != 0) {
					// App Icon에 COLOR FILTER 적용 
					holder.campaignIcon.setColorFilter(0x1A000000, PorterDuff.Mode.SRC_ATOP);
				}
			}
			
			// 뱃지 아이콘
			if(StyleConfig.getInstance().getBoolean("DISABLE_CAMPAIGN_BADGE")) {
				// The badge-disable style and the type 1, 2 and 3 mapping match the built-in row,
				// but only when the host named a badge view.
				if(APCustomOfferwallLayout.badgeIconIvResId != 0) {
					holder.badgeIcon.setVisibility(View.GONE);
				}
			} else {
				if(APCustomOfferwallLayout.badgeIconIvResId != 0) {
					if(badgeType == 1) {
						//new
						holder.badgeIcon.setVisibility(View.VISIBLE);
						BadgeImageLoader.loadAssetImage(context, "igaw_ap_badge_new.png", holder.badgeIcon, false);
						
					} else if(badgeType == 2) {
						//hot
						holder.badgeIcon.setVisibility(View.VISIBLE);
						BadgeImageLoader.loadAssetImage(context, "igaw_ap_badge_hot.png", holder.badgeIcon, false);
						
					} else if(badgeType == 3) {
						//end
						holder.badgeIcon.setVisibility(View.VISIBLE);
						BadgeImageLoader.loadAssetImage(context, "igaw_ap_badge_end.png", holder.badgeIcon, false);
						
					} else {
						holder.badgeIcon.setVisibility(View.GONE);
					}
				}
			}
			
			if(APCustomOfferwallLayout.conditionTvResId != 0) {
				// Only the custom layout shows the campaign's condition text.
				holder.conditionText.setText(campaign.getCondition());
			}
			
			if(APCustomOfferwallLayout.campaignIconIvResId != 0) {
				
				holder.campaignIcon.setTag(iconUrl);
				
				APSize appIconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
				
				// Load Icon
				ImageLoader.loadImage(context, 
						iconUrl,
						holder.campaignIcon, 
						DisplayUtils.dpToPx(context, appIconSize.getWidth()),
						DisplayUtils.dpToPx(context, appIconSize.getHeight()),
						null
						);
			}
			
			// Like the built-in paths, every bind adds a weak reference, so releaseViews reaches
			// custom rows too.
			viewRefs.add(new WeakReference<View>(convertView));
		}
		
		return convertView;
	}
	
	/**
	 * One holder type serves all three row layouts. Each path fills only its own subset, so the
	 * fields the other paths use stay null on that row.
	 */
	public class ViewHolder {
		public int position;
		public LinearLayout cellLayout;
		public CircleImageView appIcon;
		public ImageView videoIcon;
		public LinearLayout titleContainer;
		public TextView titleText;
		public TextView scheduleText;
		public LinearLayout rewardContainer;
		public TextView rewardText;
		public LinearLayout rootLayout;
		public ImageView badgeIcon;
		public TextView partiTypeText;
		public TextView conditionText;
		public ImageView dividerIcon;
		public ImageView topBorder;
		public ImageView bottomBorder;
		public ImageView listIcon;
		public TextView listTitle;
		public ImageView listRewardIcon;
		public TextView listRewardName;
		public TextView listRewardAmount;
		public TextView listRewardUnit;
		public TextView listBadge;
		public ImageView campaignIcon;
	}
}
