/*
 * Reflection helpers built on a class's generic superclass. getT instantiates the type argument at
 * index i and gives null on any failure. forName loads a class by name or gives null.
 * getSuperClassGenricType returns the argument's Class, or Object.class when it can't be resolved.
 */
package uidt.net.lock.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TUtils {

    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        T t = null;
        try {
            // Only the direct superclass is read. If that superclass is not parameterized, the
            // cast fails. If the argument is a type variable, the Class cast fails. Both cases
            // reach the catch and return null.
            Type type = ((ParameterizedType) o.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[i];
            Class<T> clazz = (Class<T>) type;
            t = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


    /**
     * 通过类名获取Class，找不到时返回null
     */
    public static Class<?> forName(String classname) {
        //通过包名获取.class类
        Class<?> cla = null;
        try {
            cla = Class.forName(classname);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        return cla;
    }
    /**
     * 通过反射,获取定义Class时的声明父类的泛型参数的类型.
     * 如无法找到, 返回Object.class.
     */
    public static Class getSuperClassGenricType(Class clazz){
        return getSuperClassGenricType(clazz, 0);
    }
    /**
     * 通过反射,获取定义Class时的声明父类的范型参数的类型. 如无法找到, 返回Object.class.
     */
    @SuppressWarnings("unchecked")
    public static Class getSuperClassGenricType(Class clazz, int index) throws IndexOutOfBoundsException{
        Type genType = clazz.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0) {
            return Object.class;
        }
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class) params[index];
    }
}
