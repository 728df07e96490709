/*
 * Declares the steps of one HTTP exchange on an OkHttp connection, from writing request headers
 * and getting a body sink through to reading response headers, the reported length and the body
 * source.
 */
package app.http.exchange;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

public interface Exchange {
  void writeRequestHeaders(Request request);
  Sink createRequestBody(Request request, long contentLength);
  void flushRequest();

  void finishRequest();

  Response.Builder readResponseHeaders(boolean expectContinue);

  long reportedContentLength(Response response);

  Source openResponseBody(Response response);

  void cancel();

  RealConnection getConnection();
}
