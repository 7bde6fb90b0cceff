/*
 * Drives the list offerwall and the feed offerwall through the plugin bridge. Each test calls an
 * open method by name, starts the activity the bridge asked for and works the ListView it shows.
 * The demo app yields seven campaigns, and the tests check joining, the redirect intent, server
 * refusals, the feed dialog's tags, the close event and orientation. Rows are read by the built-in
 * ids, 4 for the title and 7 for the reward.
 */
package com.igaworks.adpopcorn.plugin.ane;

import static com.igaworks.adpopcorn.example.AirHost.withTag;
import static com.igaworks.adpopcorn.example.AirHost.withText;
import static com.igaworks.adpopcorn.example.AirHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.dialog.CampaignDialog;
import com.igaworks.adpopcorn.activity.dialog.DialogUtil;
import com.igaworks.adpopcorn.activity.dialog.FeedDialog;
import com.igaworks.adpopcorn.activity.dialog.RewardProgressDialog;
import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.example.AirHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OfferwallBridgeTest {

	private AirHost host;
	private ActivityController<? extends Activity> wall;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		host = new AirHost("demo_app_key", "demo_hash_key");
		host.call("setUserId", "offerwall_user");
		host.call("setSensorLandscapeEnable", false);
		host.call("setEventListener");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private void open(String method) throws Exception {
		host.call(method);
		// Robolectric records a started activity without launching it, so the intent is taken from
		// the host activity and started by hand.
		wall = host.start(host.nextStartedIntent(host.activity));
		list = AirHost.all(wall.get().getWindow().getDecorView(), ListView.class).get(0);
		// Waits for either outcome: an adapter set once campaigns load, or a MessageDialog when
		// the server refuses, as in the no-user-id test.
		waitFor(() -> list.getAdapter() != null || ShadowDialog.getLatestDialog() instanceof DialogUtil.MessageDialog);
	}

	private Dialog tap(int position) {
		// The tap passes a null view and relies on the position alone; the dialog it opens is
		// taken as the latest one shown.
		list.performItemClick(null, position, 0);
		return ShadowDialog.getLatestDialog();
	}

	private String rowReward(int position) {
		// Builds a fresh row, so the reward text reflects the joined state as it is now, not a
		// view already on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(7)).getText().toString();
	}

	@Test
	public void offerwallListsTheStandInsCampaigns() throws Exception {
		open("openOfferwall");
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("Install Puzzle Garden", ((TextView) list.getAdapter().getView(0, null, list).findViewById(4)).getText().toString());
		// With the landscape flag set to false in setUp, the wall requests no orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, wall.get().getRequestedOrientation());
	}

	@Test
	public void joiningMarksTheRowAsJoinedAndShowsTheReward() throws Exception {
		open("openOfferwall");
		assertEquals("50 coins", rowReward(1));
		Dialog dialog = tap(1);
		assertTrue(dialog instanceof CampaignDialog);
		withText(dialog, Labels.getInstance().positiveButtonText).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardProgressDialog);
		assertNotNull(withText(ShadowDialog.getLatestDialog(), String.format(Labels.getInstance().rewardAmountFormat, "coins")));
		assertFalse(dialog.isShowing());
		// After the join, the same row's reward text becomes the participated label, padded by one
		// space on each side.
		assertEquals(" " + Labels.getInstance().participatedText + " ", rowReward(1));
	}

	@Test
	public void joinOpensTheRedirectAndARefusedJoinShowsTheServersMessage() throws Exception {
		open("openOfferwall");
		withText(tap(0), Labels.getInstance().positiveButtonText).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardProgressDialog);
		Intent view = host.nextStartedIntent(wall.get());
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Joining campaign 0 starts an ACTION_VIEW intent at the server's landing path for
		// c_install.
		assertEquals(host.server.getUrl() + "/landing/c_install", view.getDataString());

		// Joining the same campaign a second time is refused, and the server's message appears in
		// a MessageDialog.
		withText(tap(0), Labels.getInstance().positiveButtonText).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogUtil.MessageDialog);
		assertNotNull(withText(ShadowDialog.getLatestDialog(), "You have joined this campaign already"));
	}

	@Test
	public void feedOffersFeedDialogOnATapAndItsTagsShowTheGuides() throws Exception {
		open("openFeedOfferWall");
		Dialog dialog = tap(0);
		assertTrue(dialog instanceof FeedDialog);
		// In the feed dialog, tag 0 opens the reward guide and tag 1 the privacy text, each as the
		// latest dialog.
		withTag(dialog, 0).performClick();
		assertNotNull(withText(ShadowDialog.getLatestDialog(), Labels.getInstance().rewardGuideMessage));
		withTag(dialog, 1).performClick();
		assertNotNull(withText(ShadowDialog.getLatestDialog(), Labels.getInstance().privacyTitle));
	}

	@Test
	public void closingSendsOnClosedOfferWallPage() throws Exception {
		open("openOfferwall");
		assertFalse(host.sent("OnClosedOfferWallPage"));
		wall.get().finish();
		// The close event is checked after the controller has driven the activity through pause,
		// stop and destroy.
		wall.pause().stop().destroy();
		assertTrue(host.sent("OnClosedOfferWallPage"));
	}

	@Test
	public void landscapeFlagTurnsTheOfferwall() throws Exception {
		host.call("setSensorLandscapeEnable", true);
		open("openOfferwall");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, wall.get().getRequestedOrientation());
		host.call("setSensorLandscapeEnable", false);
	}

	@Test
	public void aRequestWithNoUserIdShowsTheServersRefusal() throws Exception {
		host.call("setUserId", "");
		open("openOfferwall");
		assertNotNull(withText(ShadowDialog.getLatestDialog(), "A user id (usn) is required"));
		// After the refusal no adapter is ever set on the list.
		assertEquals(null, list.getAdapter());
	}

	@Test
	public void anUnknownMethodOrAMissingArgumentSendsNothing() {
		host.call("noSuchMethod");
		host.call("setUserId");
		// Neither an unknown name nor setUserId without its argument records an event or starts an
		// activity.
		waitFor(() -> true);
		assertEquals(0, host.events().size());
		assertEquals(null, host.nextStartedIntent(host.activity));
	}
}
