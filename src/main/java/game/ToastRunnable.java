package game;

import android.widget.Toast;

import jjx.game2d.Director;

final class ToastRunnable implements Runnable {
    private final int duration;

    private final String message;

    ToastRunnable(String message) {
        this.message = message;
        // duration is always 0, and the later setDuration(1) overrides it in any case.
        this.duration = 0;
    }

    @Override
    public final void run() {
        Toast toast = Toast.makeText(Director.getInstance().getActivity(), this.message, this.duration != 0 ? 1 : 0);
        toast.setDuration(1);
        // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL, placed 60 pixels above the bottom.
        toast.setGravity(81, 0, 60);
        toast.show();
    }
}
