/*
 * Sends a signed-in request and ignores its reply data.
 */
package com.cytavel.bundlelibrary.business.command.request;

import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;

/**
 * A signed-in user's request whose reply carries no data the caller reads.
 */
public class TokenRequest extends MustLoginApiRequest<Object> {

    public TokenRequest(String action) {
        super(action);
    }

    @Override
    public Class<Object> getDataClazz() {
        // The reply's data is mapped to a plain Object, which is enough when the caller only needs
        // success or failure.
        return Object.class;
    }
}
