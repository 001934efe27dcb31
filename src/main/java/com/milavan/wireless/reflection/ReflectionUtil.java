/*
 * Wraps Java reflection lookups and calls so that a failure comes back as a Result with success
 * false, an error code and the exception message instead of an exception. Calls chain in a fixed
 * order: a class is loaded by name with Class.forName, a method or field is looked up on it, and
 * then it is invoked or read. Each step returns the previous Result early if that step failed.
 * Result is a plain holder whose fields are filled by the steps that ran.
 */
package com.milavan.wireless.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 反射工具类
 * 首选执行 {@link #createInterfaceProxyInstance(String, BaseInvocationHandler)} 创建接口代理对象
 */
public class ReflectionUtil {

    /**
     * Error codes placed on failed Results; each catch block sets one of them.
     */
    public static final int RESULT_CLASS_ERROR  = 400;
    public static final int RESULT_OBJECT_ERROR = 401;
    public static final int RESULT_METHOD_ERROR = 402;
    public static final int RESULT_FIELD_ERROR  = 403;
    public static final int RESULT_INVOKE_ERROR  = 404;
    /**
     * 执行静态方法
     * @param clsName
     * @param methodName
     * @param paramObjs
     * @return
     */
    public static Result exeStaticMethod(String clsName, String methodName, Object[] paramObjs){
        // A null type array makes parseClasssByObjects derive the types from the arguments.
        return exeStaticMethod(clsName, methodName, paramObjs, null);
    }

    /**
     * 执行静态方法
     * @param clsName
     * @param methodName
     * @param paramObjs
     * @param paramsClasss
     * @return
     */
    public static Result exeStaticMethod(String clsName, String methodName, Object[] paramObjs, Class[] paramsClasss){
        // A null target works for Method.invoke only when the method found is static.
        return exeMethod(null, clsName, methodName, paramObjs, paramsClasss);
    }


    /**
     * 执行obj的类的方法
     * @param obj
     * @param methodName
     * @param paramObjs
     * @return
     */
    public static Result exeMethod(Object obj, String methodName, Object[] paramObjs){
        // The class is looked up by the runtime class name of obj, so obj must not be null here.
        return exeMethod(obj, obj.getClass().getName(), methodName, paramObjs, null);
    }

    /**
     * 执行obj的类的方法
     * @param obj
     * @param methodName
     * @param paramObjs
     * @param paramsClasss
     * @return
     */
    public static Result exeMethod(Object obj, String methodName, Object[] paramObjs, Class[] paramsClasss){
        // Explicit types let callers match primitive or interface parameters that runtime classes
        // would miss.
        return exeMethod(obj, obj.getClass().getName(), methodName, paramObjs, paramsClasss);
    }

    /**
     * 执行指定类和对象的方法
     * @param obj
     * @param clsName
     * @param methodName
     * @param paramObjs
     * @param paramsClasss
     * @return
     */
    public static Result exeMethod(Object obj, String clsName, String methodName, Object[] paramObjs, Class[] paramsClasss){
        Result rslt = ReflectionUtil.getClassByName(clsName);
        if (!rslt.isSuccess()){
        	return rslt;
        }

        // Types are resolved before the lookup because getMethod needs an exact signature: an
        // Integer argument with no explicit types looks for Integer, so a method declared with int
        // is not found and RESULT_METHOD_ERROR comes back.
        Class<?>[] paramsCls = parseClasssByObjects(paramObjs, paramsClasss);
        rslt = ReflectionUtil.getMethodByName(rslt.getClsResult(), methodName, paramsCls);
        if (!rslt.isSuccess()){
        	return rslt;
        }

        // The returned Result carries the method's return value, which is null for a void method.
        rslt = ReflectionUtil.exeMethod(rslt.getMethodResult(), obj, paramObjs);

        return rslt;
    }


    /**
     * 获取静态属性的值
     * @param clsName
     * @param fieldName
     */
    public static Result getStaticFieldValue(String clsName, String fieldName){
        return getFieldValue(null, clsName, fieldName);
    }

    /**
     * 获取对象属性的值
     * @param obj
     * @param clsName
     * @param fieldName
     */
    public static Result getFieldValue(Object obj, String clsName, String fieldName){
        Result rslt = ReflectionUtil.getClassByName(clsName);
        if (!rslt.isSuccess()){
            return rslt;
        }

        rslt = ReflectionUtil.getFieldByName(rslt.getClsResult(), fieldName);
        if (!rslt.isSuccess()){
            return rslt;
        }

        try {
            // setAccessible lets a private field found by getDeclaredField be read; obj is null
            // for static fields.
            rslt.getFieldResult().setAccessible(true);
            Object objResult = rslt.getFieldResult().get(obj);
            rslt.setSuccess(true);
            rslt.setObjResult(objResult);
        } catch (Exception ex){
            rslt.setSuccess(false);
            rslt.setErrorCode(RESULT_FIELD_ERROR);
            rslt.setErrorMessage(ex.getMessage());
        }

        return rslt;
    }

    /**
     * 获取类对象
     * @param clsName
     * @return
     */
    public static Result getClassByName(String clsName) {
        Result rslt = new Result();
        try {
            // Class.forName also initializes the class, running its static initializers on first
            // load.
            Class<?> cls = Class.forName(clsName);
            rslt.setSuccess(true);
            rslt.setClsResult(cls);
        } catch (Exception ex){
            rslt.setSuccess(false);
            rslt.setErrorCode(RESULT_CLASS_ERROR);
            rslt.setErrorMessage(ex.getMessage());
        }

        return rslt;
    }

    /**
     * 执行方法
     * @param method
     * @param obj
     * @param paramObjs
     * @return 一定是Result对象
     */
    public static Result exeMethod(Method method, Object obj, Object[] paramObjs) {
    	Result rslt = new Result();
    	try {
    		// Exceptions thrown by the target method arrive wrapped and are caught here like any
    		// other Exception, so they become RESULT_INVOKE_ERROR.
    		Object objResult = method.invoke(obj, paramObjs);
    		rslt.setSuccess(true);
    		rslt.setObjResult(objResult);
    	} catch (Exception ex){
    		rslt.setSuccess(false);
            rslt.setErrorCode(RESULT_INVOKE_ERROR);
    		rslt.setErrorMessage(ex.getMessage());
    	}

    	return rslt;
    }

    /**
     * 根据类对象，获取对应的方法
     * @param cls
     * @param methodName
     * @param paramClsTypes
     * @return 一定是Result对象
     */
    public static Result getMethodByName(Class<?> cls, String methodName, Class[] paramClsTypes) {
    	Result rslt = new Result();
    	try {
    		// Class.getMethod searches public methods only, inherited ones included, and needs the
    		// exact parameter types.
    		Method method = cls.getMethod(methodName, paramClsTypes);
    		rslt.setSuccess(true);
    		rslt.setMethodResult(method);
    	} catch (Exception ex){
    		rslt.setSuccess(false);
            rslt.setErrorCode(RESULT_METHOD_ERROR);
    		rslt.setErrorMessage(ex.getMessage());
    	}

        return rslt;
    }


    public static Result getFieldByName(Class<?> cls, String fieldName) {
        Result rslt = new Result();

        //获取： public
        try {
            // getField finds public fields, inherited ones included; if it fails, getDeclaredField
            // below finds any field declared on this class itself but not on its superclasses.
            Field field = cls.getField(fieldName);

            rslt.setSuccess(true);
            rslt.setFieldResult(field);
        } catch (Exception ex){
            rslt.setSuccess(false);
            rslt.setErrorCode(RESULT_METHOD_ERROR);
            rslt.setErrorMessage(ex.getMessage());
        }

        //获取：private
        if (!rslt.isSuccess()){
            try {
                Field field = cls.getDeclaredField(fieldName);

                rslt.setSuccess(true);
                rslt.setFieldResult(field);
            } catch (Exception ex){
                rslt.setSuccess(false);
                rslt.setErrorCode(RESULT_METHOD_ERROR);
                rslt.setErrorMessage(ex.getMessage());
            }
        }

        return rslt;
    }


    /**
     * 创建接口代理对象
     * @param clsName
     * @param handle
     * @return
     */
    public static Result createInterfaceProxyInstance(String clsName, BaseInvocationHandler handle){
        Result rslt = getClassByName(clsName);
        if (!rslt.isSuccess()){
            return rslt;
        }

        // The loaded class is the single interface of the proxy and supplies its class loader, and
        // every proxy call goes to handle.invoke.
        Object proxyInstance = Proxy.newProxyInstance(rslt.getClsResult().getClassLoader(), new Class[]{rslt.getClsResult()}, handle);
        if (null != proxyInstance){
            rslt.setSuccess(true);
            rslt.setObjResult(proxyInstance);
        } else {
            rslt.setSuccess(false);
            rslt.setErrorCode(RESULT_OBJECT_ERROR);
            rslt.setErrorMessage("proxy.newProxyInstance error");
        }

        return rslt;
    }

    /**
     * 创建类的对象
     * @param clsName
     * @return
     */
    public static Result createClassInstance(String clsName){
        Result rslt = getClassByName(clsName);
        if (!rslt.isSuccess()){
            return rslt;
        }

        try {
            // Class.newInstance needs an accessible no-argument constructor, and its failure is
            // reported as RESULT_CLASS_ERROR.
            Object classInstance = rslt.getClsResult().newInstance();
            rslt.setSuccess(true);
            rslt.setObjResult(classInstance);
        } catch (Exception ex){
            rslt.setSuccess(false);
            rslt.setErrorCode(RESULT_CLASS_ERROR);
            rslt.setErrorMessage(ex.getMessage());
        }
        return rslt;
    }

    /**
     * 根据参数值，获取参数类对象
     * @param paramObjs
     * @param paramClasss
     * @return
     */
    public static Class[] parseClasssByObjects(Object[] paramObjs, Class[] paramClasss){
    	// When paramClasss is null, paramObjs must be non-null and hold no null element, since
    	// each element's getClass gives its type; a given paramClasss is returned unchanged and is
    	// not checked against paramObjs.
    	if (null == paramClasss){
    		paramClasss = new Class[paramObjs.length];
    		for (int i=0; i< paramObjs.length;i++){
    			paramClasss[i] = paramObjs[i].getClass();
    		}
    	}
    	return paramClasss;
    }

    /**
     * A new Result starts with success false and errorCode 0. createInterfaceProxyInstance,
     * createClassInstance and getFieldValue add to the Result of an earlier step, so those carry
     * both the class or field looked up and objResult.
     */
    public static class Result {
    	private boolean success;
        private int     errorCode;
    	private String  errorMessage;
    	private Object  objResult;
		private Class<?>  clsResult;
    	private Method  methodResult;
        private Field  fieldResult;

		public boolean isSuccess() {
			return success;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}

		public Object getObjResult() {
			return objResult;
		}

		public void setObjResult(Object objResult) {
			this.objResult = objResult;
		}

		public Class<?> getClsResult() {
			return clsResult;
		}

		public void setClsResult(Class<?> clsResult) {
			this.clsResult = clsResult;
		}

		public Method getMethodResult() {
			return methodResult;
		}

		public void setMethodResult(Method methodResult) {
			this.methodResult = methodResult;
		}

        public Field getFieldResult() {
            return fieldResult;
        }

        public void setFieldResult(Field fieldResult) {
            this.fieldResult = fieldResult;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

}
