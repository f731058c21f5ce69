/*
 * Converts between plain Java objects and org.json values by reflection. Serialization reads an
 * object's public fields, sending ArrayList values through toJsonArray and other non-scalar values
 * back through toJsonObject, so nested objects become nested JSON objects. Deserialization goes
 * the other way through public setters: each setter's name gives the JSON key, and nested objects
 * and list elements are built with no-argument constructors and filled recursively.
 * fillFromJsonString and fillList are thin entry points onto fillFromJsonObject.
 */
package com.renretec.manicure.util;

import android.annotation.SuppressLint;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bean对象与json之间的转换
 */
@SuppressLint("DefaultLocale")
public class BeanJsonConverter {

	/**
	 * 把一个Bean对象转成json字符串
	 * 
	 * @param bean
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws JSONException
	 */
	public static String toJsonString(Object bean)
			throws IllegalArgumentException, IllegalAccessException,
			JSONException {
		JSONObject json = toJsonObject(bean);
		if (json == null) {
			return null;
		}
		return json.toString();
	}

	/**
	 * 把一个Bean对象转成JSONObject
	 * 
	 * @param bean
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws JSONException
	 */
	public static JSONObject toJsonObject(Object bean)
			throws IllegalArgumentException, IllegalAccessException,
			JSONException {
		JSONObject json = new JSONObject();
		// getFields returns only public fields, inherited ones included, so private or protected
		// fields never reach the JSON; fields holding null are left out instead of being written
		// as JSON null.
		Field fields[] = bean.getClass().getFields();
		for (int i = 0, len = fields.length; i < len; i++) {
			Field field = fields[i];
			Object obj = fields[i].get(bean);
			if (obj == null) {
				continue;
			}
			// Only ArrayList is matched here; other List implementations fall through to the
			// nested-object branch below.
			if (obj instanceof ArrayList) {
				json.put(field.getName(), toJsonArray(obj));
				continue;
			}
			if (obj instanceof Double || obj instanceof Integer
					|| obj instanceof Float || obj instanceof Long
					|| obj instanceof String || obj instanceof Boolean) {
				json.put(field.getName(), field.get(bean));
				continue;
			} else {
				// Any other value is serialized as a bean from its own public fields, one
				// recursion level per nesting level.
				JSONObject jsonObj = toJsonObject(field.get(bean));
				json.put(field.getName(), jsonObj);
			}

		}
		return json;
	}

	/**
	 * 把一个List转成JSONArray
	 * 
	 * @param obj
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws JSONException
	 */
	public static JSONArray toJsonArray(Object obj)
			throws IllegalArgumentException, IllegalAccessException,
			JSONException {
		// The argument must be an ArrayList or the cast throws ClassCastException. An empty list
		// yields null rather than an empty JSONArray, which callers must handle.
		ArrayList temp = (ArrayList) obj;
		JSONArray array = null;
		if (temp.size() < 1) {
			return array;
		}
		array = new JSONArray();
		int count = temp.size();
		for (int i = 0; i < count; i++) {
			Object child = temp.get(i);
			// Null elements are dropped, so a list [a, null, b] becomes a two-element array and
			// later indices shift down by one.
			if (child == null) {
				continue;
			}
			if (child instanceof Double || child instanceof Integer
					|| child instanceof Float || child instanceof Long
					|| child instanceof String) {
				array.put(temp.get(i));
			} else {
				JSONObject jsonObj = toJsonObject(temp.get(i));
				array.put(jsonObj);
			}
		}
		return array;

	}

	/**
	 * 把一个Json字符串转成Bean对象
	 * 
	 * @param bean
	 * @param jsonStr
	 * @throws JSONException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 */
	public static void fillFromJsonString(Object bean, String jsonStr)
			throws JSONException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException,
			InstantiationException, ClassNotFoundException {
		JSONObject json = new JSONObject(jsonStr);
		fillFromJsonObject(bean, json);
	}

	/**
	 * 把一个JSONObject转成一个Bean对象
	 * 
	 * @param bean
	 * @param json
	 * @throws JSONException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 */
	@SuppressLint("DefaultLocale")
	public static void fillFromJsonObject(Object bean, JSONObject json)
			throws JSONException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException,
			InstantiationException, ClassNotFoundException {
		// getMethods lists public methods only, inherited ones included, in no fixed order, so the
		// order in which setters are called is unspecified.
		Method[] methods = bean.getClass().getMethods();
		for (int i = 0, len = methods.length; i < len; i++) {
			String methodName = methods[i].getName();
			if (methodName.startsWith("set")) {
				String filedName = methodName.substring(3);
				// The JSON key is the setter name without "set" and with its first letter
				// lowercased, e.g. setUserName reads key userName; keys absent from the JSON leave
				// that property untouched.
				filedName = filedName.substring(0, 1).toLowerCase() + filedName.substring(1);
				if (json.has(filedName)) {
					Object filedValue = json.opt(filedName);
					if (filedValue instanceof JSONObject) {
						// The setter's declared parameter type needs an accessible no-argument
						// constructor; it is instantiated and filled from the nested object before
						// being passed in.
						Object object = methods[i].getParameterTypes()[0]
								.newInstance();
						fillFromJsonObject(object, (JSONObject) filedValue);
						methods[i].invoke(bean, object);
					} else if (filedValue instanceof JSONArray) {
						// Only parameters that can take an ArrayList, such as List or ArrayList,
						// accept arrays; otherwise the array value is ignored.
						if (methods[i].getParameterTypes()[0]
								.isAssignableFrom(ArrayList.class)) {
							// The element class comes from the generic argument's string form with
							// its first six characters removed, e.g. "class com.x.Item" becomes
							// "com.x.Item", so the parameter must be declared with a concrete
							// class argument.
							Class entityCls = Class
									.forName(((ParameterizedType) methods[i]
											.getGenericParameterTypes()[0])
											.getActualTypeArguments()[0]
											.toString().substring(6));
							ArrayList entityList = new ArrayList();
							JSONArray arrayJson = (JSONArray) filedValue;
							// An empty array leaves the setter uncalled rather than setting an
							// empty list.
							if (arrayJson == null || arrayJson.length() <= 0) {
								continue;
							}
							Object object = arrayJson.get(0);
							// The first element decides the mode: if it is an object, every
							// element is read with getJSONObject, which throws JSONException for
							// any later element that is not an object.
							if (object instanceof JSONObject) {
								Object entity = entityCls.newInstance();
								fillFromJsonObject(entity,
										(JSONObject) arrayJson.get(0));
								entityList.add(entity);
								for (int j = 1, count = arrayJson.length(); j < count; j++) {
									entity = entityCls.newInstance();
									fillFromJsonObject(entity,
											arrayJson.getJSONObject(j));
									entityList.add(entity);
								}
							} else {
								// Scalars are converted through their string form, e.g. JSON 42
								// becomes "42" and then Long 42 for a Long list; element types
								// other than String, Long and Integer get the raw JSON value.
								for (int j = 0, count = arrayJson.length(); j < count; j++) {
									Object entity = arrayJson.get(j);
									if (entityCls.equals(String.class)) {
										entityList.add(entity.toString());
									} else if (entityCls.equals(Long.class)
											|| entityCls.equals(long.class)) {
										entityList.add(Long.valueOf(entity
												.toString()));
									} else if (entityCls.equals(Integer.class)
											|| entityCls.equals(int.class)) {
										entityList.add(Integer.valueOf(entity
												.toString()));
									} else {
										entityList.add(arrayJson.get(j));
									}
								}
							}
							methods[i].invoke(bean, entityList);
						}
					} else { // 如果是String类型就toString
						// Single values use the same string-based conversion; a value like 3.5
						// fails Long.valueOf or Integer.valueOf with NumberFormatException, and
						// other parameter types get the raw value, where invoke throws
						// IllegalArgumentException on a type mismatch.
						if (methods[i].getParameterTypes()[0]
								.equals(String.class)) {
							methods[i].invoke(bean, filedValue.toString());
						} else if (methods[i].getParameterTypes()[0]
								.equals(Long.class)
								|| methods[i].getParameterTypes()[0]
										.equals(long.class)) {
							methods[i].invoke(bean,
									Long.valueOf(filedValue.toString()));
						} else if (methods[i].getParameterTypes()[0]
								.equals(Integer.class)
								|| methods[i].getParameterTypes()[0]
										.equals(int.class)) {
							methods[i].invoke(bean,
									Integer.valueOf(filedValue.toString()));
						} else {
							methods[i].invoke(bean, filedValue);
						}
					}
				}
			}
		}
	}

	/**
	 * 填充
	 * 
	 * @param list
	 * @param json
	 * @param cls
	 */
	public static void fillList(List list, JSONArray json, Class cls) {
		// A null or empty array leaves the list unchanged.
		if (null == json || json.length() <= 0) {
			return;
		}
		Object temp = null;
		for (int i = 0; i < json.length(); i++) {
			// Each element gets a fresh instance of cls filled from its JSON object; exceptions
			// are printed instead of thrown, so one failing element does not stop the loop and the
			// list still receives an entry for it.
			try {
				temp = cls.newInstance();
				BeanJsonConverter.fillFromJsonObject(temp,
						json.getJSONObject(i));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			list.add(temp);
		}
	}
}
