/*
 * Serves as the base for API requests: each instance wraps one LanvaVex built from a sub-path and
 * owns one parameter map that subclasses fill, and its entries persist across calls.
 */
package datahelper.api;

import lanvavex.data.LanvaVex;

import java.util.HashMap;

public abstract class BaseRequest {

    protected HashMap<String, String> mParams = new HashMap<>();

    protected LanvaVex mDm;

    public BaseRequest(String subPath) {
        mDm = new LanvaVex(subPath);
    }

    public BaseRequest(String subPath, boolean fromListing) {
        mDm = new LanvaVex(subPath, fromListing);
    }

    public void cancelRequest() {
        mDm.cancel();
    }

}
