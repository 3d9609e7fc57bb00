/*
 * Mutable event telling whether the screen is on; the flag is also readable directly within the
 * package.
 */
package daily.professional.bean;

public class ScreenLightEvent{
    boolean isScreenLight;

    public ScreenLightEvent(boolean isOn){
        isScreenLight = isOn;
    }

    public boolean isScreenLight() {
        return isScreenLight;
    }

    public void setScreenLight(boolean screenLight) {
        isScreenLight = screenLight;
    }
}
