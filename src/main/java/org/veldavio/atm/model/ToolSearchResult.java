/*
 * Holds one tool search hit: the matched term, the tool id, the attribute it matched in, and
 * optionally a tag. toJSONObject turns it into a flat JSON object.
 */
package org.veldavio.atm.model;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class ToolSearchResult {

	protected String term;
	protected String toolId;
	protected String attributeName;
	protected ToolTag tag;

	public ToolSearchResult(String term, String toolId, String attributeName) {
		super();
		this.term = term;
		this.toolId = toolId;
		this.attributeName = attributeName;
	}

	/**
	 * Use this constructor when the match came from a tag, so that tag is also serialized.
	 */
	public ToolSearchResult(String term, String toolId, String attributeName, ToolTag tag) {
		this(term, toolId, attributeName);
		this.tag = tag;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getToolId() {
		return toolId;
	}

	public void setToolId(String toolId) {
		this.toolId = toolId;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public ToolTag getTag() {
		return tag;
	}

	public void setTag(ToolTag tag) {
		this.tag = tag;
	}

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			// putOpt omits null fields, so a result without an attribute name has no attributeName
			// key.
			json.putOpt("term", term).putOpt("toolId", toolId).putOpt("attributeName", attributeName);
			// The tag is nested as its own JSON object and is omitted entirely when none was
			// given.
			if (tag != null) {
				json.putOpt("tag", tag.toJSONObject());
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return json;
	}

}
