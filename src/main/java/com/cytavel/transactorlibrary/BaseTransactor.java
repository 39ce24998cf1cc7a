/*
 * Routes a service name to the transactor picked by the subclass hooks onSyncExecute and
 * onAsyncExecute. Both call and the RemoteInterface proxy end in run, which prefers a sync
 * transactor and returns its Bundle. An async transactor makes run return null and answer only
 * through the callback. execute lets a subclass be its own SyncTransactor by finding its service
 * method reflectively.
 */
package com.cytavel.transactorlibrary;

import android.content.Context;
import android.os.Bundle;
import android.taobao.atlas.remote.IRemoteTransactor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * A bundle's transactor. A host reaches a service by name: through
 * {@code getRemoteInterface(RemoteInterface.class, args)} with the name in args' "target" and then
 * {@code invoke(context, params)}, or through {@link #call} after {@link #attach}. The name is
 * resolved by {@link #onSyncExecute} / {@link #onAsyncExecute}. As a SyncTransactor itself, a
 * subclass runs its own public {@code Bundle m(Context, String, Bundle)} method.
 */
public class BaseTransactor implements SyncTransactor, IRemoteTransactor {

    /**
     * The exact parameter list a service method must declare, compared in order.
     */
    private static final Class<?>[] SERVICE_PARAMS = {Context.class, String.class, Bundle.class};

    /**
     * Null until attach; call passes whatever is here, null included, on to the service.
     */
    private Context context;

    /**
     * Both hooks return null by default, so a transactor that overrides neither accepts no name.
     */
    public AsyncTransactor onAsyncExecute(String name) {
        return null;
    }

    public SyncTransactor onSyncExecute(String name) {
        return null;
    }

    /**
     * The context {@link #call} runs services with.
     */
    public BaseTransactor attach(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public Bundle execute(Context context, String targetService, Bundle params) {
        // getDeclaredMethods sees only the runtime class's own methods, not inherited ones, and in
        // no fixed order. If a class has two matching methods, either one may run.
        for (Method method : getClass().getDeclaredMethods()) {
            if (Modifier.isPublic(method.getModifiers()) && method.getReturnType() == Bundle.class
                    && Arrays.equals(method.getParameterTypes(), SERVICE_PARAMS)) {
                try {
                    // A failure thrown inside the service arrives wrapped in
                    // InvocationTargetException and is rethrown unchecked, with the service name
                    // as its message.
                    return (Bundle) method.invoke(this, context, targetService, params);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException(targetService, e);
                }
            }
        }
        throw new UnsupportedOperationException(getClass().getName() + " has no service method");
    }

    /**
     * Runs the service named name; its result is returned (sync) and also handed to callback.
     * An unknown name returns null and gives callback nothing.
     */
    @Override
    public Bundle call(String name, Bundle args, IRemoteTransactor.IResponse callback) {
        return run(context, name, args, callback);
    }

    @Override
    public <T> T getRemoteInterface(Class<T> interfaceClass, Bundle args) {
        // A null args bundle leaves target null, which is then passed to the hooks like any other
        // name.
        final String target = args == null ? null : args.getString("target");
        // The hooks are asked here and again in run on each invoke, so they must give the same
        // answer for the same name. A name both hooks reject gives no proxy at all.
        if (interfaceClass != RemoteInterface.class || (onSyncExecute(target) == null && onAsyncExecute(target) == null)) {
            return null;
        }
        return interfaceClass.cast(new RemoteInterface() {
            @Override
            public Bundle invoke(Context context, Bundle params) {
                // With no callback, an async service's answer goes nowhere and invoke returns
                // null.
                return run(context, target, params, null);
            }
        });
    }

    private Bundle run(Context context, String name, Bundle params, IRemoteTransactor.IResponse callback) {
        // When both hooks accept a name, the sync transactor wins and the async one is never
        // asked.
        SyncTransactor sync = onSyncExecute(name);
        if (sync != null) {
            Bundle result = sync.execute(context, name, params);
            // The callback gets the same Bundle that is returned, after the service has finished.
            if (callback != null) {
                callback.OnResponse(result);
            }
            return result;
        }
        AsyncTransactor async = onAsyncExecute(name);
        if (async != null) {
            async.execute(context, name, params, callback);
        }
        // Reached both for an async service and for a name neither hook accepts, so the return
        // value alone cannot tell these apart.
        return null;
    }
}
