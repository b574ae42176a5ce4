// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal): timeout and parameters shared by all requests.
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

public class OkHttpFinalConfiguration {
    final long timeout;
    final List<Part> commonParams;

    private OkHttpFinalConfiguration(Builder b) {
        timeout = b.timeout;
        commonParams = b.commonParams;
    }

    public static class Builder {
        private long timeout = 30000L;
        private List<Part> commonParams = new ArrayList<>();

        public Builder setTimeout(long timeoutMs) {
            timeout = timeoutMs;
            return this;
        }

        public Builder setCommenParams(List<Part> params) {
            commonParams = params == null ? new ArrayList<Part>() : params;
            return this;
        }

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
