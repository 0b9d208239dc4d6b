/*
 * Volley string request that sends the headers passed at construction in addition to Volley's own.
 */
package com.talvazo.applite.android.util;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExtraHeadersRequest extends StringRequest {

    private Map<String, String> extraHeaders;

    public ExtraHeadersRequest(int method, String url,
                                      Response.Listener<String> listener,
                                      Response.ErrorListener errorListener,
                               Map<String, String> extraHeaders) {
        super(method, url, listener, errorListener);
        this.extraHeaders = extraHeaders;
    }



    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // The base implementation returns an empty map that cannot be modified, so it is swapped
        // for a HashMap before the extra headers are added. Extras replace base entries with the
        // same key, and null extras send only the base headers.
        Map<String, String> headers = super.getHeaders();
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        if(extraHeaders!= null) {
            headers.putAll(extraHeaders);
        }
        return headers;
    }
}
