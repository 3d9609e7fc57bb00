/*
 * Contract for one endpoint: send a parameter map by GET or POST, answer through DataCallback, and
 * cancel the request in flight.
 */
package lanvavex.connection;

import lanvavex.data.LanvaVex.DataCallback;

import java.util.Map;

public interface ApiConnection {

    void get(Map<String, String> params, DataCallback callback);

    void post(Map<String, String> params, DataCallback callback);

    /**
     * 用于取消httpcurl
     */
    void cancel();

}
