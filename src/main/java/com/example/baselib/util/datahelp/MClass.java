package com.example.baselib.util.datahelp;

import com.example.baselib.utils.util.MTextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Reflection helpers that read fields by name, dump them as text, and copy properties through
 * getters and setters.
 */
public class MClass {

	/**
	 *获取指定类的,指定字段的值
	 */
	public static String superGetMethod(Object record, String name) { // 根据属性名获取属性值
		try {
			Field[] fields = record.getClass().getDeclaredFields();
			for (Field fd : fields) {
				// Only fields declared on the record's own class match, and the name must match
				// exactly.
				if (name.equals("" + fd.getName())) {
					fd.setAccessible(true);
					// A null field value throws inside the try, so it returns "" just like a field
					// that is not found.
					return "" + fd.get(record).toString();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	
	/**
	 * 得到字段键和值的映射
	 * @param filedstr 格式: Color;remark;Number;Shape
	 */
	public static HashMap<String, String> getKeyAndValue(Object record,
			String filedstr) {
		HashMap<String, String> maps = new HashMap<String, String>();

		// Empty segments such as the middle of "a;;b" are skipped; an unknown name maps to "".
		if (MTextUtils.notEmpty(filedstr)) {
			String[] fileds = filedstr.split(";");
			if (fileds.length > 0) {
				for (String filed : fileds) {
					if (MTextUtils.notEmpty(filed))
						maps.put(filed, superGetMethod(record, filed));
				}
			}
		}

		return maps;
	}

	/**
	 * 返回对象的键与值
	 */
	public static String superToString(Object obj) { // toString()
		// A null obj throws here, outside the try. Output looks like "[User],name:Tom,age:3".
		Class<?> clazz = obj.getClass();
		String info = "[" + clazz.getSimpleName() + "]"; // 类名
		Field[] fields = clazz.getDeclaredFields(); // 获取所有属性，含私有属性
		try {
			for (Field fd : fields) {
				String name = "" + fd.getName();
				fd.setAccessible(true);
				info += "," + name + ":" + fd.get(obj);
			}

		} catch (Exception e) {
			// An access failure ends the loop; the fields read so far are still returned.
			e.printStackTrace();
		}

		return "" + info;
	} // End toString()

	
	/**
	 * 调用对象中的get方法,向另外一个对象赋值
	 * @param obj1 为要赋值的对象
	 * @param obj2 为被赋值对象
	 */
	public static void superCopyIn(Object obj1, Object obj2) {
		if (obj1 == null || obj2 == null)
			return;

		String obj1ClassName = obj1.getClass().getSimpleName();
		String obj2ClassName = obj2.getClass().getSimpleName();

		if (obj1ClassName == null || obj2ClassName == null)
			return;

		// Only simple names are compared, so same-named classes from different packages also pass.
		if (obj1ClassName.equals(obj2ClassName)) {
			try {
				Method[] methods = obj1.getClass().getMethods(); // 获取obj1类的所有public方法
				for (Method method : methods) {
					String methodName = method.getName(); // 获取方法名称
					// Any public method whose name starts with "set" counts. Its name from the fourth
					// character on, prefixed with "get", or with "is" for a boolean, must be declared
					// on obj1's own class.
					if (methodName.startsWith("set")) { // 查找SET方法
						String columnName = methodName.substring(3,
								methodName.length());
						String getColumn = "get" + columnName;
						Method getter;
						try {
							getter = obj1.getClass().getDeclaredMethod(getColumn);
						} catch (NoSuchMethodException e) {
							getter = obj1.getClass().getDeclaredMethod("is" + columnName);
						}
						method.invoke(obj2, getter.invoke(obj1));
					}

				}
			} catch (Exception e) {
				// The first failing property stops the copy; properties copied before it remain
				// set on obj2.
				System.out.println("coyp hava error");
				e.printStackTrace();
			}

		} else {
			System.out.println("Object must be same class!");
		}

	} // End superCopyIn()
	
}
