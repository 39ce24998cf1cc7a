/*
 * Runs the tap game on a transparent SurfaceView. start builds redCount packets and posts two
 * timers on the main looper: one ends the game after duration ms, the other calls the listener
 * once a second. A separate thread starts once the surface exists. About every 20 ms it clears the
 * canvas and calls step, which moves and draws the packets and the bursts. Taps arrive on the main
 * thread through tap. step, tap and the sprite lists share this object's monitor, so a tap never
 * changes a list while a frame walks it. finishGame or a detach stops the timers, joins the
 * drawing thread and lets go of all sprites.
 */
package com.cytavel.advertbundle.business.view.meteorshower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The red-packet rain: packets fall from above for the game's duration; a tap bursts one and counts it. The
 * sprites move and are drawn on the surface's own thread; the game's clock and listener run on the main thread.
 */
public class MeteorShowerSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * preGame is called from start after the packets are built but before the timers and the
     * drawing begin; all three methods run on the main thread.
     */
    public interface GameListener {
        void preGame();

        /**
         * Once, when the time is up, with the number of packets burst.
         */
        void postGame(int record);

        /**
         * Every second while the game runs.
         */
        void inGameInterval();
    }

    /**
     * The pause after each frame, so frames come at most every 20 ms (about 50 a second) plus the
     * time taken to draw.
     */
    private static final long FRAME_MS = 20;
    private static final long INTERVAL_MS = 1000;

    /**
     * Both timers post here, so the listener and finishGame always run on the main thread, never
     * on the drawing thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable gameOver = new Runnable() {
        @Override
        public void run() {
            finishGame();
        }
    };
    /**
     * Reposts itself each second for as long as playing holds; once the game stops, the next run
     * neither calls the listener nor reposts.
     */
    private final Runnable interval = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                if (mGameListener != null) {
                    mGameListener.inGameInterval();
                }
                mainHandler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    /**
     * Guarded by this object's monitor, like booms, record and playing changes: the drawing thread
     * walks these lists in step while taps on the main thread add to them.
     */
    final List<MeteorSprite> meteors = new ArrayList<>();
    private final List<BoomSprite> booms = new ArrayList<>();
    /**
     * In milliseconds, since it goes straight to postDelayed; it must be set before start.
     */
    private int duration;
    /**
     * How many packets fall at the same time; with 0 the game runs its clock with nothing to tap.
     */
    private int redCount;
    private int record;
    /**
     * Volatile because startDrawing and onDetachedFromWindow read or write it outside the lock.
     */
    private volatile boolean playing;
    private volatile boolean surfaceReady;
    /**
     * The loop in run keeps drawing only while this field names its own thread, so setting it to
     * null is what stops the loop.
     */
    private volatile Thread drawThread;
    private GameListener mGameListener;

    public MeteorShowerSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        // drawn above the window with a transparent background, so the screen shows through between packets
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    public MeteorShowerSurface setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public MeteorShowerSurface setRedCount(int redCount) {
        this.redCount = redCount;
        return this;
    }

    public void setmGameListener(GameListener gameListener) {
        this.mGameListener = gameListener;
    }

    /**
     * A second start during a game returns at once, so timers are never posted twice. The reset
     * and the new packets are made under the lock so a frame never sees half a list. The listener
     * and the timers are called after the lock is released.
     */
    public void start() {
        synchronized (this) {
            if (playing) {
                return;
            }
            record = 0;
            booms.clear();
            meteors.clear();
            for (int i = 0; i < redCount; i++) {
                meteors.add(new MeteorSprite(getContext(), 0, 0));
            }
            playing = true;
        }
        if (mGameListener != null) {
            mGameListener.preGame();
        }
        mainHandler.postDelayed(gameOver, duration);
        mainHandler.postDelayed(interval, INTERVAL_MS);
        // Starts the loop only if the surface already exists; otherwise surfaceCreated starts it
        // later.
        startDrawing();
    }

    /**
     * One frame: packets that left the surface (or ended) start again above it, every sprite moves and is
     * drawn, finished bursts are dropped. False once the game is over (nothing is drawn then).
     */
    synchronized boolean step(Canvas canvas) {
        if (!playing) {
            return false;
        }
        for (MeteorSprite meteor : meteors) {
            // A packet that was stopped or has fallen past the bottom edge goes back above the
            // screen; isOver is then cleared here so the packet is drawn and tappable again.
            if (meteor.isOver || meteor.point[1] > getHeight()) {
                meteor.reset();
                meteor.isOver = false;
            }
            meteor.draw(canvas);
        }
        // An explicit iterator lets finished bursts be removed while walking the list. Each burst
        // is drawn on the frame it ends and then recycled.
        Iterator<BoomSprite> it = booms.iterator();
        while (it.hasNext()) {
            BoomSprite boom = it.next();
            boom.draw(canvas);
            if (boom.isOver) {
                boom.recycle();
                it.remove();
            }
        }
        return true;
    }

    /**
     * A tap at (x, y): the first packet under it bursts there, counts and starts again above the surface.
     */
    synchronized boolean tap(float x, float y) {
        if (!playing) {
            return false;
        }
        // Only the first packet found under the tap bursts, so where packets overlap, one tap
        // counts once.
        for (MeteorSprite meteor : meteors) {
            float left = meteor.point[0];
            float top = meteor.point[1];
            // The edges are half-open. Example: a packet at left 100 that is 80 wide is hit for x
            // from 100 up to, but not including, 180.
            if (meteor.clickable && !meteor.isOver && x >= left && x < left + meteor.width
                    && y >= top && y < top + meteor.height) {
                record++;
                // The burst is centred on the packet. Example: left 100, width 80, top 50, height
                // 60 gives a centre at (140, 80).
                booms.add(new BoomSprite(getContext(), (int) left + meteor.width / 2, (int) top + meteor.height / 2));
                meteor.reset();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first finger down counts, so a drag or a lift never adds a second hit.
        // Returning true for every event keeps the rest of the gesture coming to this view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tap(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * The playing check under the lock makes sure postGame is sent at most once, and record is
     * read in the same locked step so a late tap cannot change the result.
     */
    private void finishGame() {
        int result;
        synchronized (this) {
            if (!playing) {
                return;
            }
            playing = false;
            result = record;
        }
        // The game is stopped before the listener hears the result, so postGame finds the clock
        // and the drawing already stopped.
        stopGame();
        if (mGameListener != null) {
            mGameListener.postGame(result);
        }
    }

    /**
     * Stops the clock and the drawing thread and lets go of the sprites.
     */
    private void stopGame() {
        mainHandler.removeCallbacks(gameOver);
        mainHandler.removeCallbacks(interval);
        // The drawing thread is joined before the sprites are released, so no frame in progress
        // draws a sprite after its bitmap is dropped.
        stopDrawing();
        synchronized (this) {
            for (BaseSprite sprite : meteors) {
                sprite.recycle();
            }
            for (BaseSprite sprite : booms) {
                sprite.recycle();
            }
            meteors.clear();
            booms.clear();
        }
    }

    /**
     * All three conditions are needed: the thread starts only once per game, only on a surface
     * that exists, and only while a game runs. start and surfaceCreated may come in either order.
     */
    private void startDrawing() {
        if (drawThread == null && surfaceReady && playing) {
            drawThread = new Thread(this, "MeteorShowerSurface");
            drawThread.start();
        }
    }

    private void stopDrawing() {
        // The field is cleared before the join, so the loop sees it is no longer the current
        // drawing thread, does one last pass and ends. A call made from the drawing thread itself
        // skips the join, since a thread cannot wait for itself to end.
        Thread thread = drawThread;
        drawThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag, because catching InterruptedException clears it.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        SurfaceHolder holder = getHolder();
        boolean drawing = true;
        while (drawing) {
            // When the thread is no longer current, the loop does one more pass: it clears and
            // posts an empty frame without calling step or sleeping, so the surface is left blank.
            drawing = drawThread == Thread.currentThread();
            // lockCanvas returns null when the surface is not valid; that frame is skipped and the
            // loop still sleeps.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                // With a translucent surface the old frame stays until it is cleared to
                // transparent, so without this every packet would leave a trail.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (drawing) {
                    step(canvas);
                }
                holder.unlockCanvasAndPost(canvas);
            }
            if (drawing) {
                SystemClock.sleep(FRAME_MS);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startDrawing();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once this callback returns the surface may no longer be used, so the drawing thread is
        // joined here first.
        surfaceReady = false;
        stopDrawing();
    }

    @Override
    protected void onDetachedFromWindow() {
        // a screen closed mid-game ends the game without a result
        playing = false;
        stopGame();
        super.onDetachedFromWindow();
    }
}
