/* Facebook SDK stand-in (stubs/): a user of the graph, read from its JSON fields. */
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser {
	final JSONObject fields;

	public GraphUser(JSONObject fields) {
		this.fields = fields;
	}

	/** The field's value, or null where the user has none. */
	public Object getProperty(String name) {
		return fields.opt(name);
	}
}
