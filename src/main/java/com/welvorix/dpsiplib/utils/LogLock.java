package com.welvorix.dpsiplib.utils;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Lock of one LogClient's log writing.
 */
public final class LogLock extends ReentrantLock {
}
