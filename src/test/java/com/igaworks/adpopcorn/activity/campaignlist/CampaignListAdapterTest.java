/*
 * Checks how CampaignListAdapter turns campaigns into row views under Robolectric: the built-in
 * layout, the feed layout chosen by layout style 2, and a host-supplied row layout set through
 * APCustomOfferwallLayout's static fields. Each row is built directly through getView against a
 * real ListView parent. Views are found by the numeric ids the adapter gives them.
 */
package com.igaworks.adpopcorn.activity.campaignlist;

import static com.igaworks.adpopcorn.example.AirHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.SdkPreferences;
import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.APCustomOfferwallLayout;
import com.igaworks.adpopcorn.test.R;

import com.igaworks.adpopcorn.example.AirHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CampaignListAdapterTest {

	private Activity activity;
	private ListView parent;
	private List<Campaign> campaigns;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new ListView(activity);
		// k1 is an ordinary entry worth 100 coins; k2 is flagged IsComingSoon with the description
		// 'Next week', so position 1 exercises the coming-soon branch.
		campaigns = Arrays.asList(
				new Campaign(new JSONObject("{CampaignKey:'k1', Title:'Garden', Description:'Plant', CampaignType:7, RewardQuantity:100, RewardUnit:'coins'}")),
				new Campaign(new JSONObject("{CampaignKey:'k2', Title:'Soon', CampaignType:1, RewardQuantity:5, RewardUnit:'coins', IsComingSoon:true, ComingSoonType:1, ComingSoonDesc:'Next week'}")));
	}

	@After
	public void tearDown() {
		// layoutResId is static, so it is put back to 0 after each test; the other tests look up
		// the built-in ids and expect no custom layout.
		APCustomOfferwallLayout.layoutResId = 0;
	}

	private View row(int layoutStyle, int position) {
		// A new adapter and a null convertView on every call, so each row is inflated fresh and
		// reflects the preferences and static layout ids as they stand at that moment.
		return new CampaignListAdapter(activity, campaigns, Labels.getInstance(), false, layoutStyle, false).getView(position, null, parent);
	}

	@Test
	public void builtInRowsShowTheCampaignAndItsJoinedState() {
		View row = row(0, 0);
		assertEquals("Garden", ((TextView) row.findViewById(4)).getText().toString());
		// The reward text joins RewardQuantity and RewardUnit with a space: 100 and 'coins' give
		// '100 coins'.
		assertEquals("100 coins", ((TextView) row.findViewById(7)).getText().toString());
		assertEquals("Next week", ((TextView) row(0, 1).findViewById(5)).getText().toString());

		// Once participateFlag is set for k1, a newly built row replaces the reward text with the
		// participated label, padded by one space on each side.
		SdkPreferences.getInstance().setBoolean(activity, "participateFlag", "k1", true);
		assertEquals(" " + Labels.getInstance().participatedText + " ", ((TextView) row(0, 0).findViewById(7)).getText().toString());
	}

	@Test
	public void feedStyleRowsShowTheRewardButton() {
		View row = row(2, 0);
		assertEquals("Garden", ((TextView) row.findViewById(1)).getText().toString());
		assertEquals("+100", ((TextView) row.findViewById(4)).getText().toString());
		assertEquals(String.format(Labels.getInstance().rewardButtonFormat, "coins"), ((TextView) row.findViewById(6)).getText().toString());
	}

	@Test
	public void customRowLayoutIsInflatedAndBound() {
		APCustomOfferwallLayout.layoutResId = R.layout.custom_campaign_row;
		APCustomOfferwallLayout.backgroundLayoutResId = R.id.custom_row;
		APCustomOfferwallLayout.titleTvResId = R.id.custom_title;
		APCustomOfferwallLayout.rewardTvResId = R.id.custom_reward;
		View row = row(0, 0);
		assertEquals(R.id.custom_row, row.getId());
		assertEquals("Garden", ((TextView) row.findViewById(R.id.custom_title)).getText().toString());
		assertEquals("100 coins", ((TextView) row.findViewById(R.id.custom_reward)).getText().toString());

		// Clearing only the background id must not stop the binding: the title is still found
		// under its custom id.
		APCustomOfferwallLayout.backgroundLayoutResId = 0;
		assertEquals("Garden", ((TextView) row(0, 0).findViewById(R.id.custom_title)).getText().toString());
	}
}
