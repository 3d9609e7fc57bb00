// Stand-in for the Facebook Audience Network SDK interface com.facebook.ads.Ad: marks an ad object.
package com.facebook.ads;

public interface Ad {
}
