/*
 * A task whose every execute call ends by throwing, either a FailureException or a plain Exception
 * as chosen by the constructor flag, with each message tagged by a shared call counter.
 */
package com.mironix.vtest.exceptions;

import com.mironix.vtest.BaseTask;
import com.mironix.vtest.FailureException;
import com.mironix.vtest.services.callstats.CallStats;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test Exceptions.
 */
public class ExceptionsTask extends BaseTask {

	private String name = "Exceptions";

	/**
	 * Fixed at construction; picks which exception execute throws.
	 */
	private boolean throwFailure;

	/**
	 * Starts at -1 so the first call, after its increment, reports count=0.
	 */
	private volatile AtomicInteger count = new AtomicInteger(-1);
	private int sleepSeconds = 0;

    /**
     * If throwFailure is false, the task throws errors instead of failures.
     */
	public ExceptionsTask(boolean throwFailure) {
		this.throwFailure = throwFailure;
    }

	/**
	 * Always throws: a FailureException if throwFailure is set, otherwise an Exception.
	 */
	@Override
    public void execute(CallStats callStats) throws FailureException, Exception {
		count.getAndIncrement();
		debug("EXECUTING TASK: count=" + count);
		// An interrupt only cuts the sleep short; the call still throws below.
		if (sleepSeconds > 0) {
			try {
				Thread.sleep(sleepSeconds * 1000);
			} catch (InterruptedException ignoreMe) {
			}
		}

		if (throwFailure) {
			throw new FailureException("FAILURE: count=" + count);
		}
		throw new Exception("ERROR: count=" + count);
    }

	@Override
    public String getName() {
        return name;
    }

	@Override
    public void setName(String name) {
        this.name = name;
    }

	@Override
    public void init() throws Exception {
    }

	void debug(Object o) {
		System.out.println("ExceptionsTask." + name + ": " + o);
	}
}
