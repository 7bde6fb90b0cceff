/*
 * Checks the client-side reward calls and the global flags through the plugin bridge. Reward tests
 * join the highlighted campaign through the dialog-type offerwall, then read the host's recorded
 * events. Flag tests build a fresh privacy-mode MessageDialog after each bridge call to see
 * whether the flag reached it. The permission test reads the last request Robolectric recorded.
 */
package com.igaworks.adpopcorn.plugin.ane;

import static com.igaworks.adpopcorn.example.AirHost.withText;
import static com.igaworks.adpopcorn.example.AirHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.ImageView;

import com.igaworks.adpopcorn.activity.dialog.DialogUtil;
import com.igaworks.adpopcorn.activity.dialog.OfferwallDialog;
import com.igaworks.adpopcorn.activity.dialog.RewardProgressDialog;
import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.example.AirHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RewardsAndFlagsBridgeTest {

	private AirHost host;

	@Before
	public void setUp() throws Exception {
		host = new AirHost("demo_app_key", "demo_hash_key");
		host.call("setUserId", "reward_user");
		host.call("setSensorLandscapeEnable", false);
		host.call("setClientRewardCallbackListener");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Joins the highlighted campaign, c_join (50 coins), as a user does. */
	private void join() {
		host.call("openDialogTypeOfferWall");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof OfferwallDialog);
		AirHost.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageView.class).get(0).performClick();
		withText(ShadowDialog.getLatestDialog(), Labels.getInstance().positiveButtonText).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardProgressDialog);
	}

	/**
	 * Captures the event count before waiting, so only an event recorded after this point, and
	 * carrying the given code as the latest, counts. Returns that event's payload at index 1.
	 */
	private String last(final String code) {
		final int before = host.events().size();
		waitFor(() -> host.events().size() > before && host.events().get(host.events().size() - 1)[0].equals(code));
		return host.events().get(host.events().size() - 1)[1];
	}

	@Test
	public void pendingRewardsArriveAfterAJoinAndAGivenOneIsNoLongerPending() throws Exception {
		join();
		host.call("getClientPendingRewardItems");
		// The payload parses as a JSON object describing c_join's pending reward.
		JSONObject item = new JSONObject(last("onGetRewardInfo"));
		assertEquals("c_join", item.getString("campaignkey"));
		assertEquals("Join the Garden Club", item.getString("campaignname"));
		assertEquals(50, item.getInt("quantity"));
		assertTrue(item.getString("cv").length() > 0);

		// didGiveRewardItem takes the cv and rewardkey from that item. The result text is the
		// message and the flag joined by a slash, 'OK/true' the first time.
		host.call("didGiveRewardItem", item.getString("cv"), item.getString("rewardkey"));
		assertEquals("OK/true", last("onDidGiveRewardItemResult"));
		// Reporting the same reward again gives 'Unknown reward key/false', so a reward once given
		// is no longer pending.
		host.call("didGiveRewardItem", item.getString("cv"), item.getString("rewardkey"));
		assertEquals("Unknown reward key/false", last("onDidGiveRewardItemResult"));
	}

	@Test
	public void earnableTotalDropsAfterAJoin() throws Exception {
		host.call("getEarnableTotalRewardInfo");
		JSONObject before = new JSONObject(last("OnEarnableTotalRewardInfo"));
		assertTrue(before.getBoolean("queryResult"));
		assertEquals(6, before.getInt("totalCount"));
		assertEquals("410", before.getString("totalReward"));
		join();
		host.call("getEarnableTotalRewardInfo");
		JSONObject after = new JSONObject(last("OnEarnableTotalRewardInfo"));
		assertEquals(5, after.getInt("totalCount"));
		// Joining c_join, worth 50 coins, takes one campaign and its reward off the earnable
		// total: 6 campaigns and 410 become 5 and 360, since 410 - 50 = 360.
		assertEquals("360", after.getString("totalReward"));
	}

	private Dialog privacyDialog() {
		// Built fresh on each call, after the flag change, with null listeners, since only the
		// window flags and the text are read.
		Dialog dialog = new DialogUtil.MessageDialog(host.activity, 0, "Title", "Body", -1, "No", null, "Agree", null, false, true);
		dialog.show();
		waitFor(() -> true);
		return dialog;
	}

	@Test
	public void showWhenLockedFlagReachesTheDialogs() {
		host.call("useFlagShowWhenLocked", true);
		// FLAG_SHOW_WHEN_LOCKED is on the window only while the bridge flag is true, and gone once
		// it is set back to false.
		assertTrue((privacyDialog().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		host.call("useFlagShowWhenLocked", false);
		assertEquals(0, privacyDialog().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	@Test
	public void cashRewardFlagSwitchesThePrivacyIntroduction() {
		// The alternative introduction text is absent by default and appears in the privacy dialog
		// only after setCashRewardAppFlag(true).
		assertNull(withText(privacyDialog(), Labels.getInstance().alternativeIntroductionMessage));
		host.call("setCashRewardAppFlag", true);
		assertNotNull(withText(privacyDialog(), Labels.getInstance().alternativeIntroductionMessage));
	}

	@Test
	public void checkRequiredPermissionAsksForThePermissionsNotExcepted() {
		host.call("setExceptionPermissionList", 1);
		host.call("checkRequiredPermission");
		// With an exception setting of 1, only WRITE_EXTERNAL_STORAGE is requested. With 0, both
		// READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are requested, in that order.
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
		host.call("setExceptionPermissionList", 0);
		host.call("checkRequiredPermission");
		assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
	}
}
