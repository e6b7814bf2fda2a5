/*
 * Holds a web tool's description and converts it to and from Jettison JSON, with tags handled by
 * ModelBase. The no-arg constructor generates the internal id and the field constructor chains to
 * it, while the JSON constructor reads the id back, so a round trip keeps identity. toJSONObject
 * writes each field under the key the JSON constructor reads, and equals and hashCode cover the
 * same nine fields so that equal descriptors hash alike.
 */
package org.veldavio.atm.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * A web tool: who wrote it, where it runs, the file inputs it takes and its tags (through
 * ModelBase). Identity is the nine fields that equals lists; tags, icon, notes and date take no
 * part in it.
 */
public class WebToolDescriptor extends ModelBase {

	// JSON Tags
	static final String INTERNAL_ID = "internalId";
	static final String AUTHOR = "author";
	static final String NAME = "name";
	static final String DESCRIPTION = "description";
	static final String VERSION = "version";
	static final String HELP = "help";
	static final String SPECIAL_NOTES = "specialNotes";
	static final String DATE = "date";
	static final String BASE_URL = "baseUrl";
	static final String RELOAD_PORT = "reloadPort";
	/**
	 * Holds an array of FileParameter JSON objects, read and written in list order.
	 */
	static final String FILE_PARAMETERS = "fileParameters";
	static final String ICON_URL = "iconUrl";

	// ivars
	protected String internalId;
	protected String author;
	protected String name;
	protected String description;
	protected String version;
	protected String help;
	protected String baseUrl;
	/**
	 * Starts empty so the JSON constructor can append to it and both constructors leave an empty
	 * list when no parameters are given.
	 */
	protected List<FileParameter> fileParameters = new ArrayList<FileParameter>();
	/**
	 * Boxed so that an absent port can stay null; the JSON constructor sets it only when the key
	 * is present.
	 */
	protected Integer reloadPort;
	protected String iconUrl;
	protected String specialNotes;
	protected String date;

	/**
	 * Default no-arg instance creates internalId
	 */
	public WebToolDescriptor() {
		super();
		// The only place an id is generated; the JSON constructor leaves it null when the key is
		// absent.
		internalId = UUID.randomUUID().toString();
	}

	/**
	 * Null tags keep the empty set; given tags are copied. A null list of file parameters keeps
	 * the empty list; a given one is stored by reference.
	 */
	public WebToolDescriptor(String author, String name, String description, String version, String help,
			Set<String> tags, String baseUrl, List<FileParameter> fileParameters, Integer reloadPort, String icon,
			String specialNotes, String modDate) {
		// Chaining to this() gives every descriptor built from fields a fresh random id before the
		// fields are set.
		this();
		this.author = author;
		this.name = name;
		this.description = description;
		this.version = version;
		this.help = help;
		setTags(tags);
		this.baseUrl = baseUrl;
		if (null != fileParameters) {
			this.fileParameters = fileParameters;
		}
		this.reloadPort = reloadPort;
		this.iconUrl = icon;
		this.specialNotes = specialNotes;
		this.date = modDate;
	}

	/**
	 * This does not call this(), so no id is generated: absent values stay null. Tags are read by
	 * ModelBase. An entry of "fileParameters" that cannot be read as an object is rethrown
	 * unchecked.
	 */
	public WebToolDescriptor(JSONObject json) {
		super(json);
		this.internalId = json.optString(INTERNAL_ID, null);
		this.author = json.optString(AUTHOR, null);
		this.name = json.optString(NAME, null);
		this.description = json.optString(DESCRIPTION, null);
		this.version = json.optString(VERSION, null);
		this.help = json.optString(HELP, null);
		this.specialNotes = json.optString(SPECIAL_NOTES, null);
		this.date = json.optString(DATE, null);
		this.baseUrl = json.optString(BASE_URL, null);
		// optInt alone would turn a missing key into 0, so has() keeps it null; a value that is
		// present but not a number still reads as 0.
		this.reloadPort = json.has(RELOAD_PORT) ? json.optInt(RELOAD_PORT) : null;
		this.iconUrl = json.optString(ICON_URL, null);
		// optJSONArray yields null for a missing key or a non-array value, and the list then stays
		// empty.
		JSONArray jParams = json.optJSONArray(FILE_PARAMETERS);
		if (jParams != null) {
			for (int i = 0; i < jParams.length(); i++) {
				try {
					// Appending in array order keeps the list equal to the one that wrote it,
					// since List.equals depends on order.
					fileParameters.add(new FileParameter(jParams.getJSONObject(i)));
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	public List<FileParameter> getFileParameters() {
		return fileParameters;
	}

	/**
	 * ModelBase's object (the tags) plus every field; putOpt leaves out null ones.
	 */
	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		// The array is always built, so an empty list is still written as [] while null fields are
		// skipped.
		JSONArray jParams = new JSONArray();
		for (FileParameter param : fileParameters) {
			jParams.put(param.toJSONObject());
		}
		try {
			json.putOpt(INTERNAL_ID, internalId).putOpt(AUTHOR, author).putOpt(NAME, name)
					.putOpt(DESCRIPTION, description).putOpt(VERSION, version).putOpt(HELP, help)
					.putOpt(SPECIAL_NOTES, specialNotes).putOpt(DATE, date).putOpt(BASE_URL, baseUrl)
					.putOpt(RELOAD_PORT, reloadPort).putOpt(FILE_PARAMETERS, jParams).putOpt(ICON_URL, iconUrl);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return json;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so two equal descriptors share a hash code; tags and the
		// other fields left out do not change it.
		return Objects.hash(author, baseUrl, description, fileParameters, help, internalId, name, reloadPort,
				version);
	}

	/**
	 * Accepts any WebToolDescriptor, subclasses included; PrivateWebToolDescriptor.equals adds its
	 * own class check. ModelBase.equals is not called, as its exact class match would refuse that.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof also returns false for null.
		if (!(obj instanceof WebToolDescriptor))
			return false;
		WebToolDescriptor other = (WebToolDescriptor) obj;
		return Objects.equals(author, other.author) && Objects.equals(baseUrl, other.baseUrl)
				&& Objects.equals(description, other.description)
				&& Objects.equals(fileParameters, other.fileParameters) && Objects.equals(help, other.help)
				&& Objects.equals(internalId, other.internalId) && Objects.equals(name, other.name)
				&& Objects.equals(reloadPort, other.reloadPort) && Objects.equals(version, other.version);
	}

}
