/*
 * Package-private interface with no implementation here. Every method takes HttpParams2 and
 * HttpContext2, and all except update declare IOException. resolve, renew, create and extend also
 * take a header Date and a request time, and extend adds a cache key string. load returns a map
 * from string keys to Header2, and save takes a single Header2.
 */
package app.core;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

interface SyncDelegate {

    Response fetch(HttpParams2 request, HttpContext2 context) throws IOException;

    void save(HttpParams2 params, HttpContext2 context, Header2 header) throws IOException;

    HttpResponse2 resolve(HttpParams2 request, HttpContext2 context, HttpResponse2 response, Date headerDate, Date requestTime) throws IOException;

    Response renew(HttpParams2 request, HttpContext2 context, Response response, HttpResponse2 httpResponse, Date headerDate, Date requestTime) throws IOException;

    Request2 create(HttpParams2 request, HttpContext2 context, Request2 wrapper, Date headerDate,
                    Date requestTime) throws IOException;

    Response extend(HttpParams2 request, HttpContext2 context, Response response, HttpResponse2 httpResponse,
                    Date headerDate, Date requestTime, String cacheKey) throws IOException;

    void flush(HttpParams2 request, HttpContext2 context) throws IOException;

    Map<String, Header2> load(HttpParams2 request, HttpContext2 context) throws IOException;

    void close(HttpParams2 request, HttpContext2 context) throws IOException;

    void update(HttpParams2 request, HttpContext2 context, HttpResponse2 response);

}
