/*
 * Acts as the InvocationHandler behind a dynamic proxy for an interface given by class name, and
 * forwards each proxy call to a public method of the same name on the handler subclass itself.
 * Before forwarding, convertToLocalClass can swap parameter types and arguments for local classes,
 * and arguments are converted by a fastjson round trip. setClsName loads the class and builds the
 * proxy, which getProxyObject then exposes.
 */
package com.milavan.wireless.reflection;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 主要用于替换远端返回的java类对本地相同名称的类
 */
public abstract class BaseInvocationHandler implements InvocationHandler {

    private String	   clsName;
    private Class<?>   proxyClass;
    private Object     proxyObject;

    public BaseInvocationHandler(String clsName){
        setClsName(clsName);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The converted types must match the subclass method exactly, because the lookup goes
        // through Class.getMethod, which finds only public methods.
        Class<?>[] paramClasss = dealRemoteClassToLocalClass(method.getParameterTypes());
        Object[] paramObjs = dealRemoteObjsToLocalObjs(args);

        ReflectionUtil.Result result = ReflectionUtil.exeMethod(this, method.getName(), paramObjs, paramClasss);

        if (result.isSuccess()){
            LogUtil.d(this.getClass().getSimpleName(), "exe handler method success:"+ method.getName());
            return result.getObjResult();
        } else {
            LogUtil.d(this.getClass().getSimpleName(), "exe handler method error:"+ method.getName());
            // Any lookup or invocation failure becomes a null return, so the proxy caller cannot
            // tell it apart from a method that returned null.
            return null;
        }
    }

    /** 替换远程代理的方法参数类型 */
    private Class<?>[] dealRemoteClassToLocalClass(Class<?>[] paramClasss){
        if (null == paramClasss){
            paramClasss = new Class[0];
        }

        for (int i=0,len=paramClasss.length;i<len; i++){
            Class<?> cls = convertToLocalClass(paramClasss[i]);
            if (null != cls){
                paramClasss[i] = cls;
            }
        }
        return paramClasss;
    }

    /** 替换远程代理的方法传入参数*/
    @SuppressWarnings("unchecked")
    private Object[] dealRemoteObjsToLocalObjs(Object[] paramObjs){
        if (null == paramObjs){
            paramObjs = new Object[0];
        }

        for (int i=0,len=paramObjs.length;i<len; i++){
            Object obj = paramObjs[i];
            if (null == obj){
                continue;
            }

            // An argument whose class maps to a local class is written to JSON and parsed back as
            // that class, so only the fields fastjson can read and write carry over; null
            // arguments stay null.
            Class<?> cls = convertToLocalClass(obj.getClass());
            if (null != cls){
                String objJson = JSON.toJSONString(obj);
                Object paramObj = JSON.parseObject(objJson, cls);
                paramObjs[i] = paramObj;
            }
        }
        return paramObjs;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;

        // A blank name leaves proxyClass and proxyObject unchanged, and a failed load or proxy
        // creation leaves the matching field unchanged too.
        if (!StringUtils.isBlank(this.clsName)){
            ReflectionUtil.Result result = ReflectionUtil.getClassByName(this.clsName);
            if (result.isSuccess()){
                this.proxyClass = result.getClsResult();
            }

            result = ReflectionUtil.createInterfaceProxyInstance(this.getClsName(), this);
            if (result.isSuccess()){
                this.proxyObject = result.getObjResult();
            }
        }
    }

    public String getClsName() {
        return clsName;
    }

    public Class<?> getProxyClass() {
        return proxyClass;
    }

    public Object getProxyObject() {
        return proxyObject;
    }

    /**
     * Returning null means the class is kept as is; subclasses override this to map a remote class
     * to a local one.
     */
    protected Class<?> convertToLocalClass(Class<?> cls){
        return null;
    }
}
