package app.dalritec;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import app.util.AppSettings;
import app.util.AppState;

/**
 * The dash's handlebar buttons as music controls, for a bike whose "music buttons" option is on.
 * The handler maps each button record onto the bits 0x20 (play/pause), 8 (next), 4 (previous) and
 * 0x80 (play/pause). A press is acted on when released; a button held for a second repeats its key
 * every second (message 15 is the hold timer). Handling starts once a bike frame and a GPS fix have
 * been seen (start) and is reset when the bike stream is lost.
 */
public final class ButtonState {
    private static final long HOLD_MS = 1000L;

    public final DalriTecHandler owner;
    public int pressed;
    public long pressedAt;
    public int repeats;
    public boolean handled;
    private boolean started;

    public ButtonState(DalriTecHandler owner) {
        this.owner = owner;
    }

    public void start() {
        started = true;
        pressed = 0;
        pressedAt = 0L;
        repeats = 0;
        handled = false;
    }

    public void onButtons(int bits, long now) {
        if (!started || AppSettings.findBike(owner.bikeMac).getMusicButtons() == 0 || bits == pressed) {
            return;
        }
        if (bits != 0) {
            pressed = bits;
            pressedAt = now;
            repeats = 0;
            handled = false;
            owner.removeMessages(15);
            owner.sendEmptyMessageDelayed(15, HOLD_MS);
            return;
        }
        // released: a short press sends its key once, a held one has already repeated it
        if (!handled) {
            sendKey(pressed);
        }
        pressed = 0;
        owner.removeMessages(15);
    }

    public void onTimer() {
        if (pressed == 0 || SystemClock.elapsedRealtime() - pressedAt < HOLD_MS * (repeats + 1)) {
            return;
        }
        handled = true;
        repeats++;
        sendKey(pressed);
        owner.sendEmptyMessageDelayed(15, HOLD_MS);
    }

    private static void sendKey(int bits) {
        int code;
        if ((bits & 8) != 0) {
            code = KeyEvent.KEYCODE_MEDIA_NEXT;
        } else if ((bits & 4) != 0) {
            code = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
        } else if ((bits & 0xa0) != 0) {
            code = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
        } else {
            return;
        }
        AudioManager audio = (AudioManager) AppState.app.getSystemService(Context.AUDIO_SERVICE);
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }
}
