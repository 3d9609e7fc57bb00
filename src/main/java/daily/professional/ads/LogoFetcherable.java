/*
 * Implemented by ads that can load their own logo into a given ImageView.
 */
package daily.professional.ads;

import android.widget.ImageView;

public interface LogoFetcherable {
    void fetchAndSetLogo(ImageView imageView);
}
