// Stand-in for Auth.AuthCredentialsOptions (com.google.android.gms:play-services-auth, whose
// sign-in classes are stood in for and whose option members are obfuscated): not the real library.
// The options a credentials client sends to the service as request extras.
package com.google.android.gms.auth.api;

import android.os.Bundle;

public final class Auth {
    private Auth() {}

    public static class AuthCredentialsOptions {
        public static final AuthCredentialsOptions DEFAULT = new Builder().build();

        private final boolean forceEnableSaveDialog;
        private final String logSessionId;

        AuthCredentialsOptions(Builder builder) {
            forceEnableSaveDialog = builder.forceEnableSaveDialog;
            logSessionId = builder.logSessionId;
        }

        public final Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("consumer_package", null);
            bundle.putBoolean("force_save_dialog", forceEnableSaveDialog);
            bundle.putString("log_session_id", logSessionId);
            return bundle;
        }

        public static class Builder {
            protected boolean forceEnableSaveDialog;
            protected String logSessionId;

            public Builder() {
                forceEnableSaveDialog = false;
            }

            public Builder(AuthCredentialsOptions options) {
                forceEnableSaveDialog = options.forceEnableSaveDialog;
                logSessionId = options.logSessionId;
            }

            public Builder setLogSessionId(String logSessionId) {
                this.logSessionId = logSessionId;
                return this;
            }

            /** Takes from [defaults] what these options leave unset. */
            public Builder withDefaults(AuthCredentialsOptions defaults) {
                if (logSessionId == null) logSessionId = defaults.logSessionId;
                return this;
            }

            public AuthCredentialsOptions build() {
                return new AuthCredentialsOptions(this);
            }
        }
    }
}
