package net.minecraft;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Minecraft's client (MinecraftClient). The thread that creates it is the client
 * thread, whose loop the launcher runs; tasks handed to execute from other threads wait for it.
 */
public class class_310 {
    // The stand-in window's scaled size; every screen is initialised at it.
    private static final int WIDTH = 480;
    private static final int HEIGHT = 240;
    private static volatile class_310 instance;

    public final File field_1697;
    public class_315 field_1690;
    public class_437 field_1755;
    private final Thread thread = Thread.currentThread();
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * A null screen stays null here, while the game opens the title screen when no world is
     * loaded.
     */
    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }

    public void execute(Runnable task) {
        if (Thread.currentThread() == this.thread) {
            task.run();
        } else {
            this.tasks.add(task);
        }
    }

    /**
     * One turn of the client thread's loop: runs the next queued task, waiting up to waitMillis for
     * one to arrive, and tells whether one ran.
     */
    public boolean runTask(long waitMillis) throws InterruptedException {
        Runnable task = this.tasks.poll(waitMillis, TimeUnit.MILLISECONDS);
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
