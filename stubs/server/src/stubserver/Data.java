// Backend stand-in (stubs/server): the data it keeps, loaded from data.json and changed by the requests.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Data {
	final Map<String, Object> root;

	@SuppressWarnings("unchecked")
	Data(String json) {
		root = (Map<String, Object>) Json.parse(json);
	}

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> list(String name) {
		return (List<Map<String, Object>>) root.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first row of the list whose field equals the value (compared as text). */
	Map<String, Object> find(String list, String field, Object value) {
		for (Map<String, Object> row : list(list)) {
			if (String.valueOf(row.get(field)).equals(String.valueOf(value))) return row;
		}
		return null;
	}

	/** A new id for the list: one more than the largest numeric id in it. */
	int nextId(String list, String field) {
		int max = 0;
		for (Map<String, Object> row : list(list)) {
			try {
				max = Math.max(max, Integer.parseInt(String.valueOf(row.get(field))));
			} catch (NumberFormatException ignored) {
			}
		}
		return max + 1;
	}
}
