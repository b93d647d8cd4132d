/*
 * Drives OkGo requests against a JDK HttpServer on a free loopback port and checks what the app's
 * callbacks receive. Each test fires a request, waits until a callback fills the shared result
 * slots, and reads them: slot 0 holds the success object, slot 1 the error code and slot 2 the
 * error message. The server's paths cover echoing, an HTTP error, a slow reply for cancelling, and
 * JSON versus HTML bodies.
 */
package com.gardenor.afast.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.common.okgo.BaseResp;
import com.gardenor.teacher.common.okgo.callback.JsonBizCallback;
import com.gardenor.teacher.common.okgo.callback.StringBizCallback;
import com.gardenor.teacher.model.HostConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** OkGo's paths and the app's callbacks on it, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class OkGoTest {
    private HttpServer server;
    private String base;
    /**
     * The tests reset slots between calls, since waitForResult returns as soon as slot 0 or slot 1
     * is set.
     */
    private final Object[] result = new Object[3];

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/echo", 200, null);
        answer("/broken", 503, "down");
        answer("/json", 200, "{\"code\":0,\"message\":\"ok\",\"res\":{\"hosts\":[{\"hostname\":\"a.example\"}]}}");
        answer("/text", 200, "<html>not json</html>");
        // The reply is held back 1.5 s, leaving time to cancel the call while it is still in
        // flight.
        server.createContext("/slow", exchange -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(String path, int status, String body) {
        server.createContext(path, exchange -> {
            // With no fixed body the reply echoes method, request body and query: a form POST of
            // userId=1001 gives "POST userId=1001", and a GET with day=2 has an empty body and
            // gives "GET day=2".
            String text = body != null ? body : exchange.getRequestMethod() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + (exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery());
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private StringBizCallback strings() {
        return new StringBizCallback() {
            @Override
            public void onSuccessBiz(Object obj) {
                result[0] = obj;
            }

            @Override
            public void onErrorBiz(int errNo, String errMsg) {
                result[1] = errNo;
                result[2] = errMsg;
            }
        };
    }

    private JsonBizCallback<HostConfig> hostConfigs() {
        return new JsonBizCallback<HostConfig>() {
            @Override
            public void onSuccessBiz(Object obj) {
                result[0] = obj;
            }

            @Override
            public void onErrorBiz(int errNo, String errMsg) {
                // Only the code is kept; the JSON test checks just slot 1 on failure.
                result[1] = errNo;
            }
        };
    }

    private void waitForResult() throws Exception {
        AppTestBase.waitFor(() -> result[0] != null || result[1] != null);
    }

    @Test
    public void postSendsFormAndGetSendsQueryToSuccess() throws Exception {
        OkGo.post(base + "/echo").params(Collections.singletonMap("userId", "1001")).tag("t").execute(strings());
        waitForResult();
        assertEquals("POST userId=1001", result[0]);
        result[0] = null;
        OkGo.get(base + "/echo").params(Collections.singletonMap("day", "2")).execute(strings());
        waitForResult();
        assertEquals("GET day=2", result[0]);
    }

    @Test
    public void httpErrorAndFailedCallEndInErrorWithTheirCodes() throws Exception {
        OkGo.post(base + "/broken").params(null).execute(strings());
        waitForResult();
        // The 503 status is expected to arrive as the error code, with no success call.
        assertEquals(503, result[1]);
        assertNull(result[0]);
        result[1] = null;
        // With the server stopped the connection itself fails, which is expected to give
        // OkGo.CODE_FAILED rather than an HTTP status.
        server.stop(0);
        OkGo.post(base + "/echo").execute(strings());
        waitForResult();
        assertEquals(OkGo.CODE_FAILED, result[1]);
    }

    @Test
    public void cancelledCallEndsInNeither() throws Exception {
        OkGo.post(base + "/slow").tag(OkGoTest.class).execute(strings());
        // The 200 ms wait lets the request reach the server before it is cancelled by tag.
        Thread.sleep(200);
        OkGo.getInstance().cancelTag(OkGoTest.class);
        // Waiting past the server's 1.5 s delay, then running the looper for 100 ms, gives any
        // posted callback its chance, so two empty slots show neither callback was called.
        Thread.sleep(1800);
        AppTestBase.run(100);
        assertNull(result[0]);
        assertNull(result[1]);
    }

    @Test
    public void jsonCallbackParsesIntoCallersTypeAndFailsOnNonJson() throws Exception {
        OkGo.post(base + "/json").execute(hostConfigs());
        waitForResult();
        BaseResp<?> resp = (BaseResp<?>) result[0];
        assertEquals(0, resp.code);
        assertTrue(resp.res instanceof HostConfig);
        assertEquals("http://a.example", ((HostConfig) resp.res).getUrls().get(0));

        result[0] = null;
        OkGo.post(base + "/text").execute(hostConfigs());
        waitForResult();
        // An HTML body can't be parsed as JSON and is expected to end in OkGo.CODE_FAILED.
        assertEquals(OkGo.CODE_FAILED, result[1]);
    }
}
