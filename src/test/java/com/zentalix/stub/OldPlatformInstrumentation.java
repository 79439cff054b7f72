// Host side: binding an application that targets API 12 or below makes the thread pool AsyncTask's default executor on the old platforms; Robolectric skips that step.
package com.zentalix.stub;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;
import android.os.AsyncTask;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Instrumentation.class)
public class OldPlatformInstrumentation extends ShadowInstrumentation {
    @Implementation
    protected void callApplicationOnCreate(Application app) {
        // HONEYCOMB_MR1 is API 12, so for a target of 12 or lower the default executor is switched
        // before the application's onCreate runs, and AsyncTasks started with execute() from then
        // on run in parallel.
        if (app.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.HONEYCOMB_MR1) {
            AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // The @Direct reflector invokes the real Instrumentation method rather than this shadow
        // again, so the application's onCreate still runs once, after the executor is set.
        reflector(InstrumentationReflector.class, realObject).callApplicationOnCreate(app);
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
