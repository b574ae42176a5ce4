// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal): owner of requests, named by a task key.
package cn.finalteam.okhttpfinal;

public interface HttpCycleContext {
    String getHttpTaskKey();
}
