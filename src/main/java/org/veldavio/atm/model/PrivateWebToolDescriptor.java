/*
 * Extends a web tool descriptor with an owner name and a set of reader group names, and carries
 * both through construction, JSON round trips, equality and text output. Instances come from plain
 * fields, from an existing descriptor plus an owner, or from a JSONObject read under the "owner"
 * and "readerGroup" keys. toJSONObject writes those same two keys back, so its output can be fed
 * to the JSON constructor again. Equality adds only the owner to the parent's test, and the hash
 * leaves reader groups out to match.
 */
package org.veldavio.atm.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class PrivateWebToolDescriptor extends WebToolDescriptor {

	private static final long serialVersionUID = -7808513623218813373L;
	public static final String OWNER = "owner";
    private static final String READER_GROUP = "readerGroup";
    /**
     * Every constructor starts this as an empty HashSet; setReaderGroups stores whatever reference
     * it is given.
     */
    protected Set<String> readerGroups;
    private String owner;
    
    public PrivateWebToolDescriptor() {
    	super();
    	readerGroups = new HashSet<String>();
    }
    
    /**
     * Copies the parent fields straight from the given descriptor; reader groups start empty even
     * if aDescriptor is itself a PrivateWebToolDescriptor.
     */
    public PrivateWebToolDescriptor(WebToolDescriptor aDescriptor, String owner) {
    	super(aDescriptor.author, aDescriptor.name, aDescriptor.description, aDescriptor.version, aDescriptor.help,  aDescriptor.tags, aDescriptor.baseUrl, aDescriptor.fileParameters, aDescriptor.reloadPort,  aDescriptor.iconUrl, aDescriptor.specialNotes, aDescriptor.date);
    	readerGroups = new HashSet<String>();
    	this.owner = owner;
    }
    
    /**
     * Owner is not set here and stays null until setOwner is called.
     */
    public PrivateWebToolDescriptor(String author, String name, String description, String version, String help, Set<String> tags, String baseUrl, List<FileParameter> fileParameters, int reloadPort, String icon, String specialNotes, String modDate) {
    	super(author, name, description, version, help, tags, baseUrl, fileParameters, reloadPort, icon, specialNotes, modDate);
    	readerGroups = new HashSet<String>();
    }
    
    /**
     * readers is one group name, not a list: "staff" gives readerGroups {"staff"}, and null leaves
     * the set empty.
     */
    public PrivateWebToolDescriptor(String author, String name, String description, String version, String help, Set<String> tags, String baseUrl, List<FileParameter> fileParameters, int reloadPort, String ownedBy, String readers, String icon, String specialNotes, String modDate) {
        super(author, name, description, version, help,  tags, baseUrl, fileParameters, reloadPort, icon, specialNotes, modDate);
        owner = ownedBy;
        readerGroups = new HashSet<String>();
        if (null != readers) {
            readerGroups.add(readers);
        }
    }

    /**
     * A missing "owner" key gives a null owner, and a missing or non-array "readerGroup" leaves
     * the set empty. Repeated names collapse in the set, and a JSONException from getString is
     * rethrown unchecked.
     */
    public PrivateWebToolDescriptor(JSONObject json) {
        super(json);
        readerGroups = new HashSet<String>();
        owner = json.optString(OWNER, null);
        JSONArray jReaderGroup = json.optJSONArray(READER_GROUP);
        if (null != jReaderGroup) {
            int i = 0;
            while (i < jReaderGroup.length()) {
        		try {
    				readerGroups.add(jReaderGroup.getString(i));
    			} catch (JSONException e) {
    				throw new RuntimeException(e);
    			}
        		i++;
        	}
        }
    }
    
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

    /**
     * Returns the live set, so a caller's changes alter this descriptor directly.
     */
    public Set<String> getReaderGroups() {
		return readerGroups;
	}

	public void setReaderGroups(Set<String> readerGroups) {
		this.readerGroups = readerGroups;
	}
	    
    @Override
    public JSONObject toJSONObject() {
    	// putOpt skips null values, so a null field here leaves whatever the parent already wrote
    	// under that key instead of removing it.
    	JSONObject json = super.toJSONObject();
        try {
			json.putOpt("internalId", internalId)
			        .putOpt("author", author)
			        .putOpt("name", name)
			        .putOpt("description", description)
			        .putOpt("version", version)
			        .putOpt("help", help)
			        .putOpt("specialNotes", specialNotes)
			        .putOpt("date", date)
			        .putOpt("baseUrl", baseUrl)
			        .putOpt("reloadPort", reloadPort)
			        .putOpt(OWNER, owner);
        	// readerGroup is always written, as an empty array when there are no groups, so the
        	// JSON constructor reads back an empty set.
        	JSONArray rg = new JSONArray();
            for (String g : readerGroups) {
            	rg.put(g);
            }
            json.put(READER_GROUP, rg);
	        // Each file parameter is written as its own JSON object, and the array replaces any
	        // "fileParameters" entry from the parent.
	        JSONArray fileParams = new JSONArray();
	        for (FileParameter param : getFileParameters()) {
	            fileParams.put(param.toJSONObject());
	        }
	        json.put("fileParameters", fileParams);
			return json;
		} catch (JSONException e) {
			// Wrapped unchecked so callers of toJSONObject need no checked-exception handling.
			throw new RuntimeException(e);
		}
        
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        // Mixes the parent hash with the shared fields and the owner; readerGroups is left out,
        // since equals ignores it too.
        int result = super.hashCode();
        result = prime * result + ((author == null) ? 0 : author.hashCode());
        result = prime * result + ((baseUrl == null) ? 0 : baseUrl.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((fileParameters == null) ? 0 : fileParameters.hashCode());
        result = prime * result + ((help == null) ? 0 : help.hashCode());
        result = prime * result + ((internalId == null) ? 0 : internalId.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // reloadPort is null-checked here, so it is an object type rather than an int.
        result = prime * result + ((reloadPort == null) ? 0 : reloadPort.hashCode());
        result = prime * result + ((version == null) ? 0 : version.hashCode());
        result = prime * result + ((owner == null) ? 0 : owner.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The parent's comparison runs first; the instanceof test then makes a plain
        // WebToolDescriptor unequal to this class.
        if (!super.equals(obj))
            return false;
       if (!(obj instanceof PrivateWebToolDescriptor))
            return false;
        PrivateWebToolDescriptor other = (PrivateWebToolDescriptor) obj;
        if (owner == null) {
            if (other.owner != null)
                return false;
        } else if (!owner.equals(other.owner))
            return false;
        return true;
    }

	@Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The prefix reads "WebToolDescriptor" even for this subclass, and the reader groups print
        // in HashSet iteration order, which is unspecified.
        builder.append("WebToolDescriptor [");
        builder.append("internalId=");
        builder.append(internalId);
        builder.append(", author=");
        builder.append(author);
        builder.append(", owner=");
        builder.append(owner);
        builder.append(", readerGroup=");
        builder.append(readerGroups.toString());
        builder.append(", name=");
        builder.append(name);
        builder.append(", description=");
        builder.append(description);
        builder.append(", version=");
        builder.append(version);
        builder.append(", help=");
        builder.append(help);
        builder.append(", baseUrl=");
        builder.append(baseUrl);
        builder.append(", specialNotes=");
        builder.append(specialNotes);
        builder.append(", date=");
        builder.append(date);
        builder.append(", reloadPort=");
        builder.append(reloadPort);
        builder.append(", fileParameters=");
        builder.append(fileParameters);
        builder.append("]");
        return builder.toString();
    }
}
