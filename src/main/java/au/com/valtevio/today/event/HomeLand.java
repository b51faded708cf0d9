/*
 * Holds one boolean; isLand() reads it and setLand() replaces it after construction.
 */
package au.com.valtevio.today.event;

public class HomeLand {
    private boolean isLand;

    public HomeLand(boolean isLand) {
        this.isLand = isLand;
    }

    public boolean isLand() {
        return isLand;
    }

    public void setLand(boolean land) {
        isLand = land;
    }
}
