package com.mironix.vtest.services.callstats;

/**
 * A column of NewCallStatsWriter's table; not used yet.
 */
class MyColumn {
}
