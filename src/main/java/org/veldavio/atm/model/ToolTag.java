/*
 * Models a tag with a text value, a description and a creator, linked to a set of tool ids and
 * limited to sets of reader group and reader user ids. It is converted to and from a JSONObject
 * under the key constants declared at the top. The no-argument constructor gives a fresh random
 * UUID as internalId, while the JSON constructor takes the id from the document instead. equals
 * and hashCode look at internalId alone, so two tags with the same id are equal whatever their
 * value or readers.
 */
package org.veldavio.atm.model;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.veldavio.json.JSONSerializable;

public class ToolTag implements JSONSerializable {

    /**
     * Key names are package-private and shared by the JSON constructor and toJSONObjectHelper;
     * this one holds an array of tool ids.
     */
    static final String TOOL_INTERNAL_ID = "toolInternalId";
    static final String INTERNAL_ID = "internalId";
    static final String DESCRIPTION = "description";
    static final String VALUE = "value";
    static final String DESCRIPTION_LC = "description_lc";
    static final String VALUE_LC = "value_lc";
    static final String CREATOR = "creator";
    static final String READER_GROUPS = "readerGroups";
    static final String READER_USERS = "readerUsers";
    protected Set<String> readerGroups;
    protected Set<String> readerUsers;
    protected String value;
    protected String description;
    protected String internalId;
    protected Set<String> toolInternalIds;
    protected String creator;	
    /**
     * A random UUID makes each new tag unequal to every other until internalId is overwritten.
     */
    public ToolTag() {
    	internalId = UUID.randomUUID().toString();
    	readerUsers = new HashSet<String>();
    	readerGroups = new HashSet<String>();
    	toolInternalIds = new HashSet<String>();
    }
    
    /**
     * okGroups and okUsers are kept by reference, not copied; a null argument keeps the empty set
     * made by this().
     */
    public ToolTag(String toolId, String name, String description, String creator, Set<String> okGroups, Set<String> okUsers) {
    	this();
    	toolInternalIds.add(toolId);
    	this.value = name;
    	this.description = description;
    	this.creator = creator;
    	if (null != okGroups) {
    		this.readerGroups = okGroups;
    	}
    	if (null != okUsers) {
    		this.readerUsers = okUsers;
    	}
    }
    /**
     * Unlike the reader sets, toolIds is stored without a null check, replacing the empty set from
     * this().
     */
    public ToolTag(Set<String> toolIds, String name, String description, String creator, Set<String> okGroups, Set<String> okUsers) {
    	this();
    	this.toolInternalIds = toolIds;
    	this.value = name;
    	this.description = description;
    	this.creator = creator;
    	if (null != okGroups) {
    		this.readerGroups = okGroups;
    	}
    	if (null != okUsers) {
    		this.readerUsers = okUsers;
    	}
    }
    
    /**
     * Builds a set from a JSON array, returning an empty set for null. Repeated entries collapse,
     * and each element is cast to String, so a non-string element raises ClassCastException.
     */
    public HashSet<String> setFromJSONArray(JSONArray jObjs) {
    	HashSet<String> aSet = new HashSet<String>();
        if (null == jObjs) {
        	return aSet;
        }
    	int i = 0;
        while (i < jObjs.length()) {
        	try {
		        aSet.add((String) jObjs.get(i));
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
        	i++;
        }
        return aSet;
    }
    /**
     * Does not call this(), so no UUID is made: a missing internalId key leaves it null. Missing
     * string keys give null, and missing arrays give empty sets.
     */
    public ToolTag(JSONObject json) {
    	this.value = json.optString(ToolTag.VALUE, null);
    	this.creator = json.optString(ToolTag.CREATOR, null);
    	this.description = json.optString(ToolTag.DESCRIPTION, null);
    	this.internalId = json.optString(ToolTag.INTERNAL_ID, null);
    	this.toolInternalIds = setFromJSONArray(json.optJSONArray(ToolTag.TOOL_INTERNAL_ID));
    	this.readerGroups = setFromJSONArray(json.optJSONArray(ToolTag.READER_GROUPS));
    	this.readerUsers = setFromJSONArray(json.optJSONArray(ToolTag.READER_USERS));
    }

    /**
     * Swaps a null set for an empty one so callers never receive null; the returned set is live.
     */
    public Set<String> getReaderGroups() {
    	if (null == readerGroups) {
    		readerGroups = new HashSet<String>();
    	}
		return readerGroups;
	}
	
	/**
	 * A null argument is ignored and the current set is kept; setReaderUsers behaves the same way.
	 */
	protected void setReaderGroups(Set<String> readers) {
		if (null != readers) {
			this.readerGroups = readers;
		}
	}
	public Set<String> getReaderUsers() {
    	if (null == readerUsers) {
    		readerUsers = new HashSet<String>();
    	}
		return readerUsers;
	}
	
	protected void setReaderUsers(Set<String> readers) {
		if (null != readers) {
			this.readerUsers = readers;
		}
	}
	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

    public void setValue(String value) {
        this.value = value;
    }

    public void setToolInternalIds(Set<String> toolInternalIds) {
        this.toolInternalIds = toolInternalIds;
    }

    public String getInternalId() {
        return internalId;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public Set<String> getToolInternalIds() {
        return toolInternalIds;
    }

    /**
     * Adds the id to the set rather than replacing it; an id that is already present leaves the
     * set unchanged.
     */
    public void setParentInternalId(String toolInternalId) {
    	if (!toolInternalIds.contains(toolInternalId)) {
    		this.toolInternalIds.add(toolInternalId);
    	}
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes internalId only, matching equals.
        result = prime * result + ((internalId == null) ? 0 : internalId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so an instance of a subclass never equals a plain ToolTag.
        if (getClass() != obj.getClass())
            return false;
        ToolTag other = (ToolTag) obj;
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
        // The superclass is Object, whose toString has no "[", so firstIdx is -1 and nothing from
        // it is copied.
        String parent = super.toString();
        int firstIdx = parent.indexOf("[");
        int lastIdx = parent.lastIndexOf("]");
        builder.append("ToolTag [");
        if (firstIdx>0 && firstIdx<lastIdx) {
        	builder.append(parent.substring(firstIdx+1,lastIdx));
        }
        builder.append("value='");
        builder.append(value);
        builder.append("'");
        builder.append(", creator='");
        builder.append(creator);
        builder.append("'");
        builder.append(", internalId='");
        builder.append(internalId);
        builder.append("'");
        builder.append(", toolIds=[");
        // The first flag puts commas only between elements: {"a","b"} prints as "a,b".
        boolean first = true;
        for (String t : toolInternalIds){
        	if (first) {
        		first = false;
        	} else {
        		builder.append(",");
        	}
        	builder.append(t);
        }
        builder.append("]");
        builder.append(", readerGroups=[");
        first = true;
        for (String rg : readerGroups){
        	if (first) {
        		first = false;
        	} else {
        		builder.append(",");
        	}
        	builder.append(rg);
        }
        builder.append("], readerUsers=[");
        first = true;
        for (String ru : readerUsers){
        	if (first) {
        		first = false;
        	} else {
        		builder.append(",");
        	}
        	builder.append(ru);
        }
        builder.append("]");
        builder.append("]");
        return builder.toString();
    }

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void addReaderGroup(String groupId) {
		if (null != readerGroups) {
			readerGroups.add(groupId);
		}
	}
	public void addReaderUser(String userId) {
		if (null != readerUsers) {
			readerUsers.add(userId);
		}
	}
	
	/**
	 * A null id is ignored.
	 */
	public void removeReaderGroup(String g) {
		if (null != g) {
			readerGroups.remove(g);
		}
	}
	@Override
	public JSONObject toJSONObject() {
		// Each set is copied into a JSON array; empty sets become empty arrays, which the JSON
		// constructor reads back as empty sets.
		JSONArray rg = new JSONArray();
        for (String g : readerGroups) {
        	rg.put(g);
        }
		JSONArray ug = new JSONArray();
        for (String g : readerUsers) {
        	ug.put(g);
        }
		JSONArray tg = new JSONArray();
        for (String t : toolInternalIds) {
        	tg.put(t);
        }
        return toJSONObjectHelper(tg, rg, ug);
	}
	/**
	 * putOpt skips null values, so a null value, creator, description or internalId leaves its key
	 * out, and the JSON constructor reads it back as null.
	 */
	JSONObject toJSONObjectHelper(JSONArray rTools, JSONArray rGroups, JSONArray rUsers) {
        JSONObject json = new JSONObject();
        try {
        	json.putOpt(ToolTag.READER_GROUPS, rGroups)
                .putOpt(ToolTag.READER_USERS, rUsers)
                .putOpt(ToolTag.VALUE, value)
        		.putOpt(ToolTag.CREATOR, creator)
        		.putOpt(ToolTag.DESCRIPTION,  description)
        		.putOpt(ToolTag.INTERNAL_ID, internalId)
        		.putOpt(ToolTag.TOOL_INTERNAL_ID, rTools);
        } catch (JSONException e) {
            // Wrapped unchecked so toJSONObject needs no checked-exception handling.
            throw new RuntimeException(e);
        }
        return json;
	}
	
}
