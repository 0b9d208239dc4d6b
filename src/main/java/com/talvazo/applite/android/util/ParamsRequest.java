package com.talvazo.applite.android.util;

import com.a.a.a.m;
import com.a.a.r;
import com.a.a.s;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ParamsRequest extends m {

    private Map<String, String> headers;
    private Map<String, String> bodyParams;


    public ParamsRequest(int method, String url,
                         s<String> listener,
                         r errorListener,
                         Map<String, String> bodyParams, Map<String, String> headers) {
        super(method, url, listener, errorListener);
        this.headers = headers;
        this.bodyParams = bodyParams;
    }


    @Override
    protected Map<String, String> l() {
        Map<String, String> map = super.l();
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
    public Map<String, String> g() {

        Map<String, String> map = super.g();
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
