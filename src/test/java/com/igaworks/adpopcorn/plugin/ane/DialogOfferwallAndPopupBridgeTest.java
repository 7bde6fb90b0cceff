/*
 * Drives the dialog-type offerwall and the popup ad through the plugin bridge, calling its methods
 * by name on an AirHost and checking the dialogs that appear and the event codes the host records.
 * The demo keys lead to an app with campaigns and a popup, the bare keys to one with neither. Each
 * test picks its case through start.
 */
package com.igaworks.adpopcorn.plugin.ane;

import static com.igaworks.adpopcorn.example.AirHost.withText;
import static com.igaworks.adpopcorn.example.AirHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;

import com.igaworks.adpopcorn.activity.dialog.CampaignDialog;
import com.igaworks.adpopcorn.activity.dialog.DialogUtil;
import com.igaworks.adpopcorn.activity.dialog.OfferwallDialog;
import com.igaworks.adpopcorn.activity.dialog.RewardProgressDialog;
import com.igaworks.adpopcorn.cores.SdkPreferences;
import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.example.AirHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DialogOfferwallAndPopupBridgeTest {

	private AirHost host;

	/**
	 * tearDown calls stop on the host created here, so every test calls start first.
	 */
	private void start(String appKey, String hashKey) throws Exception {
		host = new AirHost(appKey, hashKey);
		host.call("setUserId", "dialog_user");
		host.call("setSensorLandscapeEnable", false);
		host.call("setEventListener");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void dialogTypeOfferwallShowsTheHighlightedCampaignAndItsClickJoins() throws Exception {
		start("demo_app_key", "demo_hash_key");
		host.call("openDialogTypeOfferWall");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof OfferwallDialog);
		Dialog wall = ShadowDialog.getLatestDialog();
		assertNotNull(withText(wall, "Join the Garden Club"));
		// Tapping the first image in the wall opens a CampaignDialog for the highlighted campaign
		// at once, with no wait.
		AirHost.all(wall.getWindow().getDecorView(), ImageView.class).get(0).performClick();
		Dialog campaign = ShadowDialog.getLatestDialog();
		assertTrue(campaign instanceof CampaignDialog);
		withText(campaign, Labels.getInstance().positiveButtonText).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardProgressDialog);
		// Joining stores participateFlag for c_join, the highlighted campaign's key, in
		// SdkPreferences.
		assertTrue(SdkPreferences.getInstance().getBoolean(host.activity, "participateFlag", "c_join", false));
		// The close event belongs to the wall, not to the campaign dialog: it is not sent until
		// the wall itself is dismissed.
		assertFalse(host.sent("OnClosedOfferWallPage"));
		wall.dismiss();
		waitFor(() -> host.sent("OnClosedOfferWallPage"));
	}

	@Test
	public void dialogTypeOfferwallWithNoCampaignShowsAMessage() throws Exception {
		start("bare_app_key", "bare_hash_key");
		host.call("openDialogTypeOfferWall");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogUtil.MessageDialog);
		assertNotNull(withText(ShadowDialog.getLatestDialog(), Labels.getInstance().noCampaignMessage));
	}

	@Test
	public void popupLoadThenShowShowsThePopupCampaignAndSendsTheEventsInOrder() throws Exception {
		start("demo_app_key", "demo_hash_key");
		host.call("loadPopupAd");
		waitFor(() -> host.sent("OnLoadPopupAdSuccess"));
		host.call("showPopupAd");
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof CampaignDialog);
		assertNotNull(withText(popup, "Spring Sale Popup"));
		withText(popup, Labels.getInstance().positiveButtonText).performClick();
		waitFor(() -> host.sent("OnPopupAdClose"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof RewardProgressDialog);
		// Events come in load, show, close order; the close is sent after the positive tap, while
		// a RewardProgressDialog is the latest dialog.
		assertEquals(Arrays.asList("OnLoadPopupAdSuccess", "OnShowPopupAdSuccess", "OnPopupAdClose"), host.codes());

		// A popup shown once cannot be shown again without another load, so this second show adds
		// a failure as the fourth event.
		host.call("showPopupAd");
		assertEquals("OnShowPopupAdFailure", host.codes().get(3));
	}

	@Test
	public void anAppWithNoPopupGetsTheServersMessageAndNothingToShow() throws Exception {
		start("bare_app_key", "bare_hash_key");
		host.call("loadPopupAd");
		waitFor(() -> host.sent("OnLoadPopupAdFailure"));
		// Each events() entry holds the code at index 0 and the message at index 1; the failure
		// carries the server's text as is.
		assertEquals("No popup campaign for this app", host.events().get(0)[1]);
		host.call("showPopupAd");
		// With nothing loaded, show fails at once and adds no other event.
		assertEquals(Arrays.asList("OnLoadPopupAdFailure", "OnShowPopupAdFailure"), host.codes());
	}
}
