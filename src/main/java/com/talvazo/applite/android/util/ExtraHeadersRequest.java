package com.talvazo.applite.android.util;

import com.a.a.a.m;
import com.a.a.r;
import com.a.a.s;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExtraHeadersRequest extends m {

    private Map<String, String> extraHeaders;

    public ExtraHeadersRequest(int method, String url,
                                      s<String> listener,
                                      r errorListener,
                               Map<String, String> extraHeaders) {
        super(method, url, listener, errorListener);
        this.extraHeaders = extraHeaders;
    }



    @Override
    public Map<String, String> g() {

        Map<String, String> headers = super.g();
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
