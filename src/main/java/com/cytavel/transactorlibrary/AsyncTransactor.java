/*
 * Contract for a service that finishes later and reports through a response.
 */
package com.cytavel.transactorlibrary;

import android.content.Context;
import android.os.Bundle;
import android.taobao.atlas.remote.IRemoteTransactor;

/**
 * Runs a named service and answers later through the response.
 */
public interface AsyncTransactor {

    /**
     * BaseTransactor passes a null response when reached through RemoteInterface.
     */
    void execute(Context context, String targetService, Bundle params, IRemoteTransactor.IResponse response);
}
