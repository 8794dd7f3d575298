package in.thirtyfour.accountingquiz.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed. onTick runs each interval, the last time at zero,
 * and onFinish follows it; both run on the main thread.
 */
public abstract class Timer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private final long duration;
    private long remainingTime;
    private long endTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
            long remaining = getRemainingTime();
            if (remaining > 0) {
                handler.postDelayed(this, Math.min(interval, remaining));
            } else {
                pause();
                onFinish();
            }
        }
    };

    public Timer() {
        this(1000, 60000);
    }

    public Timer(long interval, long duration) {
        this.interval = interval;
        this.duration = duration;
    }

    /**
     * Starts the full duration again.
     */
    public void start() {
        pause();
        remainingTime = duration;
        resume();
    }

    public void pause() {
        if (running) {
            remainingTime = getRemainingTime();
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    /**
     * Goes on from where pause stopped. Does nothing while the timer runs or once it has ended.
     */
    public void resume() {
        if (!running && remainingTime > 0) {
            running = true;
            endTime = SystemClock.uptimeMillis() + remainingTime;
            handler.postDelayed(tick, Math.min(interval, remainingTime));
        }
    }

    public long getRemainingTime() {
        return running ? Math.max(0, endTime - SystemClock.uptimeMillis()) : remainingTime;
    }

    protected abstract void onTick();

    protected abstract void onFinish();
}
