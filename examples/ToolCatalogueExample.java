/*
 * Walks through the model as a caller would: formats go into a composite file parameter, the
 * parameter into a web tool, the tool into a private copy, and the tool's id into a tag reported
 * as a search hit, each step printed as JSON. From step 2 on, the tool holds the same parameter
 * object, so the format removed in step 5 is gone from the tool's parameter as well.
 */
import java.util.Arrays;
import java.util.HashSet;

import org.codehaus.jettison.json.JSONObject;
import org.veldavio.atm.model.FileParameter;
import org.veldavio.atm.model.PrivateWebToolDescriptor;
import org.veldavio.atm.model.ToolSearchResult;
import org.veldavio.atm.model.ToolTag;
import org.veldavio.atm.model.WebToolDescriptor;
import org.veldavio.datamanager.core.GSDataFormat;
import org.veldavio.datamanager.core.impl.GSDataFormatImpl;

/** Describes a web tool, makes it private, tags it and reports a search hit, as a caller would. */
public class ToolCatalogueExample {

	public static void main(String[] args) throws Exception {
		// 1. Two formats and a composite file parameter that accepts them
		GSDataFormat fastq = new GSDataFormatImpl(new JSONObject("{\"name\":\"FASTQ\",\"fileExtension\":\"fq\"}"));
		GSDataFormat bam = new GSDataFormatImpl(new JSONObject("{\"name\":\"BAM\",\"fileExtension\":\"bam\"}"));
		FileParameter reads = new FileParameter("reads", "Sequence reads", true,
				new HashSet<GSDataFormat>(Arrays.asList(fastq, bam)), true, ",");
		System.out.println("1. parameter: " + reads.toJSONObject());
		// With the composite flag set and "," as delimiter this prints [r1.fq, r2.fq]; a
		// non-composite parameter would return the whole string as one value.
		System.out.println("   values of \"r1.fq,r2.fq\": " + reads.extractValues("r1.fq,r2.fq"));

		// 2. A web tool with tags and that parameter, carried as JSON
		WebToolDescriptor tool = new WebToolDescriptor("alice", "Aligner", "Aligns reads", "1.2", "See manual",
				null, "http://localhost:8080/align", Arrays.asList(reads), 8081, "http://localhost:8080/icon.png",
				"Beta", "2026-12-01");
		tool.addTag("  genomics ");
		// As WebToolDescriptorTest checks, the first tag is stored trimmed as "genomics" and the
		// blank one is dropped.
		tool.addTag("   ");
		JSONObject toolJson = tool.toJSONObject();
		System.out.println("2. tool: " + toolJson);
		// Prints true: the id is written and read back, and tags, icon, notes and date are not
		// compared.
		System.out.println("   copy read back is equal: " + tool.equals(new WebToolDescriptor(toolJson)));

		// 3. The same tool, private to an owner, readable by a group
		PrivateWebToolDescriptor owned = new PrivateWebToolDescriptor(tool, "carol");
		owned.getReaderGroups().add("lab");
		System.out.println("3. private tool: " + owned.toJSONObject());
		System.out.println("   read back: " + new PrivateWebToolDescriptor(owned.toJSONObject()));

		// 4. A tag on the tool and a second one, reported as a search hit
		String toolId = toolJson.getString("internalId");
		ToolTag tag = new ToolTag(toolId, "alignment", "Read aligners", "alice", null, null);
		// Adds a second tool id to the tag's set rather than replacing the first.
		tag.setParentInternalId("another-tool");
		System.out.println("4. search hit: " + new ToolSearchResult("align", toolId, "tag", tag).toJSONObject());

		// 5. A format removed with its copy read back from JSON
		reads.removeFormat(new GSDataFormatImpl(bam.toJSONObject()));
		System.out.println("5. parameter: " + reads);
	}
}
