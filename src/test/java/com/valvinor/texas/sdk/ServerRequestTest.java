/*
 * Tests the ValvinorThirdSdk order, string and JSON requests against GameServers and against a
 * port with nothing listening. Each callback's answer is read from a queue, with a 10 s limit. The
 * results fix the codes a caller receives: an order id, 0, -1, -6 or 1.
 */
package com.valvinor.texas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.GameServers;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

	private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
	private String server;
	private String nobody;

	@Before
	public void startServer() throws Exception {
		server = GameServers.start();
		// The port is bound and then closed before use, so requests to nobody find nothing
		// listening and fail to connect.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			nobody = "http://127.0.0.1:" + closed.getLocalPort() + "/order";
		}
	}

	private String orderid(String url) throws InterruptedException {
		ValvinorThirdSdk.ValvinorHttpRequsetOrderid(url, answers::add);
		// poll returns null after 10 s, so a missing answer fails the assertion instead of hanging
		// the test.
		return answers.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void orderRequestSendsTheNewOrderId() throws Exception {
		// A new order id is a positive decimal with no leading zero.
		assertTrue(orderid(server + "/order").matches("[1-9][0-9]*"));
	}

	@Test
	public void orderRequestReportsZeroNegativeAndFailedAnswers() throws Exception {
		// Order answers: body 00 gives 0; a negative number, a non-number and a missing page give
		// -1; a failed connection gives -6.
		assertEquals("0", orderid(server + "/echo?body=00"));
		assertEquals("-1", orderid(server + "/echo?body=-5"));
		assertEquals("-1", orderid(server + "/echo?body=full"));
		assertEquals("-1", orderid(server + "/missing"));
		assertEquals("-6", orderid(nobody));
	}

	@Test
	public void overlappingRequestsAnswerTheirOwnCallers() throws Exception {
		BlockingQueue<String> first = new LinkedBlockingQueue<>();
		// The failing request starts first, yet each answer still reaches its own callback.
		ValvinorThirdSdk.ValvinorHttpRequsetString(nobody, first::add);
		ValvinorThirdSdk.ValvinorHttpRequsetString(server + "/echo?body=second", answers::add);
		assertEquals("-6", first.poll(10, TimeUnit.SECONDS));
		assertEquals("second", answers.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void stringAndJsonRequestsPassTheBodyOrTheirFailure() throws Exception {
		// table+full arrives as table full, so the plus in the query is read as a space.
		ValvinorThirdSdk.ValvinorHttpRequsetString(server + "/echo?body=table+full", answers::add);
		assertEquals("table full", answers.poll(10, TimeUnit.SECONDS));
		ValvinorThirdSdk.ValvinorHttpRequsetString(nobody, answers::add);
		assertEquals("-6", answers.poll(10, TimeUnit.SECONDS));

		ValvinorThirdSdk.ValvinorHttpRequestJson(server + "/echo?body=%7B%22seat%22%3A3%7D", answers::add);
		assertEquals("{\"seat\":3}", answers.poll(10, TimeUnit.SECONDS));
		// For JSON, a missing page gives -1 and a failed connection gives 1, where string requests
		// give -6.
		ValvinorThirdSdk.ValvinorHttpRequestJson(server + "/missing", answers::add);
		assertEquals("-1", answers.poll(10, TimeUnit.SECONDS));
		ValvinorThirdSdk.ValvinorHttpRequestJson(nobody, answers::add);
		assertEquals("1", answers.poll(10, TimeUnit.SECONDS));
	}
}
