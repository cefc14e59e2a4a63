/*
 * Runs a class's static main(String[]) on a new thread named main, inside its own thread group
 * named after that class.
 */
package res;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base main thread for all processes within resource monitor
 */
class MainThread extends Thread {

    protected Method   main_method;
    protected Object[] actual_args;

    public MainThread(String main_class, String[] args) throws Exception
    {
        super(new ThreadGroup(main_class), "main");

        Class         res = Class.forName(main_class);
        Class[]       tms = new Class[1];
        // A null args becomes an empty array, so main never receives null.
        if(args == null)
            args = new String[0];
        tms[0] = args.getClass();
        main_method = res.getDeclaredMethod("main", tms);
        actual_args = new Object[1];
        actual_args[0] = args;
    }

    public void run()
    {
        try {
            main_method.invoke(null, actual_args);
        }
        catch(InvocationTargetException e) {
            // Prints the exception thrown inside main, not its reflective wrapper.
            e.getTargetException().printStackTrace();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
