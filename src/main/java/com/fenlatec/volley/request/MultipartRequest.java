/*
 * Builds a POST whose body is a multipart form made from a key-to-value map and reports upload
 * progress to an optional listener. The constructor turns the map into parts once. When the body
 * is later requested, getBody writes the whole form into memory, through UploadOutputStream if a
 * listener was set. The reply body is decoded to a String with the charset named in its headers
 * and handed to the success listener.
 */
package com.fenlatec.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 多文件异步上传网络请求类
 * 可覆盖
 * {@link #parseNetworkResponse(NetworkResponse)}和{@link #deliverResponse(String)}
 */
public class MultipartRequest extends Request<String> {
    /**
     * 超时时间，60秒
     */
    public static final int TIMEOUT_MS = 60000;

    private MultipartEntity entity = new MultipartEntity();
    private UploadListener listener;

    /**
     * Stays 0 when params is null or empty, since it is only set after parts are added.
     */
    private long totalSize; // size of the whole multipart body
    /**
     * Added to every count reported to the upload listener.
     */
    private long offset;

    private final Response.Listener<String> mListener;

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> mListener, Map<String, Object> params) {
        super(Method.POST, url, errorListener);

        this.mListener = mListener;

        paramsToMultiEntity(params);
    }

    /**
     * Must be set before Volley calls getBody for progress to be reported.
     */
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Any failure while adding parts is only printed, so the constructor never throws, and the
     * request goes out with the parts added before the failure.
     */
    private void paramsToMultiEntity(Map<String, Object> params) {
        try {
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // A File becomes a file part, and a byte array becomes a part with the file
                    // name "key.jpg". Anything else is sent as its text, e.g. 2 as "2", and null
                    // is sent as empty.
                    if (entry.getValue() instanceof File) {
                        entity.addPart(entry.getKey(), new FileBody((File) entry.getValue()));
                    } else if (entry.getValue() instanceof byte[]) {
                        entity.addPart(entry.getKey(), new ByteArrayBody((byte[]) entry.getValue(),
                                entry.getKey() + ".jpg"));
                    } else {
                        String value = entry.getValue() == null ? null : entry.getValue().toString();
                        if (value == null)
                            value = "";

                        entity.addPart(entry.getKey(), new StringBody(value, Charset.forName("UTF-8")));
                    }
                }

                // Taken after all parts are added, because the length depends on every part.
                this.totalSize = entity.getContentLength();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getBodyContentType() {
        // The content type carries the boundary that the entity also writes into the body, so the
        // two must come from the same entity.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            if (listener != null)
                entity.writeTo(new UploadOutputStream(bos, offset, totalSize, listener));
            else
                entity.writeTo(bos);

        } catch (IOException e) {
            // A part that cannot be read fails the request instead of sending a truncated body.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new AuthFailureError("IOException writing to ByteArrayOutputStream", e);
        }
        return bos.toByteArray();
    }

    /**
     * Counts bytes as they pass through to the wrapped stream and reports the running total plus
     * offset after each write. For example, writes of 4096 and then 100 bytes report 4096 and then
     * 4196 when offset is 0.
     */
    static class UploadOutputStream extends FilterOutputStream {
        private final UploadListener listener;
        private long transferredBytes;
        private long offset;

        public UploadOutputStream(final OutputStream out, long offset, long totalSize, final UploadListener listener) {
            super(out);
            this.listener = listener;
            this.transferredBytes = 0;
            this.offset = offset;
            // The total size is reported once, before any byte is written.
            listener.fileTotalSize(totalSize);
        }

        public void write(byte[] buffer, int offset, int length)
                throws IOException {
            out.write(buffer, offset, length);
            transferredBytes += length;
            listener.transferred(transferredBytes + this.offset);
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            transferredBytes++;
            listener.transferred(transferredBytes + offset);
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            // Writes straight to out instead of calling super, because FilterOutputStream's
            // version would route through write(byte[], int, int) and add the length twice.
            out.write(buffer);
            transferredBytes += buffer.length;
            listener.transferred(transferredBytes + offset);
        }
    }

    public interface UploadListener {
        public void transferred(long num);

        public void fileTotalSize(long size);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        Response _response;
        try {
            // Volley falls back to its default charset when the headers name none.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            _response = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            _response = Response.error(new ParseError(e));
        }

        return _response;
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
