/*
 * Tests ToolTag: its sets of tool ids, reader groups and reader users survive a JSON round trip,
 * JSON without an id or arrays reads as a null id and empty sets, and array entries must be
 * strings.
 */
package org.veldavio.atm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class ToolTagTest {

	@Test
	public void tagsMoreToolsAndRoundTripsThroughJson() throws Exception {
		ToolTag tag = new ToolTag("tool-1", "genomics", "Genome tools", "alice",
				new HashSet<String>(Arrays.asList("lab")), new HashSet<String>(Arrays.asList("bob")));
		tag.setParentInternalId("tool-2");
		// A repeated id adds nothing, so the set ends with two ids.
		tag.setParentInternalId("tool-1");

		JSONObject json = tag.toJSONObject();
		// The ids are written under the singular key "toolInternalId".
		assertEquals(2, json.getJSONArray("toolInternalId").length());

		ToolTag copy = new ToolTag(json);
		assertEquals(tag, copy);
		assertEquals("genomics", copy.getValue());
		assertEquals("Genome tools", copy.getDescription());
		assertEquals("alice", copy.getCreator());
		assertEquals(new HashSet<String>(Arrays.asList("tool-1", "tool-2")), copy.getToolInternalIds());
		assertEquals(new HashSet<String>(Arrays.asList("lab")), copy.getReaderGroups());
		assertEquals(new HashSet<String>(Arrays.asList("bob")), copy.getReaderUsers());
	}

	@Test
	public void jsonWithoutIdOrArraysReadsAsNullIdAndEmptySets() throws Exception {
		ToolTag read = new ToolTag(new JSONObject().put("value", "x"));
		assertNull(read.getInternalId());
		assertTrue(read.getToolInternalIds().isEmpty());
		assertTrue(read.getReaderGroups().isEmpty());
		// A tag with value "x" equals one read from an empty object, so the value alone does not
		// separate them.
		assertEquals(new ToolTag(new JSONObject()), read);
		// A null id is left out of the written JSON.
		assertFalse(read.toJSONObject().has("internalId"));
	}

	@Test(expected = ClassCastException.class)
	public void nonStringArrayEntryIsRefused() throws Exception {
		// An integer in a string set fails with ClassCastException rather than being converted.
		new ToolTag(new JSONObject().put("readerGroups", Arrays.asList(7)));
	}
}
