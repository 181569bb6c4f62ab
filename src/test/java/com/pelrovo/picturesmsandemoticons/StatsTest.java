/*
 * Runs Stats.increamentDownloads against the local content server: a known image returns 1 and
 * gains one count, while an unknown id returns 0.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: a download is counted on the server, which answers success. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	@Test
	public void countsTheDownload() {
		TestSupport.online();
		// Read first, so the check needs only the increase, whatever the server counted before.
		int before = server.ContentServer.downloads(1003);
		assertEquals(1, Stats.increamentDownloads(1003));
		assertEquals(before + 1, server.ContentServer.downloads(1003));
	}

	@Test
	public void unknownImageIsNotCounted() {
		TestSupport.online();
		assertEquals(0, Stats.increamentDownloads(99999));
	}
}
