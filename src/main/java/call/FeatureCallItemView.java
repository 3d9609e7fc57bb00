/*
 * Lets the presenter reach its fragment's content view, progress view, page position and context.
 */
package call;

import android.content.Context;
import android.view.View;

public interface FeatureCallItemView {

    View getContentView();

    void hideProgress();

    int getPosition();

    Context getContext();
}
