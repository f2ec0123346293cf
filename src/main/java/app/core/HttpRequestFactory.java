/*
 * Creates HTTP request contexts either from request info or from a method and URI.
 */
package app.core;

public interface HttpRequestFactory {
   HttpContext2 createRequest(HttpRequestInfo requestInfo) throws RequestCreationException;

   HttpContext2 newHttpRequest(String method, String uri) throws RequestCreationException;
}
