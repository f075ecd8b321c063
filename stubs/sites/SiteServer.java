/*
 * Stand-in for the lottery web sites and the maker's download site, used by tests and tries
 * (see README). Not part of the program.
 */
package sites;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The stand-in web server: listens on 127.0.0.1 and is reached as the program's HTTP proxy, so
 * requests come in absolute form and are routed on host, path, query and POST body to the sites.
 */
public class SiteServer implements HttpHandler {
    /** The sites, asked in order. */
    private Site[] sites;
    private HttpServer server;
    private ExecutorService executor;
    private boolean verbose = Boolean.getBoolean("sites.verbose");

    private SiteServer(File patchDir) {
        sites = new Site[] {new UsaSites(), new WorldSites(), new DownloadSite(patchDir)};
    }

    /**
     * Starts the server.
     * @param port port on 127.0.0.1, 0 for a free one
     * @param patchDir folder served as the maker's patch list, may be null
     * @return the running server
     * @throws IOException when the port can not be bound
     */
    public static SiteServer start(int port, File patchDir) throws IOException {
        SiteServer s = new SiteServer(patchDir);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s);
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    /**
     * @return the port listened on
     */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Stops the server.
     */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Answers one request.
     * @param ex the exchange
     * @throws IOException on a connection failure
     */
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Request r = null;
        try {
            r = request(ex);
            reply = null;
            for (int i = 0; i < sites.length && reply == null; i++) {
                reply = sites[i].answer(r);
            }
            if (reply == null) {
                reply = Reply.notFound();
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=ISO-8859-1", Reply.latin1(String.valueOf(e)));
        }
        if (verbose) {
            System.out.println(reply.status + " " + reply.body.length + " " + r);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    /**
     * @param ex the exchange
     * @return the request's parts
     * @throws IOException when the body can not be read
     */
    private static Request request(HttpExchange ex) throws IOException {
        Request r = new Request();
        URI uri = ex.getRequestURI();
        r.method = ex.getRequestMethod().toUpperCase();
        String host = uri.getHost();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.indexOf(':') >= 0) {
                host = host.substring(0, host.indexOf(':'));
            }
        }
        r.host = host == null ? "" : host.toLowerCase();
        r.path = uri.getPath() == null || uri.getPath().length() == 0 ? "/" : uri.getPath();
        r.query = uri.getRawQuery();
        r.params = new Hashtable();
        addParams(r.params, r.query);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        r.body = bos.toByteArray();
        if ("POST".equals(r.method)) {
            addParams(r.params, new String(r.body, "ISO-8859-1"));
        }
        return r;
    }

    /**
     * @param params where to add
     * @param form url-encoded "k=v&k=v", may be null
     */
    private static void addParams(Map params, String form) throws IOException {
        if (form == null) {
            return;
        }
        StringTokenizer st = new StringTokenizer(form, "&");
        while (st.hasMoreTokens()) {
            String p = st.nextToken();
            int eq = p.indexOf('=');
            String k = eq < 0 ? p : p.substring(0, eq);
            String v = eq < 0 ? "" : p.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException e) {
                params.put(k, v);
            }
        }
    }

    /**
     * Usage: java sites.SiteServer [port] [patchDir]
     * @param args port (default 0 = free) and the patch folder
     * @throws Exception when the server can not start
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File patchDir = args.length > 1 ? new File(args[1]) : null;
        SiteServer s = start(port, patchDir);
        System.out.println("listening on 127.0.0.1:" + s.getPort());
    }
}
