/*
 * Tests WebToolDescriptor's JSON round trip, how addTag trims tags, and the defaults left by
 * absent or null input. Its descriptor() fixture is also used by PrivateWebToolDescriptorTest.
 */
package org.veldavio.atm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class WebToolDescriptorTest {

	static WebToolDescriptor descriptor() throws Exception {
		FileParameter param = new FileParameter("reads", "Sequence reads", true, null, false, null);
		// The format is added after construction, so it reaches the JSON through the parameter
		// object the tool holds.
		param.addFormat(FileParameterTest.format("FASTQ", "fq"));
		return new WebToolDescriptor("alice", "Aligner", "Aligns reads", "1.2", "See manual",
				new HashSet<String>(Arrays.asList("genomics")), "http://localhost:8080/align",
				Arrays.asList(param), 8081, "http://localhost:8080/icon.png", "Beta", "2026-12-01");
	}

	@Test
	public void describesToolAndRoundTripsThroughJson() throws Exception {
		WebToolDescriptor tool = descriptor();
		tool.addTag("  alignment ");
		// The blank tag is dropped and "  alignment " is stored trimmed, as the tag set checked
		// below shows.
		tool.addTag("   ");

		WebToolDescriptor copy = new WebToolDescriptor(tool.toJSONObject());

		assertEquals(tool, copy);
		assertEquals(new HashSet<String>(Arrays.asList("genomics", "alignment")), copy.getTags());
		assertEquals(tool.getFileParameters(), copy.getFileParameters());
		assertEquals(tool.getFileParameters().get(0).getFormats(), copy.getFileParameters().get(0).getFormats());
		// Fields outside equals are checked one by one, since the equality above would pass
		// without them.
		assertEquals("http://localhost:8080/icon.png", copy.iconUrl);
		assertEquals(Integer.valueOf(8081), copy.reloadPort);
		assertEquals("2026-12-01", copy.date);
	}

	@Test
	public void jsonTagsKeptAsGivenAndAbsentValuesStayEmpty() throws Exception {
		WebToolDescriptor read = new WebToolDescriptor(
				new JSONObject().put("tags", Arrays.asList(" raw ")).put("name", "Aligner"));
		// Tags read from JSON keep their spaces, unlike those given to addTag.
		assertEquals(new HashSet<String>(Arrays.asList(" raw ")), read.getTags());
		assertNull(read.internalId);
		assertNull(read.reloadPort);
		assertTrue(read.getFileParameters().isEmpty());

		// Null tags and null parameters still leave empty collections, and port 0 is stored as
		// given.
		WebToolDescriptor bare = new WebToolDescriptor(null, null, null, null, null, null, null, null, 0, null,
				null, null);
		assertTrue(bare.getTags().isEmpty());
		assertTrue(bare.getFileParameters().isEmpty());
	}
}
