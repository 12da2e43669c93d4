/*
 * Mutable holder for a label, a message, an enabled flag and a count, each read and written
 * through plain accessors with no checks. A new instance starts with null strings, false and 0.
 */
package udpconfig;

public class ConfigState {

    private String label;
    private String message;
    private boolean enabled;
    private int count;

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
