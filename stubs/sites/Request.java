/*
 * Stand-in for the lottery web sites and the maker's download site, used by tests and tries
 * (see README). Not part of the program.
 */
package sites;

import java.util.Map;

/**
 * A request received by the stand-in server, with the parts the sites route on.
 */
public class Request {
    /** "GET" or "POST". */
    public String method;
    /** Lower case host name, no port, e.g. "www.lotteryusa.com". */
    public String host;
    /** Decoded path, e.g. "/lottery/AZ/AZ641_year.html". */
    public String path;
    /** Raw query, or null. */
    public String query;
    /** String -> String: the query parameters and, for POST, the url-encoded form parameters, decoded. */
    public Map params;
    /** Raw body (empty for GET). */
    public byte[] body;

    /**
     * @param name parameter name
     * @return the parameter's value, or null
     */
    public String param(String name) {
        Object o = params == null ? null : params.get(name);
        return o == null ? null : o.toString();
    }

    public String toString() {
        return method + " http://" + host + path + (query == null ? "" : "?" + query);
    }
}
