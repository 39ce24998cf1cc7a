/*
 * Checks, under Robolectric, that failed API requests reach the failure lambda of RequestCallback
 * with their code and message. A local HttpServer that answers plain text stands in for the
 * backend. A request to it must end with the data error. A request that needs a login, sent with
 * no token, must fail without reaching the server. Each request gets a fresh callback(), runs, and
 * is then awaited until outcome is set.
 */
package com.cytavel.corebundle.net.model.api;

import static com.cytavel.backend.TestBackend.await;
import static com.cytavel.backend.TestBackend.point;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.business.collectcard.opencard.model.api.CollectCardRequest;
import com.cytavel.advertbundle.business.messagelist.model.api.MineMessageRequest;
import com.cytavel.bundlelibrary.business.command.RequestCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set to "ok" on success or to "code msg" on failure; null means no answer yet, which is what
     * each await polls on.
     */
    private String outcome;

    @After
    public void tearDown() {
        // AccountManager keeps the signed-in user in a static instance, so signing out here stops
        // a token from one test from reaching the next.
        AccountManager.signOut();
    }

    private <T> RequestCallback<T> callback() {
        // Reset before each request, so the following await waits for this request's answer and
        // not for an earlier one's.
        outcome = null;
        // The failure lambda joins code and message with one space, so code -2 gives "-2 "
        // followed by the message.
        return new RequestCallback<T>((code, msg) -> outcome = code + " " + msg) {
            @Override
            public void onApiSuccess(T data) {
                outcome = "ok";
            }
        };
    }

    @Test
    public void failuresReachOnFailedWithTheirCode() throws Exception {
        // A server whose reply is not the API's JSON.
        AtomicInteger hits = new AtomicInteger();
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write("busy".getBytes());
            ex.close();
        });
        garbage.start();
        point("http://127.0.0.1:" + garbage.getAddress().getPort() + "/");
        new MineMessageRequest().setStart(0).setLimit(5).buildCmd(app, callback()).execute();
        await(() -> outcome != null);
        assertEquals("-2 服务器返回数据异常", outcome);

        // A must-login request without a token sends nothing.
        new CollectCardRequest().setBikeNo("b1").buildCmd(app, callback()).execute();
        await(() -> outcome != null);
        assertEquals("-3 请先登录", outcome);
        // One hit in total: the first request reached the server, and the must-login request never
        // did.
        assertEquals(1, hits.get());

        garbage.stop(0);
    }
}
