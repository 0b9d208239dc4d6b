package com.talvazo.applite.android.history;

import android.util.Log;

import com.a.a.a.n;
import com.a.a.e;
import com.a.a.r;
import com.a.a.x;
import com.a.a.y;
import com.b.a.a.l;
import com.b.a.a.s;
import com.b.a.a.u;
import com.talvazo.applite.android.enums.AppStatus;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.ParamsRequest;
import com.talvazo.applite.android.util.UrlBuilder;

import java.util.Date;

public class ActionEventLogger extends l {

    static final String TAG = ActionEventLogger.class.getSimpleName();
    Long appliteId;
    AppStatus status;
    Integer version;

    public ActionEventLogger(Long appliteId, Integer version, AppStatus status){
        super(new s(RetryConfig.shortDelay).a().b().a("appliteId"));
        this.appliteId = appliteId;
        this.status = status;
        this.version = version;
    }

    @Override
    public void f() {
    }

    @Override
    public void g() {
        sendActionEvent(appliteId, version, status);
    }

    @Override
    protected void a(int attemptNumber) {
    }

    @Override
    protected u a(Throwable throwable, int executionCount, int maxRetries) {
        return null;
    }

    public void sendActionEvent(final Long appliteId, final Integer version, final AppStatus status){
        AppHelpers.buildQrUrl(m(), appliteId.toString(), false);
        final String url = UrlBuilder.appStatusLogUrl(m());
        ParamsRequest request = new ParamsRequest(1, url, new com.a.a.s<String>() {
            @Override
            public void a(String response) {
                Log.i(TAG, "Successfully logged Action Event:" + response);
            }
        }, new r() {
            @Override
            public void a(x error) {
                y.c("Error: ", error.getMessage());
            }
        }, UrlBuilder.actionEventParams(appliteId, status, version, new Date().getTime()), AppHelpers.buildRequestParams(m()));
        request.a(false);
        int socketTimeout = 10000; // 10 seconds
        e policy = new e(socketTimeout, 1, 1f);
        request.a(policy);

        // add the request to the request queue
        n.a(m()).a(request);
    }

}
