package call.beans;

/**
 * Hits of one horoscope; records sort by count, lowest first.
 */
public class FeatureCallClickRecord implements Comparable<FeatureCallClickRecord> {

    public String horoscope;
    public int count;

    public FeatureCallClickRecord(String horoscope) {
        this.horoscope = horoscope;
    }

    @Override
    public int compareTo(FeatureCallClickRecord other) {
        return count - other.count;
    }
}
