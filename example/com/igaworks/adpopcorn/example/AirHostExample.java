/*
 * Drives one scripted session of the extension's function through AirHost, with Robolectric
 * running the Android side. It sets the user and listeners, opens each offerwall form and taps
 * rows and buttons, loads and shows the popup and video ads twice each, runs the reward calls and
 * flags, and checks permissions. After each step it prints the status events. The helpers call,
 * events and close share the printed counter, so every event is printed once, in the order it was
 * sent. A show must follow its load, and the second show of each ad expects a failure because the
 * first show used the ad up.
 */
package com.igaworks.adpopcorn.example;

import static com.igaworks.adpopcorn.example.AirHost.all;
import static com.igaworks.adpopcorn.example.AirHost.waitFor;
import static com.igaworks.adpopcorn.example.AirHost.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.Labels;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The example: an AIR app's calls through IgawAdpopcornFunction against the ad-server stand-in,
 * with Robolectric as Android and AirHost as the AIR runtime. It taps what a user would tap and
 * prints every status event (code and level). Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

	/**
	 * Built at the start of run and read by every helper below.
	 */
	private AirHost host;
	/**
	 * Index of the first status event not yet printed; only events() advances it.
	 */
	private int printed;

	@Test
	public void run() throws Exception {
		// The constructor also starts the server, puts the keys into the app's meta-data and
		// creates the extension context on its own Activity.
		host = new AirHost("demo_app_key", "demo_hash_key");
		Labels labels = Labels.getInstance();
		System.out.println("ad-server stand-in at " + host.server.getUrl());
		// The first argument of call is how many status events to wait for; setters like these
		// send none.
		call(0, "setUserId", "example_user");
		call(0, "setEventListener");
		call(0, "setClientRewardCallbackListener");

		call(0, "openOfferwall");
		// The SDK only calls startActivity on host.activity, and Robolectric merely records the
		// Intent, so host.start builds the OfferwallActivity it names.
		ActivityController<? extends Activity> wall = host.start(host.nextStartedIntent(host.activity));
		// get(0) throws if the activity's tree has no ListView.
		final ListView list = all(wall.get().getWindow().getDecorView(), ListView.class).get(0);
		// OfferwallActivity sets the adapter only when the campaigns reply arrives, so reading it
		// earlier would give null.
		waitFor(() -> list.getAdapter() != null);
		System.out.println("offerwall lists " + list.getAdapter().getCount() + " campaigns");
		// Position 1 indexes the activity's campaign list, and outside the feed form that opens
		// CampaignDialog.
		list.performItemClick(null, 1, 0);
		System.out.println("tapped row 1 -> " + ShadowDialog.getLatestDialog().getClass().getSimpleName() + ", pressing " + labels.positiveButtonText);
		// The positive button of CampaignDialog calls participate.
		withText(ShadowDialog.getLatestDialog(), labels.positiveButtonText).performClick();
		// This ends only once the reply shows another dialog, such as a RewardProgressDialog for a
		// credited reward or a MessageDialog for a refusal; otherwise it times out after ten
		// seconds.
		waitFor(() -> !ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("CampaignDialog"));
		// A fresh view for row 1 is built after participate stored the joined flag, so it shows
		// the row's new text.
		System.out.println("joined -> " + ShadowDialog.getLatestDialog().getClass().getSimpleName() + "; row 1 now reads '" + ((TextView) list.getAdapter().getView(1, null, list).findViewById(7)).getText() + "'");
		// Finishing the activity makes its onDestroy call notifyClosed, which sends the close
		// event.
		close(wall);

		// Same path, but with EXTRA_FEED set, so a tap opens FeedDialog instead of CampaignDialog.
		call(0, "openFeedOfferWall");
		wall = host.start(host.nextStartedIntent(host.activity));
		final ListView feed = all(wall.get().getWindow().getDecorView(), ListView.class).get(0);
		waitFor(() -> feed.getAdapter() != null);
		feed.performItemClick(null, 0, 0);
		System.out.println("feed row 0 -> " + ShadowDialog.getLatestDialog().getClass().getSimpleName());
		((View) withText(ShadowDialog.getLatestDialog(), "100").getParent()).performClick();
		// participate shows RewardProgressDialog only when the reply carries a positive
		// RewardQuantity.
		waitFor(() -> ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("RewardProgressDialog"));
		// participate starts an ACTION_VIEW Intent from the offerwall when the reply has a
		// RedirectURL; without one this is null.
		Intent view = host.nextStartedIntent(wall.get());
		System.out.println("joined from the feed; opened " + (view == null ? "nothing" : view.getAction() + " " + view.getDataString()));
		close(wall);

		call(0, "openDialogTypeOfferWall");
		// The dialog form opens over host.activity itself, so no Activity is started; the dialog
		// appears once the campaigns reply is in.
		waitFor(() -> ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("OfferwallDialog"));
		Dialog dialogWall = ShadowDialog.getLatestDialog();
		System.out.println("dialog-type offerwall shows " + (all(dialogWall.getWindow().getDecorView(), TextView.class).get(0).getText()));
		// Dismissing runs the dialog's listener, which calls notifyClosed; events() prints the
		// result.
		dialogWall.dismiss();
		events();

		// One event each: the load result, then the show result.
		call(1, "loadPopupAd");
		call(1, "showPopupAd");
		Dialog popup = ShadowDialog.getLatestDialog();
		// No count is awaited after the tap; events() prints whatever it sent.
		withText(popup, labels.negativeButtonText).performClick();
		events();
		// showPopupAd cleared the campaign on the first show, so this one reports a failure.
		call(1, "showPopupAd");

		call(1, "loadVideoAd");
		call(1, "showVideoAd");
		Dialog player = ShadowDialog.getLatestDialog();
		System.out.println("video player plays " + shadowOf(all(player.getWindow().getDecorView(), android.widget.VideoView.class).get(0)).getVideoURIString());
		// showVideoAd adds only one ImageView, the close button; clicking it dismisses the player,
		// whose listener sends the close event.
		all(player.getWindow().getDecorView(), ImageView.class).get(0).performClick();
		events();
		call(1, "showVideoAd");

		call(2, "getClientPendingRewardItems");
		// The last event's second field is read as JSON for the cv and rewardkey of the pending
		// item.
		JSONObject item = new JSONObject(host.events().get(host.events().size() - 1)[1]);
		call(1, "didGiveRewardItem", item.getString("cv"), item.getString("rewardkey"));
		// An unknown key, so the server's refusal is reported as well as the acceptance above.
		call(1, "didGiveRewardItem", item.getString("cv"), "no_such_key");
		call(1, "getEarnableTotalRewardInfo");

		call(0, "useFlagShowWhenLocked", true);
		call(0, "setCashRewardAppFlag", true);
		// Bit 1 leaves out READ_PHONE_STATE, so only WRITE_EXTERNAL_STORAGE can be requested.
		call(0, "setExceptionPermissionList", 1);
		call(0, "checkRequiredPermission");
		System.out.println("permissions asked for: " + String.join(", ", shadowOf(host.activity).getLastRequestedPermission().requestedPermissions));
		call(0, "noSuchMethod");
		System.out.println("done: " + host.events().size() + " status events");
		host.stop();
	}

	/** Calls the function, waits for the number of status events the call sends, and prints them. */
	private void call(int events, Object... args) {
		System.out.println("> call " + args[0]);
		// The target is taken before the call, so events sent during the call still count, and >=
		// lets extra events through.
		final int expected = host.events().size() + events;
		host.call(args);
		waitFor(() -> host.events().size() >= expected);
		events();
	}

	/** Prints the status events sent since the last print. */
	private void events() {
		// A condition that is always true idles the main looper once, so posted work runs before
		// printing.
		waitFor(() -> true);
		List<String[]> events = host.events();
		for (; printed < events.size(); printed++) {
			System.out.println("  status event: " + events.get(printed)[0] + " | " + events.get(printed)[1]);
		}
	}

	private void close(ActivityController<? extends Activity> wall) {
		System.out.println("closing the offerwall");
		// finish comes first, so isFinishing is true when the controller drives onDestroy, and
		// notifyClosed runs.
		wall.get().finish();
		wall.pause().stop().destroy();
		events();
	}
}
