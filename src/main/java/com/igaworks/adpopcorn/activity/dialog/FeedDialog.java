/*
 * Builds a campaign detail dialog entirely in code: a top bar with a back control and the campaign
 * title, a scaled feed image, a caption row with icon, title, description and reward, a reward
 * button, an optional detail image or detail text block, a notice section and a bottom bar of
 * guide, privacy and link entries. onCreate sets the window dim and animation, then calls
 * createButtonBackground before createContentView, because the reward button reads the buttonBg
 * field that the first call fills. createContentView builds the whole view tree first and only
 * then starts image loads and applies text, using the imgBanner, textHeader and textContent fields
 * to learn which detail section it created. Taps on the reward button go to buttonClickListener,
 * taps on bottom bar entries go to tabClickListener with an integer tag per entry, and the back
 * controls dismiss the dialog. onStop passes the decor view to ViewRecycler.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.igaworks.adpopcorn.style.StyleConfig;

import java.util.Locale;

public class FeedDialog extends Dialog{

    /**
     * Kept from the constructor because every builder method creates its views, converts dp sizes
     * and loads assets with this context.
     */
    private Context context;
    /**
     * Source of every URL and text shown; read only while createContentView and createTopBar build
     * the views.
     */
    private Campaign campaign;
    /**
     * Supplies the fixed strings: detail header, notice title, default notice, and the two bottom
     * bar labels.
     */
    private Labels labels;
    /**
     * Attached only to the reward button; the dialog does not dismiss itself when that button is
     * tapped.
     */
    private View.OnClickListener buttonClickListener;
    /**
     * Shared by up to six bottom bar views, which carry integer tags 0, 1 or 2 so one listener can
     * tell them apart.
     */
    private View.OnClickListener tabClickListener;

    /**
     * Created together with textContent only when the campaign has no detail image URL but does
     * have detail text; otherwise both stay null.
     */
    private TextView textHeader;
    private TextView textContent;

    /**
     * Non-null only when a detail image URL is present; createContentView tests it to pick between
     * the image and the text branch.
     */
    private ImageView imgBanner;

    /**
     * Null until createButtonBackground runs; the reward button takes it as its background, so
     * that call must come before createContentView.
     */
    private GradientDrawable buttonBg;

    /**
     * Only stores the arguments; no view is built until onCreate, and the theme goes straight to
     * Dialog.
     */
    public FeedDialog(Context context, int theme, Campaign campaign, Labels labels, View.OnClickListener buttonClickListener, View.OnClickListener tabClickListener){
        super(context, theme);
        this.context = context;
        this.campaign = campaign;
        this.labels = labels;
        this.buttonClickListener = buttonClickListener;
        this.tabClickListener = tabClickListener;
    }

    // Scales a height designed for a 720px wide screen to the given width.
    private int scaleHeight(boolean isUsedBanner, int viewWidth) {
        // The result is truncated by the int cast: on a 1080px wide screen the rate is 1.5, giving
        // 1170px with a banner and 564px without.
        double scaleRate= viewWidth / 720.0;
        int newHeight;

        // 780 is the design height used when a feed image exists, 376 the one for the fallback
        // image.
        if(isUsedBanner) {
            newHeight = (int)(780 * scaleRate);
        } else {
            newHeight = (int)(376 * scaleRate);
        }
        return newHeight;
    }
    /**
     * Both gradient stops share one color, so the gradient draws as a solid fill with 3dp rounded
     * corners.
     */
    private void createButtonBackground() {
        int colorStart = 0xff416ae0;
        int colorEnd = 0xff416ae0;

        buttonBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { colorStart, colorEnd });

        buttonBg.setShape(GradientDrawable.RECTANGLE);
        buttonBg.setCornerRadius(DisplayUtils.dpToPx(context,3));
        buttonBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }
    /**
     * Views are built and attached in display order first; image loads and all text styling come
     * after the tree is complete, near the end of the method.
     */
    private View createContentView() {
        ScrollView sv = new ScrollView(context);
        sv.setBackgroundColor(Color.parseColor("#ffffff"));
        sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout baseLo = new LinearLayout(context);
        baseLo.setOrientation(LinearLayout.VERTICAL);
        baseLo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        baseLo.setBackgroundColor(Color.parseColor("#ffffff"));

        baseLo.addView(createTopBar());

        int bannerHeight;

        // The same "longer than 4 characters" test appears again where the image is loaded; the
        // two must stay in step or the height will be sized for one image while the other is
        // loaded.
        if (campaign.getFeedImageUrl() != null && campaign.getFeedImageUrl().length() > 4) {
            bannerHeight = scaleHeight(true, DisplayUtils.getScreenWidth());
        } else {
            bannerHeight = scaleHeight(false, DisplayUtils.getScreenWidth());
        }

        // Sized here but filled later, from either the feed image or the campaign's plain image
        // URL.
        ImageView img = new ImageView(context);
        img.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        baseLo.addView(img);

        LinearLayout line1 = new LinearLayout(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context,1));

        line1.setBackgroundColor(Color.parseColor("#0a000000"));
        line1.setLayoutParams(llp);
        baseLo.addView(line1);

        LinearLayout rewardLo = new LinearLayout(context);
        rewardLo.setOrientation(LinearLayout.VERTICAL);
        // The fixed 166dp matches its content: caption row 64 plus 16 top and 16 bottom margin is
        // 96, button 54 plus 16 bottom margin is 70, and 96 plus 70 is 166.
        rewardLo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 166)));
        rewardLo.setBackgroundColor(Color.parseColor("#ffffff"));
        baseLo.addView(rewardLo);

        LinearLayout captionLo = new LinearLayout(context);
        captionLo.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams captionLoParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context,64));
        captionLoParam.topMargin = DisplayUtils.dpToPx(context,16);
        captionLoParam.bottomMargin = DisplayUtils.dpToPx(context,16);
        captionLoParam.leftMargin = DisplayUtils.dpToPx(context,16);
        captionLoParam.rightMargin = DisplayUtils.dpToPx(context,16);
        captionLoParam.gravity = Gravity.CENTER_VERTICAL;
        captionLo.setLayoutParams(captionLoParam);
        rewardLo.addView(captionLo);

        // The second constructor argument is 2dp converted to pixels; the icon itself is loaded
        // from the campaign icon URL at the end of this method.
        CircleImageView captionImg = new CircleImageView(context, DisplayUtils.dpToPx(context, 2));
        llp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 64), DisplayUtils.dpToPx(context, 64));
        llp.gravity = Gravity.CENTER;
        llp.rightMargin = DisplayUtils.dpToPx(context,16);
        captionImg.setLayoutParams(llp);
        captionLo.addView(captionImg);

        RelativeLayout captionTextLo = new RelativeLayout(context);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context,64));
        captionTextLo.setGravity(Gravity.CENTER_VERTICAL);
        captionTextLo.setLayoutParams(llp);
        captionLo.addView(captionTextLo);

        TextView captionName = new TextView(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context,27));
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.bottomMargin = DisplayUtils.dpToPx(context,4);
        captionName.setLayoutParams(rlp);
        // The ids 1 to 4 only need to be distinct inside captionTextLo; each setId runs before a
        // later rule reads that id through getId(), and moving a setId below the rule that reads
        // it would break the placement.
        captionName.setId(1);
        captionName.setSingleLine();

        TextView captionDesc = new TextView(context);
        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context,21));
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.addRule(RelativeLayout.BELOW, captionName.getId());
        rlp.rightMargin = DisplayUtils.dpToPx(context,4);
        captionDesc.setLayoutParams(rlp);
        captionDesc.setGravity(Gravity.CENTER_VERTICAL);
        captionDesc.setId(2);
        captionDesc.setSingleLine();

        // Reward amount and unit sit on the second line after the description, giving a row like
        // "description +50 points", each part placed RIGHT_OF the one before.
        TextView captionReward = new TextView(context);
        rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context,21));
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.addRule(RelativeLayout.BELOW, captionName.getId());
        rlp.addRule(RelativeLayout.RIGHT_OF, captionDesc.getId());
        rlp.rightMargin = DisplayUtils.dpToPx(context,4);
        captionReward.setLayoutParams(rlp);
        captionReward.setGravity(Gravity.CENTER_VERTICAL);
        captionReward.setId(3);
        captionReward.setSingleLine();

        TextView captionRewardDesc = new TextView(context);
        rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 21));
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.addRule(RelativeLayout.BELOW, captionName.getId());
        rlp.addRule(RelativeLayout.RIGHT_OF, captionReward.getId());
        captionRewardDesc.setLayoutParams(rlp);
        captionRewardDesc.setGravity(Gravity.CENTER_VERTICAL);
        captionRewardDesc.setId(4);
        captionRewardDesc.setSingleLine();

        captionTextLo.addView(captionName);
        captionTextLo.addView(captionDesc);
        captionTextLo.addView(captionReward);
        captionTextLo.addView(captionRewardDesc);

        // 328dp by 54dp, centered horizontally with a 16dp gap below, inside the fixed-height
        // reward section.
        LinearLayout rewardButton = new LinearLayout(context);
        rewardButton.setOrientation(LinearLayout.HORIZONTAL);
        llp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context,328), DisplayUtils.dpToPx(context,54));
        llp.bottomMargin = DisplayUtils.dpToPx(context,16);
        llp.gravity = Gravity.CENTER;
        rewardButton.setLayoutParams(llp);
        rewardButton.setGravity(Gravity.CENTER);
        rewardButton.setBackgroundDrawable(buttonBg);
        rewardLo.addView(rewardButton);

        ImageView rewardIcon = new ImageView(context);
        llp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context,20), DisplayUtils.dpToPx(context,20));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llp.rightMargin = DisplayUtils.dpToPx(context,4);
        rewardIcon.setLayoutParams(llp);
        rewardIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Icon, amount and unit are added in that order further down, so the button reads left to
        // right as icon, number, unit.
        BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_reward.png", rewardIcon, false);

        TextView rewardPoint = new TextView(context);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llp.rightMargin = DisplayUtils.dpToPx(context,4);
        llp.gravity = Gravity.CENTER_VERTICAL;
        rewardPoint.setLayoutParams(llp);
        rewardPoint.setGravity(Gravity.CENTER);
        rewardPoint.setIncludeFontPadding(false);
        rewardPoint.setSingleLine();

        TextView rewardName = new TextView(context);
        rewardName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rewardName.setGravity(Gravity.CENTER);
        rewardName.setIncludeFontPadding(false);
        rewardName.setSingleLine();

        rewardButton.addView(rewardIcon);
        rewardButton.addView(rewardPoint);
        rewardButton.addView(rewardName);

        rewardButton.setOnClickListener(buttonClickListener);

        // A detail image URL takes precedence; the divider and text block appear only when there
        // is no image URL and the detail text is non-empty. With neither, the layout goes straight
        // to the gray divider and notice section.
        if(campaign.getDetailImageUrl() != null && campaign.getDetailImageUrl().length() > 0) {
            imgBanner = new ImageView(context);
            // Starts as WRAP_CONTENT with no picture; onLoaded below replaces the height once the
            // bitmap arrives.
            LinearLayout.LayoutParams imgBannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgBanner.setLayoutParams(imgBannerParams);
            baseLo.addView(imgBanner);
        } else {
            if(campaign.getDetailText() != null && campaign.getDetailText().length() > 0) {
                LinearLayout line2 = new LinearLayout(context);
                LinearLayout.LayoutParams line2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dpToPx(context,1));
                line2Param.leftMargin = DisplayUtils.dpToPx(context,16);
                line2Param.rightMargin = DisplayUtils.dpToPx(context,16);
                line2.setBackgroundColor(Color.parseColor("#eeeeee"));
                line2.setLayoutParams(line2Param);
                baseLo.addView(line2);

                LinearLayout textLo = new LinearLayout(context);
                textLo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textLo.setOrientation(LinearLayout.VERTICAL);
                textLo.setPadding(DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 17));
                textLo.setBackgroundColor(Color.parseColor("#ffffff"));
                baseLo.addView(textLo);

                textHeader = new TextView(context);
                LinearLayout.LayoutParams textHeaderParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                textHeaderParam.bottomMargin = DisplayUtils.dpToPx(context, 11);
                textHeader.setLayoutParams(textHeaderParam);
                textHeader.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textHeader.setIncludeFontPadding(false);
                textHeader.setSingleLine();
                textLo.addView(textHeader);

                textContent = new TextView(context);
                LinearLayout.LayoutParams textContentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textContent.setLayoutParams(textContentParam);
                textContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textContent.setIncludeFontPadding(false);
                // Adds 7sp of extra line spacing, converted to pixels with the display metrics,
                // with a multiplier of 1 so only the fixed extra applies.
                textContent.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7, context.getResources().getDisplayMetrics()), 1);
                textLo.addView(textContent);
            }
        }

        // Added in every case, whichever detail branch ran, to separate content from the notice
        // section.
        LinearLayout line3 = new LinearLayout(context);
        LinearLayout.LayoutParams line3Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(context,1));
        line3.setBackgroundColor(Color.parseColor("#dddddd"));
        line3.setLayoutParams(line3Param);
        baseLo.addView(line3);

        LinearLayout noticeLo = new LinearLayout(context);
        noticeLo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        noticeLo.setOrientation(LinearLayout.VERTICAL);
        noticeLo.setPadding(DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context,15), DisplayUtils.dpToPx(context, 16), 0);
        noticeLo.setBackgroundColor(Color.parseColor("#eceff1"));
        baseLo.addView(noticeLo);

        LinearLayout noticeTitleLo = new LinearLayout(context);
        LinearLayout.LayoutParams noticeTitleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context,21));
        noticeTitleParam.bottomMargin = DisplayUtils.dpToPx(context,7);
        noticeTitleLo.setLayoutParams(noticeTitleParam);
        noticeTitleLo.setOrientation(LinearLayout.HORIZONTAL);
        noticeLo.addView(noticeTitleLo);

        ImageView noticeIcon = new ImageView(context);
        LinearLayout.LayoutParams noticeIconParam = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context,14), DisplayUtils.dpToPx(context,14));
        noticeIconParam.rightMargin = DisplayUtils.dpToPx(context,4);
        noticeIconParam.gravity = Gravity.CENTER_VERTICAL;
        noticeIcon.setLayoutParams(noticeIconParam);
        noticeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_info_circle_fill.png", noticeIcon, false);
        noticeTitleLo.addView(noticeIcon);

        TextView noticeTitle = new TextView(context);
        noticeTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        noticeTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        noticeTitle.setIncludeFontPadding(false);
        noticeTitle.setSingleLine();
        noticeTitleLo.addView(noticeTitle);

        TextView noticeContent = new TextView(context);
        noticeContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        noticeContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        noticeContent.setIncludeFontPadding(false);
        noticeContent.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics()), 1);
        noticeLo.addView(noticeContent);

        // Placed as the last child of the scrolling column, so the bottom bar appears after the
        // notice and scrolls with the rest of the content.
        baseLo.addView(createBottomBar());

        // The ScrollView gets this single column as its only child.
        sv.addView(baseLo);

        // Falls back to the campaign's plain image URL when the feed URL is null or 4 characters
        // or shorter, matching the height choice made earlier.
        if(campaign.getFeedImageUrl() != null && campaign.getFeedImageUrl().length() > 4) {
            ImageLoader.loadImage(context, campaign.getFeedImageUrl(), img, 0, 0, null);
        } else {
            ImageLoader.loadImage(context, campaign.getImageUrl(), img, 0, 0, null);
        }

        ImageLoader.loadImage(context, campaign.getIconUrl(), captionImg, 0, 0, null);

        if(imgBanner != null) {
            // No target view is passed; the listener receives the bitmap so the view height can be
            // set from it. Example: a 1200px tall bitmap on a 1080px wide screen gives 1200 * 1.5
            // = 1800px. A null bitmap leaves imgBanner empty at WRAP_CONTENT.
            ImageLoader.loadImage(context, campaign.getDetailImageUrl(), null, 0, 0, new ImageLoader.OnLoadListener() {
                @Override
                public void onLoaded(Bitmap bmp) {
                    if(bmp != null) {
                        double rate = DisplayUtils.getScreenWidth() / 720.0;
                        int height = (int) (bmp.getHeight() * rate);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                        imgBanner.setLayoutParams(params);
                        imgBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                        imgBanner.setImageBitmap(bmp);
                    }
                }
            });
        } else if(textHeader != null && textContent != null){
            TextStyler.applyStyle(textHeader, labels.detailTitle, 14, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, true);
            TextStyler.applyStyle(textContent, campaign.getDetailText(), 14, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);
        }
        TextStyler.applyStyle(captionName, campaign.getTitle(), 18, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);
        TextStyler.applyStyle(captionDesc, campaign.getDescription(), 14, Color.parseColor("#666666"), null, 0, 0, TextUtils.TruncateAt.END, false);
        // The inline reward is prefixed with "+ "; the button below shows the bare amount in
        // larger white text.
        TextStyler.applyStyle(captionReward, "+ " + campaign.getRewardQuantity(), 16, Color.parseColor("#416ae0"), null, 0, 0, TextUtils.TruncateAt.END, true);
        TextStyler.applyStyle(captionRewardDesc, campaign.getRewardUnit(), 14, Color.parseColor("#416ae0"), null, 0, 0, TextUtils.TruncateAt.END, false);
        TextStyler.applyStyle(rewardPoint, "" + campaign.getRewardQuantity(), 24, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, true);
        TextStyler.applyStyle(rewardName, campaign.getRewardUnit(), 16, Color.parseColor("#ffffff"), null, 0, 0,TextUtils.TruncateAt.END, false);
        TextStyler.applyStyle(noticeTitle, labels.noticeTitle, 14, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);

        // The label's default notice is used when the campaign notice is null or empty.
        String noticeContentString = labels.defaultNotice;
        if(campaign.getNotice() != null && campaign.getNotice().length() > 0) {
            noticeContentString = campaign.getNotice();
        }

        TextStyler.applyStyle(noticeContent, noticeContentString, 12, Color.parseColor("#666666"), null, 0, 0,TextUtils.TruncateAt.END, false);

        return sv;
    }
    /**
     * Height, background, text color, size and boldness all come from StyleConfig keys; the height
     * is read in dp and converted to pixels.
     */
    private RelativeLayout createTopBar() { 
        RelativeLayout topBar = new RelativeLayout(context);
        int topBarHeight = StyleConfig.getInstance().getInt("TOP_BAR_HEIGHT");
        topBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, topBarHeight)));
        topBar.setBackgroundColor(StyleConfig.getInstance().getInt("TOP_BAR_BG_COLOR"));

        // The back icon is 24dp, too small to tap easily, so a larger touch area is laid over it
        // below; both call dismiss.
        ImageView btnBack = new ImageView(context);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 24), DisplayUtils.dpToPx(context, 24));

        BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_arrow_back.png", btnBack, false);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        lp1.leftMargin = DisplayUtils.dpToPx(context,16);
        lp1.rightMargin = DisplayUtils.dpToPx(context,8);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnBack.setLayoutParams(lp1);
        btnBack.setScaleType(ImageView.ScaleType.FIT_XY);

        topBar.addView(btnBack);

        // Wider invisible touch area over the back icon
        LinearLayout btnBackTouch = new LinearLayout(context);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 42), DisplayUtils.dpToPx(context, topBarHeight));
        lp3.addRule(RelativeLayout.CENTER_VERTICAL);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnBackTouch.setLayoutParams(lp3);
        btnBackTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Added after btnBack, so it sits above the icon in drawing and touch order and takes taps
        // over the icon too; its 42dp width covers the 16dp margin plus the 24dp icon.
        topBar.addView(btnBackTouch);

        TextView titleText = new TextView(context);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rllp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleText.setLayoutParams(rllp);
        int topBarTextColor = StyleConfig.getInstance().getInt("TOP_BAR_TEXT_COLOR");
        int topBarTextSize = StyleConfig.getInstance().getInt("TOP_BAR_TEXT_SIZE_DP");
        boolean isBold = StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD");
        // Centered on the whole bar rather than on the space right of the back button, so a long
        // title can reach the icon; the text is truncated at the end.
        TextStyler.applyStyle(titleText, campaign.getTitle(), topBarTextSize, topBarTextColor, null, 0, 1, TextUtils.TruncateAt.END, isBold);
        titleText.setGravity(Gravity.CENTER);
        topBar.addView(titleText);

        return topBar;
    }
    /**
     * Entries are added left to right as guide icon, guide label, separator, privacy icon, privacy
     * label and a link label that fills the remaining width.
     */
    private LinearLayout createBottomBar() {
        // The language code is matched with contains, so "en" and "ja" shrink the two labels from
        // 10 to 8 dp; the link label keeps 10.
        String deviceLang = Locale.getDefault().getLanguage();
        int bottomBarTextColor = StyleConfig.getInstance().getInt("BOTTOM_BAR_TEXT_COLOR");
        int bottomBarIconColor = StyleConfig.getInstance().getInt("BOTTOM_BAR_ICON_COLOR");

        LinearLayout bottomBar = new LinearLayout(context);
        int bottomBarHeight = StyleConfig.getInstance().getInt("BOTTOM_BAR_HEIGHT");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, bottomBarHeight));
        lp.gravity = Gravity.BOTTOM;

        bottomBar.setLayoutParams(lp);
        bottomBar.setBackgroundColor(StyleConfig.getInstance().getInt("BOTTOM_BAR_BG_COLOR"));
        bottomBar.setPadding(DisplayUtils.dpToPx(context, 13), 0, DisplayUtils.dpToPx(context, 13), 0);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);

        ImageView rewardGuideIcon = new ImageView(context);

        LinearLayout.LayoutParams imgLP = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 11), DisplayUtils.dpToPx(context, 11));

        imgLP.rightMargin = DisplayUtils.dpToPx(context, 4);
        rewardGuideIcon.setLayoutParams(imgLP);
        // Guide icon and guide label both carry tag 0 so a tap on either is reported the same way
        // to tabClickListener.
        rewardGuideIcon.setTag(0);
        rewardGuideIcon.setOnClickListener(tabClickListener);
        BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_ques.png", rewardGuideIcon, false);
        // MULTIPLY tints the asset with the configured icon color; the privacy icon gets the same
        // treatment.
        rewardGuideIcon.setColorFilter(bottomBarIconColor, PorterDuff.Mode.MULTIPLY);

        TextView rewardGuideLabel = new TextView(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llp.rightMargin = DisplayUtils.dpToPx(context, 8);
        rewardGuideLabel.setLayoutParams(llp);
        rewardGuideLabel.setGravity(Gravity.CENTER);
        TextStyler.applyStyle(rewardGuideLabel, labels.rewardGuideText, 10, bottomBarTextColor, null, 0, 1, TextUtils.TruncateAt.END, true);
        rewardGuideLabel.setIncludeFontPadding(false);
        rewardGuideLabel.setTag(0);
        // This must run after applyStyle, which sets the size to 10; reversing the order would let
        // applyStyle overwrite the 8dp size.
        if (deviceLang.contains("ja") || deviceLang.contains("en")) {
            rewardGuideLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
        rewardGuideLabel.setOnClickListener(tabClickListener);


        // A 1dp by 9dp white bar used as a vertical divider between the guide and privacy entries.
        TextView separator = new TextView(context);
        separator.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 9)));
        separator.setBackgroundColor(Color.parseColor("#ffffff"));

        ImageView privacyPolicyIcon = new ImageView(context);
        LinearLayout.LayoutParams imgLP2 = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 11), DisplayUtils.dpToPx(context, 11));
        imgLP2.leftMargin = DisplayUtils.dpToPx(context, 7);
        imgLP2.rightMargin = DisplayUtils.dpToPx(context, 5);
        privacyPolicyIcon.setLayoutParams(imgLP2);
        // Privacy icon and label share tag 1.
        privacyPolicyIcon.setTag(1);
        privacyPolicyIcon.setOnClickListener(tabClickListener);
        BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_lock.png", privacyPolicyIcon, false);
        privacyPolicyIcon.setColorFilter(bottomBarIconColor, PorterDuff.Mode.MULTIPLY);

        TextView privacyPolicyLabel = new TextView(context);

        LinearLayout.LayoutParams txtLP3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        privacyPolicyLabel.setLayoutParams(txtLP3);
        privacyPolicyLabel.setGravity(Gravity.CENTER);
        TextStyler.applyStyle(privacyPolicyLabel, labels.privacyPolicyText, 10, bottomBarTextColor, null, 0, 1, TextUtils.TruncateAt.END, true);
        if (deviceLang.contains("ja") || deviceLang.contains("en")) {
            privacyPolicyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
        privacyPolicyLabel.setIncludeFontPadding(false);
        privacyPolicyLabel.setTag(1);
        privacyPolicyLabel.setOnClickListener(tabClickListener);


        // When the link is not clickable, the label gets neither a tag nor a listener and shows
        // text only.
        boolean isClickable = StyleConfig.getInstance().getBoolean("BOTTOM_BAR_CLICKABLE_IGAWORKS_LINK_TEXT");
        String igaLinkText = StyleConfig.getInstance().getString("BOTTOM_BAR_IGAWORKS_LINK_TEXT");

        TextView linkLabel = new TextView(context);
        // Zero width with weight 1 makes the label take all space left after the other entries,
        // and right gravity pushes its text to the bar's right edge.
        linkLabel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        linkLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if(isClickable) {
            linkLabel.setTag(2);
            linkLabel.setOnClickListener(tabClickListener);
        }
        TextStyler.applyStyle(linkLabel, igaLinkText, 10, bottomBarTextColor, null, 0, 1, TextUtils.TruncateAt.END, true);
        linkLabel.setIncludeFontPadding(false);

        bottomBar.addView(rewardGuideIcon);
        bottomBar.addView(rewardGuideLabel);
        bottomBar.addView(separator);
        bottomBar.addView(privacyPolicyIcon);
        bottomBar.addView(privacyPolicyLabel);
        bottomBar.addView(linkLabel);

        return bottomBar;
    }
    @Override
    public void onAttachedToWindow() {
        // The preference defaults to false, so the dialog is only shown over the lock screen when
        // that flag was stored as true.
        if (SdkPreferences.getInstance().getBoolean(context,"adpopcorn_sdk_flag","use_flag_show_When_locked_sp",false)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The configured value is a percentage: 60 becomes a dim amount of 0.6.
        float dialogBgOpacity = StyleConfig.getInstance().getInt("DIALOG_BG_OPACITY") / 100.f;

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmlp.dimAmount = dialogBgOpacity;

        // The window animation style is looked up by resource name and type "style" rather than
        // through a generated resource id.
        wmlp.windowAnimations = BadgeImageLoader.getResourceId(context, "IGAWFeedDialogAnimation", "style");
        getWindow().setAttributes(wmlp);

        // Must precede createContentView, because the reward button takes buttonBg as its
        // background while the tree is built.
        createButtonBackground();

        setContentView(createContentView());
    }
    @Override
    protected void onStop() {
        super.onStop();

         // Passes the whole window view tree, including the loaded images, to ViewRecycler once
         // the dialog stops.
         ViewRecycler.recycle(getWindow().getDecorView());

    }
}
