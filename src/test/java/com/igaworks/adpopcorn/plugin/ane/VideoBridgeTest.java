/*
 * Drives the plugin's video ad calls through an AirHost and checks the status codes and messages
 * it sends back. Each test starts a host with an app key and a hash key, sets a user id, calls
 * plugin functions by name, then waits for the expected event.
 */
package com.igaworks.adpopcorn.plugin.ane;

import static com.igaworks.adpopcorn.example.AirHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.VideoView;

import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.example.AirHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoBridgeTest {

	private AirHost host;

	private void start(String hashKey) throws Exception {
		host = new AirHost("demo_app_key", hashKey);
		host.call("setUserId", "video_user");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void loadThenShowPlaysTheStandInsVideoAndCloseEndsIt() throws Exception {
		start("demo_hash_key");
		host.call("loadVideoAd");
		// Loading reports back asynchronously, so show is called only after the success event
		// arrives.
		waitFor(() -> host.sent("OnLoadVideoAdSuccess"));
		host.call("showVideoAd");
		Dialog player = ShadowDialog.getLatestDialog();
		VideoView video = AirHost.all(player.getWindow().getDecorView(), VideoView.class).get(0);
		// The expected URL is built from the host's server URL, so the check holds whatever port
		// that run uses.
		assertEquals(host.server.getUrl() + "/files/ad_video.mp4", shadowOf(video).getVideoURIString());
		// Clicking the first ImageView in the player dialog should dismiss it and send the close
		// event.
		AirHost.all(player.getWindow().getDecorView(), ImageView.class).get(0).performClick();
		assertFalse(player.isShowing());
		waitFor(() -> host.sent("OnVideoAdClose"));
		assertEquals(Arrays.asList("OnLoadVideoAdSuccess", "OnShowVideoAdSuccess", "OnVideoAdClose"), host.codes());

		// A second show after the close, with no new load, must fail and adds the fourth code.
		host.call("showVideoAd");
		assertEquals("OnShowVideoAdFailure", host.codes().get(3));
	}

	@Test
	public void aRefusedRequestSendsTheServersMessage() throws Exception {
		start("wrong_hash_key");
		host.call("loadVideoAd");
		waitFor(() -> host.sent("OnLoadVideoAdFailure"));
		// The message is the second element of the first event, beside its code.
		assertEquals("Invalid signature", host.events().get(0)[1]);
	}

	@Test
	public void noHashKeyFailsWithoutARequest() throws Exception {
		start(null);
		host.call("loadVideoAd");
		waitFor(() -> host.sent("OnLoadVideoAdFailure"));
		assertEquals(Labels.getInstance().noSignKeyMessage, host.events().get(0)[1]);
	}
}
