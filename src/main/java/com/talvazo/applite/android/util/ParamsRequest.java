/*
 * Volley string request carrying caller-supplied form parameters and headers. Volley reads
 * getParams to build the form-encoded body of POST and PUT requests, which is how
 * ActionEventLogger sends its event fields.
 */
package com.talvazo.applite.android.util;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ParamsRequest extends StringRequest {

    private Map<String, String> headers;
    private Map<String, String> bodyParams;


    public ParamsRequest(int method, String url,
                         Response.Listener<String> listener,
                         Response.ErrorListener errorListener,
                         Map<String, String> bodyParams, Map<String, String> headers) {
        super(method, url, listener, errorListener);
        this.headers = headers;
        this.bodyParams = bodyParams;
    }


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley's base getParams returns null, hence the null check; null bodyParams leave an
        // empty map.
        Map<String, String> map = super.getParams();
        if (map == null
                || map.equals(Collections.emptyMap())) {
            map = new HashMap<String, String>();
        }

        if(bodyParams!= null) {
            map.putAll(bodyParams);
        }
        return map;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // The base headers are an unmodifiable empty map, so a HashMap replaces them before the
        // supplied headers are added over them.
        Map<String, String> map = super.getHeaders();
        if (map == null
                || map.equals(Collections.emptyMap())) {
            map = new HashMap<String, String>();
        }

        if(headers!= null) {
            map.putAll(headers);
        }
        return map;
    }
}
