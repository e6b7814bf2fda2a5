/*
 * Represents a data format as a name and a file extension, read from and written to Jettison JSON
 * under the same keys, so reading back what toJSONObject wrote yields an equal format.
 */
package org.veldavio.datamanager.core.impl;

import java.util.Objects;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.veldavio.datamanager.core.GSDataFormat;

/**
 * A data format known by its name and its file extension. Both take part in equals and hashCode,
 * so a format read back from JSON equals the one that wrote it.
 */
public class GSDataFormatImpl implements GSDataFormat {

	// JSON Tags
	static final String NAME = "name";
	static final String FILE_EXTENSION = "fileExtension";

	protected String name;
	protected String fileExtension;

	/**
	 * Absent keys leave the fields null.
	 */
	public GSDataFormatImpl(JSONObject json) {
		super();
		// A missing key gives null rather than an empty string.
		this.name = json.optString(NAME, null);
		this.fileExtension = json.optString(FILE_EXTENSION, null);
	}

	/**
	 * putOpt skips null values, so a null name or extension is left out of the JSON.
	 */
	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.putOpt(NAME, name).putOpt(FILE_EXTENSION, fileExtension);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return json;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, fileExtension);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The exact class check means a subclass instance never equals a plain GSDataFormatImpl,
		// even with the same fields.
		if (obj == null || getClass() != obj.getClass())
			return false;
		GSDataFormatImpl other = (GSDataFormatImpl) obj;
		// Example: {"name":"BAM","fileExtension":"bam"} read twice gives two objects that are
		// equal here, which lets a removal by copy find its target in a HashSet.
		return Objects.equals(name, other.name) && Objects.equals(fileExtension, other.fileExtension);
	}

	@Override
	public String toString() {
		return "GSDataFormatImpl [name=" + name + ", fileExtension=" + fileExtension + "]";
	}

}
