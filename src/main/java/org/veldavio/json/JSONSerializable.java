/*
 * Declares the single conversion to a Jettison JSON object that models implement.
 */
package org.veldavio.json;

import org.codehaus.jettison.json.JSONObject;

/**
 * A model that writes itself as a JSON object.
 */
public interface JSONSerializable {

	JSONObject toJSONObject();

}
