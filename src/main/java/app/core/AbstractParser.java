package app.core;

import com.raltetix.rscommon.parser.data.ParserDataModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills a ParserDataModel from a parsed reply: each entry goes to the fields and methods whose
 * ParserKey names it, in the model's class and its superclasses. The subclass says what its
 * raw values are (objects, arrays, text).
 */
public abstract class AbstractParser {
    private boolean ignorePassedUnknownField = false;

    /** With true, entries no field or method takes are skipped silently instead of logged. */
    protected void setOption(boolean ignorePassedUnknownField) {
        this.ignorePassedUnknownField = ignorePassedUnknownField;
    }

    protected abstract boolean isArrayNode(Object obj);

    protected abstract boolean isObjectNode(Object obj);

    protected abstract DataSource wrapObject(Object obj);

    protected abstract ParserArrayNode wrapArray(Object obj);

    public Object parse(Class<? extends ParserDataModel> type, DataSource node) throws CodedException {
        ParserDataModel model = newInstance(type);
        for (String key : node.getKeys()) {
            Object value = node.getValue(key);
            if (value == null || value == org.json.JSONObject.NULL) {
                continue;
            }
            if (!assign(model, key, value) && !this.ignorePassedUnknownField) {
                Logger2.debug("[PARSER] " + type.getSimpleName() + " has no key " + key);
            }
        }
        return model;
    }

    private boolean assign(ParserDataModel model, String key, Object value) throws CodedException {
        boolean taken = false;
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ParserKey parserKey = field.getAnnotation(ParserKey.class);
                if (parserKey != null && matches(parserKey.value(), key)) {
                    setField(model, field, value);
                    taken = true;
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                ParserKey parserKey = method.getAnnotation(ParserKey.class);
                if (parserKey != null && matches(parserKey.value(), key)) {
                    invoke(model, method, key, value);
                    taken = true;
                }
            }
        }
        return taken;
    }

    private static boolean matches(String pattern, String key) {
        if (pattern.length() > 1 && pattern.startsWith("/") && pattern.endsWith("/")) {
            return key.matches(pattern.substring(1, pattern.length() - 1));
        }
        return pattern.equals(key);
    }

    private void setField(ParserDataModel model, Field field, Object value) throws CodedException {
        try {
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (List.class.isAssignableFrom(type)) {
                Type generic = field.getGenericType();
                Type itemType = generic instanceof ParameterizedType
                        ? ((ParameterizedType) generic).getActualTypeArguments()[0] : String.class;
                List<Object> list = new ArrayList<>();
                for (Object item : elements(value)) {
                    list.add(convert(item, (Class<?>) itemType));
                }
                field.set(model, list);
            } else {
                List<Object> items = elements(value);
                if (!items.isEmpty()) {
                    Object converted = convert(items.get(items.size() - 1), type);
                    if (converted != null) {
                        field.set(model, converted);
                    }
                }
            }
        } catch (IllegalAccessException | ClassCastException e) {
            throw new CodedException(63101, e);
        }
    }

    private void invoke(ParserDataModel model, Method method, String key, Object value) throws CodedException {
        try {
            method.setAccessible(true);
            Class<?>[] params = method.getParameterTypes();
            for (Object item : elements(value)) {
                if (params.length == 2) {
                    method.invoke(model, key, convert(item, String.class));
                } else {
                    method.invoke(model, convert(item, params[0]));
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new CodedException(63101, e);
        }
    }

    /** An array's elements, or the value alone. */
    private List<Object> elements(Object value) throws CodedException {
        List<Object> items = new ArrayList<>();
        if (isArrayNode(value)) {
            ParserArrayNode array = wrapArray(value);
            for (int i = 0; i < array.size(); i++) {
                items.add(array.get(i));
            }
        } else {
            items.add(value);
        }
        return items;
    }

    /** Converts a raw value to the type given; null for blank text of a number type. */
    @SuppressWarnings("unchecked")
    private Object convert(Object value, Class<?> type) throws CodedException {
        if (isObjectNode(value)) {
            if (ParserDataModel.class.isAssignableFrom(type)) {
                return parse((Class<? extends ParserDataModel>) type, wrapObject(value));
            }
            throw new CodedException(63101, "Object value for " + type.getName());
        }
        String text = String.valueOf(value);
        if (type == String.class || type == Object.class) {
            return text;
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(text.trim());
        }
        if (text.trim().isEmpty()) {
            return null;
        }
        try {
            if (type == int.class || type == Integer.class) {
                return Integer.parseInt(text.trim());
            } else if (type == long.class || type == Long.class) {
                return Long.parseLong(text.trim());
            } else if (type == double.class || type == Double.class) {
                return Double.parseDouble(text.trim());
            } else if (type == float.class || type == Float.class) {
                return Float.parseFloat(text.trim());
            }
        } catch (NumberFormatException e) {
            throw new CodedException(63101, e);
        }
        throw new CodedException(63101, "Unsupported type " + type.getName());
    }

    private static ParserDataModel newInstance(Class<? extends ParserDataModel> type) throws CodedException {
        try {
            Constructor<? extends ParserDataModel> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new CodedException(63101, e);
        }
    }
}
