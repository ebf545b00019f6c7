/*
 * Single callback with no arguments and no result, run through execute.
 */
package jp.normelio.listener;

public interface AsyncTaskProcess {
    void execute();
}
