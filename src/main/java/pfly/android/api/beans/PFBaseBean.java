package pfly.android.api.beans;

import com.google.gson.Gson;

/**
 * Base of the request and response beans: a bean is its fields, written as JSON.
 */
public class PFBaseBean {

	public String toJsonString() {
		return new Gson().toJson(this);
	}
}
