package net.mcreator.structuregenerationimprover;

/**
 * Holder of process-wide flags; fields are volatile so writes from one thread are seen by others
 * without locking.
 */
public final class SGISessionFlags {
    /**
     * Private constructor blocks instantiation; only the static fields are used.
     */
    private SGISessionFlags() {
    }

    // When true, a restart is required.
    public static volatile boolean RESTART_REQUIRED = false;

    // When true, an intentional crash may be triggered.
    public static volatile boolean CRASH_ARMED = false;

    // Set once the intentional crash has happened.
    public static volatile boolean CRASHED = false;
}
