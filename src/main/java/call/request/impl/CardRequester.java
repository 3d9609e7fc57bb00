package call.request.impl;

/**
 * ContentRequester keeps a field of this type but never fills it; it sends nothing, so there is
 * nothing to cancel.
 */
public class CardRequester {

    public void cancel() {
    }
}
