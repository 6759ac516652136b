/*
 * Adapts an UploadSource to an OkHttp request body: contentLength reports the source's size when
 * it has one, and writeTo copies the source's stream into the sink.
 */
package de.sydevia.tresor.data.transfer;

import android.content.Context;

import de.sydevia.tresor.usecase.UploadSource;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Streams an UploadSource as an upload body.
 */
public class UploadRequestBody extends RequestBody {
  private final Context context;
  private final UploadSource source;

  public UploadRequestBody(Context context, UploadSource source) {
    this.context = context;
    this.source = source;
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    // A new stream is opened on every writeTo call and closed when the copy ends or fails; the
    // sink itself is left open.
    try (InputStream in = source.openStream(context)) {
      StreamCopier.copy(in, sink.outputStream());
    }
  }

  @Override
  public MediaType contentType() {
    return MediaType.parse("application/octet-stream");
  }

  /**
   * Uses the source's size when it is known. Otherwise it uses OkHttp's default of -1, which means
   * the length is unknown.
   */
  @Override
  public long contentLength() throws IOException {
    return source.getSize(context).orElse(super.contentLength());
  }
}
