/*
 * Resolves a request, response and context to a MatchedRoute, or to a canMatch yes or no; both may
 * throw RouteMatchException.
 */
package app.core;

public interface RouteMatcher {
    MatchedRoute match(HttpContext2 request, HttpResponseData response, HttpContextData context) throws RouteMatchException;

    boolean canMatch(HttpContext2 request, HttpResponseData response, HttpContextData context) throws RouteMatchException;
}
