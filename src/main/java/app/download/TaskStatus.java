/*
 * Exposes a task's current status as a single byte code.
 */
package app.download;

public interface TaskStatus {
    byte getStatus();
}
