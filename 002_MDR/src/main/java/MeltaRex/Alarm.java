/*
 * Runs a Clock thread that, after each delay in milliseconds, wakes every thread waiting on the
 * Alarm's monitor, where both await callers and the optional Notifier thread block. The mode sets
 * what follows an expiry: CONTINUOUS fires every delay, ONE_SHOT fires once and detaches its
 * clock, and MULTI_SHOT fires and then blocks until start is called again. stop interrupts the
 * clock and wakes waiters with is_stopped set, and stop must be called before finalization.
 */
package MeltaRex;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class implements a simple alarm which will expire
 * after a given amount of time
 */
public class Alarm {
  // ===========================================
  // Fields
  // ================
  /**
   * This is the duration after which the alarm
   * expires
   * @see #start
   * @see #stop
   */
  private int delay;

  /**
   * The clock is private. 
   * @see #start
   * @see #stop
   */
  private Clock clock = null;

  /**
   * Set by stop and cleared only when start builds a new clock; await returns its negation.
   */
  private boolean is_stopped = false;

  // Set when a ONE_SHOT clock expires and clears itself; cleared by start.
  private boolean shot_expired = false;

  /**
   * The private constructor limits instances to the three constants below, which are compared by
   * identity.
   */
  public static class Mode {
    private Mode() {}
  }
  public static final Mode CONTINUOUS = new Mode();
  public static final Mode ONE_SHOT  = new Mode();
  public static final Mode MULTI_SHOT  = new Mode();
  
  private Mode type;

  // ===========================================
  // Constructors
  // ================
  /**
   * Set the delay for the alarm
   * @see #delay
   * @see #start
   */
  public Alarm (int theDelay, Mode theMode) {
    delay = theDelay;
    type = theMode==null ? CONTINUOUS: theMode;
  }
   
  public Alarm (int theDelay) {
    this(theDelay, CONTINUOUS);
  }
  
  // ===========================================
  // Methods
  // ================
  /**
   * This method creates a new clock and starts
   * it. Clocks should be used only once
   * @see #stop
   * @see #notifier
   */
  public synchronized void start() {
    // A MULTI_SHOT clock that has fired is parked in wait, so restart resumes it instead of
    // starting a new thread. Any other clock is silenced before being interrupted, so it cannot
    // notify after being replaced.
    if (clock != null) {
      if (type==MULTI_SHOT&& clock.has_expired()) {
        clock.restart();
        return;
      }
      clock.no_notifications();
      clock.interrupt();
    }
    clock = new Clock(this);
    clock.start();
    is_stopped = false;
    shot_expired = false;
  }
  
  /**
   * This method stops the alarm stopping the clock
   */
  public synchronized void stop() {
    // Waiters woken here see is_stopped, so await returns false and the Notifier reports STOPPED.
    if (clock != null)
      clock.interrupt();
    clock = null;
    is_stopped = true;
    notifyAll();
  }

  public void finalize() {
    if (clock != null)
      throw new Error("Alarm was not stopped before being destroyed");
  }
  
  public static final long FOREVER = Long.MAX_VALUE;
  
  /**
   * Does not wait if a ONE_SHOT has already fired or a MULTI_SHOT is parked after expiry. It
   * returns true on expiry or timeout.
   */
  public synchronized boolean await(long millis) {
    if (!shot_expired && (clock == null || ! clock.has_expired())) {
      try {
        wait(millis);
      } catch (InterruptedException e) {/* */}
    }
    return !is_stopped;
  }
  
  public boolean await() {
    return await(FOREVER);
  }

  private ActionListener observers = null;
  private Thread notifier;

  public synchronized void addActionListener(ActionListener l) {
    observers = AWTEventMulticaster.add(observers,l);
    // One daemon Notifier serves all listeners. A new one starts only after the previous one found
    // no listeners and ended.
    if (notifier == null){
      notifier = new Alarm.Notifier(this);
      notifier.setDaemon(true);
      notifier.start();
    }
  }

  public synchronized void removeActionListener(ActionListener l){
    observers = AWTEventMulticaster.remove(observers,l);
  }
  
  public static class Notifier extends Thread {
    private final Alarm alarm;
    public Notifier(Alarm a){
      alarm = a;
    }
    
    /**
     * Each wakeup from an expiry or a stop sends one event to the listeners, outside the lock.
     */
    public void run(){
      while (true){
        ActionListener notify;
        synchronized (alarm){
          try {
          alarm.wait();
          } catch(InterruptedException e) {}
          notify = alarm.observers;
          if (notify == null) {
            alarm.notifier = null;
            return;
          } 
        }
        if(notify!=null) {
          notify.actionPerformed(new ActionEvent(this,
                                                 0,
                                                 alarm.is_stopped? STOPPED: EXPIRED));
        }
      }
    }
  }
  public static final String STOPPED = "stopped";
  public static final String EXPIRED = "expired";
  
  private static final class Clock extends Thread {
    private boolean expired;
    private boolean notifications_off;
    private final Alarm alarm;

    Clock (Alarm theAlarm) {
      alarm = theAlarm;
      expired = false;
      notifications_off = false;
      setPriority(getThreadGroup().getMaxPriority());
    }

    public void run() {
      for (;;){
        try {
          // An interrupt during sleep throws and ends the loop, and this check catches an
          // interrupt that arrives just after waking.
          sleep(alarm.delay);
          if (isInterrupted()) {
            break;
          } 
          synchronized (this) { expired = true; }
          if (! notifications_off)
            synchronized (alarm) { alarm.notifyAll(); }
          synchronized (this) {
            // For example, Alarm(500, MULTI_SHOT) fires at 500 ms, then waits until restart clears
            // expired before sleeping again. A ONE_SHOT clock detaches itself only if it is still
            // current. A CONTINUOUS clock just loops.
            if (alarm.type==Alarm.MULTI_SHOT) {
              while (expired) wait();
              continue;
            } 
            if (alarm.type==Alarm.ONE_SHOT) {
              synchronized (alarm) {
                if (alarm.clock==this) { alarm.clock = null; alarm.shot_expired = true; }
              }
              break;
            }
          }
        } catch (InterruptedException e) {
          break;
        }
      }
    }
    public void no_notifications() { notifications_off = true; }
    public synchronized void restart() {expired = false; notify();}
    public boolean has_expired() {
      return alarm.type!=CONTINUOUS && expired;
    }
  }
}
