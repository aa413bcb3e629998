package com.mironix.vtest.services.callstats;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A counter for exceptions (or failures. The two can be treated interchangeably).
 */
public class ExceptionCounter {
	/**
	 * A LinkedHashMap keeps exception types in the order they were first seen, which is the row
	 * order in printed tables.
	 */
	private final Map<Class, Integer> emap = new LinkedHashMap<Class, Integer>();
	
	/**
	 * Add the next exception.
	 * @param e The next exception
	 * @return The previous count for this exception type, or null if there was none.
	 */
	
	public Integer add(Exception e) {
		Class clazz = e.getClass();
		return this.add(clazz);
	}

	/**
	* Add the next exception.
	* @param clazz The class of the exception to add to the counter.
	* @return The previous count for this exception type, or null if there was none.
	*/
	private synchronized Integer add(Class clazz) {
		Integer count = emap.get(clazz);
		if (count == null) {
			count = 0;
		}
		// put returns the old value, so this gives null for the first occurrence of a type.
		return emap.put(clazz, count + 1);
	}

	public synchronized void print() {
		if (emap.size() == 0) {
			return;
		}
		System.out.println("Exceptions: ");
		for (Map.Entry<Class, Integer> entry : emap.entrySet()) {
			System.out.println("\tCount=" + entry.getValue() + " Exception=" + entry.getKey().getName());
		}
	}
	
	/**
	 * Returns a map of exceptions, in class=count mapping.
	 * Responsibility of caller to not modify.
	 */
	public Map<Class, Integer> getExceptions() {
		return emap;
	}

	public int size() {
		return emap.size();
	}

	/**
	 * Adds the counts of all exceptions in the given ExceptionCounter to the
	 * counts of this one.
	 * 
	 * @param ecounter
	 */
	public void addAll(ExceptionCounter ecounter) {
		// Each count is replayed one add at a time, so the cost grows with the counts. The source
		// map is read without holding its lock.
		for (Map.Entry<Class, Integer> entry : ecounter.emap.entrySet()) {
			for (int j = 0; j < entry.getValue(); j++) {
				add(entry.getKey());
			}
		}
	}

	public String toString() {
		return "exceptions=" + emap.size();
	}
}
