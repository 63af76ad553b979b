/*
 * Copies values between objects and maps by reflection: one method reads every declared field into
 * a map keyed by field name, the other turns each map key into a setter name and calls it on the
 * given object.
 */
package com.example.baselib.util.datahelp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class DataUtils {
	/**
	 * 把一个对象转换成map集合
	 * @param obj	要转换的对象
	 * @return		以属性名为key，属性值为value的map集合
	 */
	public static Map<String,Object> ConvertObjToMap(Object obj){
		Map<String,Object> reMap = new HashMap<String,Object>();
		if (obj == null)
			return null;
		// Only fields declared on the object's own class are read, static ones included; inherited
		// fields are not.
		Field[] fields = obj.getClass().getDeclaredFields();
		try {
			for(int i=0;i<fields.length;i++){
				try {
					Field f = obj.getClass().getDeclaredField(fields[i].getName());
					f.setAccessible(true);
					Object o = f.get(obj);
					reMap.put(fields[i].getName(), o);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
					// Any reflective failure discards the partial map and returns null.
					return null;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return null;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					return null;
				}    
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		}
		return reMap;
	}

	/**
	 * 把map对象转换成对应的javabean
	 * @param map		以属性名为key，属性值为value的map集合
	 * @param classname	目标类的完整类名
	 * @param obj		要赋值的对象
	 * @return			赋值后的对象
	 */
	public static Object ConvertMaptoObj(Map<String,Object> map, String classname, Object obj){
		Locale locale=Locale.getDefault();
		try {

			Class<?> classType = Class.forName(classname);
			Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				String setterName = "set";
				Map.Entry<String, Object> entry = it.next();
				String key = entry.getKey();
				Object value = entry.getValue();
				// 属性名首字母大写，拼成setter名: userName gives setUserName
				String top = key.substring(0, 1);
				top = top.toUpperCase(locale);
				key = top + key.substring(1);
				setterName += key;
				// The setter must take exactly the value's runtime class. A null value, an empty
				// key or a missing setter throws here, the catch below logs it, and the remaining
				// entries are skipped while earlier ones stay set.
				Method m = classType.getMethod(setterName,
						new Class<?>[] { value.getClass() });
				m.invoke(obj, new Object[] { value });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

}
