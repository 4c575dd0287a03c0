package game;

import android.view.Gravity;
import android.widget.Toast;

import jjx.game2d.Director;

final class ToastRunnable implements Runnable {
    private final int duration;

    private final String message;

    ToastRunnable(String message) {
        this.message = message;
        // duration is always 0, and the later setDuration(Toast.LENGTH_LONG) overrides it in any case.
        this.duration = 0;
    }

    @Override
    public final void run() {
        Toast toast = Toast.makeText(Director.getInstance().getActivity(), this.message, this.duration != 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setDuration(Toast.LENGTH_LONG);
        // Centred at the bottom, 60 pixels above it.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 60);
        toast.show();
    }
}
