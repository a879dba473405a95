// Stand-in for the quote server that Tuibami downloads from
// (GET /cgi-bin/nttstock.cgi?CODE=...&MARKET=...), which can't be had here. It looks MARKET and CODE
// up in a quote file, a line a stock:
//   market,code,MM/DD,open,high,low,close,volume      ('-' for a value the day lacks)
// and answers with a quote page, in Shift_JIS, in the layout that ParseHTML reads; a stock that the
// file lacks gets a short not-found page. The program reaches it through Java's proxy settings:
//   java stubs/quoteserver/QuoteServer.java 8080 stubs/quoteserver/quotes.txt
//   java -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8080 -jar target/tuibami-0.22.jar
package quoteserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class QuoteServer
{
	private static final String Title = "<TITLE>\u682a\u4fa1\u691c\u7d22\u7d50\u679c</TITLE>";

	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Quote server on port " + server.getAddress().getPort());
	}

	/** Starts serving quoteFile on the loopback port (0 takes a free one). */
	public static HttpServer start(int port, Path quoteFile) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/cgi-bin/nttstock.cgi", exchange -> {
			String code = "", market = "";
			for (String param : exchange.getRequestURI().getRawQuery().split("&")) {
				if (param.startsWith("CODE=")) code = param.substring(5);
				if (param.startsWith("MARKET=")) market = param.substring(7);
			}
			byte[] body = String.join("\r\n", page(market, code, quoteFile)).concat("\r\n").getBytes("Shift_JIS");
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=Shift_JIS");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static List<String> page(String market, String code, Path quoteFile) throws IOException
	{
		List<String> l = new ArrayList<>();
		l.add("<HTML>");
		l.add("<HEAD>");
		l.add(Title);
		l.add("</HEAD>");
		l.add("<BODY>");
		String[] q = null;
		for (String line : Files.readAllLines(quoteFile)) {
			String[] f = line.trim().split(",");
			if (f.length == 8 && f[0].equals(market) && f[1].equals(code)) q = Arrays.copyOfRange(f, 1, 8);
		}
		if (q == null) {
			l.add("\u30b3\u30fc\u30c9 " + code + " \u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093");
			l.add("</BODY>");
			l.add("</HTML>");
			return l;
		}
		l.add("<TABLE WIDTH=\"100%\">");
		l.add("<TR><TD>\u30b3\u30fc\u30c9</TD><TD>" + code + "</TD></TR>");
		l.add("</TABLE>");
		l.add("<TABLE BORDER=1>");
		l.add("<TR><TH>\u65e5\u4ed8</TH></TR>");
		l.add("</TABLE>");
		l.add("<TABLE BORDER=1>");
		l.add("<TR>");
		l.add("<TD>" + q[1] + " (" + q[1].substring(0, 2) + "\u6708" + q[1].substring(3, 5) + "\u65e5)</TD>");
		l.add("</TR>");
		l.add("<TR><TH>\u7d42\u5024</TH><TH COLSPAN=2></TH><TH>\u51fa\u6765\u9ad8</TH></TR>");
		l.add("<TR>");
		l.add(cell(q[5]));
		l.add("<TD>\u5186</TD>");
		l.add("<TD></TD>");
		l.add(cell(q[6]));
		l.add("</TR>");
		l.add("</TABLE>");
		l.add("<TABLE BORDER=1>");
		l.add("<TR>");
		l.add("<TH>\u59cb\u5024</TH><TH>\u9ad8\u5024</TH><TH>\u5b89\u5024</TH>");
		l.add("</TR>");
		l.add("<TR>");
		l.add(cell(q[2]));
		l.add(cell(q[3]));
		l.add(cell(q[4]));
		l.add("</TR>");
		l.add("</TABLE>");
		l.add("</BODY>");
		// The program takes a page of fewer than 80 lines for an error page.
		while (l.size() < 79) l.add("");
		l.add("</HTML>");
		return l;
	}

	private static String cell(String value)
	{
		String shown = value.equals("-") ? value : String.format(Locale.ROOT, "%,d", Long.parseLong(value));
		return "<TD ALIGN=right><B>" + shown + "</B></TD>";
	}
}
