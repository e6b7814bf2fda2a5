package org.veldavio.datamanager.core;

import org.veldavio.json.JSONSerializable;

/**
 * A data format that a file parameter accepts.
 */
public interface GSDataFormat extends JSONSerializable {

}
