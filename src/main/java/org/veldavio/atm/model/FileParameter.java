/*
 * Describes one file input of a tool: its name, description, whether it is required, the set of
 * accepted data formats, and whether its name packs several values split by a delimiter regex.
 * Instances round-trip through JSON: the JSONObject constructor reads the same keys that
 * toJSONObjectHelper writes. Identity in equals and hashCode rests only on internalId.
 * extractValues uses the lazily cached delimiter Pattern, which setNameDelimiters clears.
 */
package org.veldavio.atm.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.veldavio.datamanager.core.GSDataFormat;
import org.veldavio.datamanager.core.impl.GSDataFormatImpl;
import org.veldavio.json.JSONSerializable;

public class FileParameter implements JSONSerializable {

	// JSON Tags
	static final String PARENT_INTERNAL_ID = "parentInternalId";
	/**
	 * These keys are shared by the JSON constructor and toJSONObjectHelper, so renaming one
	 * changes both reading and writing.
	 */
	static final String INTERNAL_ID = "internalId";
	static final String REQUIRED = "required";
	static final String DESCRIPTION = "description";
	static final String NAME = "name";
	static final String NAME_DELIMITERS = "nameDelimiters";
	static final String COMPOSITE_FILENAME = "compositeFilename";
	static final String FORMATS = "formats";

    // log4j logger
    private static final Logger logger = Logger.getLogger(FileParameter.class);

    // ivars
	protected Set<GSDataFormat> formats;
	protected boolean compositeFilename;
	protected String nameDelimiters;
	/**
	 * Cache for the compiled nameDelimiters; null means getNameDelimiterRegex will recompile it on
	 * its next call.
	 */
	protected Pattern nameDelimiterRegex = null;
	protected String name;
	protected String description;
	protected boolean required;
	/**
	 * Sole basis of equals and hashCode.
	 */
	protected String internalId;
	protected String parentInternalId;

	/**
	 * Default no-arg instance creates internalId
	 */
	public FileParameter() {
		super();
		internalId =  UUID.randomUUID().toString();
	}

	public FileParameter(String name, String description, boolean required, Set<GSDataFormat> formats,
			boolean compositeFilename, String nameDelimiters) {

		// Calling this() first gives each instance built here a fresh random internalId.
		this();
		this.name = name;
		this.description = description;
		this.required = required;
		this.compositeFilename = compositeFilename;
		this.nameDelimiters = nameDelimiters;
		// Compiled eagerly here; null delimiters become an empty pattern, and an invalid regex
		// throws PatternSyntaxException from this constructor.
		nameDelimiterRegex = Pattern.compile(nameDelimiters != null ? nameDelimiters : "");
		if (null != formats) {
			this.formats = formats;
		} else {
			this.formats = new HashSet<GSDataFormat>();
		}
	}

	/**
	 * Calls super() rather than this(), so internalId comes only from JSON and is null when the
	 * key is absent. The delimiter cache stays null until first use, and formats stays null unless
	 * a formats array is present.
	 */
	public FileParameter(JSONObject json) {
		super();
		this.compositeFilename = json.optBoolean(COMPOSITE_FILENAME);
		// A null default keeps absent keys null, matching toJSONObjectHelper, which omits null
		// values.
		this.nameDelimiters = json.optString(NAME_DELIMITERS, null);
		this.name = json.optString(NAME, null);
		this.description = json.optString(DESCRIPTION, null);
		this.required = json.optBoolean(REQUIRED);
		this.internalId = json.optString(INTERNAL_ID, null);
		this.parentInternalId = json.optString(PARENT_INTERNAL_ID, null);
		JSONArray jFormats = json.optJSONArray(FORMATS);
		if (jFormats != null) {
			this.formats = new HashSet<GSDataFormat>();
			for (int i = 0; i < jFormats.length(); i++) {
				try {
					GSDataFormat format = new GSDataFormatImpl(jFormats.getJSONObject(i));
					formats.add(format);
				} catch (JSONException e) {
					// One unreadable format entry aborts the whole construction with an unchecked
					// exception.
					throw new RuntimeException(e);
				}
			}
		}
	}

	public Set<GSDataFormat> getFormats() {
		return formats;
	}

	protected void setFormats(Set<GSDataFormat> formats) {
		// A null argument leaves the current set in place; otherwise the given set itself is
		// stored, not a copy.
		if (null != formats) {
			this.formats = formats;
		}
	}

	public boolean isCompositeFilename() {
		return compositeFilename;
	}

	public String getNameDelimiters() {
		return nameDelimiters;
	}

	/**
	 * Compiled on first call and then cached until setNameDelimiters clears it.
	 */
	public Pattern getNameDelimiterRegex() {
		if (null == nameDelimiterRegex) {
			nameDelimiterRegex = Pattern.compile(nameDelimiters != null ? nameDelimiters : "");
		}
		return nameDelimiterRegex;
	}

	public String getInternalId() {
		return internalId;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	public String getParentInternalId() {
		return parentInternalId;
	}

	public void setParentInternalId(String parentInternalId) {
		this.parentInternalId = parentInternalId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes internalId alone to stay consistent with equals; calling setInternalId on an
		// instance held in a HashSet changes its hash.
		result = prime * result + ((internalId == null) ? 0 : internalId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance with the same internalId is not
		// equal.
		if (getClass() != obj.getClass())
			return false;
		FileParameter other = (FileParameter) obj;
		if (internalId == null) {
			if (other.internalId != null)
				return false;
		} else if (!internalId.equals(other.internalId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Any text between the first '[' and the last ']' of the inherited string is copied into
		// the output.
		String parent = super.toString();
		int firstIdx = parent.indexOf("[");
		int lastIdx = parent.lastIndexOf("]");
		builder.append("FileParameter [");
		if (firstIdx > 0 && firstIdx < lastIdx) {
			builder.append(parent.substring(firstIdx + 1, lastIdx));
		}
		builder.append(", formats=[");
		boolean firstFormat = true;
		// Formats are joined by commas without spaces, in the set's iteration order.
		for (GSDataFormat format : formats) {
			if (firstFormat) {
				firstFormat = false;
			} else {
				builder.append(",");
			}
			builder.append(format);
		}
		builder.append("]");
		builder.append(", compositeFilename=");
		builder.append(compositeFilename);
		builder.append(", nameDelimiters=");
		builder.append(nameDelimiters);
		builder.append("]");
		return builder.toString();
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public boolean isRequired() {
		return required;
	}

	public void setCompositeFilename(boolean compositeFilename) {
		this.compositeFilename = compositeFilename;
	}

	public void setNameDelimiters(String nameDelimiters) {
		this.nameDelimiters = nameDelimiters;
		// Dropping the cached Pattern forces the next getNameDelimiterRegex call to compile the
		// new delimiters.
		nameDelimiterRegex = null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * Splits a file name into its component values only when compositeFilename is set; otherwise
	 * the whole value is the single result. Both branches return a new mutable ArrayList.
	 */
	public List<String> extractValues(String value) {
		logger.trace("extractValues|param name is: " + name + " value: " + value);
		if (!isCompositeFilename()) {
			return new ArrayList<String>(Arrays.asList(new String[] { value }));
		} else {
			if (null == nameDelimiterRegex) {
				logger.trace("delimiterregex is null");
			}
			// Pattern.split drops trailing empty strings; for example, delimiters "_" and value
			// "a_b_" give [a, b].
			String[] result = getNameDelimiterRegex().split(value);
			return new ArrayList<String>(Arrays.asList(result));
		}
	}

	public void addFormat(GSDataFormat format) {
		if (null != format) {
			// Relies on formats being non-null, which holds after the six-argument constructor or
			// a JSON object that carried a formats array; null formats are ignored.
			formats.add(format);
		}
	}

	public void removeFormat(GSDataFormat format) {
		if (null != format) {
			formats.remove(format);
		}
	}

	@Override
	public JSONObject toJSONObject() {
		JSONArray jFormats = new JSONArray();
		for (GSDataFormat format : formats) {
			jFormats.put(format.toJSONObject());
		}
		// The helper takes a prepared format array, so other code in the package can supply its
		// own.
		return toJSONObjectHelper(jFormats);
	};

	JSONObject toJSONObjectHelper(JSONArray jFormats) {

		// Create representation
		JSONObject json = new JSONObject();
		try {
			// putOpt skips null values, so a null name, description, delimiters or id is left out
			// of the output, while both booleans are always written.
			json.putOpt(FORMATS, jFormats).putOpt(COMPOSITE_FILENAME, compositeFilename)
					.putOpt(NAME_DELIMITERS, nameDelimiters).putOpt(NAME, name).putOpt(DESCRIPTION, description)
					.putOpt(REQUIRED, required).putOpt(INTERNAL_ID, internalId)
					.putOpt(PARENT_INTERNAL_ID, parentInternalId);

		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return json;
	}

}
