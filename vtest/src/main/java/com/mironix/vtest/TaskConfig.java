package com.mironix.vtest;

/**
 * Placeholder for configuring the parameter values of a Task.
 *
 *  TODO: not implemented.
 */
public class TaskConfig {
}
