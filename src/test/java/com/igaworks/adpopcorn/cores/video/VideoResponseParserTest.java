/*
 * Checks VideoResponseParser on lenient JSON text. It covers a single ad's success and failure
 * cases and a video list that is dropped as a whole on a bad entry or a false Result.
 */
package com.igaworks.adpopcorn.cores.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igaworks.adpopcorn.cores.model.VideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoResponseParserTest {

	@Test
	public void goodAdIsRead() {
		VideoAd ad = VideoResponseParser.parseVideoAd("{Result:true, ResultCode:1, ResultMsg:'OK', Name:'Trailer', VideoURL:'http://v/1.mp4'}");
		assertTrue(ad.getResult());
		assertEquals("Trailer", ad.getName());
		assertEquals("http://v/1.mp4", ad.getVideoUrl());
	}

	@Test
	public void failedResponseKeepsOnlyResultCodeAndMessage() {
		// With Result false only ResultCode and ResultMsg are kept; Name and VideoURL are present
		// in the text but come back null.
		VideoAd ad = VideoResponseParser.parseVideoAd("{Result:false, ResultCode:102, ResultMsg:'Invalid signature', Name:'Trailer', VideoURL:'http://v/1.mp4'}");
		assertFalse(ad.getResult());
		assertEquals(102, ad.getResultCode());
		assertEquals("Invalid signature", ad.getResultMessage());
		assertNull(ad.getName());
		assertNull(ad.getVideoUrl());
	}

	@Test
	public void listIsReadAndOneMalformedEntryDropsIt() throws Exception {
		// The second entry has no Reward yet still counts, so a missing field does not drop an
		// entry. Only the non-object 5 in the next call makes the parser return null for the whole
		// list.
		List<VideoAd> ads = VideoResponseParser.parseVideoList("{Result:true, Videos:[{Title:'A', Reward:'10'}, {Title:'B'}]}");
		assertEquals(2, ads.size());
		assertEquals("A", ads.get(0).getName());
		assertEquals("10", ads.get(0).getReward());
		assertNull(VideoResponseParser.parseVideoList("{Result:true, Videos:[{Title:'A'}, 5]}"));
		assertNull(VideoResponseParser.parseVideoList("{Result:false, Videos:[{Title:'A'}]}"));
	}
}
