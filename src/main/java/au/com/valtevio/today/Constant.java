package au.com.valtevio.today;

/**
 * App-wide constant keys.
 */
public class Constant {
    /**
     * Preference key of the JSON list of job posts the user has applied to.
     */
    public static final String APPLY_LIST_ID = "apply_list_id";
}
