// Stand-in for DSBridge (wendu.dsbridge): the callback a JS call answers through. The type
// parameter is kept for the generic uses and takes no part, so raw uses compile alike.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(String retValue);
}
