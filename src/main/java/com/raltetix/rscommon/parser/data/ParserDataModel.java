/*
 * Gives subclasses a reflective toString() that prints one "[name] value" line per field. It
 * writes public non-final fields from getClass().getFields(), inherited ones included, and then
 * walks the class chain upward from the runtime class, adding each class's protected and private
 * fields. Package-private fields appear in neither pass, and static fields are not filtered out.
 */
package com.raltetix.rscommon.parser.data;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class ParserDataModel {
    /**
     * [{Field Name}] {Field value}
     */
    private String describeField(Field field) {
        String desc = String.format("[%s] ", field.getName());
        try {
            desc += valueToString(field.get(this));
        } catch (IllegalAccessException e) {
            // A failed read is written into the line rather than thrown, so the remaining fields
            // still print.
            desc += "ERROR;" + e.getMessage();
        }
        return desc;
    }

    /**
     * 자식 클래스부터 루트 super 클래스(ParserDataModel)까지 protected 변수 및 private field name/value 구성.
     */
    private void appendFields(StringBuffer buffer, Class clz) {
        Field[] fields = clz.getDeclaredFields();
        for (Field f : fields) {
            int modifier = f.getModifiers();
            if (Modifier.isProtected(modifier) || Modifier.isPrivate(modifier)) {
                f.setAccessible(true);
                buffer.append(describeField(f) + "\n");
            }
        }
        Class superClass = clz.getSuperclass();
        // isAssignableFrom(Object.class) is true only for Object, so the walk stops before Object;
        // for Child -> Parent -> ParserDataModel, all three classes are scanned.
        if (!superClass.isAssignableFrom(Object.class)) {
            appendFields(buffer, clz.getSuperclass());
        }
    }

    /**
     * value to string.
     */
    private String valueToString(Object value) {

        if (value != null && value.getClass().isArray()) {
            // 입력이 array인 경우
            int length = Array.getLength(value);
            StringBuffer buffer = new StringBuffer();

            buffer.append("[");
            if (length > 0) {
                // The first element is written before the loop so commas fall only between
                // elements. {1, 2} gives "[1,2]", an empty array gives "[]", and nested arrays
                // recurse.
                buffer.append(valueToString(Array.get(value, 0)));
            }
            for (int i = 1; i < length; i++) {
                buffer.append(",");
                buffer.append(valueToString(Array.get(value, i)));
            }

            buffer.append("]");
            return buffer.toString();
        } else {
            // 기본적인 출력
            return (value == null) ? "null" : value.toString();
        }
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        Field fields[] = getClass().getFields();
        for (Field f : fields) {
            if (!Modifier.isFinal(f.getModifiers())) {
                buffer.append(describeField(f));
                buffer.append("\n");
            }
        }

        appendFields(buffer, getClass());

        return buffer.toString();
    }

}
