/*
 * Gson-mapped daily horoscope text for one sign and date; toString prints the date and sign name
 * but leaves out the content.
 */
package daily.professional.bean;

import com.google.gson.annotations.SerializedName;

public class HoroscopeDataDaily {

	@SerializedName("content")
	public String content;

	@SerializedName("dateString")
	public String dateString;

	@SerializedName("horoscopeName")
	public String horoscopeName;

	@Override
	public String toString() {
		return "HoroscopeDataDaily {" +
				"dateString=" + dateString +
				", horoscopeName=" + horoscopeName +
				", }";
	}
}
