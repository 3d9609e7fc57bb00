/*
 * Gson-mapped monthly horoscope text for one sign; toString shows the month string and sign name
 * but not the content.
 */
package daily.professional.bean;

import com.google.gson.annotations.SerializedName;

public class HoroscopeDataMonthly {

	@SerializedName("content")
	public String content;

	@SerializedName("horoscopeName")
	public String horoscopeName;

	@SerializedName("monthString")
	public String monthString;

	@Override
	public String toString() {
		return "HoroscopeDataMonthly {" +
				"monthString=" + monthString +
				", horoscopeName=" + horoscopeName +
				", }";
	}
}
