/*
 * Turns JSON text into objects by reflection: getObjectDatas and getArrayDatas create beans
 * through the no-argument constructor and hand each JSON object to fill, which copies matching
 * values into String fields. getVersionContent reads two keys into a Version directly. Errors are
 * printed and swallowed, so callers get partial results, not exceptions.
 */
package com.gallavik.nyzf.utils;

import com.gallavik.nyzf.pojo.Version;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON 解析：按字段名（不区分大小写）把 JSON 对象的值填入实体类的 String 字段，
 * 嵌套的数组或对象以其 JSON 文本填入
 */
public class JsonPaser {

	//解析一个对象
	public static <T> T getObjectDatas(Class<T> clazz, String json) {
		try {
			// If newInstance fails the method returns null; a JSON error after that still returns
			// the bean, empty or partly filled.
			T bean = clazz.newInstance();
			try {
				fill(bean, new JSONObject(json));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	//解析一个数组
	public static <T> List<T> getArrayDatas(Class<T> clazz, String json) {
		List<T> list = new ArrayList<T>();
		try {
			// A failure on one element ends the loop but keeps the beans already added; a bad
			// third element yields a list of two.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				T bean = clazz.newInstance();
				fill(bean, array.getJSONObject(i));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	//解析版本信息
	public static Version getVersionContent(String versionString) {
		Version vs = new Version();
		try {
			JSONObject job = new JSONObject(versionString);
			// A missing versioncode throws here, so updatecontent is not read either and the
			// Version is returned as far as it was set.
			vs.setVersioncode(job.getString("versioncode"));
			vs.setUpdatecontent(job.getString("updatecontent"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vs;
	}

	private static void fill(Object bean, JSONObject obj) throws Exception {
		// getDeclaredFields covers only the class itself, so String fields inherited from a
		// superclass are never filled.
		Field[] fields = bean.getClass().getDeclaredFields();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			for (Field field : fields) {
				// Only String fields take values; keys without a matching field are skipped, and
				// if two fields differ only in case, the first one getDeclaredFields returns wins.
				if (field.getType() == String.class && field.getName().equalsIgnoreCase(key)) {
					field.setAccessible(true);
					// A JSON null becomes a Java null, not text; setAccessible lets private fields
					// be written.
					field.set(bean, obj.isNull(key) ? null : obj.getString(key));
					break;
				}
			}
		}
	}
}
