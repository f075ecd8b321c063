/*
 * Stand-in for the lottery web sites and the maker's download site, used by tests and tries
 * (see README). Not part of the program.
 */
package sites;

/**
 * One stand-in web site (or a family of them): answers the requests whose URL it knows.
 */
public interface Site {
    /**
     * @param r the request
     * @return the reply for this request, or null when the URL is not one of this site's.
     * @throws Exception when the reply can not be made (the server answers 500)
     */
    Reply answer(Request r) throws Exception;
}
