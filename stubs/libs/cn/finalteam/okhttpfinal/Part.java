// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal): one key/value request parameter.
package cn.finalteam.okhttpfinal;

public class Part {
    final String key;
    final String value;

    public Part(String key, String value) {
        this.key = key;
        this.value = value == null ? "" : value;
    }
}
