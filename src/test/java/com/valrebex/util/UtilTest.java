/*
 * Checks that Util.isYoutubeVideo judges by the YouTube id alone: with the same YouTube link set
 * each time, only ytdemo00001 counts, while NonYoutube, Mraid and null do not.
 */
package com.valrebex.util;

import static org.junit.Assert.assertEquals;

import com.valrebex.handler.BusinessRules;

import org.junit.Test;

public class UtilTest {

	@Test
	public void onlyARealIdIsAYoutubeVideo() {
		String[] ids = { "ytdemo00001", "NonYoutube", "Mraid", null };
		boolean[] youtube = { true, false, false, false };
		for (int i = 0; i < ids.length; i++) {
			BusinessRules rules = new BusinessRules();
			rules.setYoutubeId(ids[i]);
			rules.setYoutubeLink("https://www.youtube.com/watch?v=ytdemo00001");
			assertEquals(ids[i], youtube[i], Util.isYoutubeVideo(rules));
		}
	}
}
