/*
 * Builds the offerwall screen in code: a styled title bar above a list that fills the remaining
 * height. It posts for the campaigns and, on a successful reply, fills the list from them. A tap
 * opens the campaign in CampaignDialog, or in FeedDialog when the starting Intent set EXTRA_FEED.
 * A successful join runs a refresh that redraws the rows. When the activity finishes, onDestroy
 * releases the adapter's views and reports the close.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.activity.campaignlist.CampaignListAdapter;
import com.igaworks.adpopcorn.activity.dialog.DialogUtil;
import com.igaworks.adpopcorn.activity.dialog.FeedDialog;
import com.igaworks.adpopcorn.cores.DeviceState;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.cores.session.ApiClient;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * The full-screen offerwall: a title bar over the list of campaigns. A tap opens the campaign in
 * CampaignDialog, or in the feed style (EXTRA_FEED) in FeedDialog, whose button joins it.
 */
public class OfferwallActivity extends Activity {

	/**
	 * Set by IgawAdpopcorn.open and read once in onCreate.
	 */
	public static final String EXTRA_FEED = "feed";

	private boolean feed;
	private ListView listView;
	private CampaignListAdapter adapter;
	/**
	 * Stays null until a successful reply; the list has no adapter before then, so taps index into
	 * a filled list.
	 */
	private List<Campaign> campaigns;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, the standard offerwall is shown.
		feed = getIntent().getBooleanExtra(EXTRA_FEED, false);
		if (IgawAdpopcorn.isSensorLandscapeEnabled()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		StyleConfig style = StyleConfig.getInstance();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		TextStyler.applyStyle(title, Labels.getInstance().offerwallTitle, style.getInt("TOP_BAR_TEXT_SIZE_DP"), style.getInt("TOP_BAR_TEXT_COLOR"), null, 0, 1, TextUtils.TruncateAt.END, style.getBoolean("TOP_BAR_TEXT_BOLD"));
		title.setGravity(Gravity.CENTER);
		title.setBackgroundColor(style.getInt("TOP_BAR_BG_COLOR"));
		// The height comes from the style in dp and is converted to pixels.
		root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, style.getInt("TOP_BAR_HEIGHT"))));
		listView = new ListView(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes the same list that was given to the adapter.
				openCampaign(campaigns.get(position));
			}
		});
		// Zero height with weight 1 makes the list take all the space under the title.
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		final Dialog loading = new DialogUtil.LoadingDialog(this, DialogUtil.getThemeStyle(this));
		loading.show();
		ApiClient.post(this, "campaigns", null, new ApiClient.Callback() {
			@Override
			public void onReply(JSONObject reply) {
				loading.dismiss();
				// On failure only a message is shown, and the list stays without an adapter.
				if (!reply.optBoolean("Result")) {
					IgawAdpopcorn.showMessage(OfferwallActivity.this, Labels.getInstance().offerwallTitle, reply.optString("ResultMsg"));
					return;
				}
				campaigns = IgawAdpopcorn.readCampaigns(reply);
				adapter = new CampaignListAdapter(OfferwallActivity.this, campaigns, Labels.getInstance(), false, feed ? 2 : 0, false);
				listView.setAdapter(adapter);
			}
		});
	}

	private void openCampaign(final Campaign campaign) {
		// Redraws the rows after participate has stored the joined flag.
		final Runnable refresh = new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		};
		if (!feed) {
			IgawAdpopcorn.openCampaignDialog(this, campaign, IgawAdpopcorn.isSensorLandscapeEnabled(), refresh);
			return;
		}
		final Labels labels = Labels.getInstance();
		final Dialog[] dialog = new Dialog[1];
		dialog[0] = new FeedDialog(this, DialogUtil.getThemeStyle(this), campaign, labels, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IgawAdpopcorn.participate(OfferwallActivity.this, campaign, dialog[0], refresh);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// equals returns false for a null or non-Integer tag, so views without tag 0 or 1
				// do nothing.
				if (Integer.valueOf(0).equals(v.getTag())) {
					IgawAdpopcorn.showMessage(OfferwallActivity.this, labels.rewardGuideText, labels.rewardGuideMessage);
				} else if (Integer.valueOf(1).equals(v.getTag())) {
					String introduction = DeviceState.getInstance(OfferwallActivity.this).useAlternativeIntroduction() ? labels.alternativeIntroductionMessage : labels.introductionMessage;
					IgawAdpopcorn.showMessage(OfferwallActivity.this, labels.privacyTitle, labels.introductionTitle + "\n" + introduction + "\n\n" + labels.useContentTitle + "\n" + labels.useContentMessage + "\n\n" + labels.possessionAndSaveTitle + "\n" + labels.possessionAndSaveMessage);
				}
			}
		});
		dialog[0].show();
	}

	@Override
	protected void onDestroy() {
		// Skipped when the activity is destroyed without finishing; adapter is null if no
		// successful reply came.
		if (isFinishing()) {
			if (adapter != null) {
				adapter.releaseViews();
			}
			IgawAdpopcorn.notifyClosed();
		}
		super.onDestroy();
	}
}
