package app.core;

public class ClientException2 extends ClientException {
    private static final long serialVersionUID = 82685265288806048L;

    public ClientException2() {
    }

    public ClientException2(String str) {
        super(str);
    }

    public ClientException2(String str, Throwable th) {
        super(str, th);
    }
}
