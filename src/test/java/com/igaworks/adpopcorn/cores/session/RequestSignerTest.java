/*
 * Checks RequestSigner's request body. There is none without a signing key; otherwise the body
 * carries a signature that can be recomputed from the key, the app key, the user id and its own
 * client_verify value.
 */
package com.igaworks.adpopcorn.cores.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.igaworks.adpopcorn.cores.common.SignatureGenerator;
import com.igaworks.adpopcorn.cores.video.VideoRequestState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

	@Test
	public void noSignKeyGivesNoBody() throws Exception {
		RequestSigner signer = new RequestSigner();
		signer.initialize("app", "user", null, null);
		assertNull(signer.buildRequestJson("ad"));
	}

	@Test
	public void bodyCarriesASignatureThatTheKeyReproduces() throws Exception {
		RequestSigner signer = new RequestSigner();
		signer.initialize("app", "user", "secret", null);
		JSONObject body = signer.buildRequestJson("ad");
		String cv = body.getString("client_verify");
		assertEquals("app", body.getString("app_key"));
		assertEquals("user", body.getString("usn"));
		assertEquals("ad", body.getString("adid"));
		// The same cv is also kept in the static VideoRequestState.clientVerify.
		assertEquals(cv, VideoRequestState.clientVerify);
		// The signed text is app key, then usn, then client_verify, joined with no separator:
		// 'app' and 'user' with a cv of X give 'appuserX'.
		assertEquals(SignatureGenerator.generate("secret", "appuser" + cv), body.getString("signature"));
		assertEquals(64, body.getString("signature").length());
	}
}
