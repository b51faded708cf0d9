/*
 * Read-only pair of a step number and a pwd string, both set once by the constructor.
 */
package au.com.valtevio.today.event;

public class DrwaPswNextEvent {



    public DrwaPswNextEvent(int step, String pwd) {
        this.step = step;
        this.pwd = pwd;
    }

    private int step;
    private String pwd;


    public int getStep() {
        return step;
    }



    public String getPwd() {
        return pwd;
    }
}
