/*
 * Gson-mapped weekly horoscope text for one sign, keyed by the week's start date; toString leaves
 * out the content.
 */
package daily.professional.bean;

import com.google.gson.annotations.SerializedName;

public class HoroscopeDataWeekly {

	@SerializedName("content")
	public String content;

	@SerializedName("horoscopeName")
	public String horoscopeName;

	@SerializedName("startDateString")
	public String startDateString;

	@Override
	public String toString() {
		return "HoroscopeDataWeekly {" +
				"startDateString=" + startDateString +
				", horoscopeName=" + horoscopeName +
				", }";
	}
}
