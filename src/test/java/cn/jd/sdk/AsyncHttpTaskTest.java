package cn.jd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncHttpTaskTest {

	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 makes the system pick a free port, so base is built afterwards from the port
		// actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			InputStream is = exchange.getRequestBody();
			byte[] buf = new byte[256];
			// Collects the request body until read reports end of stream; a GET has no body, which
			// leaves the text empty.
			for (int n; (n = is.read(buf)) > 0;) {
				in.write(buf, 0, n);
			}
			String path = exchange.getRequestURI().getPath();
			// An example: a GET with no body and no cookie gives "GET " + "" + " " + "null" + "
			// 中文", because getFirst returns null and concatenation prints it.
			byte[] out = (exchange.getRequestMethod() + " " + in.toString("UTF-8") + " "
					+ exchange.getRequestHeaders().getFirst("Cookie") + " 中文").getBytes("GB2312");
			// Only /broken answers 500, so a single handler can serve both the success and the
			// failure cases.
			exchange.sendResponseHeaders(path.equals("/broken") ? 500 : 200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Runs the request through AsyncHttpTask and returns what reached onResponse on the main thread. */
	static HttpResponse run(WebRequest request) throws Exception {
		final HttpResponse[] got = new HttpResponse[1];
		// The copy keeps the URL, method, body and cookie but replaces onResponse, so the test can
		// see the result and check which looper delivered it.
		WebRequest wrapped = new WebRequest(request.getUrl()) {
			@Override
			public void onResponse(HttpResponse res) {
				assertEquals(Looper.getMainLooper(), Looper.myLooper());
				got[0] = res;
			}
		};
		wrapped.setMethod(request.getMethod());
		wrapped.setBody(request.getBody());
		wrapped.setCookie(request.getCookie());
		new AsyncHttpTask(wrapped).execute(new Void[0]);
		// Waits for at most 10 s, idling the main looper so the task's posted result runs; if
		// nothing came, got[0] stays null.
		long end = System.currentTimeMillis() + 10000;
		while (got[0] == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got[0];
	}

	@Test
	public void getHandsTheGb2312BodyToOnResponse() throws Exception {
		HttpResponse res = run(new WebRequest(base + "/page"));
		// 1000 is the code these tests expect for a completed request; the body must come back as
		// the GB2312 text decoded correctly.
		assertEquals(1000, res.getCode());
		assertEquals("GET  null 中文", res.getBody());
	}

	@Test
	public void postSendsBodyAndCookie() throws Exception {
		WebRequest req = new WebRequest(base + "/form");
		req.setMethod("post");
		req.setBody("a=1".getBytes("UTF-8"));
		req.setCookie("sid=7");
		HttpResponse res = run(req);
		assertEquals(1000, res.getCode());
		assertEquals("POST a=1 sid=7 中文", res.getBody());
	}

	@Test
	public void httpsReachesTheStandInByTheHostTheAppNames() throws Exception {
		StandInServer.start();
		try {
			HttpResponse res = run(new WebRequest("https://www.shop.example/api/interface.php?m=Users&a=getVersions"));
			assertEquals(1000, res.getCode());
			assertTrue(res.getBody().contains("\"versions\":2"));
		} finally {
			StandInServer.stop();
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void executeWithNoArgumentsRunsTheRequest() throws Exception {
		final HttpResponse[] got = new HttpResponse[1];
		// Uses the execute call with no arguments, where run() passes an explicit empty Void
		// array.
		new AsyncHttpTask(new WebRequest(base + "/page") {
			@Override
			public void onResponse(HttpResponse res) {
				got[0] = res;
			}
		}).execute();
		for (long end = System.currentTimeMillis() + 10000; got[0] == null && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("GET  null 中文", got[0].getBody());
	}

	@Test
	public void failuresHaveTheirOwnCodes() throws Exception {
		// The expected codes: 2000 for a string that is not a URL, 2002 for an HTTP 500, and 404
		// once the server at that port has been stopped.
		assertEquals(2000, run(new WebRequest("no url")).getCode());
		assertEquals(2002, run(new WebRequest(base + "/broken")).getCode());
		int port = server.getAddress().getPort();
		server.stop(0);
		assertEquals(404, run(new WebRequest("http://127.0.0.1:" + port + "/page")).getCode());
	}
}
