/*
 * Holds one promoted app as a Parcelable so it can ride in an Intent extra, the way
 * PromotionSplashActivity reads it under "app_model". The parcel constructor and writeToParcel
 * must handle the same six strings in the same order, or each value lands in the wrong field.
 */
package com.minovex.promotion.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One promoted app: what the promotion shows (name, description, icon and image urls) and where
 * a tap leads (url). Field names match the config JSON.
 */
public class AppModel implements Parcelable {

    public String packageName;
    public String appName;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String url;

    public AppModel() {
    }

    protected AppModel(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        imageUrl = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeString(imageUrl);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppModel> CREATOR = new Creator<AppModel>() {
        @Override
        public AppModel createFromParcel(Parcel in) {
            return new AppModel(in);
        }

        @Override
        public AppModel[] newArray(int size) {
            return new AppModel[size];
        }
    };

    @Override
    public String toString() {
        // Only packageName, appName and url appear in the result; description, iconUrl and
        // imageUrl are left out.
        return "AppModel{packageName='" + packageName + "', appName='" + appName + "', url='" + url + "'}";
    }
}
