/*
 * Proxy a host obtains for one named service, bound to that name when it is created.
 */
package com.cytavel.transactorlibrary;

import android.content.Context;
import android.os.Bundle;

/**
 * What a host gets from {@code getRemoteInterface(RemoteInterface.class, args)}: runs the service
 * named by args' "target".
 */
public interface RemoteInterface {

    /**
     * Returns null when the service runs asynchronously.
     */
    Bundle invoke(Context context, Bundle params);
}
