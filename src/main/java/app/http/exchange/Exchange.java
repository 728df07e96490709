package app.http.exchange;

import okhttp3.b0_2;
import okhttp3.d0_2;

import stream.DataSink;
import stream.DataSource;

/**
 * One request/response exchange. Request headers are written before the body, and response headers
 * are read before the body is opened.
 */
public interface Exchange {
  void writeRequestHeaders(b0_2 request);
  DataSink createRequestBody(b0_2 request, long contentLength);
  void flushRequest();

  void finishRequest();

  /**
   * expectContinue reflects whether the request asked the server to confirm before the body is
   * sent.
   */
  d0_2.a_2 readResponseHeaders(boolean expectContinue);

  long reportedContentLength(d0_2 response);

  DataSource openResponseBody(d0_2 response);

  void cancel();

  okhttp3.internal.connection.f getConnection();
}
