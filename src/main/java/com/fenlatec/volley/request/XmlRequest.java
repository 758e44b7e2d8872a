/*
 * Fetches a URL and gives the listener an XML pull parser already set on the decoded response
 * text. On a worker thread, parseNetworkResponse decodes the body with the header charset and
 * builds a fresh parser from XmlPullParserFactory. Then deliverResponse casts the result and
 * passes it to the listener through deliverParser. Charset and parser-setup failures become
 * ParseError and go to the error listener.
 */
package com.fenlatec.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlRequest extends Request {
    private final Response.Listener<XmlPullParser> listener;

    @Override
    protected void deliverResponse(Object response) {
        deliverParser((XmlPullParser) response);
    }

    public XmlRequest(int method, String url, Response.Listener<XmlPullParser> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public XmlRequest(String url, Response.Listener<XmlPullParser> listener,
                      Response.ErrorListener errorListener) {
        // Requests made without a method use GET.
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<XmlPullParser> parseNetworkResponse(NetworkResponse response) {

        Response _response;
        try {
            // The whole body is decoded into memory before parsing, and no XML events are read
            // here, so the listener pulls them itself.
            String xmlString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // A new factory and parser are made for each response, so parsers are never shared
            // between requests.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlString));

            _response = Response.success(xmlPullParser,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            _response = Response.error(new ParseError(e));
        } catch (XmlPullParserException e) {

            _response = Response.error(new ParseError(e));

        }
        return _response;
    }

    /**
     * Subclasses can override this to change delivery.
     */
    protected void deliverParser(XmlPullParser parser) {
        listener.onResponse(parser);
    }
}
