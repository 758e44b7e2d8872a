/*
 * Sends a POST to a URL and hands the listener the raw response body as bytes, with no decoding.
 * Volley calls parseNetworkResponse on a worker thread and then deliverResponse, which goes
 * through deliverBytes so subclasses can change delivery.
 */
package com.fenlatec.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class ByteArrayRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;

    @Override
    protected void deliverResponse(byte[] response) {
        deliverBytes(response);
    }

    public ByteArrayRequest(String url, Response.ErrorListener errorListener, Response.Listener<byte[]> listener) {
        super(Request.Method.POST, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body bytes are passed on as received, and the cache entry is built from the response
        // headers.
        return Response.success(
                response.data,
                HttpHeaderParser.parseCacheHeaders(response)
        );
    }

    protected void deliverBytes(byte[] response) {
        // With no listener the bytes are dropped without error.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
