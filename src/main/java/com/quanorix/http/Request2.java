package com.quanorix.http;

/**
 * A request for HttpClient: URL, method and JSON body.
 */
public final class Request2 {

    private final String url;
    private final String method;
    private final String body;

    private Request2(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public static final class Builder {
        private final String url;
        private String method = "GET";
        private String body;

        public Builder(String url) {
            this.url = url;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Request2 build() {
            return new Request2(this);
        }
    }
}
