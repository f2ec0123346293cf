/*
 * Collects optional server settings through chained setters and turns them into an HttpServer in
 * build, filling each unset piece with a default. Interceptors and the server info string are used
 * only when no HttpProcessor was supplied. Registered handlers are used only when no
 * HandlerFactory was supplied, because a supplied object replaces what those pieces would build.
 * build reads the fields without clearing them, so one builder can produce several servers with
 * the same settings.
 */
package app.core;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLContext;

public class HttpServerBuilder {
    /**
     * A zero or negative value means no fixed port; build passes 0 in that case.
     */
    private int port;
    private InetAddress localAddress;
    private SocketConfig socketConfig;
    private ConnectionConfig connectionConfig;
    /**
     * Each of the four interceptor lists stays null until its first non-null interceptor is added,
     * and build skips a list that is still null.
     */
    private LinkedList<HttpRequestInterceptor> requestFirstInterceptors;
    private LinkedList<HttpRequestInterceptor> requestLastInterceptors;
    private LinkedList<HttpResponseInterceptor> responseFirstInterceptors;
    private LinkedList<HttpResponseInterceptor> responseLastInterceptors;
    private String serverInfo;
    /**
     * When set, build uses it as is and ignores all four interceptor lists and serverInfo.
     */
    private HttpProcessor httpProcessor;
    private ConnectionReuseStrategy connectionReuseStrategy;
    private StatusLineFactory expectContinueStrategy;
    /**
     * When set, the handlers collected in handlerMap are never registered.
     */
    private HandlerFactory handlerResolver;
    private Map<String, RequestHandler> handlerMap;
    private ExceptionListener exceptionListener;
    /**
     * Takes priority over sslContext when build chooses the socket factory.
     */
    private ServerSocketFactory serverSocketFactory;
    private SSLContext sslContext;
    private SslServerSocketConfigurer connectionListener;
    private ConnectionFactory<? extends HttpConnection> streamFactory;
    private ErrorCallback dispatchHandler;

    /**
     * Private, so instances come only from create.
     */
    private HttpServerBuilder() {
    }

    public static HttpServerBuilder create() {
        return new HttpServerBuilder();
    }

    public final HttpServerBuilder addFirstRequestInterceptor(HttpRequestInterceptor itcp) {
        // A null interceptor is ignored, so the lists never hold null entries.
        if (itcp == null) {
            return this;
        }
        if (this.requestFirstInterceptors == null) {
            this.requestFirstInterceptors = new LinkedList();
        }
        // addFirst puts the newest interceptor at the head, so repeated calls store interceptors
        // in reverse call order; for example, adding A and then B leaves [B, A].
        this.requestFirstInterceptors.addFirst(itcp);
        return this;
    }

    public final HttpServerBuilder addFirstResponseInterceptor(HttpResponseInterceptor itcp) {
        if (itcp == null) {
            return this;
        }
        if (this.responseFirstInterceptors == null) {
            this.responseFirstInterceptors = new LinkedList();
        }
        // Same reverse ordering as the request side: the last response interceptor added sits at
        // the front of this list.
        this.responseFirstInterceptors.addFirst(itcp);
        return this;
    }

    public final HttpServerBuilder addLastRequestInterceptor(HttpRequestInterceptor itcp) {
        if (itcp == null) {
            return this;
        }
        if (this.requestLastInterceptors == null) {
            this.requestLastInterceptors = new LinkedList();
        }
        // addLast keeps call order; for example, adding A and then B leaves [A, B].
        this.requestLastInterceptors.addLast(itcp);
        return this;
    }

    public final HttpServerBuilder addLastResponseInterceptor(HttpResponseInterceptor itcp) {
        if (itcp == null) {
            return this;
        }
        if (this.responseLastInterceptors == null) {
            this.responseLastInterceptors = new LinkedList();
        }
        this.responseLastInterceptors.addLast(itcp);
        return this;
    }

    public HttpServer build() {
        String serverInfoHeader;
        // An explicitly set processor skips the whole assembly block below.
        HttpProcessor processor = this.httpProcessor;
        if (processor == null) {
            HttpProcessorBuilder processorBuilder = HttpProcessorBuilder.create();
            // Assembly order is request-first, response-first, the fixed standard interceptors,
            // request-last and then response-last, and each builder list is read from front to
            // back.
            LinkedList<HttpRequestInterceptor> requestFirst = this.requestFirstInterceptors;
            if (requestFirst != null) {
                Iterator<HttpRequestInterceptor> requestFirstIterator = requestFirst.iterator();
                while (requestFirstIterator.hasNext()) {
                    processorBuilder.addFirst(requestFirstIterator.next());
                }
            }
            LinkedList<HttpResponseInterceptor> responseFirst = this.responseFirstInterceptors;
            if (responseFirst != null) {
                Iterator<HttpResponseInterceptor> responseFirstIterator = responseFirst.iterator();
                while (responseFirstIterator.hasNext()) {
                    processorBuilder.addFirst(responseFirstIterator.next());
                }
            }
            String configuredServerInfo = this.serverInfo;
            if (configuredServerInfo == null) {
                // Used when setServerInfo was never called or was given null. It goes into
                // ResponseServer.
                serverInfoHeader = "Apache-HttpCore/1.1";
            } else {
                serverInfoHeader = configuredServerInfo;
            }
            // These four standard interceptors are always added between the first and last groups;
            // the server info string chosen above goes into ResponseServer.
            processorBuilder.addAll(new ResponseDate(), new ResponseServer(serverInfoHeader), new ResponseContent(), new ConnectionCloseStrategy());
            LinkedList<HttpRequestInterceptor> requestLast = this.requestLastInterceptors;
            if (requestLast != null) {
                Iterator<HttpRequestInterceptor> requestLastIterator = requestLast.iterator();
                while (requestLastIterator.hasNext()) {
                    processorBuilder.addLast(requestLastIterator.next());
                }
            }
            LinkedList<HttpResponseInterceptor> responseLast = this.responseLastInterceptors;
            if (responseLast != null) {
                Iterator<HttpResponseInterceptor> responseLastIterator = responseLast.iterator();
                while (responseLastIterator.hasNext()) {
                    processorBuilder.addLast(responseLastIterator.next());
                }
            }
            processor = processorBuilder.build();
        }
        HandlerFactory handlerFactory = this.handlerResolver;
        if (handlerFactory == null) {
            // With no resolver, a new registry is filled from handlerMap; a null map leaves the
            // registry with no handlers.
            HandlerRegistry handlerRegistry = new HandlerRegistry();
            handlerFactory = handlerRegistry;
            Map<String, RequestHandler> map = this.handlerMap;
            if (map != null) {
                for (Map.Entry<String, RequestHandler> entry : map.entrySet()) {
                    handlerRegistry.register(entry.getKey(), entry.getValue());
                }
            }
        }
        ConnectionReuseStrategy reuseStrategy = this.connectionReuseStrategy;
        if (reuseStrategy == null) {
            // An unset reuse strategy falls back to the shared default instance.
            reuseStrategy = ConnectionReuseDefaults.DEFAULT;
        }
        StatusLineFactory statusLineFactory = this.expectContinueStrategy;
        if (statusLineFactory == null) {
            // An unset expect-continue strategy falls back to the shared default status line
            // factory.
            statusLineFactory = DefaultStatusLineFactory.DEFAULT;
        }
        // exceptionListener is passed even when it is null, because no default is put in its
        // place.
        HttpService httpService = new HttpService(processor, reuseStrategy, statusLineFactory, handlerFactory, this.exceptionListener);
        ServerSocketFactory socketFactory = this.serverSocketFactory;
        // Socket factory precedence is an explicit factory, then the SSL context's server socket
        // factory, then the platform default; sslContext has no effect once a factory is set.
        if (socketFactory == null) {
            if (this.sslContext != null) {
                socketFactory = this.sslContext.getServerSocketFactory();
            } else {
                socketFactory = ServerSocketFactory.getDefault();
            }
        }
        ConnectionFactory<? extends HttpConnection> connectionFactory = this.streamFactory;
        // Connection factory precedence is an explicit stream factory, then a new factory built
        // from connectionConfig, then the shared default; connectionConfig has no effect once a
        // stream factory is set.
        if (connectionFactory == null) {
            if (this.connectionConfig != null) {
                connectionFactory = new HttpConnectionFactory(this.connectionConfig);
            } else {
                connectionFactory = HttpConnectionFactory.DEFAULT;
            }
        }
        ErrorCallback errorCallback = this.dispatchHandler;
        if (errorCallback == null) {
            // NO_OP takes the place of a missing callback, so HttpServer always receives a
            // non-null one.
            errorCallback = ErrorCallback.NO_OP;
        }
        int listenPort = this.port;
        // For example, setPort(-5) gives a listen port of 0.
        if (listenPort <= 0) {
            listenPort = 0;
        }
        // localAddress and connectionListener are passed as they are, possibly null, while a null
        // socketConfig becomes SocketConfig.DEFAULT.
        return new HttpServer(listenPort, this.localAddress, this.socketConfig != null ? this.socketConfig : SocketConfig.DEFAULT, socketFactory, httpService, connectionFactory, this.connectionListener, errorCallback);
    }

    public final HttpServerBuilder registerHandler(String requestPattern, RequestHandler httpHandler) {
        // A null pattern or handler is ignored; registering the same pattern again replaces the
        // earlier handler, because the map is keyed by pattern.
        if (requestPattern == null || httpHandler == null) {
            return this;
        }
        if (this.handlerMap == null) {
            this.handlerMap = new HashMap();
        }
        this.handlerMap.put(requestPattern, httpHandler);
        return this;
    }

    public final HttpServerBuilder setConnectionConfig(ConnectionConfig connectionConfig) {
        // Only read when no stream factory has been set.
        this.connectionConfig = connectionConfig;
        return this;
    }

    public final HttpServerBuilder setStreamFactory(ConnectionFactory<? extends HttpConnection> streamFactory) {
        this.streamFactory = streamFactory;
        return this;
    }

    public final HttpServerBuilder setConnectionReuseStrategy(ConnectionReuseStrategy connStrategy) {
        this.connectionReuseStrategy = connStrategy;
        return this;
    }

    public final HttpServerBuilder setDispatchHandler(ErrorCallback handler) {
        this.dispatchHandler = handler;
        return this;
    }

    public final HttpServerBuilder setExceptionListener(ExceptionListener exceptionListener) {
        this.exceptionListener = exceptionListener;
        return this;
    }

    public final HttpServerBuilder setHandlerResolver(HandlerFactory handlerResolver) {
        this.handlerResolver = handlerResolver;
        return this;
    }

    public final HttpServerBuilder setHttpProcessor(HttpProcessor httpProcessor) {
        this.httpProcessor = httpProcessor;
        return this;
    }

    public final HttpServerBuilder setPort(int port) {
        this.port = port;
        return this;
    }

    public final HttpServerBuilder setLocalAddress(InetAddress localAddress) {
        this.localAddress = localAddress;
        return this;
    }

    public final HttpServerBuilder setExpectContinueStrategy(StatusLineFactory expectContinueStrategy) {
        this.expectContinueStrategy = expectContinueStrategy;
        return this;
    }

    public final HttpServerBuilder setServerInfo(String serverInfo) {
        // Null brings back the fixed default string in build.
        this.serverInfo = serverInfo;
        return this;
    }

    public final HttpServerBuilder setServerSocketFactory(ServerSocketFactory serverSocketFactory) {
        this.serverSocketFactory = serverSocketFactory;
        return this;
    }

    public final HttpServerBuilder setSocketConfig(SocketConfig socketConfig) {
        this.socketConfig = socketConfig;
        return this;
    }

    public final HttpServerBuilder setSslContext(SSLContext sslContext) {
        // Only read when no server socket factory has been set.
        this.sslContext = sslContext;
        return this;
    }

    public final HttpServerBuilder setConnectionListener(SslServerSocketConfigurer ssc) {
        // Stored in connectionListener and passed straight through to HttpServer.
        this.connectionListener = ssc;
        return this;
    }
}
