/*
 * Records one shown article for batch reporting: its id, the list it came from, when it was shown,
 * and its trace id and info. Each field has a plain getter and setter.
 */
package au.com.valtevio.today.beans;

/**
 * One article shown in a list, reported in batches: id, list source, show time (seconds) and trace.
 */
public class NewsIndex {
    private String id;
    private String from;
    /**
     * A count of seconds held in a long. Callers holding milliseconds, such as from
     * System.currentTimeMillis, divide by 1000 first.
     */
    private long show_time;
    private String trace_id;
    private String trace_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getShow_time() {
        return show_time;
    }

    public void setShow_time(long show_time) {
        this.show_time = show_time;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getTrace_info() {
        return trace_info;
    }

    public void setTrace_info(String trace_info) {
        this.trace_info = trace_info;
    }
}
