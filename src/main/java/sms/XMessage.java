/*
 * Carries one SMS (sender, joined body and time) through a Parcel, so SmsReceiver can put it in
 * the "data" extra of the intent for HoroSmsActivity. Reading and writing both use the order
 * address, body, time, and must stay in step.
 */
package sms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An incoming SMS as HoroSmsActivity shows it: sender address, text and time in ms.
 */
public class XMessage implements Parcelable {

    public String address;
    public String body;
    /**
     * Taken from the first part's getTimestampMillis in SmsReceiver.
     */
    public long time;

    public XMessage(String address, String body, long time) {
        this.address = address;
        this.body = body;
        this.time = time;
    }

    protected XMessage(Parcel in) {
        address = in.readString();
        body = in.readString();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(body);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XMessage> CREATOR = new Creator<XMessage>() {
        @Override
        public XMessage createFromParcel(Parcel in) {
            return new XMessage(in);
        }

        @Override
        public XMessage[] newArray(int size) {
            return new XMessage[size];
        }
    };
}
