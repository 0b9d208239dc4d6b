package com.talvazo.applite.android;

import android.app.Application;
import android.util.Log;

import com.b.a.a.f.a_2;
import com.b.a.a.o;
import com.c.a.b;
import com.c.a.j;

/**
 * Process-wide holder. The constructor publishes this instance, so getInstance() returns null only
 * before the Application object exists.
 */
public class AppliteApplication extends Application {
    private static AppliteApplication instance;
    private static b imageLoader;
    private o jobManager;
    
    static {
        // Created at class load, before any instance or onCreate, so getImageLoader() never
        // returns null.
        imageLoader = new b(j.a);
    }
    
    public AppliteApplication() {
        instance = this;
    }
    
    public static AppliteApplication getInstance() {
        return instance;
    }
    
    /**
     * Null until onCreate has run initJobManager.
     */
    public o getJobManager() {
        return jobManager;
    }

    public static b getImageLoader() {
        return imageLoader;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        initJobManager();
    }
    
    private void initJobManager() {
        // job queue configuration with a logger writing to the "JOBS" tag
        com.b.a.a.c.b configBuilder = new com.b.a.a.c.b(this)
            .a(new a_2() {
                @Override
                public boolean a() {
                    return true;
                }
                
                @Override
                public void a(String text, Object... args) {
                    // Text goes through String.format with the given args, so a literal % in a
                    // message must be written as %%.
                    Log.d("JOBS", String.format(text, args));
                }
                
                @Override
                public void a(Throwable t, String text, Object... args) {
                    Log.e("JOBS", String.format(text, args), t);
                }
                
                @Override
                public void b(String text, Object... args) {
                    Log.e("JOBS", String.format(text, args));
                }
            })
            .c(1)
            .b(3)
            .d(3)
            .a(120)
            ;
            
        jobManager = new o(configBuilder.a());
    }
}
