/*
 * Tests PrivateWebToolDescriptor: one built from a plain descriptor and an owner keeps the tool's
 * tags, parameters and icon through a JSON round trip, its owner takes part in equality, and a
 * bare instance writes an empty reader-group array and no owner.
 */
package org.veldavio.atm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class PrivateWebToolDescriptorTest {

	@Test
	public void makesToolPrivateAndRoundTripsThroughJson() throws Exception {
		WebToolDescriptor tool = WebToolDescriptorTest.descriptor();
		// Copies the shared fixture's fields and sets the owner.
		PrivateWebToolDescriptor owned = new PrivateWebToolDescriptor(tool, "carol");
		owned.getReaderGroups().add("lab");

		JSONObject json = owned.toJSONObject();
		PrivateWebToolDescriptor copy = new PrivateWebToolDescriptor(json);

		assertEquals(owned, copy);
		assertEquals("carol", copy.getOwner());
		assertEquals(new HashSet<String>(Arrays.asList("lab")), copy.getReaderGroups());
		assertEquals(tool.getTags(), copy.getTags());
		assertEquals(tool.getFileParameters(), copy.getFileParameters());
		assertEquals(tool.iconUrl, copy.iconUrl);

		// A plain descriptor accepts the private one; only the private side checks the class.
		assertEquals(new WebToolDescriptor(json), owned);
		assertNotEquals(owned, new WebToolDescriptor(json));
		copy.setOwner("dave");
		// Only the owner differs now, yet the two are no longer equal.
		assertNotEquals(owned, copy);

		// The readers argument becomes a reader group, and a tool without a port can be made private.
		PrivateWebToolDescriptor shared = new PrivateWebToolDescriptor("ann", "Viewer", null, null, null, null, null,
				null, 8080, "ann", "lab", null, null, null);
		assertEquals(new HashSet<String>(Arrays.asList("lab")), shared.getReaderGroups());
		// new WebToolDescriptor() leaves the port null, and the private copy keeps it null.
		assertNull(new PrivateWebToolDescriptor(new WebToolDescriptor(), "carol").reloadPort);
	}

	@Test
	public void jsonAlwaysCarriesReaderGroupAndMissingOwnerStaysNull() throws Exception {
		PrivateWebToolDescriptor bare = new PrivateWebToolDescriptor();
		JSONObject json = bare.toJSONObject();
		// The key is "readerGroup", singular, and it is written even when the set is empty.
		assertEquals(0, json.getJSONArray("readerGroup").length());
		assertFalse(json.has("owner"));

		PrivateWebToolDescriptor read = new PrivateWebToolDescriptor(json);
		assertNull(read.getOwner());
		assertTrue(read.getReaderGroups().isEmpty());
		// An instance holding only defaults is unchanged, as far as equals can see, after the
		// round trip.
		assertEquals(bare, read);
	}
}
