package app.dalritec;

/** Whether the trip settings (camera recording, ringer) were applied in this trip. */
public final class PhoneSettingsState {
    public boolean applied;

    public PhoneSettingsState() {
    }
}
