/*
 * Builds and sends one HTTP request per instance and returns the reply as text or saves it to a
 * file. Callers fill headers, params and files, then call execute or downloadToFile. Each attempt
 * gets a ResponseSource from createResponse, or from the subclass's createAltResponse when
 * alternate transport is on. openConnection turns the method, params and files into a query
 * string, a form or JSON body, or a multipart body. Redirect statuses replace the url field and
 * send the request again, while other non-200 codes and I/O failures end the call with an
 * exception. Static SSL settings chosen by configureSsl are shared by every instance and can
 * replace the process-wide default socket factory of HttpsURLConnection.
 */
package app.core;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Subclasses supply createAltResponse, which execute and downloadToFile call instead of opening an
 * HttpURLConnection whenever useAltTransport is true. An instance keeps its headers, params and
 * url between calls, so a redirect followed in one call changes the target of the next.
 */
public abstract class HttpHelper {
    /**
     * Chooses both the verb and the body format: GET puts params in the query string, POST_FORM
     * sends them url-encoded or, when files are added, as multipart, and POST_JSON sends them as a
     * JSON object.
     */
    public enum HttpMethod {
        GET,
        POST_FORM,
        POST_JSON;

        /**
         * DEFAULT is a static field aliasing POST_FORM, not a fourth constant, so values() still
         * yields three entries and the switch in httpMethodName needs no case for it.
         */
        @Deprecated
        public static final HttpMethod DEFAULT = POST_FORM;
    }

    protected static final String USER_AGENT = "SAMPLECO-HTTPHELPER";
    /**
     * Caps attempts per call: execute tries at most this many times and downloadToFile one more,
     * and only redirects lead to another attempt.
     */
    protected static final int MAX_RETRIES = 3;

    protected boolean logEnabled = false;
    protected HttpMethod method = HttpMethod.GET;
    protected String url;
    protected boolean useAltTransport = false;
    protected String host;
    protected int port;
    protected String authUser;
    protected String authPassword;
    protected RequestListener listener = null;
    /**
     * The defaults put here by the constructor are replaced by addHeader calls with the same key,
     * and openConnection overwrites Content-Type for both POST methods.
     */
    protected Map<String, String> headers = new HashMap<String, String>();
    /**
     * Values may be any object: form and multipart bodies use toString, with null sent as the text
     * null, while the JSON body keeps numbers, lists and maps as JSON types.
     */
    protected Map<String, Object> params = new HashMap<String, Object>();
    /**
     * Any entry here makes openConnection require POST_FORM and switch the body to multipart.
     */
    protected Map<String, File> files = new HashMap<String, File>();

    protected static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    protected static final String MULTIPART_CONTENT_TYPE = "multipart/form-data; boundary=";
    protected static final String CRLF = "\r\n";

    /**
     * These flags are static, so configureSsl changes them for every instance, and
     * IgnoreCertTrustManager reads them at each certificate check rather than when it is built.
     */
    protected static boolean                    trustAllHostnames        = false;
    protected static boolean                    hideAcceptedIssuers      = false;
    protected static boolean                    ignoreClientCertErrors   = false;
    protected static boolean                    ignoreServerCertErrors   = false;
    /**
     * Captured when the class loads, before any configureSsl call, so configureSsl can put the
     * platform factory back after a custom one was installed.
     */
    protected static SSLSocketFactory           defaultSslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();


    public HttpHelper(HttpMethod method, String requestUrl) {
        this.method = method;
        this.url = requestUrl;
        this.headers.put("User-Agent", USER_AGENT);
        // Requesting gzip is matched by readResponseBody, which unwraps gzip-encoded replies
        // before decoding the text.
        this.headers.put("Accept-Encoding", "gzip");
        // Only the language part of the default locale is sent, for example "en" when the locale
        // is en_US.
        this.headers.put("Accept-Language", Locale.getDefault().getLanguage());
        this.headers.put("Connection", "close");
    }

    // Verifier that checks host names with the platform's default verifier
    private HostnameVerifier hostnameVerifier       = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    /**
     * Trust manager that delegates to the platform's default trust manager and logs certificate errors.
     */
    private static class IgnoreCertTrustManager implements X509TrustManager {
        /**
         * Holds the first trust manager of the platform's default factory; the constructor's catch
         * branches only report the error and leave it unset.
         */
        private X509TrustManager        delegate;
        public IgnoreCertTrustManager() {
            try {
                // Passing a null KeyStore to init makes the factory use the platform's default
                // trust store, and the first manager it returns is taken as the X509 one.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                delegate = (X509TrustManager)factory.getTrustManagers()[0];
            } catch (NoSuchAlgorithmException e) {
                Logger2.error("NoSuchAlgorithm: " + e.getMessage());
            } catch (KeyStoreException e) {
                Logger2.error("KeyStoreException in CertExpIgnoreTrustManager init : " + e.getMessage());
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            // The delegate decides: on failure the error is reported, the stack trace is added
            // only when ignoreClientCertErrors is set, and the exception is rethrown either way,
            // so the flag changes only what is reported.
            try {
                delegate.checkClientTrusted(x509Certificates, s);
            } catch (CertificateException ce) {
                Logger2.error("CertificateException on checkClientTrust()");
                if (ignoreClientCertErrors) {
                    Logger2.error(Log.getStackTraceString(ce));
                }
                throw ce;
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            // Same pattern as checkClientTrusted, keyed on ignoreServerCertErrors; the rethrow
            // means a chain the delegate rejects still fails the handshake.
            try {
                delegate.checkServerTrusted(x509Certificates, s);
            } catch (CertificateException ce) {
                Logger2.error("CertificateException on checkServerTrust()");
                if (ignoreServerCertErrors) {
                    Logger2.error(Log.getStackTraceString(ce));
                }
                throw ce;
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // With hideAcceptedIssuers set this returns null instead of the delegate's issuer
            // list.
            if (hideAcceptedIssuers) {
                return null;
            } else {
                return delegate.getAcceptedIssuers();
            }
        }
    }

    /**
     * Stores all four flags, then installs or restores the process-wide default socket factory,
     * which applies to HttpsURLConnection objects created afterwards by any code.
     * trustAllHostnames alone does not change the factory; openConnection reads it per connection.
     */
    public static void configureSsl(boolean trustAllHostname, boolean hideAcceptedIssuer, boolean ignoreClientCertError, boolean ignoreServerCertError) {
        trustAllHostnames = trustAllHostname;
        hideAcceptedIssuers = hideAcceptedIssuer;
        ignoreServerCertErrors = ignoreServerCertError;
        ignoreClientCertErrors = ignoreClientCertError;

        // Any of the three certificate-related flags installs a TLS context built on
        // IgnoreCertTrustManager; if building it fails the error is reported and the previous
        // default factory stays in place.
        if (hideAcceptedIssuers || ignoreClientCertErrors || ignoreServerCertErrors) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[] { new IgnoreCertTrustManager() }, null);
                HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            } catch (NoSuchAlgorithmException e) {
                Logger2.error(e.getMessage());
            } catch (KeyManagementException e) {
                Logger2.error(e.getMessage());
            }
        } else {
            // With all three flags off, the factory saved at class load is restored.
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSslSocketFactory);
        }
    }

    /**
     * Writes the multipart body that openConnection announced in Content-Type with the same
     * boundary key: params first as text parts, then each file as a binary part, then the closing
     * delimiter.
     */
    private void writeMultipartBody(OutputStream out, String key) throws IOException {
        Charset charset = Charset.forName("UTF-8");
        byte[] CRLFBytes = CRLF.getBytes(charset);
        byte[] keyDashBytes = ("--" + key).getBytes(charset);
        int bufferSize = 1024 * 1024; // 1MB
        byte[] buffer = new byte[bufferSize];

        // params 먼저 전송
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object obj = entry.getValue();
            String temp = obj == null ? "null" : obj.toString();

            // Each text part is "--" plus key, CRLF, a Content-Type header, a Content-Disposition
            // header, an empty line, the value, and CRLF; for param a=1 the value line is just 1.
            out.write(keyDashBytes);
            out.write(CRLFBytes);
            out.write("Content-Type: text/plain; charset=UTF-8\r\n".getBytes(charset));
            String temp2 = String.format("Content-Disposition: form-data; name=\"%s\"\r\n", entry.getKey());
            // temp2 already ends in CRLF, so adding CRLF writes the empty line that separates the
            // part headers from the value.
            out.write((temp2 + CRLF).getBytes(charset));

            out.write(temp.getBytes(charset));
            out.write(CRLFBytes);

            Logger2.info("Multipart TEXT: " + entry.getKey() + "=" + entry.getValue());
        }
        // files 나중에 전송
        for (Map.Entry<String, File> entry : files.entrySet()) {
            out.write(keyDashBytes);
            out.write(CRLFBytes);
            out.write("Content-Type: application/octet-stream\r\n".getBytes(charset));
            String temp2 = String.format("Content-Disposition: form-data; filename=\"%s\"; name=\"%s\"\r\n", entry.getValue().getName(), entry.getKey());
            out.write(temp2.getBytes(charset));
            // This CRLF after the header line likewise forms the empty line before the file bytes.
            out.write(CRLFBytes);

            Logger2.info("Multipart File: " + entry.getValue().getAbsolutePath());
            FileInputStream fileIn = new FileInputStream(entry.getValue());
            try {
                int readBytesLength;
                // Copies the file in chunks of up to 1 MB; read returns -1 at end of file, which
                // stops the loop, and finally closes the file even if writing to the connection
                // fails.
                while ((readBytesLength = fileIn.read(buffer)) > 0) {
                    out.write(buffer, 0, readBytesLength);
                }
            } finally {
                fileIn.close();
            }
            out.write(CRLFBytes);
        }
        // The closing delimiter is the boundary with two trailing dashes, "--" + key + "--",
        // followed by CRLF.
        out.write(("--" + key + "--" + CRLF).getBytes(charset));
    }

    /**
     * Builds the boundary from a fixed prefix plus ten characters picked at random from the 62
     * letters and digits, so it changes per request.
     */
    private static String createBoundary() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("----------HttpHelperBoundary_");
        for (int i = 0; i < 10; i++) {
            // An index from 0 to 99 is reduced mod 62; for example Math.random() of 0.705 gives
            // 70, and 70 % 62 is 8, which selects 'i'.
            buffer.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt((int)(100 * Math.random()) % 62));
        }
        return buffer.toString();
    }

    /**
     * Reads the whole reply as one string; the stream is closed and the connection disconnected in
     * finally, so the body can be read only once per connection.
     */
    private String readResponseBody(HttpURLConnection con) throws IOException {
        InputStream in = con.getInputStream();
        try {
            if (isGzipEncoding(con.getHeaderField("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            // The charset comes from the Content-Type header's charset parameter, falling back to
            // UTF-8 when the header is missing or has none.
            Reader reader = new InputStreamReader(in, parseCharset(con.getHeaderField("Content-Type"), "UTF-8"));
            char[] buffer = new char[1024];
            int readBytesLength;
            StringBuffer strBuffer = new StringBuffer();
            while ((readBytesLength = reader.read(buffer)) > 0) {
                strBuffer.append(buffer, 0 , readBytesLength);
            }
            return strBuffer.toString();
        } finally {
            in.close();
            con.disconnect();
        }
    }

    /**
     * Prepares and opens one connection per attempt: checks that files go only with POST_FORM,
     * chooses Content-Type, builds the URL, tells the listener, applies headers, then writes the
     * body for POSTs or connects for GET. The returned connection has sent its request but its
     * status has not been read.
     */
    private HttpURLConnection openConnection() throws CodedException {
        try {
            boolean hasBody = false;
            String key = "";

            boolean hasAttachment = files.size() > 0;
            if (hasAttachment) {
                if (method != HttpMethod.POST_FORM) {
                    // Thrown before any connection is opened, so nothing is sent for a GET or
                    // POST_JSON with files.
                    throw new CodedException(63806, "Must use POST(Form) method with attachments");
                }
            }

            if (method == HttpMethod.POST_FORM || method == HttpMethod.POST_JSON) {
                if (hasAttachment) {
                    // A new boundary is made on each attempt and put into the Content-Type header,
                    // and the same key is passed to writeMultipartBody below so header and body
                    // agree.
                    key = createBoundary();
                    headers.put("Content-Type", MULTIPART_CONTENT_TYPE + key);
                } else if (method == HttpMethod.POST_FORM) {
                    headers.put("Content-Type", FORM_CONTENT_TYPE);
                } else if (method == HttpMethod.POST_JSON) {
                    headers.put("Content-Type", "application/json;charset=UTF-8");
                } else {
                    // invalid connection
                    Logger2.error("Unknown method enum: " + method);
                }
                hasBody = true;
            }

            // For GET, buildUrl appends the url-encoded params, so a redirect target stored in url
            // gets the same query appended on the next attempt.
            URL urlObj = new URL(buildUrl());

            // onRequest runs after the headers and URL are settled but before the connection
            // opens, on every attempt including those after a redirect.
            if (listener != null) listener.onRequest(this);

            HttpURLConnection con = (HttpURLConnection)urlObj.openConnection();
            // With trustAllHostnames set on an HTTPS connection, a per-connection verifier is
            // installed that passes each check to the platform's default verifier.
            if (trustAllHostnames && (con instanceof HttpsURLConnection)) {
                ((HttpsURLConnection) con).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
            }
            con.setRequestMethod(httpMethodName());
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addRequestProperty appends rather than replaces, but the map holds one value per
                // key, so each header name is sent once.
                con.addRequestProperty(entry.getKey(), entry.getValue());

                if (logEnabled) {
                    Logger2.info("[HTTP Request] " + entry.getKey() + ": " + entry.getValue());
                }
            }

            con.setDoInput(true);
            if (hasBody) {
                con.setDoOutput(true);
                String param = "";
                if (method == HttpMethod.POST_FORM) {
                    // With files attached, param is only logged; the multipart body written below
                    // carries the params instead.
                    param = toFormBody();
                } else if (method == HttpMethod.POST_JSON) {
                    param = toJsonBody();
                }
                Logger2.info("Request parameter: " + param);

                // getOutputStream connects and the body is flushed; the status line is read later
                // when the ResponseSource asks for the response code.
                OutputStream out = con.getOutputStream();

                if (hasAttachment) {
                    writeMultipartBody(out, key);
                } else {
                    out.write(param.getBytes(Charset.forName("UTF-8")));
                }
                out.flush();
            } else {
                // GET(and others?) method
                con.setDoOutput(false);
                // With no body, connect() sends the request now so the returned connection has
                // already started.
                con.connect();
            }
            return con;
        } catch (MalformedURLException ex) {
            throw new CodedException(63001, ex);
        } catch (IOException ex) {
            throw new CodedException(63002, ex);
        }
    }

    /**
     * Both POST variants map to the POST verb; the default branch gives the method a return on
     * every path though all three constants are handled above.
     */
    private String httpMethodName() {
        switch (method) {
            case GET:
                return "GET";
            case POST_FORM:
            case POST_JSON:
                return "POST";
            default:
                return "GET";
        }
    }

    /**
     * Trims and ignores case, so " GZIP " matches, while a header listing several codings such as
     * "gzip, br" does not.
     */
    private boolean isGzipEncoding(String contentEncoding) {
        if (contentEncoding != null) {
            contentEncoding = contentEncoding.trim().toLowerCase();
            return "gzip".equals(contentEncoding);
        }
        return false;
    }

    /**
     * Only these four codes count as redirects; any other non-200 status, such as 303 or 304, goes
     * to the error branch of execute and downloadToFile.
     */
    private boolean isRedirectStatus(int statusCode) {
        switch (statusCode) {
            case 301: // Moved Permanently
            case 302: // Found
            case 307: // Temporary Redirect
            case 308: // Permanent Redirect
                return true;
        }
        return false;
    }

    /**
     * Backslashes are doubled first; doing it later would double the backslashes just added for
     * quotes, newlines, carriage returns and tabs.
     */
    private static String escapeJson(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }

    /**
     * Turns a value into JSON text recursively: lists become arrays, maps objects with escaped
     * toString keys, strings quoted strings, Integer and Long integers, Float and Double
     * fixed-point numbers, null the literal null, and any other object, such as a Boolean, its
     * quoted toString. A map with n=2 and l=[1, "a"] gives { "n": 2, "l": [ 1, "a" ] }, in the
     * map's iteration order.
     */
    private String toJsonString(Object object) {
        if (object instanceof List<?>) {
            StringBuffer buffer = new StringBuffer();
            boolean first = true;
            List<Object> list = (List<Object>) object;
            for (Object obj : list) {
                // The first flag puts ", " only between elements, never before the first.
                if (first) {
                    first = false;
                } else {
                    buffer.append(", ");
                }
                buffer.append(toJsonString(obj));
            }
            return String.format("[ %s ]", buffer.toString());
        } else if (object instanceof Map<?, ?>) {
            StringBuffer buffer = new StringBuffer();
            boolean first = true;
            Map<Object, Object> map = (Map<Object, Object>) object;
            for (Map.Entry<Object, Object> entry : map.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    buffer.append(", ");
                }
                buffer.append(String.format("\"%s\": %s", escapeJson(entry.getKey().toString()), toJsonString(entry.getValue())));
            }
            return String.format("{ %s }", buffer.toString());
        } else {
            if (object instanceof String) {
                return "\"" + escapeJson((String) object) + "\"";
            } else if (object instanceof Integer) {
                Integer value = (Integer)object;
                return String.format("%d", value);
            } else if (object instanceof Long) {
                Long value = (Long)object;
                return String.format("%d", value);
            } else if (object instanceof Float) {
                Float value = (Float)object;
                // %f always prints six decimals, so 1.5 becomes 1.500000; Locale.US keeps the
                // decimal separator a dot even where the device locale uses a comma.
                return String.format(Locale.US, "%f", value);
            } else if (object instanceof Double) {
                Double value = (Double)object;
                return String.format(Locale.US, "%f", value);
            } else if (object == null) {
                return "null";
            } else {
                // string으로 처리
                return String.format("\"%s\"", escapeJson(object.toString()));
            }
        }
    }

    /**
     * Split http url string into 4 part
     * @param url url string to split
     * @return 4 strings (scheme, host, port, path)
     */
    protected static String[] parseUrl(String url) {
        String scheme, host, port, path = "";
        if (url != null) {
            int baseIdx = url.indexOf("://");
            if (baseIdx == -1) {
                scheme = "http";
            } else {
                scheme = url.substring(0, baseIdx);
                url = url.substring(baseIdx + 3);
            }
            int portIdx = url.indexOf('/');
            if (portIdx == -1) {
                path = "/";
            } else {
                String t = url.substring(0, portIdx);
                path = url.substring(portIdx);
                url = t;
            }
            // The port is searched only in the text before the path, so a ':' inside the path is
            // never taken as a port separator.
            portIdx = url.indexOf(':');
            if (portIdx == -1) {
                port = "https".equals(scheme) ? "443" : "80";
            } else {
                String t = url.substring(0, portIdx);
                port = url.substring(portIdx+1);
                url = t;
            }
            host = url;
        } else {
            scheme = host = port = "";
        }
        return new String[] { scheme, host, port, path };
    }

    /**
     * Copies raw bytes through a 100 KB buffer without gunzipping and returns the byte count.
     * The response stream is closed here; the caller closes out.
     */
    private long copyResponseTo(HttpURLConnection con, FileOutputStream out) throws IOException {
        // The total is a long, so sizes past 2 GB are counted correctly; a read of -1 ends the
        // loop.
        byte[] buffer = new byte[1024 * 100];
        InputStream in = con.getInputStream();
        try {
            int read;
            long total = 0;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                total += read;
            }
            return total;
        } finally {
            in.close();
            con.disconnect();
        }
    }

    /**
     * Installs the IgnoreCertTrustManager factory process-wide regardless of the flags and without
     * changing them, so checks still follow the delegate and reporting follows the current flags.
     */
    @Deprecated
    public static void installTrustAllManager() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] { new IgnoreCertTrustManager() }, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            Logger2.error(e.getMessage());
        } catch (KeyManagementException e) {
            Logger2.error(e.getMessage());
        }
    }

    /**
     * setServer also turns this on, so calling this with false afterwards returns to
     * createResponse.
     */
    public void setAltTransport(boolean enabled) {
        useAltTransport = enabled;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addFile(String key, File file) {
        files.put(key, file);
    }

    /**
     * addParam and addStringParam write the same map, so a later call with the same key replaces
     * the earlier value whichever method is used.
     */
    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public void addStringParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Only the first parameter after the first ';' is examined, and after leading spaces it must
     * begin with "charset=", as in "text/html; charset=euc-kr". Charset.forName throws an unchecked exception
     * for an unknown or malformed name.
     */
    protected Charset parseCharset(String contentType, String defaultCharset) {
        // Trace: "text/html; Charset=UTF-8" leaves "charset=utf-8" after trimming and lowercasing,
        // '=' is at index 7, the prefix "charset" matches, and "utf-8" is used. With no ';' the
        // default stays; searchIndex > 0 rejects a parameter that starts with '='.
        if (contentType != null) {
            int searchIndex = contentType.indexOf(';');
            if (searchIndex >= 0) {
                String contentTypeParam = contentType.substring(searchIndex + 1).trim().toLowerCase();
                searchIndex = contentTypeParam.indexOf('=');
                if (searchIndex > 0) {
                    if ("charset".equals(contentTypeParam.substring(0, searchIndex))) {
                        defaultCharset = contentTypeParam.substring(searchIndex + 1);
                    }
                }
            }
        }

        Logger2.info("Detecting charset=" + defaultCharset);
        return Charset.forName(defaultCharset);
    }

    /**
     * Only GET gets a query; POST methods carry params in the body and use url as is. With params
     * a=1 the result is url + "?a=1"; with no params url is returned unchanged.
     */
    protected String buildUrl() {
        if (method == HttpMethod.GET) {
            String param = toFormBody();
            if (param != null && param.length() > 0) {
                return url + '?' + param;
            }
        }
        return url;
    }

    /**
     * Returns the body of a 200 reply. Each attempt builds a fresh ResponseSource; a redirect with
     * a non-empty Location is resolved against the current url and tried again, while an empty one
     * repeats the same url. If all three attempts are redirects the empty string is returned.
     * Other statuses throw HttpStatusException, an IOException becomes CodedException 63002, and
     * neither is retried.
     */
    public String execute() throws CodedException {
        String body = "";
        onRequest:
        for (int trying = 1; trying <= MAX_RETRIES; trying++) {
            try {
                Logger2.debug(String.format("Request try %d/%d to Request URL: %s", trying, MAX_RETRIES, url));
                ResponseSource response = useAltTransport ? createAltResponse() : createResponse();
                int responseCode = response.responseCode();

                // onResponse runs on every attempt, redirects included, before the status is acted
                // on.
                if (listener != null) listener.onResponse(responseCode, this);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Logger2.debug("HTTP Response OK");
                    body = response.body();
                    break onRequest;
                } else if (isRedirectStatus(responseCode)) {
                    String redirectUrl = response.redirectLocation();
                    if (redirectUrl != null && redirectUrl.length() > 0) {
                        url = new URL(new URL(url), redirectUrl).toString();
                        Logger2.debug("Redirect to : " + url);
                    }
                } else {
                    Logger2.error("HTTP Response Error: " + responseCode + " / " + response.responseMessage());
                    throw new HttpStatusException(responseCode, response.responseMessage());
                }
            } catch (IOException ex) {
                throw new CodedException(63002, ex);
            }
        }
        return body;
    }

    protected abstract ResponseSource createAltResponse() throws CodedException;

    protected ResponseSource createResponse() throws CodedException {
        // The default transport opens the connection at once, so the request has been sent by the
        // time the response code is asked for.
        return new HttpResponse(openConnection());
    }

    protected String toJsonBody() {
        return toJsonString(params);
    }

    /**
     * Encodes params as key=value pairs joined by '&', url-encoding only the values as UTF-8; a="x
     * y" and b=null give a=x+y&b=null in map order. Keys are appended unencoded, and an empty map
     * gives the empty string.
     */
    protected String toFormBody() {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object obj = entry.getValue();
            String value = obj == null ? "null" : obj.toString();
            try {
                sb.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(value, "UTF-8"))
                        .append("&");
            } catch (UnsupportedEncodingException ignored) { }
        }
        String result = sb.toString();
        // Each pair appends a trailing '&', so the last one is dropped here.
        if (result.endsWith("&")) {
            return result.substring(0, result.length() -1);
        }
        return result;
    }

    /**
     * Adapts one HttpURLConnection to ResponseSource; body and writeTo both consume the stream and
     * disconnect, so only one of them can be used per response.
     */
    private class HttpResponse implements ResponseSource {
        private HttpURLConnection con;

        public HttpResponse(HttpURLConnection con) {
            this.con = con;
        }

        @Override
        public String responseMessage() throws IOException {
            return con.getResponseMessage();
        }

        @Override
        public int responseCode() throws IOException {
            return con.getResponseCode();
        }

        @Override
        public String body() throws IOException {
            return readResponseBody(con);
        }

        @Override
        public String redirectLocation() {
            return con.getHeaderField("Location");
        }

        @Override
        public long writeTo(FileOutputStream out) throws IOException {
            return copyResponseTo(con, out);
        }
    }

    /**
     * Saves the body of a 200 reply to file and returns true, making up to MAX_RETRIES + 1
     * attempts; statuses, redirects and exceptions are handled as in execute.
     */
    public boolean downloadToFile(File file) throws CodedException {
        Logger2.debug("Request URL=" + buildUrl() + " to File=" + file.getAbsolutePath());
        long totalLength = 0;
        FileOutputStream out = null;
        onRequest:
        for (int trying = 1; trying <= MAX_RETRIES + 1; trying++) {
            if (trying != 1) {
                Logger2.debug("Retry = " + trying + " / " + MAX_RETRIES);
            }
            try {
                ResponseSource response = useAltTransport ? createAltResponse() : createResponse();
                int responseCode = response.responseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Logger2.debug("HTTP Response OK (Save to file)");
                    // The file is opened, and its old contents truncated, only after a 200 reply,
                    // so redirects and errors leave an existing file untouched.
                    out = new FileOutputStream(file);
                    try {
                        totalLength = response.writeTo(out);
                        out.flush();
                    } finally {
                        out.close();
                    }

                    break onRequest;
                } else if (isRedirectStatus(responseCode)) {
                    String redirectUrl = response.redirectLocation();
                    if (redirectUrl != null && redirectUrl.length() > 0) {
                        url = new URL(new URL(url), redirectUrl).toString();
                        Logger2.debug("Redirect to: " + url);
                    }
                } else {
                    Logger2.error("HTTP Response error(file): " + responseCode + " / " + response.responseMessage());
                    throw new HttpStatusException(responseCode, response.responseMessage());
                }
            } catch (IOException ex) {
                throw new CodedException(63002, ex);
            }
        }

        Logger2.debug("SaveToFile length = " + totalLength);

        // out is assigned only on the 200 branch, so null here means every attempt was a redirect
        // and nothing was written.
        if (out == null) {
            return false;
        } else {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * onRequest is called from openConnection and onResponse from execute; downloadToFile never
     * calls onResponse.
     */
    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void setLogEnabled(boolean enabled) {
        // Controls only the logging of request headers in openConnection; request parameters are
        // logged regardless.
        logEnabled = enabled;
    }

    /**
     * Stores the server address and credentials and switches on alternate transport, so later
     * execute and downloadToFile calls go through createAltResponse; nothing in this class reads
     * host, port or the credentials.
     */
    public void setServer(String host, int port, String userId, String passwd) {
        this.host = host;
        this.port = port;
        authUser = userId;
        authPassword = passwd;

        useAltTransport = true;
    }
}
