/*
 * Looks up values in a JSON object by a slash-separated path. Each segment is either "name" or
 * "name:index" for an array element. getValue descends through nested objects one segment at a
 * time.
 */
package com.mellario.skyproxy.tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonContext {
	class JsonKey {
		String _key;

		public String getKey() {
			return _key;
		}

		public void setKey(String key) {
			this._key = key;
		}

		Integer _index;

		public Integer getIndex() {
			return _index;
		}

		public void setIndex(Integer index) {
			this._index = index;
		}
	}

	/**
	 * Returns null instead of throwing when the text is not a valid JSON object.
	 */
	public static JsonContext Create(String json) {
		JsonContext result = null;
		try {
			result = new JsonContext(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Example: for {"a":{"b":[10,20]}}, the path "a/b:1" resolves a to an object and then returns
	 * 20. The first non-object value ends the walk, even with segments left, so "a/b:1/c" also
	 * returns 20. A path that ends on an object returns null.
	 */
	public Object getValue(String key) {
		Object result;
		JSONObject tempJson = this._jsonObject;
		JsonKey[] keys = this.getKeys(key);
		for (JsonKey jsk : keys) {
			result = this.get(tempJson, jsk);
			if (result == null)
				return null;
			if (result instanceof JSONObject) {
				tempJson = (JSONObject) result;
			} else
				return result;
		}
		return null;
	}

	JSONObject _jsonObject;

	JsonContext(String json) throws JSONException {
		_jsonObject = new JSONObject(json);
	}

	/**
	 * A missing key, non-array value or out-of-range index is caught and yields null.
	 */
	Object get(JSONObject json, JsonKey key) {
		Object result = null;

		try {
			if (key.getIndex() == null) {
				result = json.get(key.getKey());

			} else {
				result = json.getJSONArray(key.getKey()).get(key.getIndex());

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * In "b:1:5" only the first index part is used. A non-numeric index throws
	 * NumberFormatException to the caller.
	 */
	JsonKey[] getKeys(String key) {
		String[] jsonkeys = key.split("/");
		List<JsonKey> keys = new ArrayList<JsonKey>();
		String temp[];
		JsonKey jsonKey;

		for (String string : jsonkeys) {
			temp = string.split(":");
			jsonKey = new JsonKey();
			if (temp.length > 0) {
				if (temp.length == 1) {
					jsonKey.setKey(temp[0]);
					jsonKey.setIndex(null);
				} else if (temp.length >= 2) {
					jsonKey.setKey(temp[0]);
					jsonKey.setIndex(Integer.parseInt(temp[1]));
				}
				keys.add(jsonKey);
			}
		}

		return keys.toArray(new JsonKey[] {});
	}

}
