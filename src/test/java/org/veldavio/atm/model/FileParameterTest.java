/*
 * Tests FileParameter through its public methods: a JSON round trip keeps every field, composite
 * names are split on the delimiters, formats are added and removed by equality, and the JSON
 * leaves out null fields while non-object formats are refused.
 */
package org.veldavio.atm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.veldavio.datamanager.core.GSDataFormat;
import org.veldavio.datamanager.core.impl.GSDataFormatImpl;

public class FileParameterTest {

	/**
	 * Builds formats through the JSON constructor, the same path a round trip uses.
	 */
	static GSDataFormat format(String name, String extension) throws Exception {
		return new GSDataFormatImpl(new JSONObject().put("name", name).put("fileExtension", extension));
	}

	@Test
	public void roundTripsThroughJson() throws Exception {
		FileParameter param = new FileParameter("reads", "Sequence reads", true,
				new HashSet<GSDataFormat>(Arrays.asList(format("FASTQ", "fq"), format("BAM", "bam"))), true, ",");
		// Set before the round trip so that the parent id's JSON handling is covered as well.
		param.setParentInternalId("tool-1");

		FileParameter copy = new FileParameter(param.toJSONObject());

		assertEquals(param, copy);
		assertEquals("reads", copy.getName());
		assertEquals("Sequence reads", copy.getDescription());
		assertTrue(copy.isRequired());
		assertTrue(copy.isCompositeFilename());
		assertEquals(",", copy.getNameDelimiters());
		assertEquals(param.getInternalId(), copy.getInternalId());
		assertEquals("tool-1", copy.getParentInternalId());
		assertEquals(param.getFormats(), copy.getFormats());
	}

	@Test
	public void extractsCompositeValues() throws Exception {
		FileParameter single = new FileParameter("in", null, false, null, false, ",");
		// Without the composite flag, the whole string, trailing delimiter included, is one value.
		assertEquals(Arrays.asList("a,b,"), single.extractValues("a,b,"));

		FileParameter composite = new FileParameter("in", null, false, null, true, ",");
		// With the flag, "a,b," splits on "," and yields no empty trailing entry.
		assertEquals(Arrays.asList("a", "b"), composite.extractValues("a,b,"));

		// Read from JSON, the pattern is compiled on first use.
		FileParameter read = new FileParameter(composite.toJSONObject());
		assertEquals(Arrays.asList("x", "y"), read.extractValues("x,y"));
	}

	@Test
	public void changesAcceptedFormats() throws Exception {
		FileParameter param = new FileParameter("in", null, false, null, false, null);
		// A null format is ignored rather than stored.
		param.addFormat(null);
		assertTrue(param.getFormats().isEmpty());

		GSDataFormat csv = format("CSV", "csv");
		param.addFormat(csv);
		param.addFormat(format("TSV", "tsv"));
		// Removing null changes nothing, so both formats remain.
		param.removeFormat(null);
		assertEquals(2, param.getFormats().size());

		// An equal copy rebuilt from JSON removes the stored format.
		param.removeFormat(new GSDataFormatImpl(csv.toJSONObject()));
		assertEquals(new HashSet<GSDataFormat>(Arrays.asList(format("TSV", "tsv"))), param.getFormats());
	}

	@Test
	public void jsonLeavesOutNullsAndRejectsBadFormats() throws Exception {
		FileParameter param = new FileParameter("in", null, false, null, false, null);
		JSONObject json = param.toJSONObject();
		assertFalse(json.has("description"));
		assertFalse(json.has("nameDelimiters"));
		// The flag is written even when it is false.
		assertFalse(json.getBoolean("required"));

		json.remove("formats");
		FileParameter read = new FileParameter(json);
		// With the key removed, the formats read back as null, not as an empty set.
		assertNull(read.getFormats());
		assertNull(read.getDescription());

		try {
			// The list is written as an array of strings; an entry that is not an object must make
			// the constructor throw.
			new FileParameter(new JSONObject().put("formats", Arrays.asList("CSV")));
			fail("a format that is not an object must be refused");
		} catch (RuntimeException expected) {
		}
	}
}
