/*
 * Declares a no-argument, no-result callback that implementers run.
 */
package com.alrolix.baseutils.aac;

public interface Action{
     void run();
}
