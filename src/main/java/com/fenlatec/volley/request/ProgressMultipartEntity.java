/*
 * A multipart entity that reports how many bytes have been written as its body is serialized.
 * writeTo wraps the target stream in ProgressOutputStream and lets the parent entity write through
 * it. The wrapper passes each write on and then tells the listener the running total.
 */
package com.fenlatec.volley.request;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {
    private final ProgressListener listener;

    public ProgressMultipartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public ProgressMultipartEntity(final HttpMultipartMode mode,
                                   final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public ProgressMultipartEntity(HttpMultipartMode mode, final String boundary, final Charset charset,
                                   final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A new wrapper is made on each call, so the count starts again from 0 every time the body
        // is written.
        super.writeTo(new ProgressOutputStream(outstream, listener));
    }

    /**
     * write(byte[]) is not overridden: FilterOutputStream sends it to write(buffer, 0, length), so
     * each array is counted once.
     */
    public static class ProgressOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long bytesWritten;

        public ProgressOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.bytesWritten = 0;
        }

        public void write(byte[] buffer, int offset, int length)
                throws IOException {
            // Overriding this passes whole chunks to out, where FilterOutputStream would otherwise
            // write them byte by byte.
            out.write(buffer, offset, length);
            bytesWritten += length;
            // The value is cumulative, e.g. chunks of 10 and 5 bytes report 10 and then 15.
            listener.onProgress(bytesWritten);
        }

        public void write(int oneByte)
                throws IOException {
            out.write(oneByte);
            bytesWritten++;
            listener.onProgress(bytesWritten);
        }
    }

    public interface ProgressListener {
        void onProgress(long transferred);
    }
}
