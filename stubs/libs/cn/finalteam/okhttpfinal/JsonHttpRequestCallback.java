// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal): callback whose body is a fastjson JSONObject.
package cn.finalteam.okhttpfinal;

import com.alibaba.fastjson.JSONObject;

public class JsonHttpRequestCallback extends BaseHttpRequestCallback<JSONObject> {
}
