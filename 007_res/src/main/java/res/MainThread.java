/*
 * Runs a named class's static main on its own thread. The constructor resolves the method, so
 * lookup failures reach the caller, while exceptions thrown inside main are only printed.
 */
package res;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class MainThread extends Thread {

protected Object actual_args[];
protected Method main_method;

public
MainThread(String name, String args[]) throws Exception
{
    super("Thread-main-"+name);
    Class klass = Class.forName(name);
    // A null args is treated as an empty String array for both lookup and call.
    Class  pt[] = {args==null ? (new String[0]).getClass() : args.getClass()};
    main_method = klass.getDeclaredMethod("main", pt);
    Object at[] = {args==null ? new String[0] : args};
    actual_args = at;
}

public
void	run()
{
    try { main_method.invoke(null, actual_args); }
    catch (InvocationTargetException e) { e.getTargetException().printStackTrace(); }
    catch (Exception e) { e.printStackTrace(); }
}
}
