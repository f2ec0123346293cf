package app.core;

import java.io.IOException;
import java.io.InterruptedIOException;

@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE_CONDITIONAL)
public class RetryingExecutor implements RequestExecutor {
    public ConnectionManager log;
    private final RequestExecutor requestExecutor;
    private final RetryStrategy retryStrategy;

    public RetryingExecutor(RequestExecutor requestExecutor, RetryStrategy retryStrategy) {
        Args.notNull(requestExecutor, "HTTP request executor");
        Args.notNull(retryStrategy, "Retry strategy");

        this.log = new ConnectionManager(this.getClass());
        this.requestExecutor = requestExecutor;
        this.retryStrategy = retryStrategy;
    }

    @Override
    public Request2 execute(PoolKey route, HttpRequest request, HttpContext context, ExecutionContext execution) throws IOException, HttpException {
        Request2 response;
        Named2[] allHeaders = request.getAllHeaders();
        int execCount = 1;


        while (true) {
            response = this.requestExecutor.execute(route, request, context, execution);
            try {
                if (!this.retryStrategy.retryRequest(response, execCount, context)) {
                    break;
                }
                if (!RequestUtils.isRepeatable(request)) {
                    break;
                }

                response.close();
                long delay = this.retryStrategy.getRetryInterval();
                if (delay > 0) {
                    try {
                        this.log.debug("Wait for " + delay);
                        Thread.sleep(delay);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException();
                    }
                }
                request.setHeaders(allHeaders);
                execCount++;
            } catch (RuntimeException ex) {
                response.close();
                throw ex;
            }
        }

        return response;
    }
}
