// Stand-in for Firebase core options (not served here): the values are only kept, nothing is contacted.
package com.google.firebase;

public final class FirebaseOptions {
    private final String applicationId, apiKey, databaseUrl;

    private FirebaseOptions(Builder b) {
        applicationId = b.applicationId;
        apiKey = b.apiKey;
        databaseUrl = b.databaseUrl;
    }

    public static final class Builder {
        private String applicationId, apiKey, databaseUrl;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            this.databaseUrl = databaseUrl;
            return this;
        }

        public FirebaseOptions build() {
            // build() checks nothing in this stub, while Firebase's own builder throws when the
            // application id is empty.
            return new FirebaseOptions(this);
        }
    }
}
