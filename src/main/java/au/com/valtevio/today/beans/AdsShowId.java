package au.com.valtevio.today.beans;

/**
 * One ad exposure, sent in batches by AdsCommonRepository: where it showed, the ad id and its
 * trace info.
 */
public class AdsShowId {
    private String from;
    private String id;
    private String trace_info;

    public AdsShowId(String from, String id, String trace_info) {
        this.from = from;
        this.id = id;
        this.trace_info = trace_info;
    }
}
