/*
 * Pairs a native thread id with its priority for snapshot comparison.
 */
package res;

class NativePri {

int tid;
int priority;

}
