/*
 * Builds a dialog that shows one campaign as a vertical stack: a theme-colored strip, a banner
 * image loaded asynchronously, the campaign's list-item view, a tinted badge icon, a flexible
 * spacer and a close icon. Taps on the banner and the info area go to the caller's click listener.
 * Taps on the background, badge, spacer and close icon dismiss the dialog. onCreate dims the
 * window behind using a configured opacity and then builds the content. onAttachedToWindow may let
 * the dialog show over the lock screen, depending on a stored flag, and onStop recycles the decor
 * view tree.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.activity.campaignlist.CampaignListItemView;
import com.igaworks.adpopcorn.cores.BadgeImageLoader;
import com.igaworks.adpopcorn.cores.SdkPreferences;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ViewRecycler;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.StyleConfig;

public class OfferwallDialog extends Dialog {
	
	
	private Campaign item;
	private boolean isNonScale;	
	/**
	 * Width in pixels, used only to derive the banner height.
	 */
	private int screenWidth;
	private View.OnClickListener clickListener;

	private Context context;
	private boolean isCompact;

	public OfferwallDialog(Context context, int themeResId, int screenWidth, Campaign item, boolean isCompact, boolean isNonScale, final View.OnClickListener clickListener) {
		super(context, themeResId);
		this.context = context;
		this.item = item;
		this.isNonScale = isNonScale;
		this.screenWidth = screenWidth;
		this.isCompact = isCompact;
		this.clickListener = clickListener;
	}

	/**
	 * Keeps a 720:376 aspect ratio, truncating toward zero. For example, a width of 1063 gives
	 * 1063 / 720 * 376 ≈ 555.1, which becomes 555.
	 */
	private int toScaledHeight(int width) {
		return (int) (width / 720.0 * 376.0);
	}

	private View createContentView() {

		// The image view stretches to the parent width, so bannerWidth only drives the banner
		// height.
		final int bannerWidth = screenWidth - DisplayUtils.dpToPx(context, 17);
		final int bannerHeight = toScaledHeight(bannerWidth);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ll.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(DisplayUtils.dpToPx(context, 6), 0, DisplayUtils.dpToPx(context, 6), 0);
	
		// Taps that land on the root, outside any child that has its own listener, close the
		// dialog.
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		
		// 1. 상단 컬러
		View color = new View(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 3));
		// Compact mode uses a 9dp top gap instead of 56dp, which moves the whole stack up.
		if(isCompact){
			llp.topMargin = DisplayUtils.dpToPx(context, 9);
		}
		else{
			llp.topMargin = DisplayUtils.dpToPx(context, 56);
		}
		color.setLayoutParams(llp);
		// Color.parseColor throws IllegalArgumentException if the configured string is not a
		// parsable color.
		color.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getString("OFFERWALL_THEME_COLOR")));
		ll.addView(color);
		
		// 2. 광고 이미지
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
		
		// The callback applies the image only when the bitmap is non-null. If loading fails, the
		// banner keeps its reserved height but has no image and no background color.
		ImageLoader.loadImage(context, item.getImageUrl(), imageView, 0, 0, new ImageLoader.OnLoadListener() {

            @Override
            public void onLoaded(final Bitmap bitmap) {
                if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					imageView.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getString("OFFERWALL_THEME_COLOR")));
				}
            }
       });

		imageView.setPadding(DisplayUtils.dpToPx(context, 3), 0, DisplayUtils.dpToPx(context, 3), 0);
		
		ll.addView(imageView);
		
		// The banner and the info area forward clicks to the caller's listener. Nothing here
		// dismisses the dialog after those clicks.
		imageView.setOnClickListener(clickListener);
		
		// 3. 광고 정보 영역
		FrameLayout fl = new FrameLayout(context);
		fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		fl.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getString("OFFERWALL_THEME_COLOR")));
		fl.setPadding(DisplayUtils.dpToPx(context, 3), 0, DisplayUtils.dpToPx(context, 3), 0);
		fl.setOnClickListener(clickListener);
		
		// The item view is created with zero margins and bound to this campaign, so it looks like
		// a list row inside the themed frame.
		CampaignListItemView campaignListItemView = CampaignListItemView.createWithTopMargin(context, 0, 0, isNonScale);
		campaignListItemView.bindCampaign(campaignListItemView, context, item, true, isNonScale);
		
		fl.addView(campaignListItemView);
		
		ll.addView(fl);
		
		
		//4. Pick 아이콘
		final ImageView img = new ImageView(context);
		LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 128), DisplayUtils.dpToPx(context, 128));
		imgLp.topMargin = DisplayUtils.dpToPx(context, 18);
		imgLp.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL;
		img.setLayoutParams(imgLp);
		
		BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_pick.png", img, false);
		
		// MULTIPLY blends the badge with the theme color, read here as an integer, to tint it.
		img.setColorFilter(StyleConfig.getInstance().getInt("OFFERWALL_THEME_COLOR"), PorterDuff.Mode.MULTIPLY);
		
		ll.addView(img);
		
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// 5. 여백
		View v = new View(context);
		// Zero height with weight 1 makes this spacer take all the leftover vertical space, which
		// pushes the close icon to the bottom of the screen.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		lp.weight = 1;
		v.setLayoutParams(lp);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ll.addView(v);
		
		
		// 6. X 버튼
		final ImageView closeButton = new ImageView(context);
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 14), DisplayUtils.dpToPx(context, 14));
        // In a vertical LinearLayout only the horizontal part of the gravity applies, so the icon
        // is placed at the right edge.
        closeLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        closeLp.bottomMargin = DisplayUtils.dpToPx(context, 18);
        closeLp.rightMargin = DisplayUtils.dpToPx(context, 18);
        closeButton.setLayoutParams(closeLp);

        BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_close.png", closeButton, false);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ll.addView(closeButton);
		
		return ll;
	}


	@Override
	public void onAttachedToWindow() {
		// The flag is false by default, so the dialog shows over the lock screen only when the
		// stored preference enables it.
		if (SdkPreferences.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The opacity is read as a percentage; for example, 70 becomes a dimAmount of 0.7.
		float bgAlpha = StyleConfig.getInstance().getInt("DIALOG_BG_OPACITY") / 100f;

		// A fresh LayoutParams object is applied, so the window gets only the dim flag and dim
		// amount set here, before the content view is attached.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = bgAlpha;
		getWindow().setAttributes(lpWindow);
		setContentView(createContentView());

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The whole view tree under the decor view is passed to the recycler once the dialog
		// stops.
		View view = getWindow().getDecorView();

		ViewRecycler.recycle(view);
	}
}
