package app.permissions;

import android.content.DialogInterface;

/** Answer buttons of the Open Street Maps opt-in: choice 1 enables it, 0 declines. */
public final class OptInClickListener implements DialogInterface.OnClickListener {
    public final PrefCheckBoxAction optIn;
    public final int choice;

    public OptInClickListener(PrefCheckBoxAction optIn, int choice) {
        this.optIn = optIn;
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        optIn.invoke(choice == 1);
    }
}
