/*
 * Provides a base for JSON-serializable model objects that carry a set of string tags. Both
 * constructors leave tags as a non-null HashSet. setTags and addTag change that set in place, and
 * equals, hashCode and toJSONObject depend only on it.
 */
package org.veldavio.atm.model;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.veldavio.json.JSONSerializable;

public abstract class ModelBase implements JSONSerializable {
	protected static final String TAGS = "tags";

	public ModelBase() {
		this.tags = new HashSet<>();
	}

	public ModelBase(JSONObject json) {
		this();
		JSONArray jTags = json.optJSONArray(TAGS);
		if (jTags != null) {
			for (int i = 0; i < jTags.length(); i++) {
				try {
					// A non-string-convertible entry aborts construction with an unchecked
					// exception.
					this.tags.add(jTags.getString(i));
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	protected Set<String> tags;

	public Set<String> getTags() {
		return tags;
	}

	public void setTags(Set<String> tags) {
		// A null argument is ignored; otherwise the existing set is cleared and refilled, so the
		// stored set object is never replaced.
		if (null == tags) {
			return;
		}
		this.tags.clear();
		this.tags.addAll(tags);
	}

	public void addTag(String tag) {
		// Trims the tag; null or blank input becomes null and is not added, so "  x " is stored as
		// "x".
		tag = StringUtils.trimToNull(tag);
		if (null != tag) {
			tags.add(tag);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((tags == null) ? 0 : tags.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Equal only for the exact same class with equal tag sets.
		if (getClass() != obj.getClass())
			return false;
		ModelBase other = (ModelBase) obj;
		if (tags == null) {
			if (other.tags != null)
				return false;
		} else if (!tags.equals(other.tags))
			return false;
		return true;
	}

	public JSONObject toJSONObject() {

		// Create representation
		JSONObject json = new JSONObject();
		JSONArray jsonTags = new JSONArray();
		for (String tag : tags) {
			jsonTags.put(tag);
		}
		try {
			// The tags array is always written, even when empty.
			json.put(TAGS, jsonTags);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return json;
	}

}
