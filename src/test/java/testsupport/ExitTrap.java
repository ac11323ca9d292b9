package testsupport;

import java.security.Permission;

/** Runs code with System.exit trapped: an exit call ends the code with an ExitTrapped error instead of the JVM. */
public final class ExitTrap {
    /** Thrown in place of the process exit. */
    public static final class ExitTrapped extends SecurityException {
        public final int status;

        ExitTrapped(int status) {
            super("System.exit(" + status + ") trapped");
            this.status = status;
        }
    }

    private ExitTrap() {}

    /** Runs the code; returns the exit status it asked for, or null when it did not call System.exit. */
    @SuppressWarnings("removal")
    public static synchronized Integer run(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkPermission(Permission perm, Object context) {}
            @Override public void checkExit(int status) { throw new ExitTrapped(status); }
        });
        try {
            code.run();
            return null;
        } catch (ExitTrapped e) {
            return e.status;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
