/*
 * Calls a public method on a registered module by reflection and sends the outcome back to the
 * page. The parameter list it looks up depends on two things: whether the module registered the
 * method name as async, and whether params is non-empty. A synchronous result is turned into a
 * string and sent with HyCallBack_OK. An async method receives the callbackId and must reply by
 * itself. Errors map to NOTEXIST for a missing name or method, and to FAIL for everything else.
 */
package com.dalbelio.hybrid.modules.classmap;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalbelio.hybrid.HybridUtils;
import com.dalbelio.hybrid.IManagerModuleCheckListener;
import com.dalbelio.hybrid.control.HybridCode;
import com.dalbelio.hybrid.entity.HyCallEntity;
import com.dalbelio.hybrid.modules.moduleutils.BaseUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射调用功能模块的方法
 */
public class ClassMap {

    private Activity                    activity;
    private WebView                     webView;

    private IManagerModuleCheckListener listener;


    public ClassMap(Activity activity, WebView webView, IManagerModuleCheckListener listener) {
        this.activity = activity;
        this.webView = webView;
        this.listener = listener;
    }

    public void handle(HyCallEntity entity, String classMap) {
        // After onDestroy has cleared these fields, calls are dropped without any reply.
        if (activity != null && webView != null) {
            String result = null;
            boolean isAsync = false;
            if(entity.getMethod() == null){
                HybridUtils.HyCallBack(activity, HybridCode.NOTEXIST, entity.getCallbackId(), webView);
            }else{
                try {
                    BaseUtils baseUtils = null;
                    if (listener != null) {
                        baseUtils = listener.checkModuleUtils(classMap);
                    }
                    if(baseUtils != null){
                        // Async status is decided per name, from the module's asyncMethods list.
                        isAsync = baseUtils.isAsyncMethod(entity.getMethod());
                        if (isAsync) {
                            // Example: for an async name with params "{\"a\":1}" and callbackId
                            // "7", this finds name(String,String) and calls it with the params and
                            // "7". Empty or null params look up name(String) instead and pass only
                            // the callbackId.
                            if (!TextUtils.isEmpty(entity.getParams())) {
                                Method method = findModuleMethod(baseUtils, entity.getMethod(), String.class, String.class);
                                method.invoke(baseUtils, entity.getParams(), entity.getCallbackId());
                            } else {
                                Method method = findModuleMethod(baseUtils, entity.getMethod(), String.class);
                                method.invoke(baseUtils, entity.getCallbackId());
                            }
                        } else {
                            // For a synchronous call with params, the target is name(String).
                            // Without params it is name(). If the method has a different arity,
                            // lookup throws NoSuchMethodException and the page gets NOTEXIST.
                            if (!TextUtils.isEmpty(entity.getParams())) {
                                Method method  = findModuleMethod(baseUtils, entity.getMethod(), String.class);
                                // A void method yields an empty result. Otherwise the return
                                // value's toString is used, and a null return becomes empty
                                // further down.
                                if(method.getReturnType().getName().equals("void")){
                                    result =  "";
                                    method.invoke(baseUtils, entity.getParams());
                                }else{
                                    Object obj = method.invoke(baseUtils, entity.getParams());
                                    result =  obj != null ? obj.toString() : null;
                                }
                            } else {
                                Method method = findModuleMethod(baseUtils, entity.getMethod());
                                if(method.getReturnType().getName().equals("void")){
                                    result = "";
                                    method.invoke(baseUtils);
                                }else{
                                    Object obj  = method.invoke(baseUtils);
                                    result = obj != null ? obj.toString() : null;
                                }
                            }
                        }
                    }else{
                        // A module that is not registered gets FAIL, and the method stays
                        // uncalled.
                        HybridUtils.HyCallBack(activity, HybridCode.FAIL, entity.getCallbackId(), webView);
                        return;
                    }

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    HybridUtils.HyCallBack(activity, HybridCode.NOTEXIST, entity.getCallbackId(), webView);
                    return;
                } catch (IllegalAccessException e) {
                    HybridUtils.HyCallBack(activity, HybridCode.FAIL, entity.getCallbackId(), webView);
                    e.printStackTrace();
                    return;
                } catch (InvocationTargetException e) {
                    HybridUtils.HyCallBack(activity, HybridCode.FAIL, entity.getCallbackId(), webView);
                    e.printStackTrace();
                    return;
                }
                // Makes sure the success callback never carries a null result.
                if(result == null){
                    result = "";
                }
                // 异步方法由模块自行回调
                if(!isAsync) {
                    HybridUtils.HyCallBack_OK(activity, entity.getCallbackId(), result, webView);
                }
            }

        }
    }

    /**
     * 只查找功能模块自身提供的方法，BaseUtils 及 Object 的方法不对外开放
     */
    private static Method findModuleMethod(BaseUtils baseUtils, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        try {
            BaseUtils.class.getMethod(name, parameterTypes);
            throw new NoSuchMethodException(name);
        } catch (NoSuchMethodException e) {
            // not a BaseUtils/Object method, continue lookup on the module
        }
        // getMethod searches public methods, inherited ones included. The test below rejects any
        // method whose declaring class is BaseUtils itself or lies outside its hierarchy, such as
        // Object. Example: "onDestroy" with no arguments is declared in BaseUtils, so it throws
        // and the page gets NOTEXIST. "telDialPhone"(String) on AppSystemUtils passes. A module's
        // own override of a BaseUtils method counts as the module's method.
        Method method = baseUtils.getClass().getMethod(name, parameterTypes);
        Class<?> declaring = method.getDeclaringClass();
        if (declaring == BaseUtils.class || !BaseUtils.class.isAssignableFrom(declaring)) {
            throw new NoSuchMethodException(name);
        }
        return method;
    }

    /**
     * Once this runs, handle returns without replying to any later call.
     */
    public void onDestroy(){
        this.webView = null;
        this.activity = null;
    }
}
