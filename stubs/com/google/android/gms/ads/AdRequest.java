// Stand-in for the ad SDK's AdRequest, which no registry here serves: it keeps what it is given.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
    /**
     * In this stub the emulator ID is a plain literal, unlike the SDK, whose constant is a hashed
     * device ID string.
     */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public final Set<String> keywords;
    public final Set<String> testDevices;

    AdRequest(Builder builder) {
        this.keywords = builder.keywords;
        this.testDevices = builder.testDevices;
    }

    public static final class Builder {
        final Set<String> keywords = new LinkedHashSet<>();
        final Set<String> testDevices = new LinkedHashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
