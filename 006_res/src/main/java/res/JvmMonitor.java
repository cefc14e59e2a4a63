package res;

public class JvmMonitor {

    static {
        try {
            // The native library must be on java.library.path; if it is not, class initialisation
            // fails with a message naming the platform file name and the searched path.
            System.loadLibrary("jvmmonitor");
        }
        catch(UnsatisfiedLinkError e)
        {
            throw new RuntimeException("Unable to find "
                + System.mapLibraryName("jvmmonitor")
                + " in path " + System.getProperty("java.library.path"));
        }
    }

    public JvmMonitor() {
        // Each instance runs the native init before getThreadStat can be called on it.
        init();
    }

    public int getVersion() {
        return 2;
    }

    public String toString()
    {
        return "JvmMonitor";
    }

    /**
     * Starts the given class within monitored main thread
     * @param main_class  the class with static main method
     * @param args        arguments for base main method
     * @exception Exception  if main method can't be found
     */
    public static void run(String main_class, String[] args) throws Exception {
        (new MainThread(main_class, args)).start();
    }

    /**
     * Get statistics of all running threads
     * @return statistics of all the threads
     */
    public native ThreadStat[] getThreadStat();

    /**
     * Initialize statistics recorder
     */
    private native void init();

}
