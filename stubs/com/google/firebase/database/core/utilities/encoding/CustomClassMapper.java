// Stand-in for firebase-database's CustomClassMapper (not served by any Maven registry): turns the
// app's model objects into plain values (Map, List, String, Boolean, numbers) for the local data
// tree, and plain values back into model objects, the way Firebase maps them: public fields and
// getters/setters, @Exclude skipped, numbers widened or narrowed to the declared type.
package com.google.firebase.database.core.utilities.encoding;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.Exclude;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomClassMapper {

    /** A model object, map or list as plain values: Map, List, String, Boolean, Long, Double... */
    public static Object convertToPlainJavaTypes(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        if (o instanceof Number) {
            if (o instanceof Integer || o instanceof Long || o instanceof Double || o instanceof Float
                    || o instanceof Short || o instanceof Byte) {
                return o;
            }
            throw new DatabaseException("Numbers of type " + o.getClass().getSimpleName()
                    + " are not supported, please use an int, long, float or double");
        }
        if (o instanceof Map) {
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                result.put((String) entry.getKey(), convertToPlainJavaTypes(entry.getValue()));
            }
            return result;
        }
        if (o instanceof Collection) {
            if (!(o instanceof List)) {
                throw new DatabaseException("Serializing Collections is not supported, please use Lists instead");
            }
            List<Object> result = new ArrayList<>();
            for (Object item : (List<?>) o) {
                result.add(convertToPlainJavaTypes(item));
            }
            return result;
        }
        if (o.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        if (o instanceof Character) {
            throw new DatabaseException("Characters are not supported, please use Strings");
        }
        Map<String, Object> result = new HashMap<>();
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (isProperty(field) && !result.containsKey(field.getName())) {
                    try {
                        result.put(field.getName(), convertToPlainJavaTypes(field.get(o)));
                    } catch (IllegalAccessException e) {
                        throw new DatabaseException("Failed to read field " + field.getName(), e);
                    }
                }
            }
        }
        for (Method method : o.getClass().getMethods()) {
            if (isGetter(method)) {
                try {
                    result.put(propertyName(method.getName()), convertToPlainJavaTypes(method.invoke(o)));
                } catch (ReflectiveOperationException e) {
                    throw new DatabaseException("Failed to call getter " + method.getName(), e);
                }
            }
        }
        return result;
    }

    /** A plain value read from the data tree as an instance of the given class. */
    public static <T> T convertToCustomClass(Object o, Class<T> clazz) {
        @SuppressWarnings("unchecked")
        T result = (T) deserialize(o, clazz);
        return result;
    }

    private static Object deserialize(Object o, Type type) {
        if (o == null) {
            return null;
        }
        if (type instanceof WildcardType) {
            return deserialize(o, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof GenericArrayType) {
            throw new DatabaseException("Generic Arrays are not supported, please use Lists instead");
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            Type[] arguments = parameterized.getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                if (arguments[0] != String.class) {
                    throw new DatabaseException("Only Maps with string keys are supported, but found Map with key type " + arguments[0]);
                }
                if (!(o instanceof Map)) {
                    throw new DatabaseException("Expected a Map while deserializing, but got a " + o.getClass());
                }
                Map<String, Object> result = new HashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                    result.put((String) entry.getKey(), deserialize(entry.getValue(), arguments[1]));
                }
                return result;
            }
            if (List.class.isAssignableFrom(raw)) {
                if (!(o instanceof List)) {
                    throw new DatabaseException("Expected a List while deserializing, but got a " + o.getClass());
                }
                List<Object> result = new ArrayList<>();
                for (Object item : (List<?>) o) {
                    result.add(deserialize(item, arguments[0]));
                }
                return result;
            }
            return deserializeBean(o, raw);
        }
        if (!(type instanceof Class)) {
            throw new DatabaseException("Class " + type + " is not supported");
        }
        Class<?> clazz = (Class<?>) type;
        if (clazz == Object.class) {
            return o;
        }
        if (clazz == String.class) {
            if (o instanceof String) {
                return o;
            }
            throw new DatabaseException("Failed to convert value of type " + o.getClass().getName() + " to String");
        }
        if (clazz == Boolean.class || clazz == boolean.class) {
            if (o instanceof Boolean) {
                return o;
            }
            throw new DatabaseException("Failed to convert value of type " + o.getClass().getName() + " to boolean");
        }
        if (clazz == Integer.class || clazz == int.class) {
            double value = number(o, "int").doubleValue();
            if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + value
                        + ". Did you mean to use a long or double instead of an int?");
            }
            return ((Number) o).intValue();
        }
        if (clazz == Long.class || clazz == long.class) {
            Number number = number(o, "long");
            if (number instanceof Double && (number.doubleValue() < Long.MIN_VALUE || number.doubleValue() > Long.MAX_VALUE)) {
                throw new DatabaseException("Numeric value out of 64-bit long range: " + number
                        + ". Did you mean to use a double instead of a long?");
            }
            return number.longValue();
        }
        if (clazz == Double.class || clazz == double.class) {
            return number(o, "double").doubleValue();
        }
        if (clazz == Float.class || clazz == float.class) {
            return number(o, "float").floatValue();
        }
        if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz) || clazz == Character.class) {
            throw new DatabaseException("Deserializing values to " + clazz.getSimpleName() + " is not supported");
        }
        if (clazz.isArray()) {
            throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
        }
        if (clazz.isEnum()) {
            if (!(o instanceof String)) {
                throw new DatabaseException("Expected a String while deserializing to enum " + clazz + " but got a " + o.getClass());
            }
            for (Object constant : clazz.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(o)) {
                    return constant;
                }
            }
            throw new DatabaseException("Could not find enum value of " + clazz.getName() + " for value \"" + o + "\"");
        }
        if (Map.class.isAssignableFrom(clazz) || List.class.isAssignableFrom(clazz)) {
            if (!clazz.isInstance(o)) {
                throw new DatabaseException("Expected a " + clazz.getSimpleName() + " while deserializing, but got a " + o.getClass());
            }
            return o;
        }
        return deserializeBean(o, clazz);
    }

    private static Number number(Object o, String target) {
        if (o instanceof Integer || o instanceof Long || o instanceof Double || o instanceof Float) {
            return (Number) o;
        }
        throw new DatabaseException("Failed to convert a value of type " + o.getClass().getName() + " to " + target);
    }

    private static Object deserializeBean(Object o, Class<?> clazz) {
        if (!(o instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + o.getClass().getName() + " to type " + clazz.getName());
        }
        Object bean;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + clazz.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to create an instance of " + clazz.getName(), e);
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
            String name = (String) entry.getKey();
            Method setter = findSetter(clazz, name);
            try {
                if (setter != null) {
                    setter.invoke(bean, deserialize(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = findField(clazz, name);
                // An entry with no matching setter or field is dropped silently, whereas Firebase
                // logs a warning for it unless the class carries @IgnoreExtraProperties.
                if (field != null) {
                    field.set(bean, deserialize(entry.getValue(), field.getGenericType()));
                }
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                throw new DatabaseException("Failed to set property " + name + " of " + clazz.getName(), e);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> clazz, String property) {
        for (Method method : clazz.getMethods()) {
            if (method.getName().startsWith("set") && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())
                    && !method.isAnnotationPresent(Exclude.class)
                    && propertyName(method.getName()).equals(property)) {
                return method;
            }
        }
        return null;
    }

    /** A public field of that name (final ones too), or any field a public getter reads out. */
    private static Field findField(Class<?> clazz, String property) {
        boolean hasGetter = false;
        for (Method method : clazz.getMethods()) {
            hasGetter |= isGetter(method) && propertyName(method.getName()).equals(property);
        }
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(property) && !Modifier.isStatic(field.getModifiers())
                        && (isProperty(field) || hasGetter && !Modifier.isTransient(field.getModifiers()))) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static boolean isProperty(Field field) {
        int modifiers = field.getModifiers();
        return Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)
                && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                && !field.isAnnotationPresent(Exclude.class);
    }

    private static boolean isGetter(Method method) {
        String name = method.getName();
        return (name.startsWith("get") && name.length() > 3 || name.startsWith("is") && name.length() > 2)
                && method.getParameterTypes().length == 0
                && method.getReturnType() != void.class
                && !Modifier.isStatic(method.getModifiers())
                && method.getDeclaringClass() != Object.class
                && !method.isBridge() && !method.isSynthetic()
                && !method.isAnnotationPresent(Exclude.class);
    }

    /** getPhotoUrl, setPhotoUrl and isPhotoUrl all name the property photoUrl. */
    private static String propertyName(String methodName) {
        String stripped = methodName.startsWith("is") ? methodName.substring(2) : methodName.substring(3);
        char[] chars = stripped.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
