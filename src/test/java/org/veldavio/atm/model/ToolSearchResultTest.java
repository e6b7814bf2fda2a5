/*
 * Tests ToolSearchResult's JSON: the term, tool id and attribute name appear under their own keys,
 * and a tag, when given, is nested as a full ToolTag object.
 */
package org.veldavio.atm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class ToolSearchResultTest {

	@Test
	public void reportsHitWithAndWithoutTag() throws Exception {
		JSONObject plain = new ToolSearchResult("blast", "tool-1", "name").toJSONObject();
		assertEquals("blast", plain.getString("term"));
		assertEquals("tool-1", plain.getString("toolId"));
		assertEquals("name", plain.getString("attributeName"));
		// The three-argument constructor writes no "tag" key.
		assertFalse(plain.has("tag"));

		ToolTag tag = new ToolTag("tool-1", "alignment", null, "alice", null, null);
		JSONObject tagged = new ToolSearchResult("align", "tool-1", "tag", tag).toJSONObject();
		// The nested object reads back into an equal ToolTag.
		assertEquals(tag, new ToolTag(tagged.getJSONObject("tag")));
		assertEquals("alignment", tagged.getJSONObject("tag").getString("value"));
	}
}
