package biz.gallelor.game;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

/**
 * Runs the network and XML helpers against real sockets and threads, so results arrive off the
 * main thread and are awaited by prefix in the recorded engine calls; await polls every 50 ms for
 * at most 200 tries, about ten seconds.
 */
public class NetXmlTest extends GameCase {
	@Test
	public void netRequestGetsAndPosts() throws Exception {
		// Port 0 lets the system pick a free port; the handler answers with the method and the
		// body it got, so the reply shows how the request was sent.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] answer = (exchange.getRequestMethod() + ":" + new String(exchange.getRequestBody().readAllBytes())).getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/score";
			// A null query must give a GET with an empty body, and a non-null one a POST carrying
			// it.
			Net.netRequest(url, null);
			assertEquals("nativeNetCB(GET:)", await("nativeNetCB"));
			// Cleared so the second await cannot match the first answer.
			ShadowNative.calls.clear();
			Net.netRequest(url, "level=3");
			assertEquals("nativeNetCB(POST:level=3)", await("nativeNetCB"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void refusedConnectionGivesNull() throws Exception {
		int port;
		// Binds a free port and closes it at once, so nothing is listening there when the request
		// is sent.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = closed.getLocalPort();
		}
		Net.netRequest("http://127.0.0.1:" + port + "/", null);
		assertEquals("nativeNetCB(null)", await("nativeNetCB"));
	}

	@Test
	public void xmlParserSendsEventsInOrder() throws Exception {
		XMLParser.parser("<rank><name>Mina</name></rank>", 7);
		// Waits for event 1, which the expected list shows comes last.
		await("nativeXMLParserCB(1");
		// Expected order: 0 to begin, 2 for each opening tag, 4 for text with its tag, 3 for each
		// closing tag, then 1.
		assertEquals(List.of("nativeXMLParserCB(0, null, null)", "nativeXMLParserCB(2, rank, null)",
				"nativeXMLParserCB(2, name, null)", "nativeXMLParserCB(4, name, Mina)", "nativeXMLParserCB(3, name, null)",
				"nativeXMLParserCB(3, rank, null)", "nativeXMLParserCB(1, null, null)"), ShadowNative.calls);
		ShadowNative.calls.clear();
		// Mismatched tags must still end with event 1, so the engine gets its closing event even
		// when parsing fails.
		XMLParser.parser("<rank><name>Mina</rank>", 8);
		assertEquals("nativeXMLParserCB(1, null, null)", await("nativeXMLParserCB(1"));
	}
}
