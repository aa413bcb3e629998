/*
 * Computes fixed percentiles for the map-based metrics service by sorting integer samples,
 * widening them to doubles and evaluating them with Commons Math.
 */
package com.mironix.vtest.services.metrics;

import java.util.Arrays;

import org.apache.commons.math.stat.descriptive.rank.Percentile;

/**
 * {@link MapMetricsService} that calculates percentiles with Commons Math {@link Percentile}.
 */
public class CommonsMathMetricsService extends MapMetricsService{

	/**
	 * One static instance is shared by every call and every instance of this service.
	 */
	private static Percentile percentile = new Percentile();

	@Override
	public Percentiles calcPercentiles(int[] idata) {

		// Sorting happens in place, so the caller's array comes back reordered.
		Arrays.sort(idata);
		double[] data = new double[idata.length];

		for (int j = 0; j < idata.length; j++){
			data[j] = idata[j];
		}

		Percentiles percentiles = new Percentiles();
		// Each evaluate call passes the data and the percentile, from 50 up to 99.9, explicitly.
		percentiles.setPercentile50(percentile.evaluate(data, 50d));
		percentiles.setPercentile90(percentile.evaluate(data, 90d));
		percentiles.setPercentile99(percentile.evaluate(data, 99d));
		percentiles.setPercentile995(percentile.evaluate(data, 99.5d));
		percentiles.setPercentile999( percentile.evaluate(data, 99.9d));

		return percentiles;
	}
}
