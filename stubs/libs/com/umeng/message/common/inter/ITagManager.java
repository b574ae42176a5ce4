// Stand-in for the Umeng push SDK: the result a tag call reports.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String status;

        public Result(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "status:" + status;
        }
    }
}
