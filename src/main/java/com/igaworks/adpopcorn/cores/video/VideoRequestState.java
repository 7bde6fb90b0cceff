package com.igaworks.adpopcorn.cores.video;

/**
 * State shared by the video requests: the client_verify of the last signed request.
 */
public class VideoRequestState {

	/**
	 * One value for the whole process, shared by every video request; null until set.
	 */
	public static String clientVerify;
}
