/*
 * Exercises four campaign dialogs directly under Robolectric: RewardProgressDialog's timed count
 * and self-dismissal, and how CampaignDialog, FeedDialog and OfferwallDialog pass taps to the
 * listeners they are given. The record helper stores the tapped view in clicked at a fixed index.
 * Each assertion can then check both that a listener ran and which view it received.
 */
package com.igaworks.adpopcorn.activity.dialog;

import static com.igaworks.adpopcorn.example.AirHost.withTag;
import static com.igaworks.adpopcorn.example.AirHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.cores.model.Campaign;

import com.igaworks.adpopcorn.example.AirHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CampaignDialogsTest {

	private Activity activity;
	private Campaign campaign;
	/**
	 * Slot 0 is filled by the first listener passed to a dialog and slot 1 by the second; a null
	 * slot means that listener never ran.
	 */
	private final View[] clicked = new View[2];

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		campaign = new Campaign(new JSONObject("{CampaignKey:'k1', Title:'Garden', Description:'Plant a tree', CampaignType:7, RewardQuantity:100, RewardUnit:'coins'}"));
	}

	private View.OnClickListener record(final int index) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked[index] = v;
			}
		};
	}

	@Test
	public void rewardProgressDialogCountsUpThenClosesItself() {
		RewardProgressDialog dialog = new RewardProgressDialog(activity, 1234, "coins", 0);
		dialog.show();
		// idleFor advances the main looper's clock, so the count and the dismissal run without
		// real waiting. By 900 ms the full 1234 shows as '1,234' with a grouping comma, and by
		// 2000 ms in total the dialog has closed itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNotNull(withText(dialog, "1,234"));
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void campaignDialogHandsThePositiveTapToItsListenerAndCancelCloses() {
		CampaignDialog dialog = new CampaignDialog(activity, 0, campaign, Labels.getInstance(), record(0), false, false);
		dialog.show();
		assertNotNull(withText(dialog, "Garden"));
		withText(dialog, Labels.getInstance().positiveButtonText).performClick();
		// The positive button passes itself to the listener and leaves the dialog open, unlike the
		// negative button, which dismisses it.
		assertSame(withText(dialog, Labels.getInstance().positiveButtonText), clicked[0]);
		assertTrue(dialog.isShowing());
		withText(dialog, Labels.getInstance().negativeButtonText).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void feedDialogHandsTheRewardButtonAndTheBottomBarTagsToItsListeners() {
		FeedDialog dialog = new FeedDialog(activity, 0, campaign, Labels.getInstance(), record(0), record(1));
		dialog.show();
		((View) withText(dialog, "100").getParent()).performClick();
		assertNotNull(clicked[0]);
		withTag(dialog, 1).performClick();
		// The view tagged 1 reaches the second listener, which receives that same view.
		assertEquals(1, clicked[1].getTag());
	}

	@Test
	public void offerwallDialogShowsTheCampaignRowAndHandsTheImageTapOn() {
		OfferwallDialog dialog = new OfferwallDialog(activity, 0, 720, campaign, false, false, record(0));
		dialog.show();
		TextView reward = withText(dialog, campaign.getRewardText());
		assertNotNull(reward);
		assertNotNull(withText(dialog, "Garden"));
		// The first ImageView in the dialog's view tree is the one whose tap reaches the listener.
		AirHost.all(dialog.getWindow().getDecorView(), ImageView.class).get(0).performClick();
		assertNotNull(clicked[0]);
	}
}
