/*
 * Contract for a service that finishes within the call.
 */
package com.cytavel.transactorlibrary;

import android.content.Context;
import android.os.Bundle;

/**
 * Runs a named service at once and answers with its result.
 */
public interface SyncTransactor {

    /**
     * The returned Bundle is what BaseTransactor.call returns and hands to its callback.
     */
    Bundle execute(Context context, String targetService, Bundle params);
}
