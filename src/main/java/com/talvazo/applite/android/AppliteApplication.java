/*
 * Application subclass that holds the app's process-wide services. The constructor stores the
 * instance statically so any code can reach it through getInstance(). An Otto event bus is created
 * when the class loads. A Volley request queue is built lazily on first request. A job queue
 * manager is built in onCreate with a logger that writes to the "JOBS" tag. getJobManager()
 * returns null until onCreate has run.
 */
package com.talvazo.applite.android;

import android.app.Application;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class AppliteApplication extends Application {
    private static AppliteApplication instance;
    /**
     * ThreadEnforcer.ANY lets subscribers register and events be posted from any thread, not only
     * the main thread.
     */
    private static Bus eventBus;
    private JobManager jobManager;
    private RequestQueue requestQueue;
    
    static {
        // Created at class load, before any instance or onCreate, so getEventBus() never
        // returns null.
        eventBus = new Bus(ThreadEnforcer.ANY);
    }
    
    public AppliteApplication() {
        // The platform constructs the Application before any activity, so getInstance() is set by
        // the time activities use it.
        instance = this;
    }
    
    public static AppliteApplication getInstance() {
        return instance;
    }
    
    /**
     * Null until onCreate has called initJobManager.
     */
    public JobManager getJobManager() {
        return jobManager;
    }

    /**
     * The one request queue of the process, made on first use, so its worker threads are not
     * started again for each request.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public static Bus getEventBus() {
        return eventBus;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        initJobManager();
    }
    
    private void initJobManager() {
        // job queue configuration with a logger writing to the "JOBS" tag
        Configuration.Builder configBuilder = new Configuration.Builder(this)
            .customLogger(new CustomLogger() {
                @Override
                public boolean isDebugEnabled() {
                    // Returning true makes the job queue pass its debug messages to d().
                    return true;
                }
                
                @Override
                public void d(String text, Object... args) {
                    // The text is a format pattern filled with args, so "added %s" with "job1"
                    // logs "added job1".
                    Log.d("JOBS", String.format(text, args));
                }
                
                @Override
                public void e(Throwable t, String text, Object... args) {
                    Log.e("JOBS", String.format(text, args), t);
                }
                
                @Override
                public void e(String text, Object... args) {
                    Log.e("JOBS", String.format(text, args));
                }

                // Verbose messages are discarded.
                @Override
                public void v(String text, Object... args) {
                }
            })
            .minConsumerCount(1)
            .maxConsumerCount(3)
            .loadFactor(3)
            .consumerKeepAlive(120)
            ;
            
        // The pool keeps at least one consumer thread and grows to at most three as pending jobs
        // per consumer exceed three. Extra consumers that stay idle for 120 seconds are let go.
        jobManager = new JobManager(configBuilder.build());
    }
}
