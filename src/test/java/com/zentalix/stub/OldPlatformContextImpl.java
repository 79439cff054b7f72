// Host side: the old platforms the app targets (below API 21) take a service Intent by its action alone.
package com.zentalix.stub;

import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class OldPlatformContextImpl extends ShadowContextImpl {
    /**
     * The empty body accepts every service Intent, including implicit ones that the overridden
     * check rejects when the SDK level is 21 or higher.
     */
    @Override
    protected void validateServiceIntent(Intent service) {
    }
}
