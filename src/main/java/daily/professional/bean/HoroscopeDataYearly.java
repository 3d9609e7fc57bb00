/*
 * Gson-mapped yearly horoscope text for one sign and year; toString shows the year string and sign
 * name but not the content.
 */
package daily.professional.bean;

import com.google.gson.annotations.SerializedName;

public class HoroscopeDataYearly {

	@SerializedName("content")
	public String content;

	@SerializedName("horoscopeName")
	public String horoscopeName;

	@SerializedName("yearString")
	public String yearString;

	@Override
	public String toString() {
		return "HoroscopeDataYearly {" +
				"yearString=" + yearString +
				", horoscopeName=" + horoscopeName +
				", }";
	}
}
