/*
 * Holds the SDK's shared state in static fields: the user id, the landscape flag, the close
 * listener, the loaded video ad, and the loaded popup campaign with its listener. Each load call
 * posts to the server and stores what the reply yields. The matching show call uses that and sets
 * it back to null, so each load serves one show, and a show with nothing loaded reports a failure.
 * Every offerwall form leads to a campaign dialog whose button calls participate, which posts the
 * join and reacts to the reply. The permission check reads its exception bits from
 * IgawAdpopcornExtension.
 */
package com.igaworks.adpopcorn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.igaworks.adpopcorn.activity.OfferwallActivity;
import com.igaworks.adpopcorn.activity.dialog.CampaignDialog;
import com.igaworks.adpopcorn.activity.dialog.DialogUtil;
import com.igaworks.adpopcorn.activity.dialog.OfferwallDialog;
import com.igaworks.adpopcorn.activity.dialog.RewardProgressDialog;
import com.igaworks.adpopcorn.cores.BadgeImageLoader;
import com.igaworks.adpopcorn.cores.SdkPreferences;
import com.igaworks.adpopcorn.cores.common.APPopupAdError;
import com.igaworks.adpopcorn.cores.common.APVideoError;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.cores.model.VideoAd;
import com.igaworks.adpopcorn.cores.session.ApiClient;
import com.igaworks.adpopcorn.cores.video.VideoResponseParser;
import com.igaworks.adpopcorn.interfaces.IAPLoadVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPPopupAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPShowVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's entry points: the user, the offerwall in its three forms, joining a campaign, the
 * video and popup ads, and the run-time permissions.
 */
public class IgawAdpopcorn {

	private static String userId;
	/**
	 * Read by the dialog-type offerwall here and by OfferwallActivity for its orientation and
	 * dialog size.
	 */
	private static boolean sensorLandscape;
	private static IAdPOPcornEventListener eventListener;
	/**
	 * Set only by a successful loadVideoAd and cleared by showVideoAd; null means there is nothing
	 * to play.
	 */
	private static VideoAd videoAd;
	private static Campaign popupCampaign;
	/**
	 * Kept from loadPopupAd because showPopupAd takes no listener but must still report.
	 */
	private static IAPPopupAdEventListener popupListener;

	/** The user id, sent as the usn of every request. */
	public static void setUserId(Context context, String id) {
		userId = id;
	}

	public static String getUserId() {
		return userId;
	}

	/** Turns the offerwall to sensor landscape, with the large campaign dialog and compact OfferwallDialog. */
	public static void setSensorLandscapeEnable(Context context, boolean enable) {
		sensorLandscape = enable;
	}

	public static boolean isSensorLandscapeEnabled() {
		return sensorLandscape;
	}

	public static void setEventListener(Context context, IAdPOPcornEventListener listener) {
		eventListener = listener;
	}

	/** Tells the event listener that the offerwall was closed. */
	public static void notifyClosed() {
		// Without a listener the close goes unreported.
		if (eventListener != null) {
			eventListener.OnClosedOfferWallPage();
		}
	}

	public static void openOfferWall(Context context) {
		open(context, false);
	}

	public static void openFeedOfferWall(Context context) {
		open(context, true);
	}

	private static void open(Context context, boolean feed) {
		Intent intent = new Intent(context, OfferwallActivity.class);
		intent.putExtra(OfferwallActivity.EXTRA_FEED, feed);
		// Starting an Activity from a non-Activity context needs NEW_TASK, or Android refuses the
		// start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Shows one campaign in OfferwallDialog over the caller's Activity: the first highlighted one,
	 * else the first that is not coming soon.
	 */
	public static void openDialogTypeOfferWall(Context context) {
		// Throws ClassCastException when the context is not an Activity.
		final Activity activity = (Activity) context;
		final Dialog loading = new DialogUtil.LoadingDialog(activity, DialogUtil.getThemeStyle(activity));
		loading.show();
		ApiClient.post(activity, "campaigns", null, new ApiClient.Callback() {
			@Override
			public void onReply(JSONObject reply) {
				loading.dismiss();
				Campaign picked = null;
				// For example, with [A coming soon, B, C highlighted], B is picked first and then
				// replaced by C, which ends the loop; with no highlighted campaign the first one
				// not coming soon stays.
				for (Campaign campaign : readCampaigns(reply)) {
					if (campaign.isHighlighted()) {
						picked = campaign;
						break;
					}
					if (picked == null && !campaign.isComingSoon()) {
						picked = campaign;
					}
				}
				if (picked == null) {
					// With nothing to show, a successful reply gets the no-campaign message and a
					// failed one gets the server's own message.
					showMessage(activity, Labels.getInstance().offerwallTitle, reply.optBoolean("Result") ? Labels.getInstance().noCampaignMessage : reply.optString("ResultMsg"));
					return;
				}
				final Campaign campaign = picked;
				Dialog dialog = new OfferwallDialog(activity, DialogUtil.getThemeStyle(activity), DisplayUtils.getScreenWidth(), campaign, sensorLandscape, false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// onJoined is null, so the dialog form refreshes nothing after a join.
						openCampaignDialog(activity, campaign, sensorLandscape, null);
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						notifyClosed();
					}
				});
				dialog.show();
			}
		});
	}

	/** The campaigns of a server reply, none when it failed. */
	public static List<Campaign> readCampaigns(JSONObject reply) {
		List<Campaign> campaigns = new ArrayList<Campaign>();
		JSONArray list = reply.optJSONArray("Campaigns");
		// A missing or non-array Campaigns field gives an empty list rather than an exception.
		for (int i = 0; list != null && i < list.length(); i++) {
			campaigns.add(new Campaign(list.optJSONObject(i)));
		}
		return campaigns;
	}

	/** Shows the campaign in CampaignDialog, whose positive button joins it. */
	public static Dialog openCampaignDialog(final Activity activity, final Campaign campaign, boolean large, final Runnable onJoined) {
		// The one-element array lets the click listener reach the dialog, which a plain local
		// can't do before it is assigned.
		final Dialog[] dialog = new Dialog[1];
		dialog[0] = new CampaignDialog(activity, DialogUtil.getThemeStyle(activity), campaign, Labels.getInstance(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				participate(activity, campaign, dialog[0], onJoined);
			}
		}, large, false);
		dialog[0].show();
		return dialog[0];
	}

	/**
	 * Joins the campaign. When the server agrees, the campaign is marked as joined for the rows,
	 * the dialog closes, onJoined runs, the reply's RedirectURL opens and a credited reward is
	 * shown; a refusal shows the server's message. Coming-soon campaigns are not joined.
	 */
	public static void participate(final Activity activity, final Campaign campaign, final Dialog dialog, final Runnable onJoined) {
		// Returns before any request, so neither the dialog nor onJoined is touched.
		if (campaign.isComingSoon()) {
			return;
		}
		JSONObject fields = new JSONObject();
		try {
			fields.put("campaign_key", campaign.getCampaignId());
		} catch (Exception e) {
		}
		ApiClient.post(activity, "participate", fields, new ApiClient.Callback() {
			@Override
			public void onReply(JSONObject reply) {
				// A missing Result reads as false, so it counts as a refusal.
				if (!reply.optBoolean("Result")) {
					showMessage(activity, campaign.getTitle(), reply.optString("ResultMsg"));
					return;
				}
				// The flag is stored before onJoined runs, so rows that onJoined refreshes already
				// read the campaign as joined.
				SdkPreferences.getInstance().setBoolean(activity, "participateFlag", campaign.getCampaignId(), true);
				dialog.dismiss();
				if (onJoined != null) {
					onJoined.run();
				}
				String redirectUrl = reply.optString("RedirectURL");
				// optString gives "" for a missing field, so no Intent is started.
				if (redirectUrl.length() > 0) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
				}
				// optLong gives 0 for a missing field, so no reward dialog appears.
				long quantity = reply.optLong("RewardQuantity");
				if (quantity > 0) {
					new RewardProgressDialog(activity, quantity, reply.optString("RewardUnit"), DialogUtil.getThemeStyle(activity)).show();
				}
			}
		});
	}

	/** A one-button MessageDialog whose button closes it. */
	public static void showMessage(Activity activity, String title, String message) {
		final Dialog[] dialog = new Dialog[1];
		dialog[0] = new DialogUtil.MessageDialog(activity, DialogUtil.getThemeStyle(activity), title, message, Gravity.CENTER, Labels.getInstance().confirmButtonText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog[0].dismiss();
			}
		}, false, true);
		dialog[0].show();
	}

	public static void loadVideoAd(Context context, final IAPLoadVideoAdEventListener listener) {
		ApiClient.post(context, "video", null, new ApiClient.Callback() {
			@Override
			public void onReply(JSONObject reply) {
				// Parsed from the reply text; on failure the ad's own code and message go to the
				// listener.
				VideoAd ad = VideoResponseParser.parseVideoAd(reply.toString());
				if (ad.getResult()) {
					videoAd = ad;
					listener.OnLoadVideoAdSuccess();
				} else {
					listener.OnLoadVideoAdFailure(new APVideoError(ad.getResultCode(), ad.getResultMessage()));
				}
			}
		});
	}

	/** Plays the loaded video ad full screen, with a close button; the ad is then used up. */
	public static void showVideoAd(Context context, final IAPShowVideoAdEventListener listener) {
		// Also reached on a second show, because each show clears videoAd.
		if (videoAd == null) {
			listener.OnShowVideoAdFailure(new APVideoError(-1, Labels.getInstance().noAdLoadedMessage));
			return;
		}
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		FrameLayout root = new FrameLayout(context);
		VideoView videoView = new VideoView(context);
		root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		ImageView closeButton = new ImageView(context);
		BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_close.png", closeButton, false);
		// 40 dp, converted to pixels for the current density.
		int closeSize = DisplayUtils.dpToPx(context, 40);
		root.addView(closeButton, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Any dismissal, whether by the close button or otherwise, reports OnVideoAdClose.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.OnVideoAdClose();
			}
		});
		dialog.setContentView(root);
		// The URL is read before videoAd is cleared below.
		videoView.setVideoURI(Uri.parse(videoAd.getVideoUrl()));
		videoAd = null;
		dialog.show();
		videoView.start();
		listener.OnShowVideoAdSuccess();
	}

	public static void loadPopupAd(Context context, final IAPPopupAdEventListener listener) {
		// Stored even if the load fails, so a later showPopupAd can still report its failure.
		popupListener = listener;
		ApiClient.post(context, "popup", null, new ApiClient.Callback() {
			@Override
			public void onReply(JSONObject reply) {
				// A reply needs both a true Result and a Campaign object to count as loaded.
				if (reply.optBoolean("Result") && reply.optJSONObject("Campaign") != null) {
					popupCampaign = new Campaign(reply.optJSONObject("Campaign"));
					listener.OnLoadPopupAdSuccess();
				} else {
					listener.OnLoadPopupAdFailure(new APPopupAdError(reply.optInt("ResultCode"), reply.optString("ResultMsg")));
				}
			}
		});
	}

	/** Shows the loaded popup campaign in CampaignDialog, with its image; the popup is then used up. */
	public static void showPopupAd(Activity activity) {
		final IAPPopupAdEventListener listener = popupListener;
		if (popupCampaign == null) {
			if (listener != null) {
				listener.OnShowPopupAdFailure(new APPopupAdError(-1, Labels.getInstance().noAdLoadedMessage));
			}
			return;
		}
		Dialog dialog = openCampaignDialog(activity, popupCampaign, false, null);
		// Cleared right after opening, so the next show fails until another load.
		popupCampaign = null;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.OnPopupAdClose();
			}
		});
		listener.OnShowPopupAdSuccess();
	}

	/**
	 * Asks at run time for the SDK's dangerous permissions not yet granted, leaving out those
	 * whose bit was given to setExceptionPermissionList: 1 READ_PHONE_STATE, 2
	 * WRITE_EXTERNAL_STORAGE.
	 */
	public static void checkRequiredPermission(Activity activity) {
		int exceptions = IgawAdpopcornExtension.getExceptionPermissionList();
		List<String> missing = new ArrayList<String>();
		// For example, bits 1 skip READ_PHONE_STATE, 3 skip both permissions, and 0 checks both.
		if ((exceptions & 1) == 0 && activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			missing.add(Manifest.permission.READ_PHONE_STATE);
		}
		if ((exceptions & 2) == 0 && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		// Nothing is requested when every checked permission is already granted; the request code
		// is 0.
		if (!missing.isEmpty()) {
			activity.requestPermissions(missing.toArray(new String[0]), 0);
		}
	}
}
