/*
 * Mutable holder for two boolean flags, enabled and selected, both starting false and changed only
 * through plain setters.
 */
package io.jalnetix.attendance.flags;

public class ToggleState {

    private boolean enabled = false;

    private boolean selected = false;

    public boolean getEnabled(){
        return enabled;
    }
    public void  setEnabled(boolean enabled){
        this.enabled = enabled;
    }
    public boolean getSelected() {
        return selected;
    }
    public void setSelected(boolean selected){
        this.selected = selected;
    }
}
