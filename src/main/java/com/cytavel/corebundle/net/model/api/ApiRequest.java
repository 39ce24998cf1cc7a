/*
 * Each subclass describes one backend call: its own non-transient fields form the JSON body, and
 * getDataClazz names the type the reply's data is read into. buildCmd fixes the API address at
 * once but does nothing else until Command.execute, which serializes the body on the calling
 * thread and hands the HTTP POST to a shared pool of daemon threads. Every outcome goes through
 * deliver, which posts to the main looper, so RequestCallback methods always run on the main
 * thread; code 0 means success.
 */
package com.cytavel.corebundle.net.model.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cytavel.bundlelibrary.business.command.RequestCallback;
import com.cytavel.environmentbundle.EnvironmentManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One backend call: the request's own fields plus action and token go as a JSON POST to
 * EnvironmentManager's API address; the reply {"code","msg","data"} reaches the callback on the
 * main thread, its data read into getDataClazz().
 */
public abstract class ApiRequest<T> {

    /**
     * Both local failure codes are nonzero, so deliver routes them to onFailed just like server
     * error codes.
     */
    public static final int CODE_IO_ERROR = -1;
    public static final int CODE_BAD_REPLY = -2;

    private static final Gson GSON = new Gson();
    /**
     * A cached pool reuses idle threads and adds new ones as needed, so calls run in parallel;
     * daemon threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "api-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    // Transient: added to the body by hand, since a subclass may declare its own token field.
    private final transient String action;
    private transient String token;

    public ApiRequest(String action) {
        this.action = action;
    }

    public abstract Class<T> getDataClazz();

    public String getToken() {
        return token;
    }

    public ApiRequest<T> setToken(String token) {
        this.token = token;
        return this;
    }

    public Command buildCmd(final Context context, final RequestCallback<T> callback) {
        // The address is read when the command is built, not when it runs; the context is used
        // only here.
        final String address = EnvironmentManager.getInstance().init(context).getApiAddress();
        return new Command(new Runnable() {
            @Override
            public void run() {
                // Serializing here, on the thread that calls execute, captures the field values at
                // that moment; changes made after execute do not reach the request.
                final String body = toJson();
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        send(address, body, callback);
                    }
                });
            }
        });
    }

    /** A command that sends nothing and reports the failure. */
    protected Command failure(final RequestCallback<T> callback, final int code, final String msg) {
        return new Command(new Runnable() {
            @Override
            public void run() {
                // Still goes through the main looper, so even this immediate failure reaches the
                // callback later, never inside execute.
                deliver(callback, code, msg, null);
            }
        });
    }

    String toJson() {
        // toJsonTree(this) uses the runtime class, so subclass fields are included; action and
        // token are then set by hand, and a subclass field named token is replaced by getToken().
        JsonObject body = GSON.toJsonTree(this).getAsJsonObject();
        body.addProperty("action", action);
        body.addProperty("token", getToken());
        return GSON.toJson(body);
    }

    private void send(String address, String body, RequestCallback<T> callback) {
        String reply;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // Connect and read each time out after 15 s; a timeout is an IOException and becomes
            // CODE_IO_ERROR.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status other than 200 is reported as CODE_BAD_REPLY with the status in the
            // message, and the body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                deliver(callback, CODE_BAD_REPLY, "服务器异常(HTTP " + status + ")", null);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads the whole body in 4 KB chunks until read returns -1, then decodes it once
                // as UTF-8, so multi-byte characters split across chunks stay intact.
                int n = in.read(buffer);
                while (n != -1) {
                    bytes.write(buffer, 0, n);
                    n = in.read(buffer);
                }
                reply = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            deliver(callback, CODE_IO_ERROR, "网络异常，请稍后重试", null);
            return;
        }
        try {
            JsonObject json = GSON.fromJson(reply, JsonObject.class);
            JsonElement msg = json.get("msg");
            // A missing code, a non-object reply or an empty body throws here and falls to the
            // catch below, e.g. "{}" makes json.get("code") null.
            int code = json.get("code").getAsInt();
            deliver(callback, code, msg == null || msg.isJsonNull() ? null : msg.getAsString(),
                    code == 0 ? GSON.fromJson(json.get("data"), getDataClazz()) : null);
        } catch (RuntimeException e) {
            deliver(callback, CODE_BAD_REPLY, "服务器返回数据异常", null);
        }
    }

    private static <T> void deliver(final RequestCallback<T> callback, final int code, final String msg, final T data) {
        // A new Handler per call posts to the main looper; callback must be non-null, since it is
        // called without a check.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onApiSuccess(data);
                } else {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ApiRequest)) return false;
        ApiRequest<?> other = (ApiRequest<?>) o;
        // base.equals(sub) asks sub.canEqual(base), so a subclass that overrides canEqual to
        // accept only its own type makes that comparison false.
        if (!other.canEqual(this)) return false;
        // Only action and token count; subclass fields are ignored unless a subclass overrides
        // equals.
        return java.util.Objects.equals(action, other.action) && java.util.Objects.equals(getToken(), other.getToken());
    }

    protected boolean canEqual(Object other) {
        return other instanceof ApiRequest;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(action, getToken());
    }

    /** What buildCmd returns: runs the request when executed. */
    public static class Command {
        private final Runnable job;

        Command(Runnable job) {
            this.job = job;
        }

        public void execute() {
            // Runs synchronously on the calling thread; only the network part moves to the pool.
            job.run();
        }
    }
}
