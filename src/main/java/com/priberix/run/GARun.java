/*
 * Calls a service by name: it looks up the service in GAServices by module and service name, then
 * finds by reflection the first public @ServiceMethod whose name, argument count and argument
 * types fit. The method is invoked on the registered instance. A missing service, no fitting
 * method or an access failure all give null, the same as a void or null result. An exception
 * thrown inside the method is rethrown unchecked.
 */
package com.priberix.run;

import com.priberix.run.annotation.ServiceMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a service method of another module by name: the registered service's @ServiceMethod of
 * that name whose parameters take the arguments. The answer is the method's result as text
 * (null for void or null).
 */
public class GARun {

    public static String run(String moduleName, String serviceName, String methodName, Object[] args) {
        GAServices.Service service = GAServices.getService(moduleName, serviceName);
        if (service == null) {
            return null;
        }
        // Null args means a call with no arguments.
        Object[] actual = args == null ? new Object[0] : args;
        Method method = find(service.type, methodName, actual);
        if (method == null) {
            return null;
        }
        try {
            // Needed so that a public method declared in a non-public class can still be invoked.
            method.setAccessible(true);
            Object result = method.invoke(service.instance, actual);
            // A non-null result becomes text through String.valueOf; for example, an Integer 3
            // gives "3".
            return result == null ? null : String.valueOf(result);
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            // The cause is unwrapped so callers see the method's own RuntimeException; checked
            // exceptions and errors are wrapped in a RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private static Method find(Class<?> type, String name, Object[] args) {
        // getMethods lists public methods, inherited ones included, in no fixed order. The first
        // fit wins, so if two overloads fit the same arguments, which one is called is uncertain.
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(ServiceMethod.class)) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length != args.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < params.length && fits; i++) {
                fits = accepts(params[i], args[i]);
            }
            if (fits) {
                return m;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?> param, Object arg) {
        // Null fits any reference parameter but no primitive one.
        if (arg == null) {
            return !param.isPrimitive();
        }
        if (!param.isPrimitive()) {
            return param.isInstance(arg);
        }
        // A primitive parameter takes only its exact wrapper: an Integer fits int but not long, so
        // a long parameter needs a Long such as 5L.
        Class<?> a = arg.getClass();
        return (param == int.class && a == Integer.class) || (param == long.class && a == Long.class)
                || (param == double.class && a == Double.class) || (param == float.class && a == Float.class)
                || (param == boolean.class && a == Boolean.class) || (param == short.class && a == Short.class)
                || (param == byte.class && a == Byte.class) || (param == char.class && a == Character.class);
    }
}
